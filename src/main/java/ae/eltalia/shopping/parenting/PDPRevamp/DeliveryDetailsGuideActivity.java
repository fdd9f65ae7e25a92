/*
 * Shows a product's delivery guide as swipeable pages, one for each DeliveryDetailsGuideModel in
 * the launching intent's "DETAIL_GUIDE" extra. onCreate copies the extras into fields and then
 * calls initViews. initViews links the TabLayout to the ViewPager, fills the pager through
 * DeliveryPagerAdapter and gives each tab a custom view chosen by the model's delivery type. The
 * model list is shared state: setupViewPager, setupTabViews and the adapter's getItem all index it
 * by the same position, so tab i, page i and model i must stay aligned. The offers page reports
 * back through onGuideUnavailable, which changes the offers tab icon that setupTabViews kept.
 */
package ae.eltalia.shopping.parenting.PDPRevamp;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.DeliveryDetailGuideFragment;
import ae.eltalia.shopping.parenting.fragment.DeliveryDetailGuideOffersFragment;
import ae.eltalia.shopping.parenting.fragment.WarrantyFragment;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.listing2.ProductInfoBase.InfoSection;
import app.log.Logger;
import app.model3.ShareModel;
import app.navigation.BaseProductDetailsActivity;
import app.navigation.DeliveryDetailsGuideModel;
import app.navigation.SimpleCallback;

import com.google.android.material.tabs.TabLayout;

