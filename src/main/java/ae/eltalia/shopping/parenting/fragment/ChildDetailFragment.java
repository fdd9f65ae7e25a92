/*
 * Shows a user's children in a vertical list and lets the user add a child or change a child's
 * photo. loadChildDetails must run after onCreateView, because it needs the recycler view; it
 * splits off the expected child and builds the adapter that calls back into this class. When the
 * adapter asks for a photo, onPhotoReady checks permissions, stores the target position and name,
 * and opens the picker. Activity and permission results are forwarded to the two helpers. Upload
 * callbacks then write the URL into the stored child and save it, or show a failure snackbar.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;

import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;
import app.adapter.ChildListAdapter;
import app.config.AppConfig;
import app.log.Logger;
import app.model3.ImageModel;
import picker.SessionStore;
import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

public class ChildDetailFragment extends Fragment implements ChildListAdapter.ChildActions, SelectImageUtils.ImageSelectCallback, View.OnClickListener {

    private SelectImageUtils imagePickerHelper;
    /**
     * Set just before the picker opens and read by onUploadSucceeded to find the child that gets
     * the photo, so only the latest pick is tracked.
     */
    private int selectedPosition;
    private String selectedName;

    /**
     * Raw list of the non-expected ChildDetails, so reads from it must be cast back to
     * ChildDetails.
     */
    private ArrayList childList;
    /**
     * Set only while null, so a later loadChildDetails call keeps the expected child found first.
     */
    private ChildDetails expectedChild;
    private ChildListAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Passed to the permission helper with each request in onPhotoReady.
     */
    private int requestCode = 10001;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Tracks permanent denials: the first one only sets this flag, and every later one opens the
     * app settings dialog.
     */
    boolean permissionPrompted = false;


    @Override
    public void scrollTo(int position) {
        Logger.getInstance().logDebug("FcChildDetailFragment", "Count:" + adapter.getItemCount() + "positon to scroll" + position);
        // The position is only logged; the list scrolls down by 100000 pixels, which reaches the
        // bottom of any list shorter than that.
        recyclerView.smoothScrollBy(0, 100000);
    }


    @Override
    public void onPhotoReady(final int position, final String name) {

        // The result and denial callbacks fire later, when onRequestPermissionsResult forwards to
        // the helper; the returned flag is handled below.
        boolean granted = permissionHelper.requestPermissions(
                getActivity(),
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onResult(boolean allPermissionsGranted, String[] deniedPermissions) {
                        if (allPermissionsGranted) {
                            selectedPosition = position;
                            selectedName = name;
                            imagePickerHelper.showPickerDialog(name);

                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                        // If there are any permissions permanently denied, show settings dialog
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                            if (permissionPrompted) {
                                permissionHelper.showAppSettingsDialog();
                            } else {
                                permissionPrompted = true;
                            }
                        }
                    }
                },
                PermissionHelper.getRequiredPermissions(),
                requestCode,
                true,
                getResources().getString(R.string.dialogTitle),
                getResources().getString(R.string.dialogMsg),
                null,
                ""
        );

        // When the helper returns false, the state is stored and the picker opens at once without
        // waiting for the callback.
        if (!granted) {
            selectedPosition = position;
            selectedName = name;
            imagePickerHelper.showPickerDialog(name);
        }

    }


    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {

        // Any exception, such as selectedPosition being outside the current list, is printed, the
        // success snackbar is skipped and the failure snackbar is shown instead.
        try {

            Logger.getInstance().logError("FcChildDetailFragment","mSelectedImageName==>" + imageUrl);
            ((ChildDetails) childList.get(selectedPosition)).setChildPhoto(imageUrl);
            ((ChildDetails) childList.get(selectedPosition)).setEditedChild(true);
            // Refreshes the rows so the new photo shows before the adapter saves the edited child.
            adapter.notifyDataSetChanged();

            // Saves the child at the stored position, which now carries the new photo URL and the
            // edited flag.
            adapter.onChildSaveClick(selectedPosition);
            SnackbarBuilder.make(getActivity(), new SnackbarView(), 1)
                    .setMessage("Success")
                    .setDuration(3500)
                    .setType(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.successgreen))
                    .setGravity(4)
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
            onUploadFailed();
        }


    }

    @Override
    public void onUploadFailed() {

        AppConfig ggg = AppConfig.getInstance();

        try {
            // Appends the formatted customer care numbers to the network failure text; a null
            // context before onCreateView throws here and is caught, so no snackbar appears.
            String fcString = context.getResources().getString(R.string.faild_due_to_network) + " " +
                    AppUtils2.formatCustomerCareNumbers(ggg.getCustomerCareNos());
            SnackbarBuilder.make(getActivity(), new SnackbarView(), 1)
                    .setMessage(fcString)
                    .setDuration(3500)
                    .setType(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed))
                    .setGravity(4)
                    .show();

        } catch (Exception e) {
        }


    }

    @Override
    public void onImageSelected(Uri uri) {
        try {

            // Shows only a progress snackbar with no icon; this method does not start the upload
            // itself.
            SnackbarBuilder.make(getActivity(), new SnackbarView(), 3)
                    .setIconRes(-1)
                    .setMessage("Uploading Image...")
                    .setDuration(3500)
                    .setType(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.successgreen))
                    .setGravity(4)
                    .show();

        } catch (Exception e) {

        }

    }

    /**
     * Picker error and permission callbacks from the image helper do nothing in this fragment.
     */
    @Override
    public void onImageError() {

    }

    @Override
    public void onPermissionGranted(ImageModel imgModel) {

    }

    @Override
    public void onPermissionDenied(ImageModel imgModel) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to the picker helper, which checks whether the request
        // belongs to it.
        imagePickerHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fcBtnAddItem) {
            addNewChild();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fc_child_details_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The fragment is the listener, and onClick routes the add button to addNewChild.
        view.findViewById(R.id.fcBtnAddItem).setOnClickListener(this);

        imagePickerHelper = new SelectImageUtils(getActivity(), this);

        permissionHelper = new PermissionHelper();
        // The snackbar code reads this context, so upload callbacks before onCreateView fail
        // inside their catch blocks.
        context = getActivity();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared picker session only when it holds a picker manager, so an empty
        // session is left in place.
        if (SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what triggers the callback passed to requestPermissions in
        // onPhotoReady.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    public void addNewChild() {
        try {
            // Does nothing until loadChildDetails has created the adapter.
            if(adapter!=null && recyclerView!=null) {
                adapter.submitUserDetails();
                // With zero items this scrolls to position -1; any exception is swallowed.
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e) {

        }

    }

    public void loadChildDetails(UserDetails bdlUserDetails) {

        // A null child list throws in the loop below.
        ArrayList<ChildDetails> list = bdlUserDetails.getChildDetailsList();

        childList = new ArrayList<>();
        // For example, items [expected A, child B, expected C, child D] give childList [B, D] and
        // expectedChild A, and C is dropped.
        for (int i = 0; i < list.size(); i++) {
            ChildDetails item = list.get(i);
            if (item.isExpected()) {
                if (expectedChild == null) {
                    expectedChild = item;
                }
            } else {
                childList.add(item);
            }
        }

        // When no children and no expected child exist, one blank default child in edit mode is
        // added so the list opens with a form to fill.
        if (expectedChild == null && childList.size() == 0) {
            ChildDetails det = new ChildDetails();
            det.setNewChild(true);
            det.setDateOfBirth("");
            det.setChildName("");
            det.setGender("");
            det.setInEditMode(true);
            det.setDefaultChild(true);
            childList.add(det);
        }
        
        // The auth value from the personal details goes to the adapter, and this fragment receives
        // its child actions.
        adapter = new ChildListAdapter(getActivity(), bdlUserDetails.getPersonalDetails().getAuth(), childList, expectedChild, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

}
