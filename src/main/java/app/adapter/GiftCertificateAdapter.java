/*
 * Shows gift certificate amounts in a RecyclerView with single selection. Each row shows the
 * product MRP after a currency label picked from getCnidValue: a string resource for "ksa" or
 * "uae", and AppUtils2.getCnid otherwise. selectedPosition marks the highlighted row. A tap moves
 * the selection, redraws the old and new rows, reports the product id and amount, and asks the
 * listener to scroll. The listener is the Activity_GiftCertificate and is set each time a view
 * holder is created, so it stays null until the first holder exists.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.Activity_GiftCertificate;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.GiftCertificateModel;

import eltalia.commonlibrary.ae.app.utils.IconFontFaceCurrency;

import java.util.List;

public class GiftCertificateAdapter extends RecyclerView.Adapter {

    /**
     * gifts must be non-null, since getItemCount reads its size without a check.
     */
    private List gifts;
    private Activity_GiftCertificate activity;
    /**
     * Starts at 0, so the first gift is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private OnGiftSelectListener listener;

    /**
     * The listener is not set here; GiftViewHolder assigns it from the activity when it is
     * created.
     */
    public GiftCertificateAdapter(List gifts, Activity_GiftCertificate activity) {

        this.gifts = gifts;
        this.activity = activity;

    }


    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder holder1 = (GiftViewHolder) holder;
        bindItem(holder1, position);
    }

    public void bindItem(GiftViewHolder holder, int position) {

        /*set Icon Font Name*/
        try {
            // The icon font loaded on each bind replaces the language font set in the holder
            // constructor.
            Typeface tf = Typeface.createFromAsset(holder.icon.getContext().getAssets(), "fonts/" + "fc-me-font-icons.ttf");
            holder.icon.setTypeface(tf);

            // The label depends on the country value: "ksa" and "uae" (in any case) use their own
            // string resources, and any other value uses AppUtils2.getCnid. Each is followed by a
            // space and the MRP.
            if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa"))
                holder.icon.setText(activity.getResources().getString(R.string.cnid_ksa_rs) + " " + ((GiftCertificateModel) gifts.get(position)).getProductMrp());
            else if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae")) {
                holder.icon.setText(activity.getResources().getString(R.string.cnid_uae_rs) + " " + ((GiftCertificateModel) gifts.get(position)).getProductMrp());
            } else
                holder.icon.setText(AppUtils2.getCnid() + " " + ((GiftCertificateModel) gifts.get(position)).getProductMrp());
            // The selected state is set on every bind, so recycled rows lose a stale highlight.
            holder.icon.setSelected(position == selectedPosition);
        } catch (Exception ex) {
        }
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_gift_certificate, viewGroup, false);
        GiftViewHolder holder = new GiftViewHolder(view, activity);
        return holder;
    }

    /**
     * Reports the first gift without changing selectedPosition. It does nothing while the list is
     * empty or before any holder has set the listener.
     */
    public void selectFirst() {
        if (listener != null && gifts != null && gifts.size() > 0)
            listener.onGiftSelected(((GiftCertificateModel) gifts.get(0)).getProductId(), ((GiftCertificateModel) gifts.get(0)).getProductMrp());
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IconFontFaceCurrency icon;

        public GiftViewHolder(View itemView, OnGiftSelectListener listener) {

            super(itemView);
            /*create click listener*/
            GiftCertificateAdapter.this.listener = listener;

            icon = (IconFontFaceCurrency) itemView.findViewById(R.id.icon_currency);
            icon.setTypeface(createTypeface());
            ViewSizeUtils.setProportionalSize(activity, icon, 3.7f, 2f);
            icon.setOnClickListener(this);
        }

        private Typeface createTypeface() {

            // Arabic uses the Cairo font and every other language uses Roboto, loaded from assets.
            return AppController2.cacheHelper.isArabicLanguage() ? Typeface.createFromAsset(activity.getAssets(), "fonts/" + "Cairo-Medium.ttf") :
                    Typeface.createFromAsset(activity.getAssets(), "fonts/" + "Roboto-Medium.ttf");
        }

        @Override
        public void onClick(View view) {

            /*set Selection*/
            if (listener != null) {
                Logger.getInstance().logError("GiftCertificateRecyclerAdapter", "Gift Values:" + ((GiftCertificateModel) gifts.get(getPosition())).getProductId() + ((GiftCertificateModel) gifts.get(getPosition())).getProductMrp());
                // The old row is redrawn before selectedPosition moves and the new row after, so
                // both lose or gain the highlight.
                notifyItemChanged(selectedPosition);
                selectedPosition = getPosition();
                notifyItemChanged(selectedPosition);
                listener.onGiftSelected(((GiftCertificateModel) gifts.get(getPosition())).getProductId(), ((GiftCertificateModel) gifts.get(getPosition())).getProductMrp());

                // Scrolling is left to the listener, which gets the newly selected position.
                listener.scrollToGift(selectedPosition);

            }
        }
    }

    /**
     * interface for click implementation
     */
    public interface OnGiftSelectListener {
        void onGiftSelected(String productId, String amount);

        void scrollToGift(int position);
    }


    /**
     * Only records the position; the caller must redraw for the highlight to move.
     */
    public void selectPosition(int position) {
    /*set Selection*/
        selectedPosition = position;

    }
}
