/*
 * Backs a list view of invited customers, one row per InvitesCreditsModel. getView inflates the
 * row layout only when no recycled view is given, sizes the status icon and name field from the
 * screen width, and caches the found TextViews in a ViewHolder tag. It then fills the status icon,
 * status text, name, join date and credit for the position.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.model7.InvitesCreditsModel;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list: getView casts every element to InvitesCreditsModel, so an element of any other
     * type throws ClassCastException.
     */
    private ArrayList items;
    /**
     * Reassigned on every getView call, so it is valid only for the row currently being bound.
     */
    private ViewHolder holder;

    public MemberListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row: inflate it and cache its views.
        // Otherwise reuse the holder stored in the view's tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.raw_my_earning_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.raw_my_earning_list_customer_name);
            holder.statusIcon = (TextView) convertView.findViewById(R.id.raw_my_earning_list_img_invite_status);
            holder.statusText = (TextView) convertView.findViewById(R.id.raw_my_earning_list_invite_status);
            // Sizes the status icon from the two factors and returns a pixel value that sets the
            // name field's height below.
            int value = ViewSizeUtils.setProportionalSize(context, holder.statusIcon, 4.7368f, 1.17f);

            ViewGroup.LayoutParams layoutParam = holder.nameView.getLayoutParams();
            // The name field is 27 px shorter than the value returned for the icon.
            layoutParam.height = value-27;
            // Example: on a 1080 px wide screen, 1080 / 4.7368 ≈ 228, so the name gets a left
            // padding of 218 px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels / 4.7368f);
            holder.nameView.setPadding(width-10, 0, 0, 0);
            holder.nameView.setLayoutParams(layoutParam);


            holder.emailView = (TextView) convertView.findViewById(R.id.raw_my_earning_list_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.raw_my_earning_list_earning);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Matching ignores case. Registered gets the success icon, Purchaser the alert icon and
        // Registration Pending the failure icon with pending text. Any other status leaves a
        // recycled row's previous icon and text in place.
        if (((InvitesCreditsModel) items.get(position)).getStatus().equalsIgnoreCase("Registered")) {
            holder.statusIcon.setBackgroundResource(R.drawable.invite_customer_icon_success_highres);
            holder.statusText.setText(context.getResources().getString(R.string.rgstrd));
        } else if (((InvitesCreditsModel) items.get(position)).getStatus().equalsIgnoreCase("Purchaser")) {
            holder.statusIcon.setBackgroundResource(R.drawable.invite_customer_icon_alert_highres);
            holder.statusText.setText(context.getResources().getString(R.string.rgstrd));
        } else if (((InvitesCreditsModel) items.get(position)).getStatus().equalsIgnoreCase("Registration Pending")) {
            holder.statusIcon.setBackgroundResource(R.drawable.invite_customer_icon_failure_highres);
            holder.statusText.setText(context.getResources().getString(R.string.pending));
        }

        holder.nameView.setText(((InvitesCreditsModel) items.get(position)).getCustomerName());
        holder.emailView.setText(((InvitesCreditsModel) items.get(position)).getDateOfJoin());
        // The credit is shown after the value returned by AppUtils2.getCnid(), joined by string
        // concatenation.
        holder.priceView.setText(AppUtils2.getCnid() + ((InvitesCreditsModel) items.get(position)).getCredit());

        return convertView;
    }

    /**
     * Holds a row's views so that findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView nameView;
        TextView statusIcon;
        TextView statusText;
        TextView emailView;
        TextView priceView;

    }

}
