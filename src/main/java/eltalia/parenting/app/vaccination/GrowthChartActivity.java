/*
 * Shows one child's growth chart as three pager tabs for weight, height and head circumference,
 * and lets the user log a new measurement through a dialog. onCreate reads the launch extras in
 * handeIntent. setupView then builds the views and the GrowthChartHelper before calling
 * fetchChildDetails, which resolves the child from the logged-in user's profile and calls
 * fetchGrowthChart. The helper's onSuccess then calls setupTabs. The static tabTitles8 list is
 * shared by these steps: setupTabs appends three titles to it, so every path that refetches the
 * chart empties it first, and back navigation depends on the ref tag, the notification flag and
 * whether a measurement was submitted.
 */
package eltalia.parenting.app.vaccination;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.growth.GrowthChartPagerAdapter;
import app.model2.GrowthChartModel;
import app.model2.GrowthDetailModel;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.vaccination.GrowthChartHelper;
import analytics.GrowthLogDialog;
import analytics.IntentUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

public class GrowthChartActivity extends BaseCommunityActivity {
    private final String tagName = GrowthChartActivity.class.getSimpleName();
    private GrowthChartPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String childId = "";
    private String dateOfBirth = "";
    private String childName = "";
    private String genderCode = "";
    /**
     * Static, so it is shared by every instance. handeIntent, onReset and the dialog's submit path
     * clear it before setupTabs refills it, and the custom tab views are built from it by index.
     */
    public static ArrayList tabTitles8;
    /**
     * Tab to open first, from the pre_selected_tab_position extra; setupTabs applies it only when
     * it is below the title count.
     */
    public int selectedTabPosition = 0;
    private boolean showPopup = false;
    public GrowthLogDialog growthDetailDialog;
    private GrowthChartHelper growthChartPresenter;
    private String stageId = "";
    private String childAge = "";
    private String stagePreSelectedDate = "";
    private String stageName = "";
    private GrowthDetailModel growthDetailModel;
    public int currentTab = 0;
    /**
     * True when the launch intent carried a growth_detail_model; the first selection of the weight
     * tab consumes it to tag its analytics event.
     */
    private boolean hasGrowthDetailModel = false;

    /**
     * Set after a measurement is submitted in the log dialog; onBackPressed then returns result
     * 5001 instead of running the default back handling.
     */
    private boolean resultRequired;
    private String logTag = GrowthChartActivity.class.getSimpleName();
    private boolean fromNotification = false;
    private boolean fromVaccinationPage = false;
    private String refTag = "";

    /**
     * Copies the launch extras into fields, with "" or false when a string or boolean extra is
     * missing, and empties tabTitles8 so the next setupTabs starts from an empty list.
     */
    private void handeIntent(Intent intent) {
        Logger.getInstance().logError(logTag, "handelIntent");
        childId = intent.getExtras().getString("childid", "");
        refTag = intent.getExtras().getString("ref_Tag", "");
        fromNotification = intent.getExtras().getBoolean("from_notification", false);
        fromVaccinationPage = intent.getExtras().getBoolean("isPageTypeFromVaccination", false);

        selectedTabPosition = intent.getIntExtra("pre_selected_tab_position", 0);
        showPopup = intent.getBooleanExtra("show_popup", false);
        stageId = intent.getExtras().getString("stage_id", "");
        childAge = intent.getExtras().getString("child_age", "");
        stageName = intent.getExtras().getString("stage_name", "");
        stagePreSelectedDate = intent.getExtras().getString("stage_pre_selected_date", "");
        // Left null when the extra is absent; the same model is passed to the pager adapter and to
        // the log dialog.
        growthDetailModel = intent.getParcelableExtra("growth_detail_model");

        if (growthDetailModel != null) {
            hasGrowthDetailModel = true;
        }

        if (tabTitles8 != null) {
            tabTitles8.clear();
        } else {
            tabTitles8 = new ArrayList();
        }
    }

