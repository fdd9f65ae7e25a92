/*
 * Binds one NativeCustomFormatAd into a recycler row that shows either a video tile or a banner
 * image. populateView reads the ad's "json" text, passes it through NetworkUtils.wrapAppUrl into
 * NotificationMessageParser, and the resulting PageTypeModel picks the layout: a non-empty video
 * id selects the video container, anything else the image container. Blank text, bad JSON and
 * parser errors are all reported through ActionListener.onAdFailed with the row position. Clicks
 * go to the ad's performClick as a "~"-separated string, and reportAdClick splits a string of that
 * shape into id and title for the listener.
 */
package app.community.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.config.NetworkUtils;
import app.birthday.ImageLoadUtils;
import app.common.ViewSizeUtils;
import app.device2.VideoThumbnailUtils;
import app.log.Logger;
import app.res.ViewIds;
import app.resource.ColorRes;
import app.resource.ResourceIdsA;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoViewHolder extends RecyclerView.ViewHolder {
    int[] colors;
    Random random;
    public View rootView;
    /**
     * Used both as the log tag and as the tag passed to the image loader for the thumbnail
     * request.
     */
    private final String tag = "ViewHolderVideo";
    /**
     * Receives both the click reports and the per-position failure reports from this holder.
     */
    private ActionListener listener;
    private Context context;
    public ImageView adImage;
    public LinearLayout adContainer, imageContainer;
    public RelativeLayout videoContainer;
    public TextView titleText;
    public ImageView videoThumb, singleImage;
    public CardView card;

    /**
     * Every view is looked up once here, so the inflated layout must contain all these ids for the
     * binding code to work.
     */
    public AdVideoViewHolder(View itemView, Context context, ActionListener listener) {
        super(itemView);
        this.rootView = itemView;
        this.context = context;
        adImage = (ImageView) itemView.findViewById(ViewIds.adImage);
        videoThumb = (ImageView) itemView.findViewById(ViewIds.videoThumb);
        singleImage = (ImageView) itemView.findViewById(ViewIds.singleImage);
        imageContainer =  itemView.findViewById(ViewIds.imageContainer);
        videoContainer =  itemView.findViewById(ViewIds.videoContainer);
        titleText = (TextView) itemView.findViewById(ViewIds.videoTitle);
        adContainer = (LinearLayout) itemView.findViewById(ViewIds.adContainer);
        card = (CardView) itemView.findViewById(ViewIds.adCard);
        random = new Random();
        colors = this.context.getResources().getIntArray(ResourceIdsA.resId);
        this.listener = listener;
    }

    /**
     * A null ad is skipped entirely, with no failure callback, so the row keeps whatever state it
     * had before.
     */
    public void populateView(final NativeCustomFormatAd ad,final int position) {
        if (ad != null) {
            Logger.getInstance().logError(tag, "populateView" + ad.getText("json").toString());
            // Text that is empty after trimming counts as a failed ad for this position.
            if (ad.getText("json").toString() != null && ad.getText("json").toString().trim().length() > 0) {
                adContainer.setVisibility(View.VISIBLE);
                // The impression is recorded before parsing starts, so it is counted even when the
                // parser later reports an error.
                ad.recordImpression();
                NotificationMessageParser pushMsgParser = new NotificationMessageParser();
                try {
                    pushMsgParser.parse(new JSONObject(NetworkUtils.wrapAppUrl(ad.getText("json").toString().trim()))
                            , new NotificationMessageParser.NotificationMessageListener() {
                        @Override
                        public void onSuccess(PageTypeModel objPageTypeModel) {
                            if (objPageTypeModel != null) {
                                // Only page types that are not community screens get the ref2
                                // parameter "memory"; community pages keep theirs unchanged.
                                if(!NetworkUtils.isCommunityScreen(objPageTypeModel.getPageTypeValue())){
                                    objPageTypeModel.setRef2Param("memory");
                                }
                                Logger.getInstance().logError(tag, "PTM after AdBanner Clicked: " + objPageTypeModel.toString());
                                // A non-blank video id, after trimming, selects the video layout;
                                // for example an empty id falls through to the banner branch.
                                if (objPageTypeModel.getVideoId().trim() != null && objPageTypeModel.getVideoId().trim().length() > 0) {
                                    videoContainer.setVisibility(View.VISIBLE);
                                    imageContainer.setVisibility(View.GONE);
                                    bindVideoAd(AdVideoViewHolder.this, objPageTypeModel, adImage, videoThumb, titleText, videoContainer, ad);
                                } else {//incase of banner
                                    videoContainer.setVisibility(View.GONE);
                                    imageContainer.setVisibility(View.VISIBLE);
                                    bindImageAd(AdVideoViewHolder.this, objPageTypeModel, singleImage, ad);
                                }
                            }
                        }

                        @Override
                        public void onError(int error_code) {
                            notifyAdFailed(position);
                        }
                    });
                    // Reached whenever the wrapped text parses as a JSONObject, independent of
                    // which parser callback runs.
                    rootView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is treated the same as a parser error and reported as a
                    // failed ad.
                    notifyAdFailed(position);
                }
            } else {
                notifyAdFailed(position);
            }
        }
    }

    /**
     * Static forwarders that take the holder explicitly and call its private loaders with the
     * views passed in.
     */
    static void bindVideoAd(AdVideoViewHolder holder, PageTypeModel objPageTypeModel, ImageView icon, ImageView videoThumbImage,
                            TextView titleText, RelativeLayout videoContainer, NativeCustomFormatAd customFormatAd) {
        holder.loadVideoAd(objPageTypeModel, icon, videoThumbImage, titleText, videoContainer, customFormatAd);
    }

    static void bindImageAd(AdVideoViewHolder holder, PageTypeModel objPageTypeModel, ImageView icon,
                            NativeCustomFormatAd customFormatAd) {
        holder.loadImageAd(objPageTypeModel, icon, customFormatAd);
    }


    /**
     * Shows the ad icon, the video title and a high-quality thumbnail for the trimmed video id,
     * then wires the whole video container as the click target.
     */
    private void loadVideoAd(final PageTypeModel objPageTypeModel, final ImageView icon, ImageView videoImage, TextView titleText, RelativeLayout videoContainer, final NativeCustomFormatAd customFormatAd) {
        icon.setVisibility(View.VISIBLE);
        titleText.setText(objPageTypeModel.getVideoTitle());
        // The view is sized before the load starts, so the coloured placeholder fills the same
        // area as the final thumbnail.
        ViewSizeUtils.setProportionalSize(context, videoImage, 1f, 1.66f);
        ImageLoadUtils.loadImageWithDrawable(VideoThumbnailUtils.getThumbnailUrl(objPageTypeModel.getVideoId().trim(), VideoThumbnailUtils.ThumbnailQuality.HIGH), videoImage, new ColorDrawable(ContextCompat.getColor(context, ColorRes.placeholderBackground)), tag);
        final NativeCustomFormatAd ad = customFormatAd;
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null && objPageTypeModel != null) {
                    // The click payload is "videoId~title~video"; for example id "abc" and title
                    // "Tips" give "abc~Tips~video".
                    ad.performClick(objPageTypeModel.getVideoId() + "~" + objPageTypeModel.getVideoTitle() + "~" + "video");
                }
            }
        });
    }

    private void loadImageAd(final PageTypeModel objPageTypeModel, ImageView imageview, NativeCustomFormatAd customFormatAd) {
        if (objPageTypeModel != null) {
            // The picture comes from the ad's own "image" asset, not from the parsed model, which
            // here only gates the binding.
            imageview.setImageDrawable( customFormatAd.getImage("image").getDrawable());
            final NativeCustomFormatAd ad = customFormatAd;
            imageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The banner payload is the raw "json" text, then the "BannerName" text, then
                    // "article", joined with "~".
                    ad.performClick(customFormatAd.getText("json").toString() + "~" + customFormatAd.getText("BannerName") + "~" + "article");
                }
            });
        }

    }

    /**
     * Reports the position as failed through the same listener path as the internal failures.
     */
    public void onPositionFailed(int position) {
        notifyAdFailed(position);
    }

    /**
     * The text must contain at least one "~": the first part becomes the item id and the second
     * the title, with tags always empty. For example "abc~Tips~video" yields onAdClicked("abc",
     * "Tips", "", adUnit, position), and the third part is ignored.
     */
    public void reportAdClick(NativeCustomFormatAd ad, String text, String adUnit, int position) {
        Logger.getInstance().logError(tag, "assetName:" + text + "AdUnit Clicked:" + adUnit + "Position:" + position);
        String key[] = text.split("~");
        listener.onAdClicked(key[0], key[1], "", adUnit, position);
    }

    public void notifyAdFailed(int position) {
        listener.onAdFailed(position);
    }

    /**
     * Implemented by the owner of the list, which decides what a click or a failed position means
     * for the row.
     */
    public interface ActionListener{
        void onAdClicked(String itemId, String title, String tags, String adUnit, int position);
        void onAdFailed(int position);
    }
}
