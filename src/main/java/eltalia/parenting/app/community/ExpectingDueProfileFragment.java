/*
 * Builds the last community-profile step from its arguments and the host's user data, then checks
 * and sends the rows on Save or back. The host context is cast to three types:
 * CommunityActionListener for loading and empty states, MyProfileActivity for the title action,
 * and ProfileActivityListener for the finish signal. validateAndSave marks rows through
 * validateRows, picks what to send with changedRows, and hands that list to saveNext, which sends
 * one row for each network callback and ends in finishStep or a toast. Photo picking runs through
 * SelectImageUtils, and photoPosition remembers which child row asked for the picture.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.callback.VolleyCallback;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.SelectImageUtils;
import app.config.ParentStatus;
import app.config.UserProfile;
import app.log.Logger;
import app.model3.ImageModel;
import app.network.requests.AddChildDetailsRequestHelper;
import app.res.StringRes;
import childprofile.ChildDetailsUpdater;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The last step of the community profile: the due date of an expected child and the name, date of
 * birth and gender of each child, as the chosen parent status asks for. Save (the activity's bottom
 * action) checks every row, sends the new and changed children and, once all are saved, tells the
 * host that the profile is done; after a failed one the step stays open. Back saves complete changes
 * the same way and otherwise just leaves the step.
 */
public class ExpectingDueProfileFragment extends Fragment implements ExpectingDueAdapter.ChildActionListener, SelectImageUtils.ImageSelectCallback {

    /**
     * Tag for log lines; it is also passed to the adapter, the add-child request and the host's
     * onErrorMessage.
     */
    private static final String TAG = "AccMyProfileExpectingDue";

    /**
     * Implemented by the host; finishStep casts the context to it, so a host without it throws
     * ClassCastException when Save completes.
     */
    public interface ProfileActivityListener {
        void onProfileFinished();
    }

    /**
     * Set in onAttach and used for every toast, dialog, host cast and network check.
     */
    private Context context;
    private CommunityActionListener communityInterface;
    /**
     * Read from the arguments. When it is null, no born child is listed and neither a due date nor
     * a parent gender is required.
     */
    private ParentStatus parentStatus;
    private String hint = "";
    /**
     * "0" means no particular child; any other id marks the saved child to show in the due-date
     * row.
     */
    private String childId = "0";
    private RecyclerView recyclerView;
    private ExpectingDueAdapter adapter;
    /**
     * Born-children rows, filled by bindChildren, then validated, saved and given photos by index.
     */
    private final ArrayList<ChildDetails> children = new ArrayList<>();
    private SelectImageUtils imagePicker;
    /**
     * Child row whose photo is being picked, -1 until capturePhoto sets it; an out-of-range value
     * makes an upload result be ignored.
     */
    private int photoPosition = -1;
    /**
     * Set when any row in the current save chain fails; reset just before each chain starts.
     */
    private boolean saveFailed;

