/*
 * Builds a vertical accordion of rows from the model's check list and scrolls an outside
 * NestedScrollView to a tapped row. The constructor calls populate, which adds one BabyItemView
 * per list entry in order, so a row's list index equals its child index. Each row inflates an
 * image, a title, a show/hide label and a detail container holding a BabyNamesView. That view's
 * RecyclerView lists the entry's items and forwards link taps to the tag listener.
 * BabyItemClickListener toggles the tapped row's details, collapses any other open row, then calls
 * scrollToView.
 */
package app.filter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;

import app.adapter.ClickableHtmlAdapter;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.ViewSizeUtils;

import app.log.Logger;

import app.model7.NewBornModel;
import app.model7.SectionModel;

public class NewBornBabyView extends LinearLayout {

    String TAG = "NewBornBabyView";

    Context context;
    NewBornModel dataSource;
    /**
     * Outer scroll container that scrollToView animates; this view only reads it.
     */
    NestedScrollView scrollView;

    // bottom space of scrollView
    int totalHeight;

    /**
     * Receives the title of any link tapped in a row's item list.
     */
    OnTagSelectedListener tagListener;

    public NewBornBabyView(Context context, NewBornModel dataSource, NestedScrollView scrollView,
                           OnTagSelectedListener tagListener) {
        super(context);
        this.context = context;
        this.dataSource = dataSource;
        this.scrollView = scrollView;
        this.tagListener = tagListener;
        // populate reads dataSource at once, so the model and its check list must be non-null
        // before construction.
        populate();
    }

    /**
     * Sets this view to full width, wrap-content height and vertical orientation, then appends one
     * row per check-list entry; the same LayoutParams object is shared by this view and every row.
     * An empty list leaves the view with no children.
     */
    public void populate() {
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        parms.setMargins(0, 0, 0, 0);
        setLayoutParams(parms);
        setOrientation(LinearLayout.VERTICAL);

        int size = dataSource.getCheckList().size();

        for (int a = 0; a < size; a++) {

            BabyItemView view = new BabyItemView(a);
            addView(view, parms);

            // Passing the loop index lets the listener compare itself with child indexes, since
            // rows are added in list order with nothing else in between.
            view.setOnClickListener(new BabyItemClickListener(a));

        }


    }


    /**
     * Accordion behaviour for one row, where position is the row's index in both the check list
     * and this view's children.
     */
    public class BabyItemClickListener implements View.OnClickListener {

        int position;

        public BabyItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            LinearLayout innerLl = view.findViewById(R.id.ll_doseName);
            // Rows whose subtitle is empty have no inflated layout, so there is nothing to toggle
            // or scroll to.
            if (innerLl == null) {
                return;
            }


            // The label always names the next action: hidetips while the details are open,
            // showtips while they are closed.
            if (innerLl.getVisibility() == View.GONE) {

                innerLl.setVisibility(View.VISIBLE);
                TextView textView = view.findViewById(R.id.tv_doseShowHidden);
                textView.setText(R.string.hidetips);

            } else {
                innerLl.setVisibility(View.GONE);
                TextView textView = view.findViewById(R.id.tv_doseShowHidden);
                textView.setText(R.string.showtips);

            }

            int totalViews = getNewBoenView().getChildCount();
            Logger.getInstance().logError("New Born Baby View", String.valueOf(totalViews) + " No of childs");


