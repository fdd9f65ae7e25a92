/*
 * Lists the files attached to a comment and shows each one's upload progress. setFiles swaps in
 * the list and redraws, and every row binds one MediaAttachment whose duration value is used as a
 * progress percentage from 0 to 100. A row shows the progress bar until the value reaches 100 and
 * then shows the remove button. Items marked selected have their whole progress area hidden. Taps
 * on remove or cancel are sent to AttachedFileListener with the row's adapter position.
 */
package eltalia.parenting.app.discussion.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import app.post.MediaAttachment;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.utils.RoundCornerProgressBar;

import java.util.ArrayList;

public class AttachedFileRecyclerAdapter extends RecyclerView.Adapter {

    private final String TAG = "AttachedFileRecyclerAdapter";
    /**
     * Raw list whose entries are cast to MediaAttachment in bindFileItem; setFiles keeps the
     * caller's list rather than a copy.
     */
    private ArrayList attachedFiles = new ArrayList<>();
    private AttachedFileListener listener;
    /**
     * Captured in onCreateViewHolder and needed by bindFileItem for string resources, so binding
     * relies on a holder having been created first.
     */
    private Context context;

    public AttachedFileRecyclerAdapter(AttachedFileListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // setFiles may store null, in which case the list shows no rows.
        if (attachedFiles != null) {
            return attachedFiles.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttachedFileViewHolder fileHolder = (AttachedFileViewHolder) holder;
        bindFileItem(fileHolder, position);
    }

    public void bindFileItem(AttachedFileViewHolder holder, int position) {

        // Selected items only hide the container; their other views keep whatever a recycled
        // holder last showed.
        if (((MediaAttachment) attachedFiles.get(position)).isSelected()) {
            holder.progressContainer.setVisibility(View.GONE);
        } else {
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.fileNameText.setText(((MediaAttachment) attachedFiles.get(position)).getTitle());
            // The value is turned into text and parsed back just for the log, so 45 becomes "45"
            // and logs 45.
            String progress = ((MediaAttachment) attachedFiles.get(position)).getDuration() + "";

            Logger.getInstance().logDebug(TAG, "progress:" + Integer.parseInt(progress));
            holder.progressBar.setProgress(((MediaAttachment) attachedFiles.get(position)).getDuration());
            holder.progressBar.invalidate();

            // upload finished: show the remove button instead of the progress bar
            if (((MediaAttachment) attachedFiles.get(position)).getDuration() == 100) {
                holder.cancelButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                // Below 100 only the bar is visible, so a value of 45 shows a bar at 45 with
                // neither button; the cancel button is hidden in both branches.
                holder.cancelButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            // The match ignores case, so ".JPG" counts as an image, while ".png" or any other
            // label gets the other-attachment text; a null label would throw.
            if (((MediaAttachment) attachedFiles.get(position)).getLabel().equalsIgnoreCase(".jpg")) {
                holder.typeText.setText(context.getResources().getString(StringRes.imageAttachment));
            } else {
                holder.typeText.setText(context.getResources().getString(StringRes.otherAttachment));
            }

        }
    }

    @Override
    public AttachedFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        final int layoutResource = LayoutRes.attachedFileItem;

        // Inflated with no parent, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResource, null);
        AttachedFileViewHolder imageViewHolder = new AttachedFileViewHolder(view);

        return imageViewHolder;
    }

    /**
     * Replaces the whole list and redraws every row; there are no per-item change notifications.
     */
    public void setFiles(ArrayList modelFiles) {
        this.attachedFiles = modelFiles;
        notifyDataSetChanged();
    }

    /**
     * Caches the row views and handles its own remove and cancel clicks.
     */
    public class AttachedFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView fileNameText;
        private TextView removeButton;
        private TextView typeText;
        private TextView cancelButton;
        private RoundCornerProgressBar progressBar;
        private RelativeLayout progressContainer;

        public AttachedFileViewHolder(View itemView) {
            super(itemView);
            fileNameText = (TextView) itemView.findViewById(ViewIds.attachedFileName);
            removeButton = (TextView) itemView.findViewById(ViewIds.attachedFileRemove);
            cancelButton = (TextView) itemView.findViewById(ViewIds.attachedFileCancel);
            typeText = (TextView) itemView.findViewById(ViewIds.attachedFileType);
            progressContainer = (RelativeLayout) itemView.findViewById(ViewIds.attachedFileProgressLayout);

            removeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            progressBar = (RoundCornerProgressBar) itemView.findViewById(ViewIds.attachedFileProgress);
        }

        @Override
        public void onClick(View view) {

            // The click is routed by view id; getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while a change is pending, and the listener gets that
            // value unchanged.
            int id = view.getId();
            if (id == ViewIds.attachedFileRemove) {
                if (listener != null)
                    listener.onRemove(getAdapterPosition());
            } else if (id == ViewIds.attachedFileCancel && listener != null) {
                Logger.getInstance().logDebug(TAG, "on cros clcik");
                listener.onCancel(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the position of the row whose remove or cancel button was tapped; either call is
     * skipped when no listener was given.
     */
    public interface AttachedFileListener {

        void onRemove(int position);

        void onCancel(int position);
    }
}