    /**
     * Packs the step's inputs into arguments. The hint goes under "hintText", and onCreateView
     * reads back only parentStatus, hintText and childId.
     */
    public static ExpectingDueProfileFragment newInstanceWithHint(ParentStatus parentStatus, String firstName, String image, String gender,
                                                                  String childId, String hint, String trackingSource) {
        ExpectingDueProfileFragment fragment = new ExpectingDueProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("parentStatus", parentStatus);
        args.putString("firstName", firstName);
        args.putString("image", image);
        args.putString("gender", gender);
        args.putString("childId", childId);
        args.putString("hintText", hint);
        args.putString("trackingSource", trackingSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // A context that does not implement CommunityActionListener throws ClassCastException
        // here.
        communityInterface = (CommunityActionListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expecting_due_profile, container, false);
        // Missing arguments give an empty bundle, so the status is null, the hint is empty and
        // hidden, and childId is "0".
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        parentStatus = (ParentStatus) args.getSerializable("parentStatus");
        hint = args.getString("hintText", "");
        childId = args.getString("childId", "0");
        TextView hintView = rootView.findViewById(R.id.tv_expecting_due_hint);
        hintView.setText(hint);
        hintView.setVisibility(AppUtils.isBlank(hint) ? View.GONE : View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.rv_expecting_due);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The picker reports back through this fragment's ImageSelectCallback methods.
        imagePicker = new SelectImageUtils(getActivity(), this);
        // Must come after recyclerView is found, because bindChildren sets its adapter.
        bindChildren(communityInterface.getUserData());
        return rootView;
    }

    /**
     * The saved children fill the rows: the expected child (or the one named by childId) goes to
     * the due-date row, the born children to the child rows a parent or guardian edits.
     */
    private void bindChildren(UserDetails userDetails) {
        ChildDetails expected = null;
        children.clear();
        if (userDetails != null && userDetails.getChildDetailsList() != null) {
            for (ChildDetails child : userDetails.getChildDetailsList()) {
                // && binds tighter than ||, so a child goes to the due-date slot when it is marked
                // expected, or when its id equals a childId other than "0". If several match, the
                // last one wins. getChildId must not be null here.
                if (child.isExpected() || child.getChildId().equals(childId) && !"0".equals(childId)) {
                    expected = new ChildDetails(child);
                } else if (parentStatus == ParentStatus.MOMDAD_NOT_EXPECTING || parentStatus == ParentStatus.GUARDIAN
                        || parentStatus == ParentStatus.MOMDAD_EXPECTING) {
                    children.add(new ChildDetails(child));
                }
            }
        }
        // Every bind builds a fresh adapter.
        adapter = new ExpectingDueAdapter(context, parentStatus, TAG, children, this, "");
        if (expected != null) {
            adapter.setExpectingModel(expected);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        communityInterface.onErrorMessage(TAG);
        // The host must be a MyProfileActivity. The Save action is rebound on every resume, and
        // its click always runs validateAndSave(true).
        MyProfileActivity host = (MyProfileActivity) context;
        host.expandAppBar();
        host.setTitleWithAction(getString(StringRes.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave(true);
            }
        });
    }

    /**
     * A due date is required only for these two statuses, and changedRows sends the due-date row
     * only then.
     */
    private boolean needsDueDate() {
        return parentStatus == ParentStatus.EXPECTING || parentStatus == ParentStatus.MOMDAD_EXPECTING;
    }

    /**
     * Parent gender is checked only for these two statuses. It is read from the adapter's
     * selectedGender, not from the row.
     */
    private boolean needsParentGender() {
        return parentStatus == ParentStatus.EXPECTING || parentStatus == ParentStatus.TRYING_TO_CONCEIVE;
    }

    /**
     * Marks every incomplete row so the adapter shows its errors, and reports whether all rows are
     * complete.
     */
    private boolean validateRows() {
        boolean valid = true;
        ChildDetails expecting = adapter.getExpectingModel();
        if (expecting != null) {
            boolean dueMissing = needsDueDate() && AppUtils.isBlank(expecting.getDateOfBirth());
            boolean genderMissing = needsParentGender() && adapter.selectedGender == ExpectingDueAdapter.Gender.NAN;
            // The flag tells the adapter to show this row's error once it is redrawn.
            expecting.setCheckValidation(dueMissing || genderMissing);
            // Seeds the result from the due-date row; with no due-date row the result starts as
            // true.
            valid = !(dueMissing || genderMissing);
        }
        for (ChildDetails child : children) {
            // Each child needs a name, a date of birth and a gender; a blank value counts as
            // missing.
            boolean complete = !AppUtils.isBlank(child.getChildName()) && !AppUtils.isBlank(child.getDateOfBirth())
                    && !AppUtils.isBlank(child.getGender());
            child.setCheckValidation(!complete);
            // complete is computed and marked before the &&, so every row gets its flag even after
            // an earlier failure. For example, rows [complete, no name, no gender] get flags
            // false, true, true, and the result is false.
            valid = valid && complete;
        }
        return valid;
    }

    private ArrayList<ChildDetails> changedRows() {
        ArrayList<ChildDetails> changed = new ArrayList<>();
        ChildDetails expecting = adapter.getExpectingModel();
        // The due-date row is sent only when a due date applies, the row was edited or has no id
        // yet, and its date is set. An unedited saved row with id "12" is skipped.
        if (expecting != null && needsDueDate() && (expecting.isEditedChild() || AppUtils.isBlank(expecting.getChildId()))
                && !AppUtils.isBlank(expecting.getDateOfBirth())) {
            // Flagged as expected before sending, so a row picked by childId also goes out as the
            // expected child.
            expecting.setExpected(true);
            changed.add(expecting);
        }
        for (ChildDetails child : children) {
            // Saved children that were not touched are left out.
            if (child.isNewChild() || child.isEditedChild()) {
                changed.add(child);
            }
        }
        return changed;
    }

    /**
     * Called with true from Save and with false from back. Incomplete rows show their errors on
     * Save; on back they are dropped and the step closes.
     */
    public void validateAndSave(boolean fromSave) {
        boolean valid = validateRows();
        if (!valid) {
            if (fromSave) {
                // Redraws so the adapter shows the flags that validateRows just set; nothing is
                // sent.
                adapter.notifyDataSetChanged();
            } else {
                // On back, incomplete input is dropped and the host closes the step.
                communityInterface.onLoadFinished();
            }
            return;
        }
        ArrayList<ChildDetails> changed = changedRows();
        if (changed.isEmpty()) {
            // There is nothing to send, so the step ends at once.
            finishStep(fromSave);
        } else if (AppUtils2.isNetworkAvailable(context)) {
            communityInterface.onLoadStarted();
            // Cleared before the chain so that a failure from an earlier chain does not count.
            saveFailed = false;
            saveNext(changed, 0, fromSave);
        } else {
            // Offline, only the settings dialog shows. Loading never started, so nothing has to be
            // stopped, and the step stays open.
            DialogUtils.showSettingsDialog(context);
        }
    }

    private void finishStep(boolean fromSave) {
        // Clears the loading state. Save then tells the host the whole profile is done; back only
        // closes this step.
        communityInterface.onEmptyState();
        if (fromSave) {
            ((ProfileActivityListener) context).onProfileFinished();
        } else {
            communityInterface.onLoadFinished();
        }
    }

    /**
     * Sends the rows one after another: a new row is added, a changed one updated. A failed row
     * is logged and the others still go out.
     */
    private void saveNext(final ArrayList<ChildDetails> rows, final int index, final boolean fromSave) {
        // Past the last row the chain ends. A failure on Save leaves the step open behind a toast;
        // otherwise (everything sent, or a failure on back) finishStep runs.
        if (index >= rows.size()) {
            if (saveFailed && fromSave) {
                communityInterface.onEmptyState();
                Toast.makeText(context, StringRes.somethingWentWrong, Toast.LENGTH_SHORT).show();
            } else {
                finishStep(fromSave);
            }
            return;
        }
        // Each row is sent only from the previous row's callback, so requests in one chain never
        // overlap. For rows [new A, edited B], index 0 adds A, A's callback sends B as index 1,
        // and B's callback calls index 2, which ends the chain.
        ChildDetails row = rows.get(index);
        UserProfile session = UserProfile.getInstance(context);
        // A new row, or one without an id, is added; any other row is updated.
        if (row.isNewChild() || AppUtils.isBlank(row.getChildId())) {
            new AddChildDetailsRequestHelper(new AddChildDetailsRequestHelper.AddChildDetailsListener() {
                @Override
                public void onResult(boolean isSuccess, String appresult) {
                    Logger.getInstance().logError(TAG, "child added: " + isSuccess + " " + appresult);
                    // A reply with isSuccess false counts as a failure, the same as onError.
                    if (!isSuccess) {
                        saveFailed = true;
                    }
                    saveNext(rows, index + 1, fromSave);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.getInstance().logError(TAG, "child add failed: " + errorCode + " " + errorMessage);
                    saveFailed = true;
                    saveNext(rows, index + 1, fromSave);
                }
            }).postAddChildDetails(session.getAuth(), row, TAG);
        } else {
            new ChildDetailsUpdater(context, row, row.getChildName(), row.getDateOfBirth(), row.getGender(), session.getAuth(), new VolleyCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    // Any response counts as success; its body is not read.
                    saveNext(rows, index + 1, fromSave);
                }

                @Override
                public void onError(VolleyError error) {
                    Logger.getInstance().logError(TAG, "child update failed: " + error);
                    saveFailed = true;
                    saveNext(rows, index + 1, fromSave);
                }
            });
        }
    }

    @Override
    public void removeChild(int position) {
        // An out-of-range position removes nothing, but the list is redrawn anyway.
        if (position >= 0 && position < children.size()) {
            children.remove(position);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void capturePhoto(int position, String fileName) {
        // Remembered so that onUploadSucceeded knows which child gets the photo.
        photoPosition = position;
        imagePicker.showPickerDialog(fileName);
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker can handle the result of the pick it started.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(Uri imagePath) {
    }

    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
        if (photoPosition >= 0 && photoPosition < children.size()) {
            ChildDetails child = children.get(photoPosition);
            child.setChildPhoto(imageUrl);
            // Marked as edited so the next Save sends this child through changedRows.
            child.setEditedChild(true);
            // The child at index i is redrawn at adapter position i + 1, one past its index in
            // children.
            adapter.notifyItemChanged(photoPosition + 1);
        }
    }

    @Override
    public void onImageError() {
        Logger.getInstance().logError(TAG, "child photo could not be read");
    }

    @Override
    public void onUploadFailed() {
        Logger.getInstance().logError(TAG, "child photo upload failed");
    }

    @Override
    public void onPermissionGranted(ImageModel imageModel) {
        // Reopens the picker once permission is granted, using a fixed file name instead of the
        // one capturePhoto received; photoPosition stays as it was set.
        imagePicker.showPickerDialog("child_photo");
    }

    @Override
    public void onPermissionDenied(ImageModel imageModel) {
    }
}
