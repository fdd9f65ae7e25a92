/*
 * Feeds a RecyclerView from a list of FeedItemModel entries and gives each row one of five looks:
 * a top banner, a native ad slot, a sort bar, a section header, or a contest card. getItemViewType
 * reads flags on each entry to pick a numeric type, onCreateViewHolder turns that number into the
 * matching holder, and onBindViewHolder picks what to fill by the holder's class. Card taps and
 * sort choices go out through ContestActionListener, and ad clicks go out through ShareListener.
 * The currentModel field is overwritten at the start of every bind, so it holds the most recently
 * bound entry, not any fixed row.
 */
package app.community.contest3;

import app.common.AppUtils2;

import app.common.ViewSizeUtils;

import app.community.contest.ContestBanner;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.UserProfile;
import app.config.ScreenType;

import app.config3.AppController2;

import app.community2.CommunityHomePageBannerView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.log.Logger;

import app.analytics5.AnalyticsEvents;

import app.community.adapter.AdVideoViewHolder;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.ViewIds;
import app.res.LayoutRes;
import app.res.StringRes;

import app.resource.AppStrings;

import ads.CustomFormatAdLoader;

import belbenor.FeedItemModel;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.parenting.app.community.CommunityMyQnAParentModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements AdVideoViewHolder.ActionListener because the native ad holders it creates are given
 * this adapter, so their failure and click callbacks come back here.
 */
public class ContestDataAdapter extends RecyclerView.Adapter implements AdVideoViewHolder.ActionListener {

    public final String TAG = "ContestDataAdapter";
    /**
     * Receives sort changes and card taps, so it must be set before any card or sort dialog is
     * tapped.
     */
    public ContestActionListener actionListener;
    public Context context;
    public ScreenType dataHelper;
    /**
     * Set from outside. onAdFailed removes entries from this object's list, not from contests, and
     * does nothing while it is null.
     */
    public CommunityMyQnAParentModel presenter;
    /**
     * Raw-typed list of FeedItemModel entries, so every read casts. Positions in all binds and
     * click callbacks index into this list.
     */
    public ArrayList contests;
    public UserProfile preferenceManager;
    /**
     * Shared across binds and overwritten each time, so the delayed read-more check below works
     * from the holder it captured, not from this field.
     */
    public FeedItemModel currentModel;
    /**
     * Captured when the adapter is attached to its RecyclerView.
     */
    public RecyclerView recyclerView;
    /**
     * A fresh index into colorArray is drawn for each card bind, so the same card can get a
     * different placeholder color each time it is rebound.
     */
    Random random;
    int colorIndex;
    int[] colorArray;
    /**
     * These numbers, together with the literals 11111, 66666 and 33333, must match between
     * getItemViewType and onCreateViewHolder. Any type that onCreateViewHolder does not recognize
     * falls through to a contest card.
     */
    public int VIEW_TYPE_SORT = 111;
    public int VIEW_TYPE_FOOTER = 112;
    public int VIEW_TYPE_HEADER = 333;
    /**
     * Pipe-separated label sent as the third argument of every sort analytics event. It is read
     * through getSortLabel.
     */
    private String sortLabel = "Contests and Winners|Contests|Community";


    public ShareListener shareListener;

