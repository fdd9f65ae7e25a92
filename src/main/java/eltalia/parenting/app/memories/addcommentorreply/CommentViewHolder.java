/*
 * Holds one row's content text and its moreText view. Only a tap on moreText is forwarded to the
 * ItemClickListener that MemoriesCommentAdapter passes in, as the row's current adapter position.
 * This lets the activity toggle that row's expanded state.
 */
package eltalia.parenting.app.memories.addcommentorreply;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    MemoriesCommentAdapter.ItemClickListener listener;
    TextView contentText;
    TextView moreText;

    public CommentViewHolder(View itemView, MemoriesCommentAdapter.ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        contentText = (TextView) itemView.findViewById(ViewIds.Sl);
        moreText = (TextView) itemView.findViewById(ViewIds.kk);
        moreText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.kk) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
