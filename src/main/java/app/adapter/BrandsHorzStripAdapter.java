/*
 * Shows a strip of alphabet entries backed by BrandAlphabetsModel objects and lets the user pick
 * one. Each row is styled from its model's enabled and selected flags. Clicking an enabled row
 * while the network is available moves the selected flag from the entry at selectedPosition to the
 * clicked one, refreshes both rows and passes the shown text and position to the listener. Without
 * a network the settings dialog opens and the selection stays as it was.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.log.Logger;
import app.models.BrandAlphabetsModel;

public class BrandsHorzStripAdapter extends RecyclerView.Adapter {

    private String TAG = "BrandsHorzStripAdapter";
    ArrayList brands;
    Context context;
    BrandSelectedListener listener;
    /**
     * Index whose model was last marked selected; it starts at 0, so the first click clears the
     * selected flag of entry 0.
     */
    int selectedPosition = 0;

    public interface BrandSelectedListener {
        void onBrandSelected(String brand, int position);
    }

    public BrandsHorzStripAdapter(Context ctx, ArrayList alphabets, BrandSelectedListener listener) {
        context = ctx;
        brands = alphabets;
        this.listener = listener;
    }

    /**
     * The int RecyclerView passes here is the view type, always 0 because getItemViewType is not
     * overridden, so the logged value is not a position. brandName is filled in here because
     * BrandViewHolder leaves it unset.
     */
    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        Logger.getInstance().logError(TAG,"position :: "+position);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, null);
        BrandViewHolder productViewHolder = new BrandViewHolder(view);
        productViewHolder.brandName = (TextView) view.findViewById(R.id.brandName);

        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrand((BrandViewHolder) holder, position);
    }

    /**
     * Disabled rows are greyed and made not clickable, selected rows get the selected background,
     * and the rest the normal background with black text. Enabled rows get a new listener on every
     * bind, holding that bind's position.
     */
    public void bindBrand(BrandViewHolder holder, int position) {
        BrandAlphabetsModel brandAlphabet = (BrandAlphabetsModel) brands.get(position);
        if (!brandAlphabet.isEnabled()) {
            holder.itemView.setBackgroundResource(R.drawable.alphabet_strip_background_normal);
            holder.brandName.setTextColor(Color.parseColor("#c5c5c5"));
        } else if (brandAlphabet.isSelected()) {
            holder.itemView.setBackgroundResource(R.drawable.alphabet_strip_background_selected);
            holder.brandName.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.alphabet_strip_background_normal);
            holder.brandName.setTextColor(Color.parseColor("#000000"));
        }
        holder.brandName.setText(brandAlphabet.getAlphabetText());
        Logger.getInstance().logError("onBinder", brandAlphabet.getAlphabetText() + "    " + brandAlphabet.isEnabled());

        if (brandAlphabet.isEnabled())
            holder.itemView.setOnClickListener(new BrandClickListener(position, holder));
        else
            holder.itemView.setClickable(false);

    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Keeps the holder so the letter actually displayed is sent, and the bind-time position to
     * mark the new selection.
     */
    class BrandClickListener implements View.OnClickListener {
        int position;
        BrandViewHolder holder;

        public BrandClickListener(int pos, BrandViewHolder holder) {
            this.holder = holder;
            this.position = pos;

        }

        @Override
        public void onClick(View v) {
            if (AppUtils2.isNetworkAvailable(context)) {
                // Clearing the old flag before setting the new one leaves exactly one selected
                // entry even when the same row is clicked again, since the second step sets it
                // back to true.
                BrandAlphabetsModel brandAlphabet = (BrandAlphabetsModel) brands.get(selectedPosition);
                brandAlphabet.setSelected(false);
                notifyItemChanged(selectedPosition);

                brandAlphabet = (BrandAlphabetsModel) brands.get(position);
                brandAlphabet.setSelected(true);
                notifyItemChanged(position);
                Logger.getInstance().logError("onBinder", "inOnClick      :" + brandAlphabet.getAlphabetText() + "    " + brandAlphabet.isEnabled());
                selectedPosition = position;
                String alphabet = holder.brandName.getText().toString();
                if (listener != null)
                    listener.onBrandSelected(alphabet, position);
            } else
                DialogUtils.showSettingsDialog(context);
        }

    }

    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView brandName;

        public BrandViewHolder(View view) {
            super(view);

        }
    }
}