    /**
     * Loads the placeholder colors once. Card binds index this array with values 0 to 14, so the
     * array resource needs at least 15 entries.
     */
    public ContestDataAdapter(ContestActionListener actionListener, final Context context, ScreenType dataHelper, ShareListener shareListener) {
        this.actionListener = actionListener;
        this.context = context;
        this.dataHelper = dataHelper;
        preferenceManager = UserProfile.getInstance(context);
        this.shareListener = shareListener;
        random = new Random();
        colorArray = context.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    @Override
    public void onAdFailed(int position) {
        // Acts only when presenter is set and its list is not empty, and it treats position as an
        // index into that list. notifyDataSetChanged refreshes every row, not just the removed
        // one.
        if (presenter != null && presenter.getMyQnAModelList().size() > 0) {
            Logger.getInstance().logError(TAG, "removeBannerHeader:" + position);
            presenter.getMyQnAModelList().remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAdClicked(String title, String description, String imageUrl, String weblink, int offset) {
        // Passes the ad's fields straight through, with offset filling the position argument of
        // onShare.
        shareListener.onShare(title, description, imageUrl, weblink, offset);
    }

    /**
     * Expects the item view to be a CommunityHomePageBannerView, since the constructor casts it.
     * onCreateViewHolder meets this by building that view directly.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public CommunityHomePageBannerView bannerView;

        public BannerViewHolder(View bannerView) {
            super(bannerView);
            this.bannerView = (CommunityHomePageBannerView) bannerView;
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows, so RecyclerView makes no type or
        // bind calls in either state.
        if (contests != null && contests.size() > 0) {
            return contests.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Flags are checked in a fixed order and the first true one wins. For example, an entry
        // that is both loaded and featured becomes a banner, not a sort bar. Only an entry with
        // none of the four flags set becomes a contest card.
        if (contests != null && ((FeedItemModel) contests.get(position)).isLoaded()) {
            return 11111;
        } else if (contests != null && ((FeedItemModel) contests.get(position)).isExpanded()) {
            return 66666;
        } else if (contests != null && ((FeedItemModel) contests.get(position)).isFeatured()) {
            return VIEW_TYPE_SORT;
        } else if (contests != null && ((FeedItemModel) contests.get(position)).isVisible()) {
            return VIEW_TYPE_HEADER;
        } else {
            return 33333;
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up on the next refresh.
     */
    public void setContests(ArrayList contests) {
        this.contests = contests;
        this.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every branch starts from the entry at position. currentModel is set to the same object,
        // so item and currentModel are interchangeable in this method.
        FeedItemModel item = (FeedItemModel) this.contests.get(position);
        currentModel = item;
        if (holder instanceof BannerViewHolder) {
            // A custom size is used only when adSource and adTag are both non-null and non-blank.
            // Both are then parsed with Float.parseFloat, so each must hold numeric text.
            // Otherwise the fixed 750 by 650 size is used.
            if (AppController2.getInstance().adSource != null && AppController2.getInstance().adTag != null && AppController2.getInstance().adSource.trim().length() > 0 && AppController2.getInstance().adTag.trim().length() > 0) {
                ((BannerViewHolder) holder).bannerView.bindContestBanner(AppController2.getInstance().adLabel, Float.parseFloat(AppController2.getInstance().adSource), Float.parseFloat(AppController2.getInstance().adTag), 0, "Top Banners");
            } else {
                ((BannerViewHolder) holder).bannerView.bindContestBanner(AppController2.getInstance().adLabel, 750, 650, 0, "Top Banners");
            }
        } else if (holder instanceof HeaderViewHolder) {
            // A header row is only created for an entry whose isVisible is true, so in practice
            // isSelected alone chooses the alternate title.
            if (item.isVisible() && currentModel.isSelected()) {
                ((HeaderViewHolder) holder).headerTitle.setText(context.getString(StringRes.headerTitleAlternate));
            } else {
                ((HeaderViewHolder) holder).headerTitle.setText(context.getString(StringRes.headerTitleDefault));
            }
        } else if (holder instanceof AdVideoViewHolder) {
            Logger.getInstance().logError(TAG, "Position:" + position + "Ad Unit:" + currentModel.getNote() + "AdResponse:" + currentModel.getLabel() + "Ad Error Code:" + currentModel.getIndex());
            // There are three outcomes. A present native ad is shown at full width. An index of 2
            // or 3 collapses the slot and starts a new load. Any other value just collapses the
            // slot.
            if (currentModel.getNativeAd() != null) {
                Logger.getInstance().logError("@@@", "modelMemoryContest.getAdResppnse /  Position:" + position + " / " + currentModel.getNote());
                ((AdVideoViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
                ((AdVideoViewHolder) holder).adContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Logger.getInstance().logError("@@@", "modelMemoryContest.getAdResppnse /  Position:" + position + " / " + currentModel.getNote());
                ((AdVideoViewHolder) holder).populateView(currentModel.getNativeAd(), position);
            } else if (currentModel.getIndex() == 2 || currentModel.getIndex() == 3) {
                Logger.getInstance().logError("@@@", "modelMemoryContest.getAdErrorCode() == 2  || modelMemoryContest.getAdErrorCode() == 3  /  Position:" + position + " / " + currentModel.getNote());
                ((AdVideoViewHolder) holder).adContainer.setVisibility(View.GONE);
                ((AdVideoViewHolder) holder).adContainer.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                // The loader receives this holder and the row position. Until it delivers
                // anything, the slot stays at zero size and takes no space in the list.
                new CustomFormatAdLoader(currentModel.getNote(), context.getString(AppStrings.adScreenName), "communityparentingqueries", position).loadAd(context, (AdVideoViewHolder) holder);

            } else {
                ((AdVideoViewHolder) holder).adContainer.setVisibility(View.GONE);
                ((AdVideoViewHolder) holder).adContainer.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        } else if (holder instanceof SortViewHolder) {
            // A rating of 1 shows the active-contests label. Every other value, including 0, shows
            // the past-contests label.
            if (((FeedItemModel) this.contests.get(position)).getRating() == 1) {
                ((SortViewHolder) holder).sortTextView.setText(context.getString(StringRes.sortActiveContests));
            } else {
                ((SortViewHolder) holder).sortTextView.setText(context.getString(StringRes.sortPastContests));
            }
            Logger.getInstance().logError(TAG, "Position:" + position);
        } else {
            Logger.getInstance().logError(TAG, "Position:" + position);
            // The ratio is computed in float because the cast applies before the division, so a
            // 1200 by 800 banner gives 1.5, not 1. The entry must have at least one item, and the
            // first item must be a ContestBanner.
            ViewSizeUtils.setProportionalSize(((ContestViewHolder) holder).imageView.getContext(), ((ContestViewHolder) holder).imageView, 1.048f, (float) ((ContestBanner) currentModel.getItems().get(0)).getWidth() / ((ContestBanner) currentModel.getItems().get(0)).getHeight());
            // nextInt(15) yields a value from 0 to 14, and it is drawn again on every bind.
            colorIndex = random.nextInt(15);
            ImageLoadUtils.loadImageWithPlaceholder(((ContestViewHolder) holder).imageView.getContext(), ((ContestBanner) currentModel.getItems().get(0)).getBannerUrl(), ((ContestViewHolder) holder).imageView, new ColorDrawable(colorArray[colorIndex]), PageSource.OTHER, TAG);
            ((ContestViewHolder) holder).titleView.setText(currentModel.getSubtitle());
            ((ContestViewHolder) holder).descriptionView.setText(currentModel.getImageUrl());
            ((ContestViewHolder) holder).readMoreView.setVisibility(View.GONE);
            // Delayed so the description has been laid out and its line count is known
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Text longer than two lines is cut to two, and an underlined read-more link
                    // is shown. Text of two lines or fewer keeps the link hidden.
                    if (((ContestViewHolder) holder).descriptionView.getLineCount() > 2) {
                        ((ContestViewHolder) holder).descriptionView.setMaxLines(2);
                        ((ContestViewHolder) holder).readMoreView.setVisibility(View.VISIBLE);
                        ((ContestViewHolder) holder).readMoreView.setText(Html.fromHtml("<u>" + context.getString(StringRes.readMore) + "</u>"));
                    } else if (((ContestViewHolder) holder).descriptionView.getLineCount() <= 2) {
                        ((ContestViewHolder) holder).readMoreView.setVisibility(View.GONE);
                    }
                }
            }, 50);

            ((ContestViewHolder) holder).dateRangeView.setText(AppUtils2.formatIsoDateToDisplay(currentModel.getVideoUrl()) + " - " + AppUtils2.formatIsoDateToDisplay(currentModel.getButtonText()));
            ((ContestViewHolder) holder).prizeView.setText(AppUtils2.formatIsoDateToDisplay(currentModel.getLandingUrl()));
            // The status block and the details block read the same price but test it differently.
            // A price of exactly 1 shows the active status, while any non-zero price shows
            // details. For example, a price of 2 gives inactive status with the details visible.
            if (currentModel != null && currentModel.getPrice() != null && currentModel.getPrice() == 1) {
                ((ContestViewHolder) holder).statusView.setTextColor(context.getColor(ColorRes.statusActiveColor));
                ((ContestViewHolder) holder).overlayView.setVisibility(View.VISIBLE);
                ((ContestViewHolder) holder).statusView.setText(context.getString(StringRes.statusActive));
            } else {
                ((ContestViewHolder) holder).statusView.setTextColor(context.getColor(ColorRes.statusInactiveColor));
                ((ContestViewHolder) holder).overlayView.setVisibility(View.GONE);
                ((ContestViewHolder) holder).statusView.setText(context.getString(StringRes.statusInactive));
            }
            // Null or 0 hides the details and shows the inactive action text. Any other value
            // shows the details, and the text depends on the tag.
            if (currentModel.getPrice() == null || currentModel.getPrice() == 0) {
                ((ContestViewHolder) holder).actionLabel.setText(context.getString(StringRes.actionInactive));
                ((ContestViewHolder) holder).detailsView.setVisibility(View.GONE);
            } else {
                ((ContestViewHolder) holder).detailsView.setVisibility(View.VISIBLE);
                // getTag must be non-null whenever the price is non-zero. The comparison ignores
                // case, so any casing of this tag selects the memory-post texts.
                if (currentModel.getTag().equalsIgnoreCase("communitypostmemory")) {
                    ((ContestViewHolder) holder).detailsView.setText(Html.fromHtml(context.getResources().getString(StringRes.postMemoryDetails)));
                    ((ContestViewHolder) holder).actionLabel.setText(context.getString(StringRes.postMemoryAction));
                } else {
                    ((ContestViewHolder) holder).detailsView.setText(Html.fromHtml(context.getResources().getString(StringRes.contestDetails)));
                    ((ContestViewHolder) holder).actionLabel.setText(context.getString(StringRes.contestAction));
                }
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder viewHolder;
        // One params object is made per call and used by whichever branch runs. The layouts are
        // inflated with a null parent, which drops the root layout params from their XML, so the
        // params are set here explicitly.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (i == 11111) {
            // Built in code instead of inflated, and reinflateViews runs before the holder wraps
            // the view.
            CommunityHomePageBannerView pagerView = new CommunityHomePageBannerView(context);
            pagerView.reinflateViews();
            viewHolder = new BannerViewHolder(pagerView);
        } else if (i == 66666) {
            View v = null;
            v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemCommunityNativeAd, null);
            v.setLayoutParams(layoutParams);
            viewHolder = new AdVideoViewHolder(v, context, this);
        } else if (i == VIEW_TYPE_SORT) {
            View layout = null;
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = vi.inflate(LayoutRes.itemContestSort, null);
            // Sort and header rows get 10 dp side margins and contest cards get 6 dp. dpToPxFloat
            // returns a float, which the cast truncates to whole pixels.
            layoutParams.leftMargin = (int) AppUtils2.dpToPxFloat(parent.getContext(), 10f);
            layoutParams.rightMargin = (int) AppUtils2.dpToPxFloat(parent.getContext(), 10f);
            layout.setLayoutParams(layoutParams);
            viewHolder = new SortViewHolder(layout, parent.getContext());
        } else if (i == VIEW_TYPE_HEADER) {
            View layout = null;
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = vi.inflate(LayoutRes.itemContestHeader, null);
            layoutParams.leftMargin = (int) AppUtils2.dpToPxFloat(parent.getContext(), 10f);
            layoutParams.rightMargin = (int) AppUtils2.dpToPxFloat(parent.getContext(), 10f);
            layout.setLayoutParams(layoutParams);
            viewHolder = new HeaderViewHolder(layout, parent.getContext());
        } else {
            View layout = null;
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = vi.inflate(LayoutRes.itemContest, null);
            layoutParams.leftMargin = (int) AppUtils2.dpToPxFloat(parent.getContext(), 6f);
            layoutParams.rightMargin = (int) AppUtils2.dpToPxFloat(parent.getContext(), 6f);
            layout.setLayoutParams(layoutParams);
            viewHolder = new ContestViewHolder(layout, parent.getContext());
        }

        return viewHolder;
    }

    /**
     * Looks up every child view once. The three click targets share this holder as their listener,
     * and onClick tells them apart by view id.
     */
    public class ContestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView descriptionView;
        private TextView dateRangeView;
        private TextView detailsView;
        private TextView prizeView;
        private TextView statusView;
        private TextView shareView;
        private TextView actionLabel;
        private TextView readMoreView;
        private ImageView imageView;
        private View overlayView;
        private LinearLayout footerLayout;
        private LinearLayout clickableLayout;

        public ContestViewHolder(View itemView, Context context) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.contestTitle);
            descriptionView = (TextView) itemView.findViewById(ViewIds.contestDescription);
            dateRangeView = (TextView) itemView.findViewById(ViewIds.contestDates);
            prizeView = (TextView) itemView.findViewById(ViewIds.contestPrize);
            statusView = (TextView) itemView.findViewById(ViewIds.contestStatus);
            shareView = (TextView) itemView.findViewById(ViewIds.contestShare);
            overlayView = itemView.findViewById(ViewIds.contestOverlay);
            imageView = (ImageView) itemView.findViewById(ViewIds.contestImage);
            clickableLayout = (LinearLayout) itemView.findViewById(ViewIds.contestClickArea);
            footerLayout = (LinearLayout) itemView.findViewById(ViewIds.contestFooter);
            actionLabel = (TextView) itemView.findViewById(ViewIds.contestActionLabel);
            detailsView = (TextView) itemView.findViewById(ViewIds.contestDetails);
            readMoreView = (TextView) itemView.findViewById(ViewIds.contestReadMore);

            clickableLayout.setOnClickListener(this);
            shareView.setOnClickListener(this);
            footerLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps on the click area and on the share button both report onSharePressed, and only
            // the footer reports onOpenItem. getAdapterPosition returns RecyclerView.NO_POSITION,
            // which is -1, when the row is no longer tied to data, and that value is passed on
            // unchanged.
            int id = view.getId();
            if (id == ViewIds.contestClickArea) {
                actionListener.onSharePressed(getAdapterPosition());
            } else if (id == ViewIds.contestFooter) {
                actionListener.onOpenItem(getAdapterPosition());
            } else if (id == ViewIds.contestShare) {
                actionListener.onSharePressed(getAdapterPosition());
            }
        }
    }