            // collapse every other expanded item
            for (int a = 0; a < totalViews; a++) {

                View v = getNewBoenView().getChildAt(a);
                LinearLayout ll = v.findViewById(R.id.ll_doseName);

                if (ll != null && ll.getVisibility() == View.VISIBLE) {
                    // Skipping the tapped row's own index keeps the row just opened; rows without
                    // a detail container are passed over.
                    if (position != a) {
                        ll.setVisibility(View.GONE);

                        TextView textViewHiddenState = v.findViewById(R.id.tv_doseShowHidden);
                        textViewHiddenState.setText(R.string.showtips);
                    }
                }
            }
            // Runs after every tap, including one that collapsed the row.
            scrollToView(view);

        }
    }//end


    public interface OnTagSelectedListener {
        void onTagSelected(String tag);
    }

    /**
     * One list entry, whose content is built once from the entry at position.
     */
    class BabyItemView extends LinearLayout {

        int position;
        boolean expanded = false;

        public BabyItemView(int position) {
            super(context);
            this.position = position;
            buildDetails();
        }

        public void buildDetails() {

            String imgUrl = ((SectionModel) dataSource.getCheckList().get(position)).getSubtitle();
            boolean havingWider = true;
            // The flag is true when the subtitle is empty, and then no layout is inflated, so the
            // row stays an empty LinearLayout; the subtitle must be non-null.
            boolean hasImyUrl = (imgUrl.equalsIgnoreCase("") || imgUrl.length() == 0);
            if (hasImyUrl) {
                havingWider = false;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            if (havingWider) {
                view = inflater.inflate(R.layout.row_doseitem, this, false);

                ImageView imageView = view.findViewById(R.id.doseImageLarge);
                TextView tvDoseViewHidden = view.findViewById(R.id.tv_doseShowHidden);
                TextView tvTitle = view.findViewById(R.id.row_doseItem_tv_doseTitle);
                LinearLayout ll = view.findViewById(R.id.ll_doseName);
                LinearLayout doseItemCLWidth=view.findViewById(R.id.doseItemCLWidth);

                // width/height ratio of the image
                ViewSizeUtils.setProportionalSize(context,imageView,2.29f,1.699f);


                // The subtitle doubles as the image URL; shape_default_logo is the placeholder
                // drawable.
                ImageLoadUtils.loadImage(context, imgUrl, imageView,
                        R.drawable.shape_default_logo, PageSource.OTHER, TAG);


                tvTitle.setText(((SectionModel) dataSource.getCheckList().get(position)).getTitle());
                tvDoseViewHidden.setText(R.string.showtips);
                // The entry's description becomes the heading of the detail list, and the position
                // lets BabyNamesView read the same entry's items.
                ll.addView(new BabyNamesView(((SectionModel) dataSource.getCheckList().get(position)).getDescription(), position));

            }

            if (view != null) {
                addView(view);
            }


        }


    }//end


    /**
     * Detail block inside a row: an optional heading plus a RecyclerView of the entry's items.
     */
    class BabyNamesView extends LinearLayout {

        String name;
        int position;

        public BabyNamesView(String name, int pos) {
            super(context);
            this.name = name;
            this.position = pos;
            buildNames();
        }

        public void buildNames() {

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.setMargins(0, 0, 0, 0);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.row_dose_list_item, this, false);

            TextView tvdoseListHeading = view.findViewById(R.id.tvdoseListHeading);
            TextView tvTitleLineIfnotNull=view.findViewById(R.id.tvtitleLineIfnotNull);


            // An empty name hides both the heading and the tvtitleLineIfnotNull view; name must be
            // non-null.
            if (this.name.length() != 0) {
                tvdoseListHeading.setText(name);

            } else {

                tvdoseListHeading.setVisibility(GONE);
                tvTitleLineIfnotNull.setVisibility(GONE);

            }

            // setOnClickListener still marks the heading clickable even with a null listener, so
            // taps on the heading are consumed there and do not reach the row's toggle listener.
            tvdoseListHeading.setOnClickListener(null);

            RecyclerView recyclerView = view.findViewById(R.id.rvdoseList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            // Each link tap in the item list hands its title to tagListener.
            recyclerView.setAdapter(new ClickableHtmlAdapter(context,
                    ((SectionModel) dataSource.getCheckList().get(position)).getItems(), 0,
                    new ClickableHtmlAdapter.LinkClickListener() {
                        @Override
                        public void onLinkClick(String title) {
                            tagListener.onTagSelected(title);
                        }
                    }, true));
            recyclerView.setLayoutManager(layoutManager);


            setLayoutParams(parms);
            addView(view);
        }
    }//end


    /**
     * Returns the outer view so the inner listener can walk its rows.
     */
    public LinearLayout getNewBoenView() {
        return this;
    }

    /**
     * After 300 ms, animates scrollView over 500 ms to scrollX 0 and scrollY equal to the row's
     * top plus totalHeight; for example, a top of 480 with totalHeight 120 scrolls to 600. getTop
     * is measured from this view, not from the scroll content, which is why the offset is added.
     */
    public void scrollToView(final View view) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread; the delay lets the relayout from the visibility
        // changes finish before getTop is read.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A one-element array feeds ofInt's varargs, and a single value animates from the
                // current scroll position to that value.
                int[] location1 = new int[1];
                location1[0] = view.getTop() + totalHeight;

                final ObjectAnimator xTranslate = ObjectAnimator.ofInt(scrollView, "scrollX", 0);
                final ObjectAnimator yTranslate = ObjectAnimator.ofInt(scrollView, "scrollY", location1);
                AnimatorSet animators = new AnimatorSet();
                animators.setDuration(500L);
                animators.playTogether(xTranslate, yTranslate);
                animators.start();
            }
        }, 300);

        // Requests a redraw of the scroll view right away, before the delayed animation starts.
        scrollView.postInvalidate();

    }


    // offset added to the item's top when scrolling to it
    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }


}
