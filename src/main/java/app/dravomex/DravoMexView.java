/*
 * Builds a two-level accordion of category sections from a CategoryLandingResponse: each section
 * becomes a CategoryView header followed by SubCategoryView rows, and a row can open a ListView of
 * third-level items. The constructor runs buildCategories, which fills the shared views list in
 * header-then-children order and stacks it in one vertical container. Click listeners walk that
 * same list so that opening a section or row first closes all the others, after which scrollToView
 * animates the NestedScrollView toward it. Leaf clicks hand the item's page URL to the
 * RedirectionUtils tracker and report a pipe-separated screen name to AnalyticsTracker.
 */
package app.dravomex;

import listeners.ChildClickListener;
import listeners.ItemClickListener;
import listeners.ItemSelectListener;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ImageUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.adapter.ListItemAdapter;
import app.common.AnalyticsTracker;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.config.AppConstants;
import app.log.Logger;

import java.util.ArrayList;

import category.CategoryLandingResponse;

public class DravoMexView extends LinearLayout {
    private CategoryLandingResponse categoryData;
    private LinearLayout container;
    private NestedScrollView scrollView;
    private Context context;
    /**
     * Overwritten by each SubCategoryView that has third-level items, so after building it refers
     * only to the most recently created adapter.
     */
    private ListItemAdapter subAdapter;
    /**
     * Shared by all CategoryViews; once a section without an image is built this becomes true and
     * is never reset, so that section and every later one use the compact header.
     */
    private boolean compactMode = false;
    private RedirectionUtils tracker;
    /**
     * Holds every CategoryView followed directly by its SubCategoryViews, in display order; both
     * click listeners scan it to close siblings before opening anything.
     */
    private ArrayList views = new ArrayList();
    /**
     * Decimal position in the sections list of the section to open when the view is built; null or
     * empty opens none.
     */
    private String initialCategoryIndex;
    /**
     * Added to the target view's getTop() in scrollToView to give the final scrollY.
     */
    private int scrollOffset;
    /**
     * Set by buildCategories just before each CategoryView is constructed and read inside that
     * constructor; true only while the last section is being built.
     */
    private boolean lastItemFlag;
    private boolean analyticsEnabled;
    private ArrayList pendingViews;
    private ArrayList pendingItems;
    private String landingTag = "CatLandingCustomView";

