/*
 * Shows product information as a tabbed pager with one ProductAndBrandInfoFragment page for each
 * entry of the "productInfo" extra. onCreate reads the extras, including the out-of-stock flag
 * that sets offline mode, and then calls initViews. initViews fills the pager, links the TabLayout
 * to it, sets up the tabs, registers the share action and turns off toolbar scrolling. Page
 * changes are sent to ProductDetailTracker: page 0 is tracked as product information and every
 * other page as brand information.
 */
package ae.eltalia.shopping.parenting.PDPRevamp;

import ae.eltalia.shopping.parenting.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.analytics6.ProductDetailTracker;
import app.log.Logger;
import app.model3.ShareModel;
import app.navigation.BaseProductDetailsActivity;
import kotlin.jvm.internal.Intrinsics;
import app.navigation.ProductAndBrandInfoFragment;
import app.navigation.SimpleCallback;

import com.google.android.material.tabs.TabLayout;

import eltalia.commonlibrary.ae.app.utils.Share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductAndBrandInformationActivity extends BaseProductDetailsActivity {

    /**
     * Flag from the "isBrandInfo" extra, passed to each page under "IS_BRAND"; it defaults to
     * false.
     */
    private boolean isBrandInfo;
    private String productName;

    private ShareModel productModel;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Entries from the "productInfo" extra; its size sets the number of pages, and entry i belongs
     * to page i.
     */
    ArrayList productInfo;
    private boolean isOutOfStock = false;
    private final List fragments = new ArrayList<>();


    private void initViews() {
        setToolbarTitle(productName);
        tabLayout = (TabLayout) findViewById(R.id.tabs_product_info);
        viewPager = (ViewPager) findViewById(R.id.viewpager_product_info);

        // Here the adapter is set before the TabLayout is linked, so the tabs exist as soon as
        // setupWithViewPager returns and setupTabs can reach them.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();




        // Same share action as the delivery guide: it opens Share with the product's share model,
        // and does nothing when no model was passed.
        setActionCallback(new SimpleCallback() {
            @Override
            public void onComplete() {
                if (productModel != null) {
                    Logger.getInstance().logError("ProductAndBrandInformationActivity", ":shareModel:"+productModel.toString());
                    Intent intent = new Intent(ProductAndBrandInformationActivity.this, Share.class);
                    intent.putExtra(Share.SHARE_MODEL_KEY, productModel);
                    startActivity(intent);
                }
            }
        });




        disableToolbarScroll();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_andbrand_info);
        // On API 26 exactly, the orientation is left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        isBrandInfo = intent.getBooleanExtra("isBrandInfo", false);
        productInfo = (ArrayList) intent.getSerializableExtra("productInfo");
        productName = intent.getStringExtra("P_NAME");
        productModel = (ShareModel) intent.getSerializableExtra("P_MODEL");
        // The flag is inverted for setOfflineMode: an in-stock product, or a missing extra, passes
        // true, and an out-of-stock product passes false.
        isOutOfStock = intent.getBooleanExtra("isoos", false);
        setOfflineMode(!isOutOfStock);

        initViews();

    }


    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    private void setupTabs() {
        if (productInfo.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View tabView = inflater.inflate(R.layout.custom_tab_layout, null);
            final TextView tabTitleView = (TextView) tabView.findViewById(R.id.tvtabheader);
            Intrinsics.checkNotNull(productInfo.get(0));
            throw null;
        }

        // Marks the first tab's custom view as selected so it shows selected styling on open. This
        // is skipped when there are no tabs or the first tab has no custom view.
        if (tabLayout.getTabCount() > 0 && tabLayout.getTabAt(0).getCustomView() != null) {
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    /**
     * Adds one new fragment per entry; each fragment gets its arguments later, in getItem. Page 0
     * is shown first, so the opening view is tracked as Product Information. Tracking errors are
     * caught and printed, so they cannot stop the setup.
     */
    private void setupViewPager(final ViewPager viewPager) {
        ProductInfoPagerAdapter adapter = new ProductInfoPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < productInfo.size(); i++) {
            adapter.addFragment(new ProductAndBrandInfoFragment());
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        try {
            ProductDetailTracker.getInstance(this).trackProductClick("Product Information", "", "", "ProductAndBrandInformationActivity");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position 0 is tracked as product information and every other position as brand
                // information, so with more than two pages, every page after the first counts as
                // Brand Information.
                if (i == 0) {
                    try {
                        ProductDetailTracker.getInstance(ProductAndBrandInformationActivity.this).trackProductClick("Product Information", "", "", "ProductAndBrandInformationActivity");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    try {
                        ProductDetailTracker.getInstance(ProductAndBrandInformationActivity.this).trackProductClick("Brand Information", "", "", "ProductAndBrandInformationActivity");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * The page count is the number of fragments added; position i matches entry i of productInfo.
     */
    class ProductInfoPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList<>();


        public ProductInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Intrinsics.checkNotNull(productInfo.get(position));
            throw null;
        }

        @Override
        public Fragment getItem(int position) {
            // Arguments are built only for a fragment that has none yet: "PDATA" is the entry at
            // this position and "IS_BRAND" is the activity's flag.
            Fragment fragment = (Fragment) fragments.get(position);
            if (fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PDATA", (Serializable) productInfo.get(position));
                bundle.putBoolean("IS_BRAND", isBrandInfo);
                Intrinsics.checkNotNull(productInfo.get(position));
                throw null;
            }

            return fragment;
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }


}
