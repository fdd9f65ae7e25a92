/*
 * Binds address cards in a RecyclerView and treats the last entry of the list as an add-address
 * card rather than a real address. findSelectedPosition matches the profile's stored address
 * against the real entries to choose the highlighted card. Clicks move the highlight, report the
 * card to the listener and rebind every card. bindAddress builds one text line from several
 * AddressModel fields and sets the badge, background and end-of-list margins.
 */
package ae.eltalia.shopping.parenting.addresselection;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.UserProfile;

import app.model7.AddressModel;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of AddressModel, stored by reference; the fragment that supplies it mutates it and
     * calls the notify methods.
     */
    private ArrayList addresses;
    private Context context;
    /**
     * Index of the highlighted card, -1 when none.
     */
    int selectedPosition;

    private OnAddressSelectedListener listener;

    public AddressAdapter(Context context, ArrayList addresses, OnAddressSelectedListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
        findSelectedPosition();
    }

    @Override
    public int getItemCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_address_layout, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    /**
     * Scans every entry except the last, comparing getFirstName with the profile's address id and
     * getRegion with its pincode, both ignoring case; the first match wins. A list holding only
     * the add card leaves -1.
     */
    public void findSelectedPosition() {
        selectedPosition = -1;
        if(addresses != null && addresses.size() > 0) {
            for (int cnt = 0; cnt < addresses.size() - 1; cnt++) {
                AddressModel addr = (AddressModel) addresses.get(cnt);
                if (addr.getFirstName().equalsIgnoreCase(UserProfile.getInstance().getAddressId()) && addr.getRegion().equalsIgnoreCase(UserProfile.getInstance().getPincode())) {
                    selectedPosition = cnt;
                    break;
                }
            }
        }
    }


    public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView defaultBadge, nameText, addIcon, addressText;
        private RelativeLayout itemContainer;
        private LinearLayout actionLayout;


        public AddressViewHolder(View itemView) {
            super(itemView);
            defaultBadge = itemView.findViewById(R.id.text_default_badge);
            nameText = itemView.findViewById(R.id.text_name);
            addressText = itemView.findViewById(R.id.text_default_address);
            addIcon = itemView.findViewById(R.id.text_add_icon);
            itemContainer = itemView.findViewById(R.id.layout_item_container);
            actionLayout = itemView.findViewById(R.id.layout_action_container);
            itemContainer.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.layout_item_container) {
                if (listener != null) {

                    // Clicking the add card keeps the current highlight but still reports its
                    // position, so the listener can tell it apart. notifyDataSetChanged rebinds
                    // all cards so the old highlight clears.
                    if (getAdapterPosition() != addresses.size() - 1) {
                        selectedPosition =  getAdapterPosition();
                    }
                    listener.onAddressSelected(getAdapterPosition(), (AddressModel) addresses.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            }
        }
    }

    public interface OnAddressSelectedListener {
        public void onAddressSelected(int position, AddressModel address);
    }

    public void bindAddress(AddressViewHolder addressViewHolderObj, int position) {

        // The add card shows its icon; INVISIBLE hides the action row but keeps its space, unlike
        // GONE.
        if (position == addresses.size() - 1) {
            addressViewHolderObj.addIcon.setVisibility(View.VISIBLE);
            addressViewHolderObj.actionLayout.setVisibility(View.INVISIBLE);

        } else {
            addressViewHolderObj.addIcon.setVisibility(View.GONE);
            addressViewHolderObj.actionLayout.setVisibility(View.VISIBLE);
        }
        addressViewHolderObj.nameText.setText(((AddressModel) addresses.get(position)).getCity());
        // State is split on '#', blank pieces are dropped and the rest joined with ", ": "Flat 4#
        // #Tower B" gives "Flat 4, Tower B". If every piece is blank, the text begins with ", ".
        String[] add=((AddressModel) addresses.get(position)).getState().split("#");
        String  address="";
        if(add.length>0){
            for(int i=0;i<add.length;i++){

                if(add[i].trim().length()>0) {
                    if(address.length()==0) {
                        address = add[i].trim();
                    }else{
                        address = address+ ", "+add[i].trim();
                    }
                }
            }
        }
        address = address +", "+((AddressModel) addresses.get(position)).getCountry()+", "+((AddressModel) addresses.get(position)).getAddressLine2();
        // This segment appears only when the state code is non-empty: fax " 971 " with state code
        // "5012" adds ", +971-5012".
        if(!((AddressModel) addresses.get(position)).getStateCode().equalsIgnoreCase("")){
            address = address +", +"+((AddressModel) addresses.get(position)).getFax().trim()+"-"+((AddressModel) addresses.get(position)).getStateCode();
        }

        address = address +", "+((AddressModel) addresses.get(position)).getLandmark();

        addressViewHolderObj.addressText.setText(address);

        // Highlighting also needs more than one entry, so a list with only the add card never
        // shows a selection.
        if (selectedPosition == position && addresses.size() > 1) {
            addressViewHolderObj.itemContainer.setBackgroundResource(R.drawable.address_selected);
        } else {
            addressViewHolderObj.itemContainer.setBackgroundResource(R.drawable.address_normal);
        }

        // A title of "1" shows the default badge; otherwise the badge is hidden but keeps its
        // space.
        if (((AddressModel) addresses.get(position)).getTitle().equalsIgnoreCase("1")) {
            addressViewHolderObj.defaultBadge.setVisibility(View.VISIBLE);
        } else {
            addressViewHolderObj.defaultBadge.setVisibility(View.INVISIBLE);
        }
        ViewSizeUtils.setWidthWrapHeight(context, addressViewHolderObj.itemContainer, 2.5f);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) addressViewHolderObj.itemContainer.getLayoutParams();
        // The first card gets 15dp on its left and the last 15dp on its right, with 6dp elsewhere;
        // a single-entry list takes the first branch.
        if (position == 0) {
            marginParams.setMargins((int) AppUtils2.dpToPxFloat(context, 15), 0, (int) AppUtils2.dpToPxFloat(context, 6), 0);
        } else if (position == addresses.size() - 1) {
            marginParams.setMargins((int) AppUtils2.dpToPxFloat(context, 6), 0, (int) AppUtils2.dpToPxFloat(context, 15), 0);
        } else {
            marginParams.setMargins((int) AppUtils2.dpToPxFloat(context, 6), 0, (int) AppUtils2.dpToPxFloat(context, 6), 0);
        }
    }

}
