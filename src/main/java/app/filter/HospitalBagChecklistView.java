/*
 * Builds one checklist section as a vertical LinearLayout; the constructor stores the item list,
 * listener and section index and immediately calls addItemView for that index. addItemView
 * inflates a card, sizes and loads its title image, and computes the text width handed to a
 * ClickableHtmlAdapter. Link taps from the adapter are forwarded to ChecklistItemListener. Each
 * item is read as an EmailPayload, so the list must hold that type at the section index.
 */
package app.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;

import app.adapter.ClickableHtmlAdapter;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ViewSizeUtils;
import app.log.Logger;
import app.model7.EmailPayload;

import java.util.ArrayList;

public class HospitalBagChecklistView extends LinearLayout {

    int section;
    ArrayList checklistItems;
    ChecklistItemListener listener;
    /**
     * Width in pixels passed to the adapter. It stays 0 when the section has no description,
     * unless an earlier addItemView call on this view already set it.
     */
    int contentWidth = 0;
    private final String logTag = "HospitalBagChecklistView";

    Context context;

    public HospitalBagChecklistView(Context context, ArrayList checklistItems, ChecklistItemListener listener, int section) {
        super(context);
        this.context = context;
        this.checklistItems = checklistItems;
        this.listener = listener;
        this.section = section;
        addItemView(section);
    }

    /**
     * sec must be a valid index into checklistItems. Each call appends another card and resets
     * this view's layout params to full width and wrapped height.
     */
    public void addItemView(final int sec) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);

        final View v = LayoutInflater.from(context).inflate(R.layout.adapter_home_checklist, this, false);

        final ImageView baby_title_image = (ImageView) v.findViewById(R.id.baby_title_image);
        // Section 0 gets a wide header with left padding, vertical margins and ratio 5.71; later
        // sections get ratio 1.77, close to 16:9, with no padding.
        if (sec != 0) {
            ViewSizeUtils.setProportionalSize(context, baby_title_image, 1f, 1.77f);
            baby_title_image.setPadding(0, 0, 0, 0);
        } else if (sec == 0) {
            baby_title_image.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.padding_40), 0, 0, 0);
            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.margin_10), 0, context.getResources().getDimensionPixelOffset(R.dimen.margin_10));
            baby_title_image.setLayoutParams(params);
            ViewSizeUtils.setProportionalSize(context, baby_title_image, 1.6f, 5.71f);
        }

        // The header image url comes from getOwnerName of the section's item, with a placeholder
        // drawable while it loads.
        ImageLoadUtils.loadImage(context, ((EmailPayload) checklistItems.get(sec)).getOwnerName(), baby_title_image, R.drawable.isl_placeholder, PageSource.OTHER, logTag);

        final RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.checklist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.getHeight();
        // getDescription must not return null here, since its length is read directly.
        if (((EmailPayload) checklistItems.get(sec)).getDescription().length() > 0) {

            int imgWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The cast to BitmapDrawable lets the bitmap width be read; a non-bitmap resource
            // would throw ClassCastException.
            BitmapDrawable shortdesc = (BitmapDrawable) context.getResources().getDrawable(R.drawable.checklist_info);
            // The text width leaves room for the info icon and two 15 margins: 1080 - 48 - 2 * 30
            // = 972 pixels.
            contentWidth = imgWidth - shortdesc.getBitmap().getWidth() - context.getResources().getDimensionPixelSize(R.dimen.margin_15) * 2;
            shortdesc.getBitmap().getHeight();

        } else {

            // Without a description the list gets a plain white background.
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));

        }


        // Logs how many rows fit below the background's minimum height, e.g. (900 - 300) / 100 =
        // 6. It removes itself on the first layout pass, so it runs only once.
        recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = recyclerView.getHeight();
                        Logger.getInstance().logError("Hospital recycler Height", String.valueOf(height));
                        int img_height1 = recyclerView.getBackground().getMinimumHeight();
                        Logger.getInstance().logError("Hospital recycler image Height", String.valueOf(img_height1));
                        int child_height = recyclerView.getChildAt(0).getHeight();
                        Logger.getInstance().logError("Hospital recycler child Height", String.valueOf(child_height));
                        int child_no = (height - img_height1) / child_height;
                        Logger.getInstance().logError("Hospital recycler child no", String.valueOf(child_no));

                    }
                });

        // The section's items and the computed width go to the adapter. Link clicks go straight to
        // listener, which must be non-null when a link is tapped.
        recyclerView.setAdapter(new ClickableHtmlAdapter(context, ((EmailPayload) checklistItems.get(sec)).getItems(), contentWidth, new ClickableHtmlAdapter.LinkClickListener() {
            @Override
            public void onLinkClick(String linkUrl) {
                listener.onItemSelected(linkUrl);
            }
        }, false
        ));

        addView(v);
    }

    /**
     * Implemented by the host to receive the url of a tapped link.
     */
    public interface ChecklistItemListener {
        void onItemSelected(String url);
    };


}
