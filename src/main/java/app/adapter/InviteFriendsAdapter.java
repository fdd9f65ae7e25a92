/*
 * Lists contacts as checkboxes showing first name and e-mail, lets the user tick at most 50 of
 * them, and narrows the list with a text filter. friends is the list shown and allFriends the full
 * set; both are new lists holding the same model objects, so the selected flag kept on each model
 * survives filtering. inviteCount tracks ticks across all filter states.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import app.model7.CloudSpongeContactInfoModel;

public class InviteFriendsAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList friends;
    private ArrayList allFriends;
    private InviteFriendsAdapter.FriendViewHolder holder;
    private NameFilter nameFilter;
    /**
     * Number of models currently marked selected; changed only in the checkbox listener, which
     * stops it rising past 50.
     */
    private int inviteCount;

    public InviteFriendsAdapter(Context ctx, ArrayList data) {
        this.context = ctx;

        this.friends = new ArrayList<>();
        this.friends.addAll(data);

        this.allFriends = new ArrayList<>();
        this.allFriends.addAll(data);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the contact model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The checkbox tag is set to the row index on every bind, before setChecked, so the listener,
     * which can fire while a recycled row is rebound, reads the current row. Because the listener
     * compares the new check state with the model's flag, rebinding from that flag never changes
     * inviteCount.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new InviteFriendsAdapter.FriendViewHolder();
            view = vi.inflate(R.layout.friend_data_view, null);

            holder.checkBox = (CheckBox) view.findViewById(R.id.checkFriend);
            holder.nameText = (TextView) view.findViewById(R.id.friendName);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean check) {

                    int getPosition = (Integer) compoundButton.getTag();

                    if (check && !((CloudSpongeContactInfoModel) friends.get(getPosition)).isSelected()) {
                        // At 50 the tick is undone; setChecked(false) calls the listener again
                        // with check false on an unselected model, which changes nothing.
                        if (inviteCount >= 50) {
                            Toast.makeText(context, "At a time you cannot Invite more than 50 Friends.!", Toast.LENGTH_SHORT).show();
                            compoundButton.setChecked(false);
                            return;
                        }
                        ((CloudSpongeContactInfoModel) friends.get(getPosition)).setSelected(true);
                        inviteCount++;
                    } else if (!check && ((CloudSpongeContactInfoModel) friends.get(getPosition)).isSelected()) {
                        ((CloudSpongeContactInfoModel) friends.get((getPosition))).setSelected(false);
                        inviteCount--;
                    }
                }

            });


            view.setTag(holder);
            view.setTag(R.id.checkFriend, holder.checkBox);
            view.setTag(R.id.friendName, holder.nameText);

        } else {
            holder = (InviteFriendsAdapter.FriendViewHolder) view.getTag();
        }

        holder.checkBox.setTag(i);
        holder.checkBox.setText(((CloudSpongeContactInfoModel) friends.get(i)).getFirstName());
        holder.checkBox.setChecked(((CloudSpongeContactInfoModel) friends.get(i)).isSelected());
        holder.nameText.setText(((CloudSpongeContactInfoModel) friends.get(i)).getEmailAddress());

        return view;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    class FriendViewHolder {
        TextView nameText;
        CheckBox checkBox;
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList filteredItems = new ArrayList();

                for (int i = 0, l = allFriends.size(); i < l; i++) {
                    CloudSpongeContactInfoModel country = (CloudSpongeContactInfoModel) allFriends.get(i);
                    if (country.toString().toLowerCase().contains(constraint))
                        filteredItems.add(country);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = allFriends;
                    result.count = allFriends.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty filter, friends becomes the same list object as allFriends.
            friends = (ArrayList) results.values;
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }
    }
}
