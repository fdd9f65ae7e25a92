/*
 * Shows size help for a product: an image, a title, and either four month-age tabs or
 * infant/boy/girl tabs that drive a ViewPager of numbered tips. onCreateView checks the category
 * id of the product on the hosting ProductSizeChartActivityNew. For "170" it wires only the age
 * tabs and hides the pager; otherwise it wires the gender tabs, shows the pager and preselects boy
 * or girl from the product gender. Each tab handler first resets the backgrounds and indicators of
 * its whole group, then highlights one tab and sets the image. The gender handlers also swap in a
 * new SizeTabsAdapter and update pageCount, which the prev/next buttons and the page listener
 * read.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductSizeChartActivityNew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class SizeHelpFragment extends Fragment implements View.OnClickListener {

    private TextView prevButton;
    private TextView nextButton;

    private RobotoTextView infantTab;
    private RobotoTextView boyTab;
    private RobotoTextView girlTab;

    private RobotoTextView ageTab1;
    private RobotoTextView ageTab2;
    private RobotoTextView ageTab3;
    private RobotoTextView ageTab4;

    private ViewPager viewPager;
    private ImageView infantIndicator;
    private ImageView boyIndicator;
    private ImageView girlIndicator;

    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;

    private ImageView sizeImage;
    /**
     * Must equal the current adapter's page count. It is updated right after every setAdapter call
     * and decides where the last page is for the buttons.
     */
    private int pageCount = 0;
    private RobotoTextView titleText;


    private String tag = "SizeHelpFragment";


    /**
     * Registered once. The listener keeps working across adapter swaps because it reads pageCount
     * on every call.
     */
    private void attachPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the index of the leftmost visible page. For example, with
                // pageCount 4, page 0 hides prev, page 3 hides next, and pages 1 and 2 show both.
                if (i == 0) {

                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);

                } else if (i + 1 == pageCount) {

                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);

                } else {
                    
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The gender-tab cases need the fields assigned in the non-"170" branch of
            // onCreateView, and the age-tab cases need the "170" branch.
            case R.id.infant_tab_holder:
                showInfant();
                break;

            case R.id.boy_tab_holder:
                showBoy();
                break;

            case R.id.girl_tab_holder:
                showGirl();
                break;

            // Each age tab follows the same order: whiten all age tabs, hide all age indicators,
            // then mark this tab and show its image and title. This leaves one tab highlighted.
            case R.id.month_tab1:
                resetAgeTabs();
                hideAgeIndicators();
                indicator1.setVisibility(View.VISIBLE);
                ageTab1.setBackgroundResource(R.color.light_orange);
                sizeImage.setImageResource(R.drawable.six_months);
                titleText.setText(R.string.size_help_age_title1);

                break;


            case R.id.month_tab2:
                resetAgeTabs();
                hideAgeIndicators();
                indicator2.setVisibility(View.VISIBLE);
                ageTab2.setBackgroundResource(R.color.light_orange);
                sizeImage.setImageResource(R.drawable.nine_month);
                titleText.setText(R.string.size_help_age_title2);

                break;

            case R.id.month_tab3:
                resetAgeTabs();
                hideAgeIndicators();
                indicator3.setVisibility(View.VISIBLE);
                ageTab3.setBackgroundResource(R.color.light_orange);
                sizeImage.setImageResource(R.drawable.twelve_month);
                titleText.setText(R.string.size_help_age_title3);

                break;

            case R.id.month_tab4:
                resetAgeTabs();
                hideAgeIndicators();
                indicator4.setVisibility(View.VISIBLE);
                ageTab4.setBackgroundResource(R.color.light_orange);
                sizeImage.setImageResource(R.drawable.fifteen_month);
                titleText.setText(R.string.size_help_age_title4);
                break;

            case R.id.btnNext:
                // Bounds guards: next stops at the last page, pageCount - 1, and prev stops at
                // page 0.
                if (viewPager.getCurrentItem() != pageCount - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;

            case R.id.btnPrev:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params from the XML are not applied.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_size_help, null);
        viewPager = (ViewPager) view.findViewById(R.id.items_pager);
        // The infant pager is set up in both branches, so the adapter and pageCount are valid
        // before any tab is clicked. attachPageListener runs only after the pager exists.
        viewPager.setAdapter(new SizeTabsAdapter(4, getActivity(), "infant"));
        pageCount = 4;
        attachPageListener();

        LinearLayout ageTabblailyout = (LinearLayout) view.findViewById(R.id.holder_age_tabs);
        LinearLayout categoryTabblailyout = (LinearLayout) view.findViewById(R.id.holder_category_tabs);
        sizeImage = (ImageView) view.findViewById(R.id.imageView_for_size_help);

        prevButton = (TextView) view.findViewById(R.id.btnPrev);
        nextButton = (TextView) view.findViewById(R.id.btnNext);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        titleText = (RobotoTextView) view.findViewById(R.id.fontTextView_age_title);
        // Unlike the size chart fragment, this category check ignores case.
        if (((ProductSizeChartActivityNew) getActivity()).productInfoColorModel.getProductCatId().equalsIgnoreCase("170")) {
            ageTabblailyout.setVisibility(View.VISIBLE);
            categoryTabblailyout.setVisibility(View.GONE);

            ageTab1 = (RobotoTextView) view.findViewById(R.id.month_tab1);
            ageTab2 = (RobotoTextView) view.findViewById(R.id.month_tab2);
            ageTab3 = (RobotoTextView) view.findViewById(R.id.month_tab3);
            ageTab4 = (RobotoTextView) view.findViewById(R.id.month_tab4);

            indicator1 = (ImageView) view.findViewById(R.id.indicator_view1);
            indicator2 = (ImageView) view.findViewById(R.id.indicator_view2);
            indicator3 = (ImageView) view.findViewById(R.id.indicator_view3);
            indicator4 = (ImageView) view.findViewById(R.id.indicator_view4);

            ageTab1.setOnClickListener(this);
            ageTab2.setOnClickListener(this);
            ageTab3.setOnClickListener(this);
            ageTab4.setOnClickListener(this);
            RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.viewpager_help);
            ll.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // The age view starts with the first month image shown.
            sizeImage.setImageResource(R.drawable.six_months);
            view.findViewById(R.id.youtube_holder).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.linear_age_help).setVisibility(View.VISIBLE);

        } else {
            ageTabblailyout.setVisibility(View.GONE);
            categoryTabblailyout.setVisibility(View.VISIBLE);

            infantTab = (RobotoTextView) view.findViewById(R.id.infant_tab_holder);
            boyTab = (RobotoTextView) view.findViewById(R.id.boy_tab_holder);
            girlTab = (RobotoTextView) view.findViewById(R.id.girl_tab_holder);

            infantIndicator = (ImageView) view.findViewById(R.id.indicator_view_infant);
            boyIndicator = (ImageView) view.findViewById(R.id.indicator_view_boy);
            girlIndicator = (ImageView) view.findViewById(R.id.indicator_view_girl);

            infantTab.setOnClickListener(this);
            boyTab.setOnClickListener(this);
            girlTab.setOnClickListener(this);
            ((RelativeLayout) view.findViewById(R.id.viewpager_help)).setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            sizeImage.setImageResource(R.drawable.infants);
            view.findViewById(R.id.youtube_holder).setVisibility(View.VISIBLE);
            view.findViewById(R.id.linear_age_help).setVisibility(View.INVISIBLE);

            String gender = ((ProductSizeChartActivityNew) getActivity()).productInfoColorModel.getGender();


            // "both" is treated as male. Any other value keeps the infant pager and image set
            // above, and this code highlights no gender tab.
            if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("both")) {
                showBoy();
            } else if (gender.equalsIgnoreCase("female")) {
                showGirl();
            }
        }

        return view;
    }


    //Reset Age Month Tabs
    public void resetAgeTabs() {
        // Called only from the age-tab clicks, whose fields exist only after the "170" branch of
        // onCreateView.
        ageTab1.setBackgroundResource(R.color.white);
        ageTab2.setBackgroundResource(R.color.white);
        ageTab3.setBackgroundResource(R.color.white);
        ageTab4.setBackgroundResource(R.color.white);
    }

    //Reset Gender Tabs
    public void resetGenderTabs() {
        // These fields are assigned only in the non-"170" branch, so this runs only after that
        // setup.
        infantTab.setBackgroundResource(R.color.white);
        boyTab.setBackgroundResource(R.color.white);
        girlTab.setBackgroundResource(R.color.white);
    }

    //Reset Indicator
    public void hideIndicators() {
        // INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not shift
        // when the selection changes.
        infantIndicator.setVisibility(View.INVISIBLE);
        boyIndicator.setVisibility(View.INVISIBLE);
        girlIndicator.setVisibility(View.INVISIBLE);
    }

    public void hideAgeIndicators() {
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
    }

    /**
     * Selecting boy resets the gender tabs and highlights boy, then replaces the pager adapter
     * with six boy pages. pageCount is updated right after, so the buttons see the new last page,
     * 5.
     */
    public void showBoy() {
        resetGenderTabs();
        hideIndicators();
        boyTab.setBackgroundResource(R.color.light_orange);
        sizeImage.setImageResource(R.drawable.boys);
        viewPager.setAdapter(new SizeTabsAdapter(6, getActivity(), "boy"));
        pageCount = 6;
        boyIndicator.setVisibility(View.VISIBLE);
    }

    public void showGirl() {
        resetGenderTabs();
        hideIndicators();
        girlTab.setBackgroundResource(R.color.light_orange);
        sizeImage.setImageResource(R.drawable.girls);
        // Girl has three pages, so next stops at page 2.
        viewPager.setAdapter(new SizeTabsAdapter(3, getActivity(), "girl"));
        pageCount = 3;
        girlIndicator.setVisibility(View.VISIBLE);
    }

    public void showInfant() {
        resetGenderTabs();
        hideIndicators();
        infantTab.setBackgroundResource(R.color.light_orange);
        sizeImage.setImageResource(R.drawable.infants);
        // Restores the four infant pages that were built at startup.
        viewPager.setAdapter(new SizeTabsAdapter(4, getActivity(), "infant"));
        pageCount = 4;
        infantIndicator.setVisibility(View.VISIBLE);
    }
}
