/*
 * Shows a list of ViewerState items in two kinds of row, both built in code. A state whose
 * isLoading is false becomes a baby row bound from its ModelConfig, and one whose isLoading is
 * true becomes an article row bound from its ToolConfig. Static helpers create and append the
 * views, so each holder's layout order is the order of its helper calls. The holders are inner
 * classes so that their click handlers can reach the listener. Each handler passes the row's
 * current adapter position rather than the item.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.viewer.ModelConfig;
import app.viewer.ToolConfig;
import app.viewer.ViewerState;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The week's content in the pregnancy guide. A baby row shows the week's picture as a 2D scan,
 * a 3D scan or a belly image, with buttons to switch between them, and the baby's size; an
 * article row shows the article with its like count, a like and a share button. Taps go to the
 * ItemActionListener by position.
 */
public class GuideMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BABY = 0;
    private static final int TYPE_ARTICLE = 1;

    private final ItemActionListener listener;
    private ArrayList items = new ArrayList();

    public GuideMainAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setArticles(ArrayList items) {
        // Null is stored as an empty list. The given list is kept, not copied, so later changes to
        // it show after the next notify.
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isLoading decides the row kind, true giving an article row and false a baby row;
        // onBindViewHolder tells them apart by the holder's class.
        return ((ViewerState) items.get(position)).isLoading() ? TYPE_ARTICLE : TYPE_BABY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_BABY ? new BabyHolder(parent.getContext()) : new ArticleHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewerState state = (ViewerState) items.get(position);
        if (holder instanceof BabyHolder) {
            ((BabyHolder) holder).bind(state.getModel());
        } else {
            ((ArticleHolder) holder).bind(state.getConfig());
        }
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12dp of padding on all sides, e.g. 36px at density 3.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static TextView text(LinearLayout parent, float size, boolean bold) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(size);
        view.setTextColor(Color.parseColor("#212121"));
        if (bold) {
            view.setTypeface(null, Typeface.BOLD);
        }
        parent.addView(view);
        return view;
    }

    private static ImageView image(LinearLayout parent) {
        ImageView view = new ImageView(parent.getContext());
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundColor(Color.parseColor("#F8BBD0"));
        // The picture has a fixed 140dp height and fills the row's width; FIT_CENTER with adjusted
        // bounds shows the placeholder background around a loaded image of another shape.
        int height = (int) (140 * parent.getResources().getDisplayMetrics().density);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private static Button button(LinearLayout parent, String label, View.OnClickListener click) {
        Button view = new Button(parent.getContext());
        view.setText(label);
        view.setAllCaps(false);
        view.setOnClickListener(click);
        // Zero width with weight 1 splits the button row equally among the buttons added: three in
        // a baby row, two in an article row.
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    class BabyHolder extends RecyclerView.ViewHolder {
        final TextView title, size;
        final ImageView picture;
        /**
         * The buttons are filled in the order TWO_D, THREE_D, IMAGE. bind matches index i to
         * RenderMode.values()[i], so this order must follow the enum's declaration order.
         */
        final Button[] modes = new Button[3];

        BabyHolder(Context context) {
            super(column(context));
            LinearLayout root = (LinearLayout) itemView;
            title = text(root, 18, true);
            picture = image(root);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpen(getAdapterPosition());
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            modes[0] = button(buttons, "2D Scan", modeClick(ModelConfig.RenderMode.TWO_D));
            modes[1] = button(buttons, "3D Scan", modeClick(ModelConfig.RenderMode.THREE_D));
            modes[2] = button(buttons, "Belly", modeClick(ModelConfig.RenderMode.IMAGE));
            size = text(root, 14, false);
        }

        private View.OnClickListener modeClick(final ModelConfig.RenderMode mode) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onScanTypeChanged(getAdapterPosition(), mode);
                }
            };
        }

        void bind(ModelConfig model) {
            title.setText(model.getModelUrl());
            // The current render mode picks the URL that is loaded: THREE_D uses the material URL,
            // IMAGE the preview URL, and any other mode, TWO_D included, the texture URL.
            String url = model.getMode() == ModelConfig.RenderMode.THREE_D ? model.getMaterialUrl()
                    : model.getMode() == ModelConfig.RenderMode.IMAGE ? model.getPreviewUrl() : model.getTextureUrl();
            Glide.with(picture).load(url).into(picture);
            for (int i = 0; i < modes.length; i++) {
                // The button of the mode already shown is disabled, so only a switch to another
                // mode reaches onScanTypeChanged.
                modes[i].setEnabled(model.getMode() != ModelConfig.RenderMode.values()[i]);
            }
            // Builds three lines from three model fields; e.g. "120", "30 cm" and "1.2 kg" give
            // "120 days to go", "Length 30 cm" and "Weight 1.2 kg".
            size.setText(model.getThumbnailUrl() + " days to go\nLength " + model.getSkyboxUrl() + "\nWeight " + model.getMetadata());
        }
    }

    class ArticleHolder extends RecyclerView.ViewHolder {
        final TextView title, body;
        final ImageView picture;
        final Button like;

        ArticleHolder(Context context) {
            super(column(context));
            LinearLayout root = (LinearLayout) itemView;
            picture = image(root);
            title = text(root, 16, true);
            body = text(root, 14, false);
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            // The like button starts with an empty label until bind writes the like state and
            // count.
            like = button(buttons, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLike(getAdapterPosition());
                }
            });
            button(buttons, "Share", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare(getAdapterPosition());
                }
            });
            // The like and share buttons handle their own taps, so only taps elsewhere on the row
            // report onTap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTap(getAdapterPosition());
                }
            });
        }

        void bind(ToolConfig article) {
            Glide.with(picture).load(article.getSubtitle()).into(picture);
            title.setText(article.getCaption());
            body.setText(article.getFooter());
            // isShowFooter picks the wording and getColumnCount gives the number; e.g. true and 12
            // give "Liked 12", while false and 0 give "Like 0".
            like.setText((article.isShowFooter() ? "Liked " : "Like ") + article.getColumnCount());
        }
    }
}