    /**
     * A new intent re-reads the extras and reloads the child, reusing the helper that setupView
     * created during onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handeIntent(intent);
        fetchChildDetails();
    }

   /**
    * When logged in, asks UserProfile for the user details asynchronously and picks the child
    * matching childId, falling back to the youngest child and otherwise to openVaccination; a null
    * result or an error also goes to openVaccination. When logged out, it starts the profile flow
    * instead and loads nothing here.
    */
   private void fetchChildDetails() 
   {
    	    if(UserProfile.getInstance(context).isLoggedIn())
    	    {
           UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
			
			@Override
			public void onSuccess(UserDetails userDetailsModel) 
			{				
				Logger.getInstance().logError(logTag, "UserDetails: "+userDetailsModel);
					if(userDetailsModel!=null)
				    {					
               		ChildDetails childDetailsModelObj = NetworkUtils.findChild(childId, userDetailsModel.getChildDetailsList());
											if (childDetailsModelObj != null) 
											{
												String gender;

												childName = childDetailsModelObj.getChildName();
												dateOfBirth = childDetailsModelObj.getDateOfBirth();

												gender = childDetailsModelObj.getGender();
												// Gender text is matched ignoring case, so "boy"
												// gives "0" and "GIRL" gives "1"; any other value
												// leaves genderCode as it was.
												if (gender.equalsIgnoreCase("Boy")) {
													genderCode = "0";
												} else if (gender.equalsIgnoreCase("Girl")) {
													genderCode = "1";
												}

												addBackNavigation(childDetailsModelObj.getChildName() + getString(StringRes.growthChartSuffix), ToolbarTheme.PINK);

												fetchGrowthChart();

											} 
											else if(UserProfile.getInstance().getYoungestChild()!=null) 
											{
												String gender;
												
												ChildDetails childDetailsModelObj2=UserProfile.getInstance().getYoungestChild();

												// The fallback child replaces childId, so later
												// chart requests and the log dialog use the youngest
												// child's id.
												childId = ""+childDetailsModelObj2.getChildId();
												childName = childDetailsModelObj2.getChildName();
												dateOfBirth = childDetailsModelObj2.getDateOfBirth();

												gender = childDetailsModelObj2.getGender();
												if (gender.equalsIgnoreCase("Boy")) {
													genderCode = "0";
												} else if (gender.equalsIgnoreCase("Girl")) {
													genderCode = "1";
												}

												addBackNavigation(childDetailsModelObj2.getChildName() + getString(StringRes.growthChartSuffix), ToolbarTheme.PINK);

												fetchGrowthChart();

											} 
											else 
											{
												openVaccination();
											}
										} 
										else 
										{
											openVaccination();
										}
			}
			
			@Override
			public void onError(int error_code, String msg) {
				openVaccination();
			}
		});
       }
       else
       {    
    	    IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.VACCINATION_LANDING_LOGIN_UNDEFINED, "", "", false);
       }

    }

    /**
     * Latest qualifying readings found by setupTabs; a value of 0 leaves that tab title without a
     * number.
     */
    float weight=0, height=0, headCircumference=0;
    private void setupTabs(GrowthChartModel growthChartModel) {
    	
        for (int i = 0; i < growthChartModel.getMeasurement().size(); i++) {
        	// A reading counts only when it parses to at least 1.0, and a later one overwrites an
        	// earlier one. Weights "3.2", "0.5", "4.5" leave weight at 4.5, while "3.2", "0.5"
        	// leave it at 3.2.
        	if(!(AppUtils2.parseDoubleSafe(growthChartModel.getMeasurement().get(i).getWeight())<1.0))
        	{
        	weight=Float.parseFloat(growthChartModel.getMeasurement().get(i).getWeight());
        	Logger.getInstance().logDebug(logTag,"weight"+weight);
        	}
        	if(!(AppUtils2.parseDoubleSafe(growthChartModel.getMeasurement().get(i).getHeight())<1.0))
        	{
        	height=Float.parseFloat(growthChartModel.getMeasurement().get(i).getHeight());
        	Logger.getInstance().logDebug(logTag,"height"+height);
        	}
        	if(!(AppUtils2.parseDoubleSafe(growthChartModel.getMeasurement().get(i).getCircumference())<1.0))
        	{
        	headCircumference=Float.parseFloat(growthChartModel.getMeasurement().get(i).getCircumference());
        	Logger.getInstance().logDebug(logTag,"hc"+headCircumference);
        	}
		}
        
        Logger.getInstance().logDebug("arraylist ","arraylist  "+height+" "+headCircumference);
        
        // Titles are added in the fixed order weight, height, head circumference, matching tab
        // positions 0, 1 and 2 in the analytics listener. A weight of 4.5 gives the upper-cased
        // weight string, the value passed with 2 to formatDecimal, and " kg".
        if(!(weight==0)){
        	tabTitles8.add(getString(StringRes.weight).toUpperCase()+" ( "+AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(""+weight), 2)+" kg )");
        }
        else 
        	tabTitles8.add(getString(StringRes.weight).toUpperCase());
        
        if(!(height==0)){
        	tabTitles8.add(getString(StringRes.height).toUpperCase()+" ( "+AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(""+height), 2)+" CM )");
        }
        else
        	tabTitles8.add(getString(StringRes.height).toUpperCase());
        
        if(!(headCircumference==0)){
        	tabTitles8.add(getString(StringRes.headCircumference).toUpperCase()+" ( "+AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(""+headCircumference), 2)+" CM )");
        }
        else 
        	tabTitles8.add(getString(StringRes.headCircumference).toUpperCase());
        
      
        Logger.getInstance().logDebug(logTag, "titles"+tabTitles8.toString());
        // With three pages, a limit of 3 keeps all of them alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new GrowthChartPagerAdapter(getSupportFragmentManager(), 3, growthChartModel, childId, childAge, genderCode, dateOfBirth, childName, growthDetailModel, showPopup, stageId, stagePreSelectedDate);
        viewPager.setAdapter(pagerAdapter);

        // setupTabs runs again after every refetch, so old listeners are removed first; otherwise
        // each tab change would fire the analytics event once per earlier setup.
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                String tabName = "weight";

                // Tab 0 sends "weight|ref2=blog_vaccination" only on its first selection after
                // arriving with a growth detail model, and "weight" afterwards. Tab 1 sends
                // "height" and any other tab sends "head", giving for example "growth
                // chart|height|community".
                if (currentTab == 0) {
                    if (hasGrowthDetailModel) {
                        tabName = "weight|ref2=blog_vaccination";
                        hasGrowthDetailModel = false;
                    } else {
                        tabName = "weight";
                    }
                } else if (currentTab == 1) {
                    tabName = "height";
                } else {
                    tabName = "head";
                }

                AnalyticsEvents.trackEvent("growth chart|" + tabName + "|community");

                viewPager.setCurrentItem(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Keep parent views from intercepting touches on the pager
        viewPager.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event to the pager, so swiping still works.
            return false;
        });

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom title views are
        // attached after it; getTabAt(i) expects the adapter to have at least as many pages as
        // there are titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        for (int i = 0; i < tabTitles8.size(); i++) {
            // Set the custom view
            View v = LayoutInflater.from(GrowthChartActivity.this).inflate(LayoutRes.growthChartTabItem, null);
            TextView tv = v.findViewById(ViewIds.tabTitle);
            tv.setText((CharSequence) tabTitles8.get(i));
            tabLayout.getTabAt(i).setCustomView(v);
        }

        // A position beyond the titles, such as 5 with three tabs, is ignored and the pager stays
        // on its first page.
        if (tabTitles8.size() > selectedTabPosition) {
            tabLayout.getTabAt(selectedTabPosition).getCustomView().setSelected(true);
            viewPager.setCurrentItem(selectedTabPosition);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

    }

    private void setupView() {
        resultRequired = false;
        hideSideBar();
        setTitleString(getString(StringRes.growthChartTitle));
        hideStatusText();
        setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().logDebug(logTag, "clcik bottom");
                showGrowthDetailDialog();
            }
        });

        tabLayout = findViewById(ViewIds.tabLayout);
        viewPager =  findViewById(ViewIds.viewPager);

        // The helper must exist before fetchChildDetails runs, because fetchGrowthChart submits
        // through it.
        growthChartPresenter = new GrowthChartHelper(new GrowthChartHelper.GrowthChartListener() {
            @Override
            public void onError(int code, String message) {
                // On error the tabs are left as they are; only the banner and the header change.
                hideNetworkBanner();
                showHeader();
            }

            @Override
            public void onSuccess(GrowthChartModel growthChartModel) {
                Logger.getInstance().logDebug(logTag, "growthChartModel:" + growthChartModel);
                hideNetworkBanner();
                // Tabs are built only when the response has a recent measurement.
                if (growthChartModel.getRecentMeasurement() != null) {

                    setupTabs(growthChartModel);

                }

                // The popup requested by the show_popup extra opens once, after the first
                // successful load, and then the flag is cleared.
                if (showPopup) {
                    showGrowthDetailDialog();
                    showPopup = false;
                }

            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
        // Replaces the list handeIntent prepared, so setupTabs gets an empty list before the first
        // load.
        tabTitles8 = new ArrayList();

        fetchChildDetails();
        
        FirebaseAnalyticsHelper.trackParentingToolLanding(GrowthChartActivity.this,"growth tracker","","");
    }

    /**
     * When no stage date was passed, the dialog gets today's date with isCurrentDate true;
     * otherwise it gets the passed date with false.
     */
    private void showGrowthDetailDialog() {
        boolean isCurrentDate = false;
        if (stagePreSelectedDate != null && stagePreSelectedDate.trim().length() != 0) {

            isCurrentDate = false;
        } else {
            stagePreSelectedDate = AppUtils2.getCurrentDateDisplay();
            isCurrentDate = true;
        }

        Logger.getInstance().logDebug(logTag, "showGrowthDetailDialog growth activity stagePreSelectedDate  >>" + stagePreSelectedDate);

        growthDetailDialog = new GrowthLogDialog(GrowthChartActivity.this, growthDetailModel, childId, childAge, stageId, stageName, stagePreSelectedDate, dateOfBirth, isCurrentDate, new GrowthLogDialog.GrowthLogListener() {
            @Override
            public void onFinished(boolean isGrowthDetailSubmitted) {

                // A submitted measurement empties the titles and refetches so the tabs show the
                // new values. It then closes the dialog and marks that the caller must be told.
                if (isGrowthDetailSubmitted) {

                    if (!tabTitles8.isEmpty()) {
                        tabTitles8.clear();
                    }
                    fetchGrowthChart();


                    if (growthDetailDialog.isShowing()) {
                        growthDetailDialog.dismiss();
                    }
                    setResultRequired(true);
                }
            }

            @Override
            public void onSave() {

            }

            @Override
            public void onCancel() {

            }
        }, GrowthLogDialog.ChartType.CHART_BOTTOM
        );
        // Not cancelable, so the dialog closes only through its own listener path.
        growthDetailDialog.setCancelable(false);
        growthDetailDialog.show();
        growthDetailDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        // Cleared after use, so a later open from the bottom bar defaults to the current date.
        stagePreSelectedDate = "";
    }

    public boolean isResultRequired() {
        return resultRequired;
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * Offline, only the header is shown and no request is made; online, the banner stays until the
     * helper calls back.
     */
    public void fetchGrowthChart() {

        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();

            growthChartPresenter.submit(childId, genderCode, dateOfBirth);
        } else {
            showHeader();
        }
    }

    @Override
    public void onReset() {
        // Titles must be emptied before the refetch because setupTabs appends to them.
        tabTitles8.clear();
        fetchGrowthChart();
    }

    public void setResultRequired(boolean resultRequired) {
        this.resultRequired = resultRequired;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7777 with result 23 goes to openVaccination; any other result reloads the child
        // details.
        if (requestCode == 7777) {
            if (resultCode == 23) {
                openVaccination();
            } else {
                fetchChildDetails();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With the "communityparentingtools" ref tag, an arrival from the vaccination page
        // launches the tools page and finishes 300 ms later, and any other arrival just finishes.
        // A notification launch goes to openVaccination. Otherwise a submitted measurement returns
        // result 5001, and the default back handling runs when nothing was submitted.
        if (refTag.equalsIgnoreCase("communityparentingtools")) {
            if (fromVaccinationPage) {
                PageTypeModel objPageTypeModel = new PageTypeModel();
                objPageTypeModel.setPageTypeValue("communityparentingtools");

                ActivityLauncherUtils.launchPageType(context, objPageTypeModel, "", "");

                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            } else {
                finish();
            }

        } else if (fromNotification) {

            openVaccination();

        } else {

            if (isResultRequired()) {
                Logger.getInstance().logDebug(logTag, "on activity result growth trac");
                setResult(5001, new Intent());
                finish();
            } else {
                super.onBackPressed();
            }

        }
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityGrowthChart);
        // Only on API level 26 is the orientation left unspecified; every other level locks to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Logger.getInstance().logError(logTag, "in onCreate");


        // The extras must be read before setupView, because the fetchChildDetails call there uses
        // childId.
        handeIntent(getIntent());

        setupView();
    }

}