    /**
     * Shows the current sort choice and opens a two-option dialog that writes the new choice into
     * the row's rating.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout sortButton;
        private final TextView sortTextView;

        public SortViewHolder(View itemView, Context context) {
            super(itemView);
            sortButton = (RelativeLayout) itemView.findViewById(ViewIds.sortLayout);
            sortTextView = (TextView) itemView.findViewById(ViewIds.sortText);

            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on every tap, so its radio state starts from the
                    // entry's current rating, not from whatever a previous dialog showed.
                    final Dialog dialog = new Dialog(ContestDataAdapter.this.context);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(LayoutRes.dialogContestSort);

                    final TextView firstTextView = (TextView) dialog.findViewById(ViewIds.pastContestText);
                    final TextView secondTextView = (TextView) dialog.findViewById(ViewIds.activeContestText);
                    final IconFontFace firstIconFontFace = (IconFontFace) dialog.findViewById(ViewIds.pastContestIcon);
                    final IconFontFace secondIconFontFace = (IconFontFace) dialog.findViewById(ViewIds.activeContestIcon);
                    final RelativeLayout firstLayout = (RelativeLayout) dialog.findViewById(ViewIds.pastContestLayout);
                    final RelativeLayout secondLayout = (RelativeLayout) dialog.findViewById(ViewIds.activeContestLayout);
                    // A rating of 1 marks the active option as selected, and any other rating
                    // marks the past option. Both cases send the same Open analytics event.
                    if (((FeedItemModel) (ContestDataAdapter.this.contests.get(getAdapterPosition()))).getRating() == 1) {
                        secondIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioSelected));
                        secondTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                        secondIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                        firstIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioUnselected));
                        firstTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedTextColor));
                        firstIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedColor));
                        AnalyticsEvents.trackCompetitionContestPageClick("Sort By","Open",getSortLabel(ContestDataAdapter.this));
                    } else {
                        firstIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioSelected));
                        firstTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                        firstIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                        secondIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioUnselected));
                        secondTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedTextColor));
                        secondIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedColor));
                        AnalyticsEvents.trackCompetitionContestPageClick("Sort By","Open",getSortLabel(ContestDataAdapter.this));
                    }

                    // Choosing the active option stores rating 1 on the entry at once. After 200
                    // ms the dialog closes and onSortChanged(false) is called. The Apply analytics
                    // event is sent immediately, before that delay ends.
                    secondLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            secondIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioSelected));
                            secondTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                            secondIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                            firstIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioUnselected));
                            firstTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedColor));
                            firstIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedColor));
                            ((FeedItemModel) (ContestDataAdapter.this.contests.get(getAdapterPosition()))).setRating(1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    actionListener.onSortChanged(false);
                                }
                            }, 200);
                            AnalyticsEvents.trackCompetitionContestPageClick("Sort By","Apply|Active Contest",getSortLabel(ContestDataAdapter.this));

                        }
                    });

                    // Works like the active option but stores rating 0 and calls
                    // onSortChanged(true) after the same 200 ms delay.
                    firstLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firstIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioSelected));
                            firstTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                            firstIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.selectedColor));
                            secondIconFontFace.setText(ContestDataAdapter.this.context.getResources().getString(StringRes.radioUnselected));
                            secondTextView.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedColor));
                            secondIconFontFace.setTextColor(ContestDataAdapter.this.context.getResources().getColor(ColorRes.unselectedColor));
                            ((FeedItemModel) (ContestDataAdapter.this.contests.get(getAdapterPosition()))).setRating(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    actionListener.onSortChanged(true);
                                }
                            }, 200);
                            AnalyticsEvents.trackCompetitionContestPageClick("Sort By","Apply|Past Contest",getSortLabel(ContestDataAdapter.this));

                        }
                    });

                    dialog.show();
                }
            });
        }
    }

    /**
     * Here it is called only from onAdClicked, which passes the ad's offset as the position.
     */
    public interface ShareListener {
        void onShare(String subtitle, String description, String imageUrl, String weblink, int position);
    }

    /**
     * onSortChanged receives false after the active option is chosen and true after the past
     * option. The position methods receive the tapped card's getAdapterPosition.
     */
    public interface ContestActionListener {
        void onSortChanged(boolean active);

        void onSharePressed(int position);

        void onOpenItem(int position);
    }

    /**
     * Returns the given adapter's private label. The sort dialog passes in the enclosing adapter
     * when it logs events.
     */
    static String getSortLabel(ContestDataAdapter adapter) {
        return adapter.sortLabel;
    }


    /**
     * Holds only the title view, and onBindViewHolder chooses which string it shows.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerTitle;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);

            headerTitle = (TextView) itemView.findViewById(ViewIds.headerTitle);
        }
    }
}
