/*
 * Shows a group's about text as a one-item list and handles the leave-group and share actions that
 * the list raises. newInstance packs four strings into the arguments, onCreate copies them into
 * fields, and onViewCreated builds the adapter with this fragment as its action callback. Leave
 * requests go through a LeavePresenter, which reports back through the LeaveView methods here.
 * Progress, join status and group details all live in the host ActivityGroupDetail, and most
 * methods cast getActivity() to it without a check.
 */
package app.community.discussion;

import app.model3.ShareModel;

import analytics.IntentUtils;

import app.common.AppUtils2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.GroupAction;
import app.config.GroupMembership;

import app.common.DialogUtils;

import eltalia.parenting.app.groups.activitygroupdetail.ActivityGroupDetail;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.friends.LeaveView;
import app.friends.LeavePresenter;

import app.callbacks.GroupActionCallback;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.log.Logger;

import app.groups.GroupMembersAdapter;

import java.util.ArrayList;

/**
 * Serves as the adapter's GroupActionCallback through onResult and as the presenter's LeaveView
 * through the progress and result methods.
 */
public class AboutGroupFragment extends Fragment implements GroupActionCallback, LeaveView {

    private final String TAG = "FragmentAboutGroupDetail";
    /**
     * Copied from the arguments in onCreate. Each field stays null when its key is missing, and
     * becomes an empty string when the key holds null.
     */
    private String aboutText, groupId, groupCatId, createdDate;

    private RecyclerView recyclerView;
    private GroupMembersAdapter aboutAdapter;
    private LeavePresenter presenter;

    /**
     * Create the fragment through this method: readArguments reads these same four keys, and
     * getArguments() returns null for an instance built without it.
     */
    public static AboutGroupFragment newInstance(String aboutText, String groupId, String groupCatId, String createdDate) {
        AboutGroupFragment fragment = new AboutGroupFragment();
        Bundle b = new Bundle();
        b.putString("key_about_text", aboutText);
        b.putString("key_group_id", groupId);
        b.putString("key_group_cat_id", groupCatId);
        b.putString("key_group_created_date", createdDate);
        fragment.setArguments(b);
        return fragment;
    }