    public DravoMexView(Context context,
                               CategoryLandingResponse data, String initialIndex, LinearLayout container,
                               NestedScrollView scroller, int yOffset, boolean enableAnalytics) {
        super(context);
        this.context = context;
        categoryData = data;
        initialCategoryIndex = initialIndex;
        this.container = container;
        scrollView = scroller;
        scrollOffset = yOffset;
        lastItemFlag = false;
        analyticsEnabled = enableAnalytics;
        pendingViews = new ArrayList();
        pendingItems = new ArrayList();

        // Only load errors are reported; the start and complete callbacks do nothing.
        tracker = RedirectionUtils.getInstance(context, landingTag, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(landingTag, "onPageTypeBadResponse");
            }
        });

        // Runs at the end of the constructor because CategoryView reads compactMode, lastItemFlag,
        // container and tracker, which must already be assigned.
        buildCategories();
    }

    private void buildCategories() {
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0, 0, 0, 0); //left,top,right,bottom

        LinearLayout categoriesContainer = new LinearLayout(context);
        categoriesContainer.setOrientation(LinearLayout.VERTICAL);

        // Both counts come from the same sections list used below; with no sections the container
        // is added empty.
        int totalSize = categoryData.getData().getSections().size();
        ArrayList categoryList = categoryData.getData().getSections();
        Logger.getInstance().logError("sizeOFMainCategory", "" + totalSize);
        for (int i = 0; i < totalSize; i++) {
            if (i == totalSize - 1)
                lastItemFlag = true;
            else
                lastItemFlag = false;

            // Accordion rule: clicking an open section closes every section; clicking a closed one
            // closes all, then opens this one and scrolls to it, so at most one section is open at
            // a time.
            final CategoryView catView = new CategoryView(context,
                    (category.MainCategory) categoryList.get(i), new ItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    CategoryView catView = (CategoryView) view;
                    if (catView.isShowingSubViews) {

                        for (int i = 0; i < views.size(); i++) {
                            if (views.get(i) instanceof CategoryView) {
                                ((CategoryView) views.get(i)).hideSubViews();
                            }

                        }
                    } else {
                        for (int i = 0; i < views.size(); i++) {
                            if (views.get(i) instanceof CategoryView) {
                                ((CategoryView) views.get(i)).hideSubViews();
                            }

                        }

                        catView.toggleSubViews();
                        scrollToView(catView);
                    }
                }
            });

            ArrayList subViews = new ArrayList();
            views.add(catView);
            // The section's subcategory count drives the inner loop; each child gets its own
            // SubCategoryView and shares the listener rule below.
            int subCategorySize = categoryData.getData().getSections().get(i)
                    .getSubCategories().size();
            ArrayList subCategorie = categoryData.getData().getSections();
            Logger.getInstance().logError("sizeOfSubCategory", "" + subCategorySize);

            for (int j = 0; j < subCategorySize; j++) {
                subViews.add(new SubCategoryView(
                        context, ((category.MainCategory) subCategorie.get(i))
                        .getSubCategories().get(j), new ChildClickListener() {
                    // Same accordion rule one level down, applied across every SubCategoryView of
                    // every section, not just this section's rows; scrolling happens only when the
                    // row has third-level items to reveal.
                    @Override
                    public void onChildClick(View section,
                                             boolean hasThirdLevel) {
                        SubCategoryView childView = (SubCategoryView) section;
                        if (childView.isExpanded) {

                            for (int k = 0; k < views.size(); k++) {
                                if (views.get(k) instanceof SubCategoryView) {
                                    ((SubCategoryView) views.get(k)).collapse();
                                }
                            }
                        } else {
                            for (int k = 0; k < views.size(); k++) {
                                if (views.get(k) instanceof SubCategoryView) {
                                    ((SubCategoryView) views.get(k)).collapse();
                                }
                            }
                            childView.expand();
                            if (hasThirdLevel)
                                scrollToView(childView);
                        }
                    }
                }));
            }
            // Must come before the initial toggle below, because toggleSubViews shows only the
            // children already attached to this section.
            catView.setSubViews(subViews);

            if (initialCategoryIndex != null
                    && !initialCategoryIndex.equals("")
                    && initialCategoryIndex.length() > 0) {
                // Integer.valueOf throws NumberFormatException for a non-numeric index. Example:
                // "2" opens and scrolls to the third section; an index past the last section opens
                // nothing.
                if (i == Integer.valueOf(initialCategoryIndex).intValue()) {
                    catView.toggleSubViews();
                    scrollToView(catView);
                }
            }

            // Children are appended right after their header, so they are laid out directly
            // beneath it.
            views.addAll(subViews);
        }

        for (int i = 0; i < views.size(); i++)
            categoriesContainer.addView((View) views.get(i), itemLayoutParams);
        // Math.random() is always below 1, so the int cast truncates and the id comes out as 200.
        categoriesContainer.setId((int) (200 + Math.random()));

        this.addView(categoriesContainer);
    }

    /**
     * Section header row; owns its SubCategoryView children through subViews and records in
     * isShowingSubViews whether they are currently shown.
     */
    class CategoryView extends LinearLayout {

        category.MainCategory category;
        LinearLayout rootLayout;
        LinearLayout headerLayout;
        TextView titleView;
        TextView actionView;
        boolean isShowingSubViews = false;
        ItemClickListener listener;
        private ArrayList subViews = new ArrayList();
        ImageView imageView;

        public CategoryView(Context context, category.MainCategory MainCategory,
                            ItemClickListener listener) {
            super(context);
            category = MainCategory;
            this.listener = listener;

            // A section without an image switches this and all later sections to the compact layout
            if (category.getImageUrl() == null
                    || category.getImageUrl().length() == 0)
                compactMode = true;

            // On this branch the image URL is known to be non-null and non-empty, since an empty
            // one would have set compactMode, so trim() is called on a present string.
            if (!compactMode) {
                rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.category_header, this, false);
                headerLayout = (LinearLayout) rootLayout
                        .findViewById(R.id.rlytSectionRoot);
                titleView = (TextView) rootLayout
                        .findViewById(R.id.txtImgName);
                actionView = (TextView) rootLayout.findViewById(R.id.txtplus);
                imageView = (ImageView) rootLayout.findViewById(R.id.imgHeader);
                ViewSizeUtils.setProportionalSize(context,
                        imageView, 2.28f, 1.69f);
                ViewSizeUtils.setProportionalSize(context,
                        titleView, 2.28f, 1.69f);
                ImageUtils.loadImageOrGif(context, imageView,
                        category.getImageUrl().trim(),
                        "dirTypeDravoMexSectionImages",
                        landingTag);
            } else {
                rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.category_compact_header, this, false);
                headerLayout = (LinearLayout) rootLayout
                        .findViewById(R.id.rlytSectionRoot);
                titleView = (TextView) rootLayout
                        .findViewById(R.id.txtHeader);
                actionView = (TextView) rootLayout.findViewById(R.id.txtplus);
                // Only when the last section is built in compact mode is the outer container given
                // WRAP_CONTENT width and height with zero margins.
                if (lastItemFlag) {

                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemLayoutParams.setMargins(0, 0, 0, 0); // left,
                    // top,
                    // right,
                    // bottom
                    container.setLayoutParams(itemLayoutParams);
                }
            }

            titleView.setText(category.getSectionText());

            // A section without children shows no expand marker; clicking it opens its own page
            // instead of expanding.
            if (category.getSubCategories() == null
                    || category.getSubCategories().size() == 0)
                actionView.setVisibility(View.GONE);

            this.addView(rootLayout);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaf sections load their page URL through the tracker; sections with
                    // children go to the accordion listener. Either way a screen name such as
                    // "Category Landing|Category Name: Toys|Poster Name: Dolls|" is sent.
                    if (category.getSubCategories() == null
                            || category.getSubCategories().size() == 0)
                        tracker.loadJsFunction(category.getPageUrl().trim());
                    else
                        CategoryView.this.listener.onItemClick(CategoryView.this);
                    sendAnalytics("Category Landing|Category Name: "
                            + categoryData.getData().getCategoryName() + "|Poster Name: "
                            + category.getSectionText() + "|");
                }
            });

            // At this point subViews is still the empty list, so this only sets the label and
            // clears the flag; the children arrive later through setSubViews.
            hideSubViews();
        }

        /**
         * Replaces the child list and hides each child's row, so a newly built section starts
         * closed.
         */
        public void setSubViews(ArrayList data) {
            this.subViews = data;
            for (int i = 0; i < subViews.size(); i++)
                ((SubCategoryView) subViews.get(i)).hideContent();
        }

        /**
         * Closes this section: resets the label, clears the flag, and for every child hides the
         * row, its third-level list and its level label and resets its toggle text.
         */
        public void hideSubViews() {
            if (!compactMode)
                actionView.setText(context.getString(R.string.showSubmenu2));
            else
                actionView.setText(context.getString(R.string.showSubmenu2));

            isShowingSubViews = false;
            Logger.getInstance().logError("hideSubViews if isShowingSubViews",
                    "" + isShowingSubViews);
            for (int i = 0; i < subViews.size(); i++) {
                ((SubCategoryView) subViews.get(i)).hideContent();
                ((SubCategoryView) subViews.get(i)).toggleText
                        .setText(context.getString(R.string.showSubmenu2));
                ((SubCategoryView) subViews.get(i)).thirdLevelList
                        .setVisibility(GONE);
                ((SubCategoryView) subViews.get(i)).levelLabel
                        .setVisibility(GONE);

                isShowingSubViews = false;
            }

        }

        /**
         * Closing hides each child's row and label much as hideSubViews does; opening calls
         * showContent on each child, which also leaves every child collapsed.
         */
        public void toggleSubViews() {
            if (isShowingSubViews) {
                Logger.getInstance().logError(
                        "showSubViews if isShowingSubViews",
                        "" + isShowingSubViews);
                if (!compactMode)
                    actionView.setText(context.getString(R.string.showSubmenu2));
                else
                    actionView.setText(context.getString(R.string.showSubmenu2));

                isShowingSubViews = false;
                for (int i = 0; i < subViews.size(); i++) {
                    ((SubCategoryView) subViews.get(i)).hideContent();
                    ((SubCategoryView) subViews.get(i)).toggleText
                            .setText(context.getString(R.string.showSubmenu2));
                    ((SubCategoryView) subViews.get(i)).levelLabel
                            .setVisibility(GONE);
                    ((SubCategoryView) subViews.get(i)).hideContent();
                }
            } else {
                Logger.getInstance().logError(
                        "showSubViews else isShowingSubViews",
                        "" + isShowingSubViews);
                if (!compactMode)
                    actionView.setText(context.getString(R.string.hideSubmenu2));
                else
                    actionView.setText(context.getString(R.string.hideSubmenu2));

                isShowingSubViews = true;
                for (int i = 0; i < subViews.size(); i++) {
                    ((SubCategoryView) subViews.get(i)).showContent();

                }
            }
        }
    }

    /**
     * Second-level row; when its subcategory has third-level items it carries a ListView of them
     * that expand and collapse show or hide.
     */
    class SubCategoryView extends LinearLayout {

        LinearLayout contentLayout;
        RelativeLayout clickArea;
        TextView titleView;
        TextView toggleText;
        TextView levelLabel;
        ListView thirdLevelList;
        boolean isExpanded = false;
        ChildClickListener listener;
        boolean hasSubItems = false;

        public SubCategoryView(
                Context context,
                category.SubCategory SubCategory,
                ChildClickListener clickListener) {
            super(context);
            listener = clickListener;

            contentLayout = (LinearLayout) LayoutInflater.from(DravoMexView.this.context)
                    .inflate(R.layout.category_header_child, this, false);
            clickArea = (RelativeLayout) contentLayout
                    .findViewById(R.id.click_area_3);
            levelLabel = (TextView) contentLayout
                    .findViewById(R.id.txtAddedItem);
            titleView = (TextView) contentLayout
                    .findViewById(R.id.txtHeader);
            toggleText = (TextView) contentLayout
                    .findViewById(R.id.toggle_text);
            thirdLevelList = (ListView) contentLayout
                    .findViewById(R.id.lstSubMenu);
            titleView.setText(SubCategory.getName());

            // Rows with third-level items get an adapter whose selection loads that item's page
            // and reports all three levels; rows without them hide the toggle text.
            if (SubCategory.getThirdLevelItems() != null
                    && SubCategory.getThirdLevelItems().size() != 0) {
                subAdapter = new ListItemAdapter(DravoMexView.this.context,
                        SubCategory.getThirdLevelItems(), new ItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        tracker.loadJsFunction(SubCategory.getThirdLevelItems().get(index)
                                .getPageUrl().trim());
                        sendAnalytics("Category Landing|Category Name: "
                                + categoryData.getData().getCategoryName()
                                + "|Second Level: " + SubCategory.getName()
                                + "|Third Level: "
                                + SubCategory.getThirdLevelItems().get(index).getName()
                                + "|");
                    }
                });
                thirdLevelList.setAdapter(subAdapter);
                AppConstants.fitListViewHeight(thirdLevelList);
                hasSubItems = true;
            } else {
                toggleText.setVisibility(View.GONE);
                hasSubItems = false;
            }

            addView(contentLayout);

            // Captured once at construction and passed to the listener as hasThirdLevel on every
            // click.
            final boolean hasItems = hasSubItems;
            clickArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs first and expands or collapses rows; for a row without
                    // third-level items the list and label are then hidden again and the row's own
                    // page is loaded.
                    listener.onChildClick(SubCategoryView.this,
                            hasItems);
                    if (SubCategory.getThirdLevelItems() == null
                            || SubCategory.getThirdLevelItems().size() == 0) {
                        thirdLevelList.setVisibility(GONE);
                        levelLabel.setVisibility(GONE);
                        tracker.loadJsFunction(SubCategory.getPageUrl().trim());

                    }
                    sendAnalytics("Category Landing|Category Name: "
                            + categoryData.getData().getCategoryName() + "|Second Level: "
                            + SubCategory.getName() + "|");
                }
            });
            // Every row starts collapsed, with the show label on its toggle text.
            thirdLevelList.setVisibility(GONE);
            levelLabel.setVisibility(GONE);
            isExpanded = false;
            toggleText.setText(context.getString(R.string.showSubmenu2));
        }

        /**
         * Leaves thirdLevelList and isExpanded untouched; showContent resets them through collapse
         * when the row is shown again.
         */
        public void hideContent() {
            contentLayout.setVisibility(GONE);
            levelLabel.setVisibility(GONE);
        }

        /**
         * Reached only through the child click listener after every row was collapsed, so this row
         * ends up as the only expanded one.
         */
        private void expand() {
            thirdLevelList.setVisibility(VISIBLE);
            levelLabel.setVisibility(VISIBLE);
            isExpanded = true;
            toggleText.setText(context.getString(R.string.hideSubmenu2));
        }

        private void collapse() {
            thirdLevelList.setVisibility(GONE);
            levelLabel.setVisibility(GONE);
            isExpanded = false;
            toggleText.setText(context.getString(R.string.showSubmenu2));
        }

        /**
         * Showing a row always collapses it, so reopening a section never brings back a previously
         * expanded third-level list.
         */
        public void showContent() {
            contentLayout.setVisibility(VISIBLE);

            collapse();
        }
    }

    /**
     * Every click path funnels its pipe-separated screen name through this one method.
     */
    private void sendAnalytics(String analyticsInfo) {
        AnalyticsTracker.trackScreenName(analyticsInfo);
    }


    /**
     * The 300 ms delay lets a just-toggled layout settle before getTop() is read; getTop() is
     * relative to the direct parent, here categoriesContainer. Example: a top of 400 with
     * scrollOffset 120 animates scrollY to 520 over 500 ms while scrollX goes to 0.
     */
    public void scrollToView(final View view) {
        // The no-argument Handler posts to the looper of the thread that calls scrollToView.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            public void run() {
                int yOffsetAjusted = view.getTop()
                        + scrollOffset;
                ObjectAnimator anim = ObjectAnimator
                        .ofInt(scrollView, "scrollX",
                                new int[] { 0 });
                ObjectAnimator anim2 = ObjectAnimator
                        .ofInt(scrollView, "scrollY",
                                new int[] { yOffsetAjusted });
                AnimatorSet animSet2 = new AnimatorSet();
                animSet2.setDuration(500);
                animSet2.playTogether(anim, anim2);
                animSet2.start();
            }
        }, 300L);

        // Runs immediately, before the delayed animation has started.
        scrollView.postInvalidate();
    }
}
