package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.models.ParcelableTextFlag;

/**
 * Shows ParcelableTextFlag items. The text is the image URL, and a set flag shows the overlay
 * instead of the image.
 */
class ThumbnailAdapter extends RecyclerView.Adapter {

    public ArrayList items;

    //LayoutInflater instantiates a layout XML file into its corresponding view objects.
    public LayoutInflater inflater;
    public Context context;
    /**
     * Starts at 0, so the first item is highlighted. Assigning this field does not redraw rows, so
     * the adapter must be notified.
     */
    public int selectedPosition = 0;

    //define our constructor that takes the context of the containing activity and the items
    public ThumbnailAdapter(Context ctx, ArrayList numbers) {
        context = ctx;
        //LAYOUT_INFALTER_SERVICE is a constant String representing the service name
        //It is used in the context's getSystemService method to retrieve a LayoutInflater
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = numbers;
    }

    @Override
    public int getItemCount() {
        //return the size of the list
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //Bind the thumbnail and its selection state to the view holder
        final ThumbnailViewHolder frameHolder = (ThumbnailViewHolder) holder;
        // Items must be ParcelableTextFlag. Any other type fails here with ClassCastException.
        final String thumbnailURL = ((ParcelableTextFlag) items.get(position)).getText();

        if (((ParcelableTextFlag) items.get(position)).isFlag()) {
            frameHolder.overlayView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the thumbnail's space, so flagged cells keep the same size, and no
            // image is loaded for them.
            frameHolder.thumbnail.setVisibility(View.INVISIBLE);
        } else {
            frameHolder.overlayView.setVisibility(View.GONE);
            frameHolder.thumbnail.setVisibility(View.VISIBLE);

            //load thumbnails
            ImageLoadUtils.loadImage(context, thumbnailURL, frameHolder.thumbnail, R.drawable.default_small, PageSource.PRODUCT_LISTING_GRID, "BottomRVAdapter");
        }
        if (position == selectedPosition) {
            frameHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.thumb_bg_selected));
        } else {
            frameHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.thumb_bg_unselected));
        }

        // The context must implement ThumbnailClickListener, or the click throws
        // ClassCastException. The position is the one captured at bind time.
        frameHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ThumbnailClickListener) context).onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View frameView = inflater.inflate(R.layout.item_upload_imageframe, null);
        RecyclerView.ViewHolder viewHolder = new ThumbnailViewHolder(frameView);
        return viewHolder;

    }

    public interface ThumbnailClickListener {
        void onItemClick(int position);
    }

    //Subclass of RecyclerView.ViewHolder which will initialize the View Holder's attributes
    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView thumbnail;
        public ImageView overlayView;


        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            container = (LinearLayout) itemView.findViewById(R.id.background);
            overlayView = (ImageView) itemView.findViewById(R.id.overlay);

        }

    }

}
