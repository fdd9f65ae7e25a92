/*
 * Lists community videos mixed with ad slots: an entry whose isDfp() is true gets view type 1 and
 * is drawn by an AdVideoViewHolder, and every other entry gets type 2 and is drawn by
 * VideoViewHolder. setVideos replaces the list and the search keyword together; the keyword is
 * later handed to the player when a video opens. Binding a regular row derives the video id from
 * the entry's URL, loads the thumbnail for that id and writes the id back into the model. The
 * click listener then reads that id for playback, like analytics and sharing. Plays and like
 * requests are reported to VideoActionListener by position; this adapter never changes an entry's
 * liked flag itself.
 */
package app.community.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ads.CustomFormatAdLoader;
import app.analytics5.FirebaseAnalyticsHelper;
import app.base.BaseColors;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.community5.CommunityVideoModel;
import app.config.ApiEndpoints;
import app.birthday.ImageLoadUtils;
import app.device2.VideoThumbnailUtils;
import app.log.Logger;
import app.model3.ShareModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.IntentUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class CommunityVideoAdapter extends RecyclerView.Adapter implements AdVideoViewHolder.ActionListener {
    private final String logTag = "CommunityVideoAdapter";
    private VideoActionListener actionListener;
    private Context context;
    /**
     * Starts empty, so videos opened before setVideos is called carry an empty keyword.
     */
    private String keyword = "";
    private ArrayList<CommunityVideoModel> videos;

    public interface VideoActionListener {
        void onLikeRequested(int position);

        void onVideoClicked(int position);
    }

    /**
     * One instance per bound row, shared by the root, like and share views; it picks its action
     * from the clicked view's id, so a view with any other id does nothing.
     */
    public class VideoClickListener implements View.OnClickListener {
        private int position;
        private CommunityVideoModel video;

        public VideoClickListener(int i, CommunityVideoModel communityVideoModel) {
            this.position = i;
            this.video = communityVideoModel;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == ViewIds.videoLayout) {
                // Without a connection only a toast is shown, and onVideoClicked is not called.
                if (AppUtils2.isNetworkAvailable(CommunityVideoAdapter.this.context)) {
                    IntentUtils.playYouTubeVideo(CommunityVideoAdapter.this.context, this.video.getVideoId(), this.video.getVideoTitle(), CommunityVideoAdapter.this.keyword, false, "VIDEOS");
                    CommunityVideoAdapter.this.actionListener.onVideoClicked(this.position);
                    return;
                } else {
                    Toast.makeText(CommunityVideoAdapter.this.context, CommunityVideoAdapter.this.context.getString(StringRes.noInternetConnection), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            if (id == ViewIds.likeButton) {
                // A like request goes out only for an entry not yet liked, but the analytics event
                // below is sent on every tap; exceptions from analytics are caught so tracking
                // cannot stop the click.
                if (!this.video.isLiked()) {
                    CommunityVideoAdapter.this.actionListener.onLikeRequested(this.position);
                }
                try {
                    FirebaseAnalyticsHelper.trackParentingVideoActions(CommunityVideoAdapter.this.context, "video liked", "", this.video.getVideoId(), "", this.video.getVideoTitle(), "", this.video.getVideoViewCount() + "", this.video.getVideoLikeCount() + "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (id == ViewIds.shareLayout) {
                // Spaces in the title become "~" and apostrophes are dropped before Uri.encode, so
                // a title "Baby's Day" is sent as "Babys~Day", since Uri.encode leaves "~" as it
                // is.
                String str = ApiEndpoints.getInstance().videoShareUrl() + "videoId=" + this.video.getVideoId() + "&videoTitle=" + Uri.encode(this.video.getVideoTitle().replace(" ", "~").replace("'", ""));
                String videoUrl = VideoThumbnailUtils.getThumbnailUrl(this.video.getVideoId(), VideoThumbnailUtils.ThumbnailQuality.HIGH);
                ShareModel shareModel = new ShareModel(9, str, videoUrl);
                shareModel.setVideoId(this.video.getVideoId());
                shareModel.setVideoTitle(this.video.getVideoTitle());
                // The view count and like count travel as strings in the share flag and quiz label
                // fields.
                shareModel.setShareFlag(this.video.getVideoViewCount() + "");
                shareModel.setQuizLabel(this.video.getVideoLikeCount() + "");
                try {
                    FirebaseAnalyticsHelper.trackParentingVideoActions(CommunityVideoAdapter.this.context, "video share clicked", "", this.video.getVideoId(), "", this.video.getVideoTitle(), "", this.video.getVideoViewCount() + "", this.video.getVideoLikeCount() + "", "");
                    FirebaseAnalyticsHelper.sendVideoShared(CommunityVideoAdapter.this.context, this.video.getVideoId(), this.video.getVideoTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The share starts after the analytics calls, whether or not they threw.
                IntentUtils.startShare(CommunityVideoAdapter.this.context, shareModel);
            }
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView likeButton;
        private TextView likesView;
        private RelativeLayout rootLayout;
        private LinearLayout shareLayout;
        private ImageView thumbnail;
        private TextView viewsView;
        private TextView tagView;
        private TextView titleView;

        public VideoViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ViewIds.videoTitle);
            this.tagView = (TextView) view.findViewById(ViewIds.videoKeyword);
            this.thumbnail = (ImageView) view.findViewById(ViewIds.videoThumbnail);
            this.rootLayout = (RelativeLayout) view.findViewById(ViewIds.videoLayout);
            this.viewsView = (TextView) view.findViewById(ViewIds.videoViews);
            this.likesView = (TextView) view.findViewById(ViewIds.videoLikes);
            this.likeButton = (TextView) view.findViewById(ViewIds.likeButton);
            this.shareLayout = (LinearLayout) view.findViewById(ViewIds.shareLayout);
            // The thumbnail is resized once when the holder is created, not on each bind.
            ViewSizeUtils.setProportionalSize(CommunityVideoAdapter.this.context, this.thumbnail, 1.0f, 1.792f);
        }
    }

    public CommunityVideoAdapter(Context context, VideoActionListener videoActionListener) {
        this.context = context;
        this.actionListener = videoActionListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<CommunityVideoModel> arrayList = this.videos;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        ArrayList<CommunityVideoModel> arrayList = this.videos;
        // Must agree with onCreateViewHolder, which builds an ad holder only for 1; the null
        // branch is not reached while getItemCount returns 0 for a null list.
        return (arrayList == null || !arrayList.get(i).isDfp()) ? 2 : 1;
    }

    @Override
    public void onAdClicked(String text1, String text2, String text3, String text4, int position) {
    }

    @Override
    public void onAdFailed(int position) {
    }

    public void setVideos(ArrayList<CommunityVideoModel> arrayList, String keyword) {
        this.videos = arrayList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        String videoId;
        if (holder instanceof AdVideoViewHolder) {
            AdVideoViewHolder adVideoViewHolder = (AdVideoViewHolder) holder;
            CommunityVideoModel communityVideoModel = this.videos.get(i);
            Logger.getInstance().logError(this.logTag, "Position:" + i + "Ad Unit:" + communityVideoModel.getDfpAdUnitId() + "AdResponse:" + communityVideoModel.getNativeAd() + "Ad Error Code:" + communityVideoModel.getPosition());
            // A position value of 2 or 3 makes the holder load a new ad through
            // CustomFormatAdLoader with the entry's unit and native ids, a placement name and the
            // adapter position; any other value fills the holder from the native ad already stored
            // on the entry.
            if (communityVideoModel.getPosition() == 2 || communityVideoModel.getPosition() == 3) {
                new CustomFormatAdLoader(communityVideoModel.getDfpAdUnitId(), communityVideoModel.getDfpNativeId(), "communityvideolanding", i).loadAd(this.context, adVideoViewHolder);
                return;
            } else {
                adVideoViewHolder.populateView(communityVideoModel.getNativeAd(), i);
                return;
            }
        }
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        videoViewHolder.titleView.setText(this.videos.get(i).getVideoTitle());
        videoViewHolder.tagView.setText("#" + this.videos.get(i).getVideoKeyword());
        // Only counts above 1 take the plural, so 0 and 1 both read as singular: "0 Like", "1
        // Like", "2 Likes".
        if (this.videos.get(i).getVideoLikeCount() > 1) {
            videoViewHolder.likesView.setText(this.videos.get(i).getVideoLikeCount() + " Likes");
        } else {
            videoViewHolder.likesView.setText(this.videos.get(i).getVideoLikeCount() + " Like");
        }
        if (this.videos.get(i).getVideoViewCount() > 1) {
            videoViewHolder.viewsView.setText(this.videos.get(i).getVideoViewCount() + " Views");
        } else {
            videoViewHolder.viewsView.setText(this.videos.get(i).getVideoViewCount() + " View");
        }
        // The id and thumbnail are only set when the URL has a query; otherwise the thumbnail
        // keeps whatever the recycled holder last showed and the model's video id is left as it
        // was.
        if (this.videos.get(i).getVideoUrl().contains("?")) {
            // Everything after the first "?", kept for the fallback below.
            String query = this.videos.get(i).getVideoUrl().split("\\?")[1];
            // The id comes from the "v" parameter; if that fails, from the first query value
            try {
                videoId = URLDecoder.decode(Uri.parse(this.videos.get(i).getVideoUrl()).getQueryParameter("v"), "UTF-8");
                Logger.getInstance().logError(this.logTag, "videoId:" + videoId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                videoId = query.split("=")[1];
            } catch (Exception e) {
                e.printStackTrace();
                videoId = query.split("=")[1];
            }
            Logger.getInstance().logError(this.logTag, "Video URL:" + VideoThumbnailUtils.getThumbnailUrl(videoId, VideoThumbnailUtils.ThumbnailQuality.HIGH));
            ImageLoadUtils.loadImageWithDrawable(VideoThumbnailUtils.getThumbnailUrl(videoId, VideoThumbnailUtils.ThumbnailQuality.HIGH), videoViewHolder.thumbnail, new ColorDrawable(androidx.core.content.ContextCompat.getColor(this.context, BaseColors.thumbnailPlaceholder)), this.logTag);
            // Storing the id on the model is what lets the click listener built below play, like
            // and share this video.
            this.videos.get(i).setVideoId(videoId);
        }
        // The colour is set on every bind because holders are recycled between liked and unliked
        // entries.
        if (this.videos.get(i).isLiked()) {
            videoViewHolder.likeButton.setTextColor(AppUtils2.getColorCompat(this.context, ColorRes.likedColor));
        } else {
            videoViewHolder.likeButton.setTextColor(AppUtils2.getColorCompat(this.context, ColorRes.unlikedColor));
        }
        // A fresh listener per bind captures the current position and model, so a recycled holder
        // never acts on its old entry.
        VideoClickListener videoClickListener = new VideoClickListener(i, this.videos.get(i));
        videoViewHolder.rootLayout.setOnClickListener(videoClickListener);
        videoViewHolder.likeButton.setOnClickListener(videoClickListener);
        videoViewHolder.shareLayout.setOnClickListener(videoClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Ad rows inflate with the parent's context; video rows inflate with the adapter's own
        // context. Both inflate with a null parent.
        return i == 1 ? new AdVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.itemAdVideo, (ViewGroup) null), this.context, this) : new VideoViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.itemCommunityVideo, (ViewGroup) null));
    }
}