import eltalia.commonlibrary.ae.app.utils.Share;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailsGuideActivity extends BaseProductDetailsActivity implements DeliveryDetailGuideOffersFragment.Listener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Held so onGuideUnavailable can change the offers icon after the tabs are built; it stays
     * null when no model has delivery type 0, and when several do, only the last one's icon is
     * kept.
     */
    private ImageView offersIcon;
    /**
     * Guide entries read from the "DETAIL_GUIDE" extra; a model's position in this list is its tab
     * index and its page index.
     */
    private ArrayList<DeliveryDetailsGuideModel> deliveryDetailsGuideModels;
    private String productName;
    /**
     * Section the user tapped to open this screen; setupTabViews compares it with each model's
     * type to choose the starting page.
     */
    private InfoSection clickedItem;
    private ShareModel productModel;
    private String productId;
    private String categoryId;
    private String subCategoryId;
    private String brandId;
    private String brandName;


    /**
     * Builds one custom view for each model and puts it on the tab at the same index. Each
     * inflated layout_custom_tab holds a block for every delivery type, and only the block for the
     * model's type is made visible. A type outside 0 to 4 gets the layout with no block made
     * visible.
     */
    private void setupTabViews() {
        Logger.getInstance().logError("DeliveryDetailsGuideActivity", "deliveryDetailsGuideModels.size():"+deliveryDetailsGuideModels.size());
        Logger.getInstance().logError("DeliveryDetailsGuideActivity", "deliveryDetailsGuideModels:"+deliveryDetailsGuideModels.toString());

        for (int i = 0; i < deliveryDetailsGuideModels.size(); i++) {
            // The layout is inflated with no parent, so its layout params are set directly a few
            // lines below.
            LinearLayout tab = (LinearLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_custom_tab, null, false);
            // Worked example: a screen width of 1080 pixels gives 1080 * 0.65 = 702.0, and the int
            // cast makes it 702; any fraction is dropped.
            int screenWidth = AppUtils.getScreenWidth(this);
            // Tab width is derived from 65% of the screen width
            tab.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth*0.65), ViewGroup.LayoutParams.MATCH_PARENT));

            // Type 1: cash on delivery
            if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 1) {

                LinearLayout viewCOD = (LinearLayout) tab.findViewById(R.id.layoutCOD);
                TextView tvCOD = (TextView) tab.findViewById(R.id.tvCOD);
                ImageView ivCOD = (ImageView) tab.findViewById(R.id.ivCOD);

                // The COD icon depends on the tab data containing this exact, case-sensitive
                // phrase; any other text, including an empty string, shows the not-available icon.
                if (deliveryDetailsGuideModels.get(i).getTabData().contains("Cash on Delivery Available")) {
                    ivCOD.setImageResource(R.drawable.ic_cod);
                } else {
                    ivCOD.setImageResource(R.drawable.ic_not_cod);
                }

                tvCOD.setText(deliveryDetailsGuideModels.get(i).getTabTitle());

                viewCOD.setVisibility(View.VISIBLE);

                // Because the page is selected inside the loop, the last matching model wins when
                // several match. If clickedItem is null or matches no model, the pager stays on
                // page 0.
                if (clickedItem == InfoSection.COD) {
                    viewPager.setCurrentItem(i);
                }


            // Type 3: return policy
            } else if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 3) {

                LinearLayout viewReturnPolicy = (LinearLayout) tab.findViewById(R.id.layoutReturnPolicy);
                ImageView ivReturnPolicy = (ImageView) tab.findViewById(R.id.ivReturnPolicy);
                TextView tvReturnPolicyNo = (TextView) tab.findViewById(R.id.tvReturnPolicyNo);
                TextView tvReturnPolicy = (TextView) tab.findViewById(R.id.tvReturnPolicy);

                // Data that is empty or only whitespace leaves the number text as it is in the
                // layout and swaps the icon for the no-returns drawable.
                if (deliveryDetailsGuideModels.get(i).getTabData().trim().length() > 0 && !deliveryDetailsGuideModels.get(i).getTabData().equals("")) {
                    tvReturnPolicyNo.setText(deliveryDetailsGuideModels.get(i).getTabData());
                } else {
                    ivReturnPolicy.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.return_no_dark));
                }

                viewReturnPolicy.setVisibility(View.VISIBLE);

                if (clickedItem == InfoSection.RETURNPOLICY) {
                    viewPager.setCurrentItem(i);
                }

            // Type 2: live chat
            } else if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 2) {
                LinearLayout viewLiveChat = (LinearLayout) tab.findViewById(R.id.layoutLiveChat);
                TextView tvLiveChat = (TextView) tab.findViewById(R.id.tvLiveChat);
                ImageView ivLiveChat = (ImageView) tab.findViewById(R.id.ivLiveChat);
                TextView tvLiveChatDesc = (TextView) tab.findViewById(R.id.tvLiveChatDesc);

                tvLiveChat.setText(deliveryDetailsGuideModels.get(i).getTabTitle());

                viewLiveChat.setVisibility(View.VISIBLE);

                if (clickedItem == InfoSection.LC) {
                    viewPager.setCurrentItem(i);
                }

            // Type 0: offers
            } else if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 0) {
                LinearLayout viewOffers = (LinearLayout) tab.findViewById(R.id.layoutOffers);
                TextView tvOffers = (TextView) tab.findViewById(R.id.tvOffers);
                // Stored in a field, not a local, so onGuideUnavailable can reach it later. It
                // starts with the same COD icon that marks an available option.
                offersIcon = (ImageView) tab.findViewById(R.id.ivOffers);

                offersIcon.setImageResource(R.drawable.ic_cod);

                tvOffers.setText(R.string.text_offers);

                viewOffers.setVisibility(View.VISIBLE);

                if (clickedItem == InfoSection.OFFERS) {
                    viewPager.setCurrentItem(i);
                }
            // Type 4: warranty
            } else if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 4) {
                LinearLayout viewWarranty = (LinearLayout) tab.findViewById(R.id.layoutWarranty);
                TextView tvWarranty = (TextView) tab.findViewById(R.id.tvWarranty);
                ImageView ivWarranty = (ImageView) tab.findViewById(R.id.ivWarranty);

                tvWarranty.setText(deliveryDetailsGuideModels.get(i).getTabTitle());

                viewWarranty.setVisibility(View.VISIBLE);

                ivWarranty.setImageResource(R.drawable.ic_warranty);

                if (clickedItem == InfoSection.WARRANTY) {
                    viewPager.setCurrentItem(i);
                }
            }

            // getTabAt(i) needs one tab per model. That holds because the tabs are created from
            // the adapter, which setupViewPager filled with one page per model before this runs.
            tabLayout.getTabAt(i).setCustomView(tab);
        }

    }

    /**
     * Adds one page per model, in list order: type 4 gets a WarrantyFragment built with the
     * product id, type 0 gets the offers fragment, and every other type gets the generic guide
     * fragment. Each page title is the model's tab title. The offscreen limit equals the page
     * count, so pages the user has swiped past stay alive instead of being rebuilt.
     */
    private void setupViewPager(final ViewPager viewPager) {
        DeliveryPagerAdapter adapter = new DeliveryPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < deliveryDetailsGuideModels.size(); i++) {
            Logger.getInstance().logError("DeliveryDetailsGuideActivity", "Added Delivery type"+deliveryDetailsGuideModels.get(i).getDeliveryType());
            if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 4) {
                adapter.addFragment(WarrantyFragment.newInstance(productId), deliveryDetailsGuideModels.get(i).getTabTitle());
            } else if (deliveryDetailsGuideModels.get(i).getDeliveryType() == 0) {
                adapter.addFragment(new DeliveryDetailGuideOffersFragment(), deliveryDetailsGuideModels.get(i).getTabTitle());
            } else {
                adapter.addFragment(new DeliveryDetailGuideFragment(), deliveryDetailsGuideModels.get(i).getTabTitle());
            }
        }
        viewPager.setOffscreenPageLimit(deliveryDetailsGuideModels.size());
        viewPager.setAdapter(adapter);
    }


    /**
     * The order of steps matters: the tab strip is linked to the pager first, then the adapter is
     * set, then the custom tab views are added. The share action and the tab listener are
     * registered afterwards.
     */
    private void initViews() {
        Logger.getInstance().logError("DeliveryDetailsGuideActivity", "mProductName:"+productName);
        // Removes the literal "[+info]" marker before the name becomes the toolbar title. The
        // "PNAME" extra defaults to "", so a missing name does not reach replace as null.
        productName = productName.replace("[+info]", "");

        setToolbarTitle(productName);
        setHideCartIcon(true);
        // Find the view pager that will allow the user to swipe between fragments
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // Create an adapter that knows which fragment should be shown on each page
        setupViewPager(viewPager);
        // Must run after setupViewPager: the TabLayout, already linked to the pager, builds its
        // tabs when the adapter is set. setupTabViews needs those tabs to attach its views and to
        // select the clicked page.
        setupTabViews();



        // The base activity's action callback shares the product: when a share model came with the
        // intent, it is passed to the Share activity under Share.SHARE_MODEL_KEY. Without one, the
        // action does nothing.
        setActionCallback(new SimpleCallback() {
            @Override
            public void onComplete() {
                if (productModel != null) {
                    Logger.getInstance().logError("DeliveryDetailsGuideActivity", ":shareModel delivery:"+productModel.toString());
                    Intent intent = new Intent(DeliveryDetailsGuideActivity.this, Share.class);
                    intent.putExtra(Share.SHARE_MODEL_KEY, productModel);
                    startActivity(intent);
                }
            }
        });


        // Tab changes are only logged; the pager link made above already handles switching pages.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.getInstance().logError("DeliveryDetailsGuideActivity", "onTabSelected==>" + tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabLayout) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_delivery_details_guide);
        // On API 26 exactly, the orientation is left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        disableToolbarScroll();

        // String extras fall back to "" when missing, while the serializable ones (models, clicked
        // section, share model) stay null.
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            deliveryDetailsGuideModels = (ArrayList<DeliveryDetailsGuideModel>) b.getSerializable("DETAIL_GUIDE");
            productName = b.getString("PNAME", "");
            clickedItem = (InfoSection) b.getSerializable("CLICKED_ITEM");
            productModel = (ShareModel) b.getSerializable("P_MODEL");
            productId = b.getString("productId", "");
            categoryId = b.getString("catId", "");
            subCategoryId = b.getString("subCatID", "");
            brandId = b.getString("brandID", "");
            brandName = b.getString("brandName", "");
        }
        // Runs only after the extras are in fields, since initViews reads the product name and the
        // model list.
        initViews();


    }


    @Override
    protected void onResume() {
        super.onResume();
        setOfflineMode(true);
        invalidateOptionsMenu();
    }


    /**
     * Offers fragment callback: swaps the offers tab icon for the not-available drawable. It does
     * nothing when no offers tab was built, and any exception is printed instead of being thrown.
     */
    @Override
    public void onGuideUnavailable() {

        try {
            if (offersIcon != null) {
                offersIcon.setImageResource(R.drawable.ic_not_cod);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Getters for ids taken from the launch extras; each returns "" when its extra was missing.
     */
    public String getProductId() {
        return productId;
    }


    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }


    public String getBrandId() {
        return brandId;
    }


    /**
     * Keeps the fragments and their titles in two lists filled together by addFragment, so index i
     * in both refers to the same page and to model i.
     */
    class DeliveryPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public DeliveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        /**
         * Returns the fragment created in setupViewPager and gives it arguments the first time it
         * is asked for: "DATA" is the model's tab data, "SHOW_WEBVIEW" its web-view flag and
         * "PAGE_NO" the position. A fragment that already has arguments, such as one built by
         * WarrantyFragment.newInstance, keeps them.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = (Fragment) fragments.get(position);
            if (fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", deliveryDetailsGuideModels.get(position).getTabData());
                bundle.putInt("SHOW_WEBVIEW", deliveryDetailsGuideModels.get(position).getWebView());
                bundle.putInt("PAGE_NO", position);

                fragment.setArguments(bundle);
            }

            return fragment;
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }
}
