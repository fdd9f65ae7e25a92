/*
 * Row holder that looks up the name, age, badge and container views by id and forwards a click
 * anywhere on the row to an ItemClickListener.
 */
package listing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameText;
    public TextView ageText;
    public TextView badgeText;
    public RelativeLayout container;
    private ItemClickListener listener;

    public ChildViewHolder(View view, ItemClickListener listener) {
        super(view);

        this.nameText = (TextView) view.findViewById(ViewIds.childName);
        this.ageText = (TextView) view.findViewById(ViewIds.childAge);
        this.badgeText = (TextView) view.findViewById(ViewIds.childBadge);
        this.container = (RelativeLayout) view.findViewById(ViewIds.childContainer);
        this.listener = listener;
        view.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, while the row is
        // being removed or laid out; the listener receives that value unchanged.
        listener.onItemClick(getAdapterPosition());

    }

}
