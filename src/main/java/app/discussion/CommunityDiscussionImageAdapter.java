/*
 * Shows each attachment of one DiscussionData as an image in a RecyclerView. getItemCount counts
 * the attachments, and is 0 when the list is null. bindItem sizes each ImageView through
 * ViewSizeUtils.setProportionalSize, using the model's template id or, for other ids, a width and
 * height read from the attachment's source name. It then loads the image over a placeholder colour
 * picked at random from a resource array. A click on any image reports the whole model and the
 * layout type given to the constructor, not the clicked item's position.
 */
package app.discussion;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ViewSizeUtils;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import app.community.model.DiscussionData;

import java.util.Random;

public class CommunityDiscussionImageAdapter extends RecyclerView.Adapter<CommunityDiscussionImageAdapter.ImageViewHolder> {


    public DiscussionData model;
    public ItemClickListener listener;
    public Context context;
    private int layoutType;
    private final int screenWidth;
    Random random;
    /**
     * Placeholder colours read from resources. bindItem indexes this array with
     * random.nextInt(15), so the array must hold at least 15 entries.
     */
    int[] colors;
    /**
     * Overwritten on every bind, so it only holds the index chosen for the most recently bound
     * item.
     */
    int randomIndex;

    private final String tag = "CommunityDiscussionImageTemplateRecyclerAdapter";

    public CommunityDiscussionImageAdapter(Context context, DiscussionData data, ItemClickListener listener, int layoutType) {
        this.model = data;
        this.listener = listener;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        random = new Random();
        colors = this.context.getResources().getIntArray(ArrayIds.placeholder_colors);
        this.layoutType = layoutType;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        /**
         * Holds the adapter's layoutType, not the adapter position. It is the second argument
         * passed to onItemClick.
         */
        private int position;

        public ImageViewHolder(View view, int layoutType) {
            super(view);

            this.position = layoutType;
            imageView = (ImageView)view.findViewById(ViewIds.iv_discussion_image);
            // The click handler reads the adapter's listener and model fields when the click
            // happens, so reassigning those public fields changes what later clicks report.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model, position);
                }
            });

        }
    }

    @Override
    public CommunityDiscussionImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the XML root's layout_ attributes, so the image's
        // size comes only from bindItem.
        View view = inflater.inflate(LayoutRes.item_discussion_image, null);
        return new ImageViewHolder(view, layoutType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface ItemClickListener {
        void onItemClick(DiscussionData model, int layoutType);
    }

    @Override
    public int getItemCount() {
        // A null attachment list counts as zero items, so nothing is bound for it.
        if (model.getAttachments() != null){
            return model.getAttachments().size();
        }else{
            return 0;
        }
    }

    public void bindItem(final ImageViewHolder holder, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

       /* size the image view by the model's layout type
         1 : image with 1.52:2.11 ratio
         2 : image with 2.232:.82840234 ratio
         3 : image with 1.52:0.7019231 ratio
         4 : image with 1.09 : 2:0 ratio
         5 : image with 1.52 :1.588 ratio
         other (except -1) : ratio taken from the image name*/

        if (model.getTemplateId() == 1){
            ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 1.52f, 2.11f);
        }else if (model.getTemplateId() == 2){
            ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 2.232f, .82840234f);
        }else if (model.getTemplateId() == 3){
            ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 1.52f, 0.7019231f);
        }else if (model.getTemplateId() == 4){
            ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 1.09f, 2.0f);
        }else if (model.getTemplateId() == 5){
            ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 1.52f, 1.588f);
        }else if (model.getTemplateId() != -1){
            // Every template id other than 1 to 5 and -1 takes its ratio from the attachment's
            // source name. For -1 no size is set at all, so a recycled holder keeps whatever size
            // it had before.
            String[] dimensions = parseImageSize(model.getAttachments().get(position).getSource());
            // Four conditions must hold: the name splits into at least two parts, the first part
            // is not blank, and both parts parse as floats. For example, ["600","400"] gives a
            // ratio of 600 / 400 = 1.5, so the call passes 1.09f and 1.5f.
            if (dimensions!=null && dimensions.length > 1 && dimensions[0].trim().length()>0 && isSize(dimensions[0]) && isSize(dimensions[1])){
                ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 1.09f, (Float.parseFloat(dimensions[0])) / (Float.parseFloat(dimensions[1])));
            }else {
                // Fallback ratio, used when the name does not yield two numeric parts, including
                // when parseImageSize returns ["",""].
                ViewSizeUtils.setProportionalSize(holder.imageView.getContext(), holder.imageView, 1.09f, 0.7570978f);
            }

        }

        // nextInt(15) returns a value from 0 to 14 inclusive.
        randomIndex = random.nextInt(15);

        //load the image with a randomly coloured placeholder
        ImageLoadUtils.loadImageWithPlaceholder(holder.imageView.getContext(), model.getAttachments().get(position).getSource(), holder.imageView, new ColorDrawable(colors[randomIndex]), PageSource.OTHER, tag);
    }

    /**
     * Returns true exactly when Float.parseFloat accepts the text. That method trims surrounding
     * whitespace, so " 12" counts as a size.
     */
    private boolean isSize(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Function to split image size to parse width and height
     *
     * */
    private String[] parseImageSize(String imageUrl){
        // The source name is cut from after the last "/" up to the second "_" of the whole string,
        // then split on "_". For example, "x/600_400_a.jpg" gives "600_400" and then
        // ["600","400"]. Underscores before the last slash also count, so "a_b/c_d_e" gives "c"
        // and only one part. When there are fewer than two underscores, indexOf returns -1 and
        // substring throws. The catch then returns ["",""], so the method never returns null.
        String[] dimensions = new String[2];
        //parsing the image to get image freference and split it to get dimension
        if (imageUrl != null && imageUrl.trim().length()>0){
            try {
                //getting image reference from string
                String temp = imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.indexOf("_", imageUrl.indexOf("_")+1));
                if (temp != null && temp.trim().length() > 0)
                    dimensions = temp.split("_");
                else{
                    dimensions[0] = "";
                    dimensions[1] = "";
                }
            } catch (Exception e) {
                dimensions[0] = "";
                dimensions[1] = "";
            }
        }else{
            dimensions[0] = "";
            dimensions[1] = "";
        }

        return dimensions;
    }

}
