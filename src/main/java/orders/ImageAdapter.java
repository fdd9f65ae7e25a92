/*
 * Shows the photo slots of a return request and reports taps on them. Each slot is an ImageModel
 * in the caller's list. A slot counts as filled once its server name is non-empty, and that one
 * test decides the slot's label, what a tap does, isImageUploaded and getImageNames. The views are
 * built in code as 80dp squares with a centred heading over the picture.
 */
package orders;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model3.ImageModel;

/**
 * Photo slots of a return request, one per heading the reason asks for ("front", "back", ...).
 * An empty slot asks for a picture; a filled one shows it and hands its model on when tapped.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.SlotHolder> {

    /**
     * In this adapter, onAddImage is always called with add set to true.
     */
    public interface ImageAdapterCallback {
        /** An empty slot was tapped: a picture is to be taken or picked for it. */
        void onAddImage(boolean add, int position);

        /** A slot with a picture was tapped. */
        void onImageClick(int position, ImageModel imageModel);
    }

    private final Context context;
    /**
     * The caller's list itself is kept, not a copy. Its items are cast to ImageModel on each
     * access, so any other item type throws ClassCastException.
     */
    private final ArrayList imageList;
    private final ImageAdapterCallback callback;

    public ImageAdapter(Context context, ArrayList imageList, ImageAdapterCallback callback) {
        this.context = context;
        this.imageList = imageList;
        this.callback = callback;
    }

    private ImageModel slot(int position) {
        return (ImageModel) imageList.get(position);
    }

    /**
     * A slot is filled only by its server name; a bitmap or a local name alone leaves it empty.
     * Null and "" both count as empty.
     */
    private static boolean hasImage(ImageModel model) {
        return model.getImageServerName() != null && model.getImageServerName().length() > 0;
    }

    /**
     * Neither this method nor setBitmap notifies the adapter, so the row shows the change only
     * after its next bind, such as the one that updateImage or removeImage triggers.
     */
    public void setImageName(int position, String imageName) {
        slot(position).setImageName(imageName);
    }

    public void setBitmap(android.graphics.Bitmap bitmap, int position) {
        slot(position).setBitmap(bitmap);
    }

    /** The slot's picture was uploaded under imageUrl. */
    public void updateImage(String headingName, int position, String imageUrl) {
        ImageModel model = slot(position);
        model.setImageServerName(imageUrl);
        model.setEdit(true);
        // Redraws only this slot, so its heading disappears and later taps on it go to
        // onImageClick.
        notifyItemChanged(position);
    }

    /** Empties the slot again. */
    public void removeImage(int position) {
        ImageModel model = slot(position);
        // Names are set to "" rather than null; hasImage treats both as empty, and getImageNames
        // then leaves the slot out.
        model.setBitmap(null);
        model.setImageName("");
        model.setImageServerName("");
        model.setEdit(false);
        notifyItemChanged(position);
    }

    /** True once at least one slot holds an uploaded picture. */
    public boolean isImageUploaded() {
        for (int i = 0; i < imageList.size(); i++) {
            if (hasImage(slot(i))) {
                return true;
            }
        }
        return false;
    }

    /** The uploaded pictures' names, comma-separated, in slot order. */
    public String getImageNames() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < imageList.size(); i++) {
            ImageModel model = slot(i);
            // Both names must be non-empty. For example, slots holding (u1, a.jpg), nothing, and
            // (u3, c.jpg) give "a.jpg,c.jpg".
            if (hasImage(model) && model.getImageName() != null && model.getImageName().length() > 0) {
                if (names.length() > 0) {
                    names.append(",");
                }
                names.append(model.getImageName());
            }
        }
        return names.toString();
    }

    @Override
    public SlotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 80dp converted to pixels for the screen density. At density 2.0 that is 160px, and the
        // side margins below come to 16px each.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        FrameLayout frame = new FrameLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 10, 0, size / 10, 0);
        frame.setLayoutParams(params);
        frame.setBackgroundColor(Color.LTGRAY);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView heading = new TextView(context);
        heading.setGravity(Gravity.CENTER);
        heading.setTextColor(Color.BLACK);
        frame.addView(heading, new FrameLayout.LayoutParams(size, size));
        return new SlotHolder(frame, image, heading);
    }

    @Override
    public void onBindViewHolder(final SlotHolder holder, int position) {
        final ImageModel model = slot(position);
        // A null bitmap clears any picture a recycled view still held.
        holder.image.setImageBitmap(model.getBitmap());
        // A filled slot hides its heading, and an empty one shows "+ " before its back message; a
        // message of "front" shows as "+ front".
        holder.heading.setText(hasImage(model) ? "" : "+ " + model.getBackMessage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and the slot are read again at tap time, so a slot filled or
                // emptied since this bind gets the matching callback.
                int pos = holder.getAdapterPosition();
                // The position is NO_POSITION while the row is being removed or is not yet laid
                // out, and the tap is dropped then.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (hasImage(slot(pos))) {
                    callback.onImageClick(pos, slot(pos));
                } else {
                    callback.onAddImage(true, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    static class SlotHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView heading;

        SlotHolder(View itemView, ImageView image, TextView heading) {
            super(itemView);
            this.image = image;
            this.heading = heading;
        }
    }
}