    private void readArguments() {
        // Each field is set only when its key exists. getString falls back to the empty string
        // when the stored value is null, so a null argument ends up as "".
        if (getArguments().containsKey("key_about_text")) {
            aboutText = getArguments().getString("key_about_text", "");
        }
        if (getArguments().containsKey("key_group_id")) {
            groupId = getArguments().getString("key_group_id", "");
        }
        if (getArguments().containsKey("key_group_cat_id")) {
            groupCatId = getArguments().getString("key_group_cat_id", "");
        }
        if (getArguments().containsKey("key_group_created_date")) {
            createdDate = getArguments().getString("key_group_created_date", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read here, before onViewCreated hands aboutText and createdDate to the
        // adapter.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_about_group_detail, container, false);
        // The presenter is created together with the view, so a leave can only start after
        // onCreateView has run.
        presenter = new LeavePresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds.recycler_view_about);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter always gets a single-entry list holding the about text, which is null if
        // that argument was never supplied.
        ArrayList<String> valueArrayList = new ArrayList<>();
        valueArrayList.add(aboutText);
        // The adapter's boolean is true only when the host's join status equals the JOINED
        // ordinal; a host reporting the LEAVE ordinal, for example, builds it with false.
        if (((ActivityGroupDetail) getActivity()).getJoinStatus() == GroupMembership.JOINED.ordinal()) {
            aboutAdapter = new GroupMembersAdapter(valueArrayList, true, createdDate, this);
        } else {
            aboutAdapter = new GroupMembersAdapter(valueArrayList, false, createdDate, this);
        }
        recyclerView.setAdapter(aboutAdapter);
    }

    /**
     * Handles actions raised by the adapter. LEAVE_GROUP calls the presenter only when there is a
     * network connection and the host is JOINED; without a network, a settings dialog is shown
     * instead. SHARE_ABOUT_TXT shares only when the group detail has a non-empty image path.
     */
    @Override
    public void onResult(GroupAction type) {
        Logger.getInstance().logError(TAG, "is group joined:" + ((ActivityGroupDetail) getActivity()).getJoinStatus());
        if (type == GroupAction.LEAVE_GROUP) {

            if (AppUtils2.isNetworkAvailable(getActivity())) {
                // Nothing happens when the host's status is anything other than JOINED.
                if (getActivity() instanceof ActivityGroupDetail && ((ActivityGroupDetail) getActivity()).getJoinStatus() == GroupMembership.JOINED.ordinal()) {
                    presenter.leaveGroup(groupId, groupCatId);
                }
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }

        } else if (type == GroupAction.SHARE_ABOUT_TXT) {
            if (getActivity() instanceof ActivityGroupDetail) {
                // The three checks run in order, so getGroupImage() is never called on a null
                // detail, and an empty image path means no share.
                if (((ActivityGroupDetail) getActivity()).getGroupDetail() != null && ((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupImage() != null && ((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupImage().length() > 0) {
                    shareAboutText(((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupImage());
                }
            } else {
                shareAboutText(((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupImage());
            }
        }
    }

    /**
     * The host activity owns the progress UI, and the presenter drives it through this method and
     * hideProgress.
     */
    @Override
    public void showProgress() {
        ((ActivityGroupDetail) getActivity()).showProgress();
    }

    /**
     * Logs success, tracks analytics, shows a toast, moves the host to the LEAVE status with
     * message, and clears the adapter highlight.
     */
    @Override
    public void showMessage(String message) {
        Logger.getInstance().logError(TAG, "leave group Success");
        // The analytics calls sit inside a catch so that an exception there, including one from a
        // null group detail, does not stop the toast and status update below.
        try {
            AnalyticsEvents.trackGroupPageClick("Leave Group", ((ActivityGroupDetail) getActivity()).trackingPage);
            FirebaseAnalyticsHelper.trackGroupPostLeft(getActivity(), ((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupName(),
                    ((ActivityGroupDetail) getActivity()).getGroupDetail().getCategoryName(), ((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupId(),
                    ((ActivityGroupDetail) getActivity()).getGroupDetail().getPostCount(), ((ActivityGroupDetail) getActivity()).getGroupDetail().getMemberCount(),
                    ((ActivityGroupDetail) getActivity()).getGroupDetail().getViewsCount());
        } catch (Exception ignored) {
        }

        // This line and the next three run outside the catch, so they need a non-null group detail
        // and an adapter already created by onViewCreated.
        Toast.makeText(getActivity(), getResources().getString(StringRes.group_left_message) + " " + ((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupName(), Toast.LENGTH_SHORT).show();
        ((ActivityGroupDetail) getActivity()).setJoined(true);
        ((ActivityGroupDetail) getActivity()).updateJoinStatus(GroupMembership.LEAVE.ordinal(), message);
        // Clears the adapter highlight; enableAboutAdapter sets it again.
        aboutAdapter.setHighlighted(false);
    }

    @Override
    public void hideProgress() {
        ((ActivityGroupDetail) getActivity()).hideProgress();
    }

    /**
     * Only logs; nothing in this class reacts further to the failure.
     */
    @Override
    public void onLeaveDone() {
        Logger.getInstance().logError(TAG, "leave group failed");
    }

    /**
     * Builds the share text as prefix + category name + suffix, a newline, then the groups URL
     * with the path <category segment>/<group name segment>-<group id>; a group id of 42, for
     * example, ends the URL with "-42". Does nothing when the host has no group detail.
     */
    private void shareAboutText(String imagePath) {
        if (((ActivityGroupDetail) getActivity()).getGroupDetail() != null) {
            // A null path becomes "" so the emptiness check below cannot throw, and an empty path
            // leaves the share without a thumbnail.
            if (imagePath == null) {
                imagePath = "";
            }
            String shareMsg =
                    getResources().getString(StringRes.group_share_prefix) + ((ActivityGroupDetail) getActivity()).getGroupDetail().getCategoryName() + getResources().getString(StringRes.group_share_suffix)
                            + "\n" + "http://community.example/groups/" + AppUtils2.toUrlSegment(((ActivityGroupDetail) getActivity()).getGroupDetail().getCategoryName()) + "/" + AppUtils2.toUrlSegment(((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupName()) + "-" + ((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupId();
            // Progress is hidden before the share is started.
            hideProgress();
            ShareModel shareModel = new ShareModel(19, shareMsg, "");
            shareModel.setGroupId(((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupId());
            shareModel.setGroupName(((ActivityGroupDetail) getActivity()).getGroupDetail().getGroupName());
            shareModel.setGroupCatagoryName(((ActivityGroupDetail) getActivity()).getGroupDetail().getCategoryName());
            shareModel.setEventAction("page_type-Groups-Group Page|About");
            if (!imagePath.equalsIgnoreCase("")) {
                shareModel.setThumbnailLink(imagePath);
            }
            IntentUtils.startShare(getActivity(), shareModel);
        }
    }

    /**
     * Turns the adapter highlight on. Call it only after onViewCreated, because aboutAdapter stays
     * null until then.
     */
    public void enableAboutAdapter() {
        aboutAdapter.setHighlighted(true);
    }
}
