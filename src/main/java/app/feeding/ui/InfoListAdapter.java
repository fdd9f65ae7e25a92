/*
 * Shows a fixed list of five info entries in a RecyclerView, each with an icon, a title and a
 * description read from string resources. The constructor builds the list once through
 * populateItems and createItem, so getItemCount is always five and the entries never change
 * afterwards. onCreateViewHolder inflates item_info_list and wraps it in ItemViewHolder, which
 * looks up its three views once. onBindViewHolder then fills those views for a position.
 */
package app.feeding.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.blog.BlogHowItWorksModel;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class InfoListAdapter extends RecyclerView.Adapter {
    /**
     * Context Instance
     */
    private Context context;

    /**
     * List Items
     */
    private ArrayList<BlogHowItWorksModel> items;

    /**
     * Constructor
     *
     * @param context   ( context or activity instance)
     */
    public InfoListAdapter(Context context) {
        // The context must be set before populateItems, which reads the strings through it.
        this.context = context;
        populateItems();
    }

    /**
     * Creates Items
     *
     * @return ( Item Model)
     */
    private BlogHowItWorksModel createItem(String image, String title, String description) {
        BlogHowItWorksModel item = new BlogHowItWorksModel();
        item.setImage(image);
        item.setTitle(title);
        item.setDescription(description);

        return item;
    }

    /**
     * Populates list items
     */
    private void populateItems() {
        items = new ArrayList<>();
        // The order of these calls sets the display order: item 1 at position 0 through item 5 at
        // position 4.
        items.add(createItem(context.getString(StringRes.info_item1_icon),
                context.getString(StringRes.info_item1_title),
                context.getString(StringRes.info_item1_description)));
        items.add(createItem(context.getString(StringRes.info_item2_icon),
                context.getString(StringRes.info_item2_title),
                context.getString(StringRes.info_item2_description)));
        items.add(createItem(context.getString(StringRes.info_item3_icon),
                context.getString(StringRes.info_item3_title),
                context.getString(StringRes.info_item3_description)));
        items.add(createItem(context.getString(StringRes.info_item4_icon),
                context.getString(StringRes.info_item4_title),
                context.getString(StringRes.info_item4_description)));
        items.add(createItem(context.getString(StringRes.info_item5_icon),
                context.getString(StringRes.info_item5_title),
                context.getString(StringRes.info_item5_description)));

    }

    /**
     * Returns size(number of items) of list
     *
     * @return ( Items size)
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds data to view
     *
     * @param position (data position)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder and the adapter
        // has a single view type.
        ItemViewHolder view = (ItemViewHolder) holder;
        view.titleView.setText(items.get(position).getTitle());
        view.subtitleView.setText(items.get(position).getDescription());
        // The icon string is parsed as HTML, so markup or entities in the resource become text in
        // the icon font view.
        view.iconView.setText(Html.fromHtml(items.get(position).getImage()));
    }

    /**
     * Inflates view
     *
     * @param parent   (ViewGroup)
     * @param viewType (View Type)
     * @return (RecyclerView.ViewHolder)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself while the
        // parent's layout parameters still apply.
        View itemview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutRes.item_info_list, parent, false);
        return new ItemViewHolder(itemview);
    }

    /**
     * Class containing Data Views
     *
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public IconFontFace iconView;
        public RobotoTextView titleView, subtitleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (IconFontFace) itemView.findViewById(ViewIds.icon_view);
            titleView = (RobotoTextView) itemView.findViewById(ViewIds.title_view);
            subtitleView = (RobotoTextView) itemView.findViewById(ViewIds.subtitle_view);
            // Lifts any line limit from the layout so descriptions show in full.
            subtitleView.setMaxLines(Integer.MAX_VALUE);
        }
    }

}
