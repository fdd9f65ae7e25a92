/*
 * Binds a list of brands to grid rows, each showing the brand name in title case, a brand image
 * and a brand logo. getView inflates a row only when no recycled view is offered. It keeps the
 * looked-up child views in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. Image and logo URLs are built from the brand id through UrlConfig. The image loads
 * through ImageLoadUtils, and the logo through a NetworkImageView using the loader from
 * AppController2.
 */
package app.boutique.ui;

import app.common.ViewSizeUtils;


import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config3.AppController2;
import app.config.UrlConfig;
import app.log.Logger;

import java.util.ArrayList;

import app.model7.TopBrandModel;

/**
 * Every item must be a TopBrandModel, since each bind casts the list entry to one.
 */
public class BrandListAdapter extends ArrayAdapter
{
    /**
     * Tag passed to ImageLoadUtils with each image load.
     */
    private String logTag = "CustomAdapter";
    LinearLayout layout = null;
    Context context;
    ArrayList items;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call.
     */
    BrandListAdapter.ViewHolder holder;


    RequestQueue requestQueue;
    ImageLoader imageLoader;




    public BrandListAdapter(Context context, ArrayList listItems)
    {
        super(context, android.R.layout.simple_list_item_1, listItems);
        this.context = context;
        // Kept as its own field because getCount and getView read this list directly rather than
        // through the superclass.
        this.items = listItems;
    }


    /**
     * Uppercases the first character of each space-separated word, so "baby joy" gives "Baby Joy".
     * Empty words, from an empty name or a double or leading space, are skipped because
     * charAt(0) has nothing to read.
     */
    private String capitalizeWords(String str)
    {
        String words[]=str.split(" ");
        String capitalizeWord="";
        for(int i=0;i<words.length;i++)
        {
            if(words[i].length() == 0)
                continue;
            if(capitalizeWord.length() <= 0)
            {
                capitalizeWord = Character.toUpperCase(words[i].charAt(0))+words[i].substring(1);
            }
            else
            {
                capitalizeWord = capitalizeWord+ " " +Character.toUpperCase(words[i].charAt(0))+words[i].substring(1);
            }
        }
        return capitalizeWord;
    }


    @Override
    public int getCount()
    {
        // The count comes from the stored list, so that list must not be null.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder attached as its tag. Otherwise the holder from an earlier inflate is read back.
        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.premiumbrand_gridview_row, null);

            holder = new BrandListAdapter.ViewHolder();
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.networkImage=(NetworkImageView)convertView.findViewById(R.id.networkimage);
            holder.titleView = (TextView) convertView.findViewById(R.id.brandTitle);

            // Sizing is applied once at inflate, and recycled rows keep it.
            ViewSizeUtils.setProportionalSize(context, holder.thumbImage, 2.1810f, 1.3294f);

            convertView.setTag(holder);
        }
        else
            holder = (BrandListAdapter.ViewHolder) convertView.getTag();


        imageLoader= AppController2.getInstance().getRequestQueue();


        // The brand name must be non-null, since capitalizeWords splits it; an empty name gives an
        // empty title.
        holder.titleView.setText(capitalizeWords(((TopBrandModel)items.get(position)).getBrandName()));
        String imageurl = UrlConfig.getInstance().getPremiumBrandGridImageUrl(((TopBrandModel)items.get(position)).getBrandId());
        ImageLoadUtils.loadImage(context, imageurl, holder.thumbImage, R.drawable.product_image_placeholder, PageSource.OTHER, logTag);


        // The logo URL is the base logo URL followed by the brand id and ".jpg".
        String logourl= UrlConfig.getInstance().getBrandLogoImageUrl()+((TopBrandModel)items.get(position)).getBrandId()+".jpg";
        Logger.getInstance().logDebug("Custom Premium", "logourl" +logourl);
        // Setting the URL on a recycled row replaces the logo the row showed for its earlier
        // position.
        holder.networkImage.setImageUrl(logourl,imageLoader);

        return convertView;
    }
    /**
     * Child views looked up once per inflated row and kept on that row as its tag.
     */
    public class ViewHolder
    {
        ImageView thumbImage;
        TextView titleView;
        NetworkImageView networkImage;
    }

}
