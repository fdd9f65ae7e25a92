/*
 * Shows the image URLs of the home banners as a plain text list. On creation the views are bound,
 * a progress dialog is shown and a HomeBannerHelper is built with a listener whose two callbacks
 * both close the dialog. An error reveals a status line with the message and code. A loaded list
 * is mapped to each banner's image URL and fed to the nested adapter, which draws one text row per
 * URL and reuses rows through a holder.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.home.banner.HomeBannerModel;
import app.request2.HomeBannerHelper;

public class BannerImageUrls extends BaseActivity {

    private LinearLayout layout;
    private TextView statusText;
    private ListView urlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_image_urls);
        // Views must be bound before the fetch starts, because both listener callbacks write to
        // statusText and urlList.
        initViews();
        loadBannerUrls();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    private void initViews() {

        setActionBarTitle("Banner URLS");
        layout = (LinearLayout) findViewById(R.id.wurl);
        statusText = (TextView) findViewById(R.id.stat);
        urlList = (ListView) findViewById(R.id.bannerUrls);
    }

    private void loadBannerUrls() {
        // The dialog stays up until one of the listener callbacks hides it.
        showProgressDialog();
        HomeBannerHelper helper = new HomeBannerHelper(new HomeBannerHelper.Listener() {
            @Override
            public void onError(String msg, int errorCode) {
                hideProgressDialog();
                // The status line is shown only on error; for example a message "Timeout" with
                // code 408 is shown as "Timeout 408".
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(msg + " " + errorCode);
            }

            @Override
            public void onBannerLoaded(ArrayList bannerList, String fetchType) {
                hideProgressDialog();
                // A null or empty result only closes the dialog and leaves the list as it was.
                if (bannerList != null && bannerList.size() > 0) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < bannerList.size(); i++) {
                        // The list is raw, so each element is cast to HomeBannerModel; any other
                        // element type throws ClassCastException here.
                        urls.add(((HomeBannerModel) bannerList.get(i)).getBannerImage());
                        // A new adapter over the growing urls list is set on each pass, so after
                        // the last pass the list shows every banner's URL in order.
                        UrlListAdapter urlListAdapter = new UrlListAdapter(urls, BannerImageUrls.this);
                        urlList.setAdapter(urlListAdapter);
                    }

                }
            }
        }, "");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Adapter over a raw list whose items are each drawn as text in one adapter_banner_images row.
     */
    public class UrlListAdapter extends ArrayAdapter {
        private ArrayList items;
        Context context;

        public UrlListAdapter(ArrayList data, Context context) {
            super(context, R.layout.adapter_banner_images, data);
            this.context = context;
            this.items = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UrlViewHolder holder = null;
            // A row is inflated only when there is no recycled view; the holder kept in the tag
            // lets a recycled row skip the view lookup.
            if (convertView == null) {
                holder = new UrlViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_banner_images, parent, false);
                holder.titleView = convertView.findViewById(R.id.imgurl);
                convertView.setTag(holder);
            } else {
                holder = (UrlViewHolder) convertView.getTag();
            }

            holder.titleView.setText((CharSequence) items.get(position));
            return convertView;
        }

        private class UrlViewHolder {
            TextView titleView;
        }
    }
}
