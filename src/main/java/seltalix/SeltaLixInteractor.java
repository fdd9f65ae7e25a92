/*
 * Drives a paged feed of community discussion items for a QuickReadView and turns row actions into
 * calls on that view. loadPage asks CommunityDiscussionDataHelper for a page, and its callback
 * feeds handleDataResult. That method merges the page into items, keeps the ad slot list from the
 * first page in questionItems, puts a header row first, shows the list and then places ad rows
 * through insertAds. Follow, comment, like, dislike, report and share all take an index into
 * items, so they depend on that list's current order, including header and ad rows. reset drops
 * the lists and the ad counter so the next load starts over.
 */
package seltalix;

import app.common.AppUtils2;
import app.config.ApiEndpoints;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.discussion2.CommunityDiscussionDataHelper;
import app.discussion2.DiscussionFollowRequestHelper;
import app.model3.ShareModel;
import app.resource.AppStrings;
import app.res.StringRes;

import ads.CustomFormatAdLoader;

import view.QuickReadView;

import android.os.Handler;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.CommunityLandingActivity;

import java.util.ArrayList;

import app.config3.AppController2;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.community.model.AttachmentItem;
import app.community.model.DiscussionData;

public class SeltaLixInteractor {

    private QuickReadView presenter;
    private final String logTag = "SeltaLixInteractor";

    /**
     * Number of slots from questionItems already placed into items; insertAds resumes from this
     * index, and only reset sets it back to zero.
     */
    private int loadedCount = 0;
    /**
     * items is the list shown in the view, with header and ad rows mixed in; questionItems holds
     * slot entries, each with a target position and an ad unit. Both are null until data arrives
     * and again after reset.
     */
    private ArrayList<DiscussionData> items,questionItems;


    private final int commentRequestCode = 1000;
    private final int adRequestCode = 1001;

    public SeltaLixInteractor(QuickReadView presenter) {
        this.presenter = presenter;
    }

