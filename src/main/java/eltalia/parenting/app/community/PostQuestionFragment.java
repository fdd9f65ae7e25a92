/*
 * A fragment where the user chooses whether a question is posted for one of their children or for
 * themselves. While its view is created, it reads the question text from the arguments and gets
 * user details from the host. It then appends a "Myself" entry to the child list and requests
 * per-child age descriptions. The list is built only when that request answers, whether it
 * succeeds or fails. On resume, a toolbar action checks the network, finds the selected entry and
 * reports the target and child id to the host. The host context is cast to
 * CommunityActionListener, OnQuestionPostListener, BaseCommunityActivity and MyProfileActivity, so
 * it must be all four.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.UserActionCountRequestHelper;
import app.community5.ChildAgeDescriptionModel;
import app.community5.UserActionCountModel;
import res.id;
import res.layout;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import app.community4.CommunityHeaderPrefs;
import app.common.DialogUtils;
import app.common.AppUtils2;

import java.util.ArrayList;

public class PostQuestionFragment extends Fragment implements UserActionCountRequestHelper.UserActionCountListener {
    /**
     * Label of the entry that stands for the user. It is appended after the children, and the post
     * action treats the last index as this entry.
     */
    public final String selfName = "Myself";
    private Context context;
    public RecyclerView recyclerView;
    private RobotoTextView questionTextView;
    private String questionText;
    private ArrayList childList;
    private CommunityActionListener callback;
    private OnQuestionPostListener postListener;
    /**
     * Set by the toolbar action from the selected entry, then passed to the host.
     */
    private PostTarget selectedTarget;

    /**
     * The text is stored under "QUESTIONTEXT" and read back in onCreateView, with "" as the
     * default.
     */
    public static PostQuestionFragment newInstance(String questionText) {
        PostQuestionFragment myFragment = new PostQuestionFragment();

        Bundle args = new Bundle();
        args.putString("QUESTIONTEXT", questionText);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (context == null)
            context = getActivity();
        // ClassCastException here if the host does not implement OnQuestionPostListener.
        postListener=(OnQuestionPostListener)context;
        questionText = getArguments().getString("QUESTIONTEXT", "");
        View view = inflater.inflate(layout.ce_new_community_post_question_layout_item, container, false);
        recyclerView = view.findViewById(id.ce5_post_question_listview);
        questionTextView = view.findViewById(id.ce5_cmp_txt_question_title);
        questionTextView.setText(Html.fromHtml("<font color=#9E9E9E> Q. </font> " + this.questionText));
        callback = (CommunityActionListener) context;
        UserDetails data = callback.getUserData();
        // A new ChildDetails named "Myself" is added at the end of this list, with the user's sex
        // and photo standing in for a child's gender and photo.
        childList = data.getChildDetailsList();
        ChildDetails childDetails = new ChildDetails();
        childDetails.setChildName(selfName);
        childDetails.setGender(data.getPersonalDetails().getSex());
        childDetails.setChildPhoto(data.getPersonalDetails().getUserPhoto());
        childList.add(childDetails);
        // The answer arrives in onUserActionCount or onError, and both build the list. Until then
        // the RecyclerView has no adapter.
        new UserActionCountRequestHelper(this).requestWithToken(CommunityHeaderPrefs.getInstance().getRefreshToken(),
                true, data, false);
        ((BaseCommunityActivity) context).addBackNavigation("Post Question", BaseCommunityActivity.ToolbarTheme.PINK);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the rows from every entry not marked as expected. Example: three entries with one
     * expected give two rows. The selection check in onResume still walks the full childList.
     */
    private void setupRecyclerView() {
        ArrayList<ChildDetails> filterChild = new ArrayList<>();
        if (childList != null) {

            for (int i = 0; i < childList.size(); i++) {
                if (!((ChildDetails) childList.get(i)).isExpected())
                    filterChild.add((ChildDetails) childList.get(i));
            }
        }
        ChildListAdapter adapter = new ChildListAdapter(getActivity(), filterChild);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MyProfileActivity) context).expandAppBar();
        ((MyProfileActivity) context).setTitleWithAction("Post Question", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // childId stays "0" unless a selected entry before the last one supplies an id.
                // When several entries are selected, the last selected one decides selectedTarget.
                boolean hasSelected = false;
                String childId = "0";
                // Offline, nothing is posted and a settings dialog is shown instead.
                if (AppUtils2.isNetworkAvailable(context)) {

                    for (int i = 0; i < childList.size(); i++) {

                        if (((ChildDetails) childList.get(i)).isSelected()) {
                            hasSelected = true;
                        }
                        // The last entry is the user's own "Myself" item
                        if (((ChildDetails) childList.get(i)).isSelected()) {
                            if (i != childList.size() - 1) {
                                selectedTarget=PostTarget.CHILD;
                                childId = ((ChildDetails) childList.get(i)).getChildId();
                            }else
                                selectedTarget=PostTarget.USER;
                        }
                    }

                    // With no entry selected, a toast is shown and the host is not called.
                    if (!hasSelected) {
                        Toast.makeText(context, "Please select at least one option", Toast.LENGTH_LONG).show();
                    } else {

                        postListener.onQuestionPosted(selectedTarget,""+ childId);
                    }

                } else {

                    DialogUtils.showSettingsDialog(context);
                }
            }
        });
    }



    /**
     * On a failed request the list is still shown, only without age descriptions.
     */
    @Override
    public void onError(int requestCode, String errorMsg) {
        setupRecyclerView();

    }

    @Override
    public void onUserActionCount(UserActionCountModel userActionCountModel) {

        // An empty or missing age list skips straight to building the rows.
        if (userActionCountModel != null && userActionCountModel.getChildAgeDescriptionList() != null && userActionCountModel.getChildAgeDescriptionList().size() > 0) {

            ArrayList<ChildAgeDescriptionModel> child1 = userActionCountModel.getChildAgeDescriptionList();

            for (int i = 0; i < childList.size(); i++) {

                // Ids are compared as strings, and "" + turns a null id into "null". Each entry
                // takes the age of the first description whose id matches, ignoring case.
                String childId = "" + ((ChildDetails) childList.get(i)).getChildId();
                for (int j = 0; j < child1.size(); j++) {


                    ChildAgeDescriptionModel user = child1.get(j);

                    if (childId.equalsIgnoreCase(user.getChildId())) {
                        ((ChildDetails) childList.get(i)).setChildAge(user.getChildAgeDescription());

                        break;
                    }
                }


            }
        }

        setupRecyclerView();

    }
/**
 * CHILD means a child entry was chosen, and USER means the last ("Myself") entry was chosen.
 */
public enum PostTarget {
    CHILD,
    USER,
}
    /**
     * Implemented by the host context. It receives the target and the child id as a string.
     */
    public interface OnQuestionPostListener {

        void onQuestionPosted(PostTarget target, String questionId);
    }
}
