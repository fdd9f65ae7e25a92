/*
 * Lists premium brands; each row shows a brand image, a banner loaded through a Volley
 * NetworkImageView, and the brand name with each word capitalised. Both image URLs are a
 * configured base address followed by the brand id and ".jpg".
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ae.eltalia.shopping.parenting.R;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.BrandModel;

import java.util.ArrayList;

public class PremiumBrandsAdapter extends BaseAdapter {

	Context context;
	ArrayList items;
	ImageLoader imageLoader;
	ArrayList allItems;

	public PremiumBrandsAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		this.allItems = items;
		// Shared Volley image loader from the app controller, used only by each row's banner
		// NetworkImageView.
		imageLoader = AppController2.getInstance().getRequestQueue();
	}
	
	/**
	 * Trims the name, splits it on single spaces and skips the empty pieces left by runs of
	 * spaces, then upper-cases each word's first letter and joins the words with one space. For
	 * example, "  baby   care " gives "Baby Care". The rest of each word is left unchanged, and a
	 * null name throws NullPointerException.
	 */
	private String capitalizeWords(String str){
	    String words[]=str.trim().split(" ");
	    String capitalizeWord="";
	    for(int i=0;i<words.length;i++){
	        if(words[i].length()==0)
	            continue;
	        if(capitalizeWord.length()<=0)
	        capitalizeWord=Character.toUpperCase(words[i].charAt(0))+words[i].substring(1);
	        else
	            capitalizeWord=capitalizeWord+" "+Character.toUpperCase(words[i].charAt(0))+words[i].substring(1);
	    }
	    return capitalizeWord;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
		Logger.getInstance().logDebug("PremiumBrandsAdapter",
				"arraylist of data:" + items);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves, so an id follows the position rather than the
		// brand when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BrandViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_listview_premium_brand, null);
			holder = new BrandViewHolder();

			holder.logo = (ImageView) convertView
					.findViewById(R.id.imgPremBrandList);
			holder.banner = (NetworkImageView) convertView
					.findViewById(R.id.niv_bannerNetworkI);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.nameTextPremBrandList);

			// The logo is sized once, when the row is inflated, and recycled rows keep that size.
			ViewSizeUtils.setProportionalSize(context, holder.logo, 2.15f, 1.33f);

			convertView.setTag(holder);

		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}

		// The grid URL feeds the logo view and the banner-logo URL feeds the banner view; for a
		// brand id of 42, both end in "42.jpg" on their own base addresses.
		String url = UrlConfig.getInstance().getPremiumBrandGridUrl()
				+ ((BrandModel) items.get(position)).getBrandId() + ".jpg";

		String logourl = UrlConfig.getInstance().getBrandBannerLogoUrl()
				+ ((BrandModel) items.get(position)).getBrandId() + ".jpg";

        ImageLoadUtils.loadImage(context, url, holder.logo,
                R.drawable.default_products_image, PageSource.OTHER, "PremiumBrandsAdapter");

		holder.banner.setImageUrl(logourl, imageLoader);

		holder.nameText.setText(capitalizeWords((((BrandModel) items
				.get(position)).getBrandName())));
		AppUtils2.applyRobotoFont(context, holder.nameText);

		return convertView;
	}

	class BrandViewHolder {
		ImageView logo;
		NetworkImageView banner;
		TextView nameText;

	}

}
