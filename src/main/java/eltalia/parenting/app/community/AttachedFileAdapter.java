/*
 * Lists attached files with their upload progress and reports taps on each row's two action views
 * to a Listener, by adapter position. setFiles replaces the list and rebinds every row. Rows for
 * uploaded files are hidden, and the others show the file name, a progress bar and a type label.
 * The Context needed for string lookups is captured in onCreateViewHolder, which RecyclerView
 * always calls before binding a holder.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.utils.RoundCornerProgressBar;

import java.util.ArrayList;

public class AttachedFileAdapter extends RecyclerView.Adapter {

    private final String logTag = "AttachedFileRecyclerAdapter";
    /**
     * Starts empty, so there are zero rows before setFiles. If setFiles passes null, getItemCount
     * also treats it as empty.
     */
    private ArrayList<AttachedFile> files = new ArrayList<>();
    private AttachedFileAdapter.Listener listener;
    private Context context;

    public AttachedFileAdapter(AttachedFileAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (files != null) return files.size();
        else return 0;
    }

    @Override
    public AttachedFileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the string lookups in bindFile.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fileView = inflater.inflate(LayoutRes.O1, null);
        AttachedFileAdapter.FileViewHolder questionViewHolder = new AttachedFileAdapter.FileViewHolder(fileView);
        return questionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttachedFileAdapter.FileViewHolder questionViewHolder = (AttachedFileAdapter.FileViewHolder) holder;
        bindFile(questionViewHolder, position);
    }

    public void bindFile(AttachedFileAdapter.FileViewHolder questionViewHolder, final int position) {
        // Uploaded files set the container to GONE so the row takes no space. Their other views
        // are left as they were.
        if (files.get(position).isUploaded()){
            questionViewHolder.container.setVisibility(View.GONE);
        }else {
            questionViewHolder.container.setVisibility(View.VISIBLE);
            questionViewHolder.nameText.setText(files.get(position).getName());
            Logger.getInstance().logDebug(logTag, "progress:" + Integer.parseInt("" + files.get(position).getProgress()));
            questionViewHolder.progressBar.setProgress(files.get(position).getProgress());
            questionViewHolder.progressBar.invalidate();
            // At exactly 100, the bar becomes INVISIBLE, so it keeps its space, and the V3 view
            // appears. Below 100, the bar shows and both action views are hidden. The O3 view is
            // GONE in both branches.
            if (files.get(position).getProgress()==100) {
                questionViewHolder.doneView.setVisibility(View.GONE);
                questionViewHolder.pendingView.setVisibility(View.VISIBLE);
                questionViewHolder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                questionViewHolder.doneView.setVisibility(View.GONE);
                questionViewHolder.pendingView.setVisibility(View.GONE);
                questionViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
            // Only ".jpg", in any case, gets the StringRes.G5 label. Anything else, such as
            // ".jpeg" or ".png", gets Z6.
            if (files.get(position).getExtension().equalsIgnoreCase(".jpg")) {
                questionViewHolder.typeText.setText(context.getResources().getString(StringRes.G5));
            }else{
                questionViewHolder.typeText.setText(context.getResources().getString(StringRes.Z6));
            }
        }
    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void setFiles(ArrayList<AttachedFile> questionModels) {
        this.files = questionModels;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so onClick can reach the adapter's listener.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView pendingView;
        private TextView doneView;
        private TextView typeText;
        private RelativeLayout container;
        private RoundCornerProgressBar progressBar;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.hf);
            pendingView = itemView.findViewById(ViewIds.V3);
            doneView = itemView.findViewById(ViewIds.O3);
            typeText = itemView.findViewById(ViewIds.r3);
            container=itemView.findViewById(ViewIds.Nb);
            pendingView.setOnClickListener(this);
            doneView.setOnClickListener(this);
            progressBar=itemView.findViewById(ViewIds.pa);
        }
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // V3 maps to onDeleteClick and O3 to onCrossClick, each with the holder's current
            // adapter position. Taps are ignored while no listener is set.
            if (id == ViewIds.V3) {
                if (listener != null) {
                    listener.onDeleteClick(getAdapterPosition());
                }
            } else if (id == ViewIds.O3) {
                if (listener != null) {
                    Logger.getInstance().logDebug(logTag,"on cros clcik");
                    listener.onCrossClick(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Per-row action callbacks, keyed by adapter position.
     */
    public interface Listener {
        public void onDeleteClick(int position);
        public void onCrossClick(int position);
    }
}
