/*
 * Holds the views of one child row. Taps on the row's arrow container go to the context given at
 * construction, cast to ChildListAdapter.ChildClickListener, together with the row's adapter
 * position.
 */
package eltalia.parenting.app.memories.memoriesfilter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RelativeLayout arrowContainer;
    public RobotoTextView childName;
    public TextView arrowLabel;
    public CircleImageView childPhoto;

    Context context;

    public ChildViewHolder(View itemView, Context activity) {
        super(itemView);
        this.context = activity;
        arrowContainer=(RelativeLayout) itemView.findViewById(ViewIds.arrowContainer);
        childName = (RobotoTextView)itemView.findViewById(ViewIds.childName);
        arrowLabel = (TextView)itemView.findViewById(ViewIds.arrowLabel);
        childPhoto = (CircleImageView)itemView.findViewById(ViewIds.childPhoto);
        // The arrow text is set once here; ChildListAdapter only changes its visibility and
        // colour.
        arrowLabel.setText("<");
        arrowContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can return RecyclerView.NO_POSITION while the list is changing, and
        // that value is passed on unchanged.
        if(v.getId()==ViewIds.arrowContainer){
            // The hosting context is expected to implement the click listener
            ((ChildListAdapter.ChildClickListener)context).onChildClicked(getAdapterPosition());
        }
    }
}
