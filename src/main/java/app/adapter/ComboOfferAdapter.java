/*
 * Shows the products of a combo offer with their prices and a check icon that marks each product
 * as added or not. While comboActive is true, every row is priced with the section's combo
 * discount and drawn checked; once any product is unchecked, each row uses its own discount and
 * added flag. Tapping a check icon toggles that product's added flag under the rules in
 * ComboItemClickListener, reports the whole list to the host's OnComboChangeListener, recomputes
 * comboActive and redraws. The hosting context must implement OnComboChangeListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.log.Logger;
import app.model7.ComboOfferItem;
import app.model7.ProductComboSection;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ComboOfferAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList items;
	
	private OnComboChangeListener listener;
	private ProductComboSection discountInfo;
	private boolean comboActive = false;

    private String tag = "PDComboOfferAdapter";

	/**
	 * The context doubles as the combo-change listener, and the cast throws ClassCastException if
	 * it does not implement that interface. A new adapter starts with the combo active.
	 */
	public ComboOfferAdapter(Context context, ArrayList items, ProductComboSection discountInfo) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.context =context;
		this.items =items;
		listener = (OnComboChangeListener)context;
		comboActive = true;
		this.discountInfo = discountInfo;
	}
	
	/**
	 * Swapping in new items resets the combo to active, so every row shows checked with the combo
	 * discount until a product is unchecked again.
	 */
	public void updateItems(ArrayList items, ProductComboSection discountInfo)
	{
		this.items =items;
		comboActive = true;
		this.discountInfo = discountInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts from this adapter's own list (the one updateItems replaces) and expects that list
		// not to be null.
		return items.size();
	}
	
	/**
	 * Shared holder field; each getView call reassigns it before using it.
	 */
	ComboViewHolder holder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater)  context
				      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    convertView = inflater.inflate(R.layout.old_row_combo_offer_detail, null);
				    
				    holder = new ComboViewHolder();
				    
				    holder.productImage =(ImageView) convertView.findViewById(R.id.thumbnailPDCombo);
				    holder.nameText =(TextView) convertView.findViewById(R.id.nameTextPDCombo);
				    holder.descText =(TextView) convertView.findViewById(R.id.descTextPDCombo);
				    holder.finalPriceText =(TextView) convertView.findViewById(R.id.finalPriceTextPDCombo);
				    holder.mrpText =(TextView) convertView.findViewById(R.id.originalPriceTextPDCombo);
				    holder.discountText =(TextView) convertView.findViewById(R.id.discountRateTextPDCombo);
				    holder.checkIcon =(ImageView) convertView.findViewById(R.id.checkBoxPDCombo);
				    				    
				    convertView.setTag(holder);
		}
		else
		{
			holder=(ComboViewHolder)convertView.getTag();
		}

		// Each entry must be a ComboOfferItem, or the cast throws ClassCastException.
		ComboOfferItem temp =(ComboOfferItem)items.get(position);
		
		holder.nameText.setText(temp.getProductName());
		holder.descText.setText(temp.getProductDesc());
		holder.descText.setEllipsize(TextUtils.TruncateAt.END);
		holder.mrpText.setText(AppUtils.formatPriceSpan(temp.getMrp(), true, true));

        String url = UrlConfig.getInstance().getThumbImagePath(temp.getProductId(), true);

        ImageLoadUtils.loadImage(context, url,
                holder.productImage,
                R.drawable.default_products_image, //default drawable
                PageSource.PRODUCT_LISTING_SINGLE, tag);

        ViewSizeUtils.setProportionalSize(context, holder.productImage, 3.2876f, 0.92405f);
		
		// A fresh listener on each bind keeps the click tied to the position that the recycled row
		// now shows.
		holder.checkIcon.setOnClickListener(new ComboItemClickListener(position));
		
		DecimalFormat df = new DecimalFormat("###.##",DecimalFormatSymbols.getInstance(Locale.ENGLISH));

		if(comboActive)
		{
			// In combo pricing the rate comes from the section, not the item. For example, a 10
			// percent combo discount on an MRP of 500 gives 500 - 50 = 450.
			float discountRate = discountInfo.getComboDiscount();
			if(discountRate>0)
			{
				holder.discountText.setVisibility(TextView.VISIBLE);
				holder.discountText.setText("(" + AppUtils.formatPercentAlways(discountRate) + ")");
				holder.mrpText.setVisibility(TextView.VISIBLE);
				float actualDiscount = discountRate*temp.getMrp()/100;
				float finalPrice = temp.getMrp()-actualDiscount;
				holder.finalPriceText.setText(AppUtils.formatPriceWithCurrency(finalPrice));
			}
			else
			{
				// With no discount, the MRP and rate views become INVISIBLE rather than GONE, so
				// they keep their space and the row layout does not shift.
				holder.discountText.setVisibility(TextView.INVISIBLE);
				holder.mrpText.setVisibility(TextView.INVISIBLE);
				holder.finalPriceText.setText(AppUtils.formatPriceWithCurrency(temp.getMrp()));
			}
			// In combo mode the icon is drawn checked whatever the item's own added flag says.
			holder.checkIcon.setBackgroundResource(R.drawable.old_checked_icon);
			
		}
		else
		{
			// Outside combo mode, each item's own discount is applied with the same formula as in
			// combo pricing.
			float discountRate = temp.getDiscount();
			if(discountRate>0)
			{
				holder.discountText.setVisibility(TextView.VISIBLE);
				holder.discountText.setText("(" + AppUtils.formatPercentAlways(discountRate) + ")");
				holder.mrpText.setVisibility(TextView.VISIBLE);
				float actualDiscount = discountRate*temp.getMrp()/100;
				float finalPrice = temp.getMrp()-actualDiscount;
				holder.finalPriceText.setText(AppUtils.formatPriceWithCurrency(finalPrice));
			}
			else
			{
				holder.discountText.setVisibility(TextView.INVISIBLE);
				holder.mrpText.setVisibility(TextView.INVISIBLE);
				holder.finalPriceText.setText(AppUtils.formatPriceWithCurrency(temp.getMrp()));
			}
			if(temp.isAddedProduct())
			{
				holder.checkIcon.setBackgroundResource(R.drawable.old_checked_icon);
			}
			else
			{
				holder.checkIcon.setBackgroundResource(R.drawable.old_unchecked_icon);
			}
			
		}
		
		return convertView;
	}
	
	
	class ComboViewHolder
	{
		ImageView productImage;
		TextView nameText;
		TextView descText;
		TextView finalPriceText;
		TextView mrpText;
		TextView discountText;
		
		ImageView checkIcon;
		
	}
	
	public interface OnComboChangeListener
	{
		public void onComboChanged(ArrayList items);
		
	}
	
	/**
	 * Handles a tap on one row's check icon, using the position captured when that row was bound.
	 */
	class ComboItemClickListener implements android.view.View.OnClickListener
	{
		public int  position;
		
		public ComboItemClickListener(int  position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			
			ComboOfferItem product = (ComboOfferItem)items.get(position);
			Logger.getInstance().logError(tag, product.toString());
			if(product.isAddedProduct())
			{
				
				// Counts the items not yet added. With three items, a result of 2 means the tapped
				// product is the only one still added.
				int countTemp = 0;
				for(int i=0;i< items.size();i++)
				{
					ComboOfferItem iItem = (ComboOfferItem)items.get(i);
					if(!iItem.isAddedProduct())
					{
					    countTemp = countTemp + 1;
					}
					
				}
				
				// The last added product cannot be removed: the dialog is shown and its flag stays
				// true.
				if(countTemp == items.size()-1)
				{
					DialogUtils.showMessageDialog(context, "At least one product should be with 'Added' Status.", "Important Message");
				}
				else
				{
					// A count of zero means every product was added, so this removal breaks the
					// full combo, and the user is told the discount needs all products.
					if(countTemp == 0)
					{
						DialogUtils.showMessageDialog(context, "Combo discount is applicable when all products of a combo are purchased together.", "Important Message");
					}
					
					product.setAddedProduct(false);
				}
				
			}
			else
			{
				// A product that is not added gets added with no further check.
				product.setAddedProduct(true);
			}
			
			// The listener receives the whole list after every tap, including a tap that changed
			// nothing because the last added product was kept.
			listener.onComboChanged(items);
			
			// comboActive is true only when all items are added. With three items, unchecking one
			// leaves 2 of 3 and switches rows to per-item pricing, and checking it again restores
			// the combo.
			int count = 0;
			for(int i=0;i< items.size();i++)
			{
				ComboOfferItem iItem = (ComboOfferItem)items.get(i);
				if(iItem.isAddedProduct())
				{
				    count = count + 1;
				}
				
			}
			
			if(count == items.size())
			{
				comboActive = true;
				
			}
			else
			{
				
				comboActive = false;
				
			}
			
			ComboOfferAdapter.this.notifyDataSetChanged();
			
			
		}

	}

}