    /**
     * Places pending slots into items in order and stops at the first slot whose position is past
     * the end of the list, because ArrayList.add(index, element) accepts indexes only up to the
     * current size. Example: items has 11 rows and slots target 4, 9 and 15. The first two are
     * inserted, bringing the size to 13; 15 stops the loop and loadedCount becomes 2. The next
     * page, after items has grown, resumes at the third slot.
     */
    private void insertAds(final ArrayList<DiscussionData> mList) {
        int adLen = mList == null ? 0 : mList.size();

        // j counts from zero alongside i, so it never exceeds i minus loadedCount, which is below
        // adLen; the loop ends through the i bound or the break.
        for (int i = loadedCount, j = 0; i < adLen && j <= adLen; i++, j++) {
            if (mList.get(i).getAdPosition() <= items.size()) {
                mList.get(i).setTitle(presenter.getString(AppStrings.adTitle));
                // Each insertion shifts later rows down by one, so a later slot's position is
                // counted in a list that already holds the earlier ads.
                items.add(mList.get(i).getAdPosition(), mList.get(i));

                final int finalI = i;
                new CustomFormatAdLoader(mList.get(i).getAdUnit(), presenter.getString(AppStrings.adTitle), "communityparentingqueries",
                        mList.get(i).getAdPosition())
                        .loadAd(AppController2.getInstance().getContext(), new CustomFormatAdLoader.AdLoadListener() {
                            @Override
                            public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                                Logger.getInstance().logError("@@@@@ 1", nativeCustomFormatAd
                                        .getText("json")
                                        .toString() + "/ position " + mList.get(finalI).getAdPosition());
                                bindCustomAd(nativeCustomFormatAd, mList.get(finalI).getAdPosition());
                            }

                            @Override
                            public void onAdFailed(NativeCustomFormatAd adName, String errorMessage, String gAMAdServerError, int dfp) {
                            }
                        });
                // Counted when the row is placed, not when the ad loads, so a slot whose load
                // fails is not tried again by later calls.
                loadedCount++;
            } else {
                break;
            }
        }
    }

    /**
     * Applies a confirmed follow result to the item's counters: 0 decrements the follow count and
     * clears the following flag, and any other value increments it and sets the flag. Only the
     * first follow by this user adds a participant. Example: follow "5", participants "2",
     * myParticipant 0 and type 1 give follow "6", participants "3" and myParticipant 1.
     */
    private void applyVote(int type, DiscussionData item) {
        int l =AppUtils2.parseIntSafe(item.getFollowCount());
        int d = AppUtils2.parseIntSafe(item.getParticipantCount());

        if (item.getMyParticipant() == 0 && type == 1) {
            item.setParticipantCount((d + 1) + "");
            item.setMyParticipant(1);
        }

        if (type == 0) {
            item.setFollowCount((l - 1) + "");
            item.setFollowing(false);
        } else {
            item.setFollowCount((l + 1) + "");
            item.setFollowing(true);
        }
    }


    /**
     * setPagination is the page number from loadPage, and only page 1 replaces data. A null or
     * empty page leaves items untouched, so page 1 with no rows does not clear earlier rows. Slot
     * data is read only on page 1; later pages keep those slots and keep placing them through
     * loadedCount.
     */
    private void handleDataResult(int setPagination, ArrayList<DiscussionData> listData, ArrayList<DiscussionData> listSlotData) {
        if (listData != null && listData.size() > 0) {
            if (items == null) {
                items = new ArrayList<DiscussionData>();
            }
            if (setPagination == 1) {
                if (items != null && items.size() > 0) {
                    items.clear();
                }
            }
            items.addAll(listData);
        }


        if (setPagination == 1 && listSlotData != null && listSlotData.size() > 0) {
            if (questionItems == null) {
                questionItems = new ArrayList<DiscussionData>();
            }
            if (questionItems.size() > 0) {
                questionItems.clear();
            }

            questionItems.addAll(listSlotData);
        }


        if (items != null && items.size() > 0) {
            // The header goes in at index 0 before insertAds runs, so ad positions are counted
            // with the header already in place.
            if (setPagination == 1) {
                // header row shown at the top of the first page
                DiscussionData item = new DiscussionData();
                item.setHeader(true);
                item.setSubtitle(presenter.getString(StringRes.seltaLixHeaderSubtitle));
                item.setTitle(presenter.getString(StringRes.seltaLixHeaderTitle));
                item.setNativeAd(AppController2.getInstance().getInterstitialAd());
                item.setUserName(AppController2.getInstance().getAdFValue());
                item.setHeader(true);
                items.add(0, item);
            }
            Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");
            presenter.showItems(items, questionItems);
            insertAds(questionItems);
            if (listData != null) {
                listData.size();
            }
        } else {
            // Reached when there are no rows at all; items and questionItems may still be null
            // here and are passed as they are.
            presenter.showItems(items, questionItems);

        }


    }


    /**
     * Share text is the title, two line breaks, the localized share message, a line break, then
     * the share URL with the URL-encoded title, a hyphen and the discussion id. Module 22 gives
     * fromModule "parenting_read" and leaves shareModuleText empty. itemPos must be a valid index
     * into items.
     */
    private void shareItem(String image, int itemPos) {
        Logger.getInstance().logError(logTag, "SHARE >> onShareClicked");

        // An empty image keeps the model's empty thumbnail from the constructor.
        if (image == null) {
            image = "";
        }
        DiscussionData item = items.get(itemPos);
        String shareLink = item.getTitle() + "\n\n" + presenter.getString(StringRes.shareDiscussionText) + "\n" + ApiEndpoints.getInstance().seltaLixShareUrl()
                + AppUtils2.urlEncodeSafe(item.getTitle()) + "-" + item.getDiscussionId();
        ShareModel shareModel = new ShareModel(22, shareLink, "");
        shareModel.setDiscussionId(item.getDiscussionId());
        shareModel.setDiscussionName(item.getTitle());

        Logger.getInstance().logError(logTag, "SHARE >> onShareClicked" + image);

        if (!image.equalsIgnoreCase(""))
            shareModel.setThumbnailLink(image);


        presenter.openShare(shareModel);
    }

    /**
     * Attaches the loaded ad only while the row at position is still an ad row without an ad;
     * otherwise the ad is dropped, for example when items was reset before the load finished.
     */
    private void bindCustomAd(NativeCustomFormatAd customTemplateAd, int position) {
        Logger.getInstance().logError("@@@", "customTemplateAd /  Position:" + position);
        if (items != null && items.size() > position && items.get(position).isAd() && items.get(position).getNativeAd() == null) {
            items.get(position).setNativeAd(customTemplateAd);
            presenter.notifyAdAttached(position);
        }
    }

    /**
     * Page 1 also zeroes the static tabSwitchCount. On success the callback passes the same page
     * number to handleDataResult; failures go straight to the presenter.
     */
    public void loadPage(int pageSize, int pageNumber, int typeId, String url) {
        if (pageNumber == 1){
            CommunityLandingActivity.tabSwitchCount = 0;
        }
        Logger.getInstance().logDebug(logTag, "int pagenumber" + pageNumber);
        Logger.getInstance().logDebug(logTag, "int page isze" + pageSize);
        Logger.getInstance().logDebug(logTag, "int pageType" + typeId);

        CommunityDiscussionDataHelper.DataCallback callback = new CommunityDiscussionDataHelper.DataCallback() {

            @Override
            public void onSuccess(ArrayList items, ArrayList questionAndTopics) {
                handleDataResult(pageNumber, items, questionAndTopics);


            }

            @Override
            public void onError(int statusCode, String error) {
                presenter.onDataError(statusCode, error);
            }
        };

        new CommunityDiscussionDataHelper(callback).loadDiscussions(pageSize, pageNumber, typeId, url);
    }

    /**
     * Requests the opposite of the row's current state (1 to follow, 0 to unfollow) and applies
     * the value the server returns, not the requested one. Only the upper bound of pos is checked,
     * so pos must be non-negative.
     */
    public void toggleFollow(final int pos) {
        Logger.getInstance().logDebug(logTag, "makeFollowUnFollowDiscussion");
        if (items == null || pos >= items.size()) return;

        final DiscussionData item = items.get(pos);
        int follow = item.isFollowing() ? 0 : 1;

        DiscussionFollowRequestHelper.DiscussionFollowCallback callback =
                new DiscussionFollowRequestHelper.DiscussionFollowCallback() {

                    @Override
                    public void onSuccess(int updatedFollowValue) {
                        applyVote(updatedFollowValue, item);
                        presenter.notifyFollowChanged(updatedFollowValue, pos);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        presenter.showFollowError(errorCode, errorMessage);
                    }
                };

        new DiscussionFollowRequestHelper(callback)
                .fetchFollow(
                        item.getDiscussionId(),
                        follow,
                        item.getGroupId(),
                        item.getUserPhoto(),
                        item.getCategoryName()
                );
    }

    public void addComment(int pos) {
        if (items == null || pos >= items.size()) return;

        DiscussionData item = items.get(pos);

        String imageLink = "";
        // The loop does not break, so the last attachment of type "jpg" (any case) wins; without
        // one an empty link is passed. Each non-null attachment needs a non-null type.
        if (item.getAttachments() != null) {
            for (int i = 0; i < item.getAttachments().size(); i++) {
                if (item.getAttachments().get(i) != null
                        && item.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                    imageLink = item.getAttachments().get(i).getSource();
                }
            }
        }

        presenter.openCommentScreen(
                CommunityEvent.ADD_COMMENT,
                item.getDiscussionId(),
                item.getTitle(),
                item.getTitle(),
                "0",
                item.getGroupId(),
                0,
                1000,
                imageLink,
                item.getUserPhoto(),
                item.getCategoryName(),
                ContentType.QUICK_READ.ordinal(),
                item.getUserName(),
                item.getUserId()
        );
    }

    /**
     * Picks the image the same way as addComment.
     */
    public void showComments(int pos) {
        if (items == null || pos >= items.size()) return;

        DiscussionData item = items.get(pos);

        String imageLink = "";
        if (item.getAttachments() != null) {
            for (int i = 0; i < item.getAttachments().size(); i++) {
                if (item.getAttachments().get(i) != null
                        && item.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                    imageLink = item.getAttachments().get(i).getSource();
                }
            }
        }

        presenter.openComments(
                item.getDiscussionId(),
                "",
                CommunityEvent.SHOW_COMMENTS,
                item.getTitle(),
                imageLink,
                ContentType.QUICK_READ.ordinal(),
                false
        );
    }

    /**
     * A non-zero follow count is sent as the liked state with type 1; toggleDislike does the same
     * with the participant count and type 2.
     */
    public void toggleLike(int pos) {
        if (items == null || pos >= items.size()) return;

        DiscussionData item = items.get(pos);
        boolean isLiked = AppUtils2.parseIntSafe(item.getFollowCount()) != 0;
        presenter.updateLike(item.getDiscussionId(), 1, isLiked);
    }

    public void toggleDislike(int pos) {
        if (items == null || pos >= items.size()) return;

        DiscussionData item = items.get(pos);
        boolean isDisliked = AppUtils2.parseIntSafe(item.getParticipantCount()) != 0;
        presenter.updateDislike(item.getDiscussionId(), 2, isDisliked);
    }

    /**
     * Shared by all rows, so a report on one item also blocks reports on the others for
     * cooldownMillis, 2000 ms.
     */
    private boolean isCooldown = false;
    private long cooldownMillis = 2000;

    public void reportView(int pos) {
        if (items == null || pos >= items.size()) return;

        DiscussionData item = items.get(pos);

        // ignore repeated taps until the cooldown has passed
        if (!isCooldown) {
            isCooldown = true;

            presenter.openReportScreen(
                    item.getDiscussionId(),
                    item.getTitle(),
                    ContentType.QUICK_READ.ordinal(),
                    1001,
                    false
            );

            // new Handler() binds to the calling thread's Looper, so reportView must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCooldown = false;
                }
            }, cooldownMillis);
        }
    }

    /**
     * Null or blank URLs are ignored. The trimmed URL goes through NetworkUtils.wrapAppUrl and the
     * result is parsed as JSON. Parser errors are ignored, and JSON errors are only printed.
     */
    public void loadFromJson(String url) {
        NotificationMessageParser jsonParser = new NotificationMessageParser();
        if (url != null && url.trim().length() > 0) {
            try {
                JSONObject obj = new JSONObject(
                        NetworkUtils.wrapAppUrl(url.trim())
                );

                jsonParser.parse(obj, new NotificationMessageParser.NotificationMessageListener() {

                    @Override
                    public void onError(int i) {
                    }

                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        presenter.onJsonLoaded(pageTypeModel);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The next handleDataResult creates fresh lists, and insertAds starts again from the first
     * slot.
     */
    public void reset() {
        loadedCount = 0;
        items = null;
        questionItems = null;
    }

    /**
     * Unlike the other row actions, itemPos is not range-checked and items must be non-null.
     * Example: attachments pdf, then jpg with source "a.jpg", plus a non-blank title give j = 1,
     * so shareItem receives "a.jpg".
     */
    public void shareDiscussion(int itemPos) {
        Logger.getInstance().logError(logTag, "SHARE >> sharediscussion");

        // index of the first attachment that is not a PDF
        int j = -1;
        DiscussionData item = items.get(itemPos);
        if (item != null && item.getAttachments() != null) {
            if (item.getAttachments().size() > 0) {
                for (int i = 0; i < item.getAttachments().size(); i++) {

                    // The first non-PDF attachment wins here, while addComment keeps the last jpg.
                    if (!item.getAttachments().get(i).getType().equalsIgnoreCase("pdf")) {
                        j = i;
                        break;
                    }
                }
            }
        }
        // Passes attachment j's URL only when a non-PDF attachment exists, its URL is non-blank
        // and the discussion name is non-blank. Otherwise the share has no thumbnail.
        if (j != -1 && item.getAttachments().get(j).getSource().trim().length() > 0 &&
                item.getTitle() != null && item.getTitle().trim().length() > 0) {
            shareItem(item.getAttachments().get(j).getSource(), itemPos);
        } else {
            shareItem("", itemPos);
        }
    }

}
