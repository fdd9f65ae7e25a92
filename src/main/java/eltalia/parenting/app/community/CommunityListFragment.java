/*
 * Shows the vaccination screen for users who are not set up yet: a horizontal list driven by
 * VaccAddChildAdapter, plus FAQ, disclaimer and feedback links and a header that starts the
 * profile flow. Views are bound in onCreateView and the header listener is attached in
 * onViewCreated. Both depend on the hosting activity, which onCreate stores in the activity field
 * and getHostActivity exposes. Every link first checks network access and otherwise shows a
 * no-internet message, while the header falls back to a settings dialog.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DialogUtils;
import app.common.AppUtils2;
import app.config3.AppController2;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import app.growth.VaccAddChildAdapter;
import app.community5.CommunityListTypeModel;
import analytics.IntentUtils;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

public class CommunityListFragment extends Fragment implements View.OnClickListener {
    RobotoTextView headerTitle;
    RobotoTextView subtitle;
    RobotoTextView vaccineFaqView;
    RobotoTextView disclaimerView;
    RobotoTextView shareView;
    public final String tag = "CommunityListTypeModel";
    private LinearLayout container;
    private RecyclerView recyclerView;
    /**
     * Set in onCreate and used by the click handlers; it is null until then.
     */
    private Activity activity;

    public static CommunityListFragment newInstance(CommunityListTypeModel model) {
        return new CommunityListFragment();
    }

    /**
     * Binds the views, attaches the adapter and click listeners, and hides the container. The host
     * must be CommunityLandingActivity because of the cast at the end.
     */
    private void bindViews(View v) {

        headerTitle = (RobotoTextView) v.findViewById(ViewIds.headerTitle);
        subtitle = (RobotoTextView) v.findViewById(ViewIds.subtitle);
        container = (LinearLayout) v.findViewById(ViewIds.container);
        vaccineFaqView = (RobotoTextView) v.findViewById(ViewIds.vaccineFaq);
        disclaimerView = (RobotoTextView) v.findViewById(ViewIds.disclaimer);
        shareView = (RobotoTextView) v.findViewById(ViewIds.share);
        recyclerView = (RecyclerView) v.findViewById(ViewIds.recyclerView);
        AppController2.companion.getInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        VaccAddChildAdapter adapter = new VaccAddChildAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        disclaimerView.setOnClickListener(this);
        vaccineFaqView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        container.setVisibility(View.GONE);

        // Keeps the list from taking part in nested scrolling with an enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);

        // When the screen is opened from a growth tracker notification, the list starts at its
        // second item (index 1).
        if (((CommunityLandingActivity) getActivity()).notificationModel != null && ((CommunityLandingActivity) getActivity()).notificationModel.getPageTypeValue().equalsIgnoreCase("communitygrowthtracker")) {
            recyclerView.scrollToPosition(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Dispatches on the view id; each branch needs the network and otherwise shows the no-internet
     * string resource as a long toast.
     */
    @Override
    public void onClick(View view) {

        int vaccineViewID = ViewIds.vaccineFaq;
        int disclaimerViewID = ViewIds.disclaimer;
        int shareViewID = ViewIds.share;
        if (view.getId() == vaccineViewID) {

            if (AppUtils2.isNetworkAvailable(activity)) {
                IntentUtils.openCommunityWebView(activity, CommunityWebViewActivity.WebViewType.VACCINATION_FAQ);
            } else {
                Toast.makeText(activity, StringRes.noInternet, Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == disclaimerViewID) {

            if (AppUtils2.isNetworkAvailable(activity)) {
                IntentUtils.openCommunityWebView(activity, CommunityWebViewActivity.WebViewType.DISCLAIMER);
            } else {
                Toast.makeText(activity, StringRes.noInternet, Toast.LENGTH_LONG).show();
            }


        } else if (view.getId() == shareViewID) {

            if (AppUtils2.isNetworkAvailable(activity)) {
                IntentUtils.startVaccinationFeedback(activity);
            } else {
                Toast.makeText(activity, StringRes.noInternet, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragmentCommunityList, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets intentPending on CommunityLandingActivity before leaving the screen. The profile
        // flow is started from the host activity, so the result for request code 111 reaches the
        // activity's onActivityResult, not this fragment's.
        headerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils2.isNetworkAvailable(getActivity())) {
                    CommunityLandingActivity.intentPending = true;
                    Intent intent = new Intent(getHostActivity(CommunityListFragment.this), MyProfileActivity.class);
                    intent.putExtra("PROFILE_FLOW_TYPE", MyProfileActivity.ProfileFlowType.VACCINATION_LANDING_LOGIN);
                    getHostActivity(CommunityListFragment.this).startActivityForResult(intent, 111);

                } else {
                    DialogUtils.showSettingsDialog(getActivity());
                }
            }
        });

    }

    /**
     * Returns the activity captured in onCreate rather than the fragment's current getActivity().
     */
    static Activity getHostActivity(CommunityListFragment fragment) {
        return fragment.activity;
    }


}
