/*
 * Backs a RecyclerView that edits a parent's due date and a list of children. Adapter position 0
 * is the due-date row, bound through ParentViewHolder, and each later position p shows entry p - 1
 * of children through ChildViewHolder. Text watchers, gender taps and date-picker callbacks write
 * edits back into the ChildDetails models and flag changed models as edited. The rows share
 * adapter state (parentType, selectedGender and expectingModel), and ParentViewHolder's
 * constructor creates expectingModel for the expecting statuses before the first bind reads it.
 * validateAndAddChild flags incomplete rows so the next bind shows their errors, and deleteChild
 * waits for the server before changing rows and notifying the host activity.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.R;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import app.analytics5.AnalyticsEvents;
import app.callback.VolleyCallback;
import app.config.ParentStatus;
import app.config.UserProfile;
import app.log.Logger;
import app.birthday.DeleteChildHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.common.AppUtils;
import app.common.AppUtils2;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBox;
import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The host Context is cast to Activity when a date field is tapped and to MyProfileActivity when a
 * child is deleted, so those paths only work inside such an activity.
 */
public class ExpectingDueAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Chooses which parts of the header row are shown and which checks apply. deleteChild switches
     * it to MOMDAD_NOT_EXPECTING once the expected row is deleted on the server.
     */
    private  ParentStatus parentType;
    private  LayoutInflater inflater;
    private  Context context;
    /**
     * This is the caller's list itself, not a copy, so the blank entries appended by the
     * constructor and by validateAndAddChild also appear in the caller's list.
     */
    private  ArrayList children;
    private  ChildActionListener actionListener;
    UserProfile sessionManager;
    /**
     * Row count of one header row plus one row per child. It is adjusted by hand in
     * validateAndAddChild and deleteChild rather than read from children.size(), so it must be
     * kept in step with the list.
     */
    private int childCount = 0;
    private String expectingText = "";
    /**
     * Due-date model for row 0. While it is null, row 0 shows no date, delete link or validation,
     * and its watcher ignores input. ParentViewHolder creates it for the expecting statuses, and a
     * successful delete of the expected row sets it back to null.
     */
    private ChildDetails expectingModel = null;
    private String screenName = "";

    /**
     * Parent's gender as picked in row 0's checkboxes; NAN means none. Both fields start from the
     * stored profile gender, and only selectedGender changes afterwards, through onCheckedChanged.
     */
    public Gender selectedGender = Gender.NAN, initialGender = Gender.NAN;

    public ExpectingDueAdapter(Context context, ParentStatus type, String screen_name, ArrayList children, ChildActionListener actionListener, String expectingText) {
        this.context = context;
        this.parentType = type;
        this.actionListener = actionListener;
        this.children = children;
        this.expectingText = expectingText;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.screenName = screen_name;
        sessionManager = UserProfile.getInstance(context);
        // With no children and a status of MOMDAD_NOT_EXPECTING or GUARDIAN, one blank new child
        // is added so the user has a form to fill. For other statuses an empty list leaves only
        // the header row.
        if (this.children.size() == 0) {
            if (this.parentType == ParentStatus.MOMDAD_NOT_EXPECTING ||
                    this.parentType == ParentStatus.GUARDIAN) {
                ChildDetails childDetails = new ChildDetails();
                childDetails.setNewChild(true);
                this.children.add(childDetails);
            }
        }
        // The extra row is the header at position 0. For example, 2 children give 3 rows: header,
        // child 0 and child 1.
        childCount = this.children.size() + 1;

        // The profile gender is compared, ignoring case, with the localized male and female
        // strings. Any other value, such as an empty one, leaves both fields at NAN.
        if (UserProfile.getInstance(context).getGender().equalsIgnoreCase(context.getString(R.string.gender_male))) {
            initialGender = selectedGender = Gender.MALE;
        } else if (UserProfile.getInstance(context).getGender().equalsIgnoreCase(context.getString(R.string.gender_female))) {
            initialGender = selectedGender = Gender.FEMALE;
        }
        else {
            initialGender = selectedGender = Gender.NAN;
        }
    }


    @Override
    public int getItemCount() {
        return childCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.getInstance().logError("ExpectingDueRvAdapter", "Size==>" + (childCount - 1) + "position==>" + position);
        if (holder instanceof ChildViewHolder) {
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            // Adapter positions are offset by the header row, so position 1 maps to children index
            // 0.
            final int positionChild = position - 1;
            Logger.getInstance().logError("ExpectingDueRvAdapter", "position==>" + positionChild);
            final ChildDetails childDetailsModel = (ChildDetails) children.get(positionChild);
            Logger.getInstance().logError("ExpectingDueRvAdapter", "position beginning==>" + positionChild + " childDetailsModel==>" + childDetailsModel.toString());
            // One listener per bind captures this row's children index. The boy, girl, camera and
            // delete taps all use it to reach the same model.
            ChildClickListener genderClick = new ChildClickListener(positionChild);
            childViewHolder.girlOption.setOnClickListener(genderClick);
            childViewHolder.boyOption.setOnClickListener(genderClick);
            // setupDatePicker below calls setOnClickListener on dobInput again, which replaces
            // this listener, so tapping the date field opens the date picker.
            childViewHolder.dobInput.setOnClickListener(genderClick);
            childViewHolder.photoCameraView.setOnClickListener(genderClick);
            // The tags must be set before the setText calls below. Those calls fire the holder's
            // NameTextWatcher and DobTextWatcher, which read the tag to find which children entry
            // to update. A recycled holder would otherwise write this row's text into the previous
            // row's model.
            childViewHolder.nameInput.setTag(Integer.valueOf(positionChild));
            childViewHolder.dobInput.setTag(Integer.valueOf(positionChild));
            childViewHolder.deleteIcon.setOnClickListener(genderClick);
            // New rows have not been saved yet, so there is nothing to delete on the server and
            // the icon stays hidden.
            if (childDetailsModel.isNewChild()) {
                childViewHolder.deleteIcon.setVisibility(View.GONE);
            } else {
                childViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            }
            childViewHolder.dobInput.setText(childDetailsModel.getDateOfBirth());
            childViewHolder.nameInput.setText(childDetailsModel.getChildName());
            // Both the date field and genderLabel (tv_child_dob) open the picker. isParent false
            // applies the birth-date rules: past dates are accepted and future dates are refused.
            setupDatePicker(childViewHolder.dobInput, false, childViewHolder.genderLabel);
            Logger.getInstance().logError("ExpectingDueRvAdapter", "childDetailsModel.getGender==>" + childDetailsModel.getGender());
            Logger.getInstance().logError("ExpectingDueRvAdapter", "childDetailsModel.getChildPhoto==>" + childDetailsModel.getChildPhoto());
            // A non-blank photo URL is loaded over the network. Otherwise a local placeholder is
            // picked by comparing the trimmed gender with the localized boy and girl strings.
            if (childDetailsModel.getChildPhoto() != null && childDetailsModel.getChildPhoto().trim().length() > 0) {
                ImageLoadUtils.loadImage(context, childDetailsModel.getChildPhoto(), childViewHolder.photoView, R.drawable.default_image_small_parenting, PageSource.OTHER, "ExpectingDueRvAdapter");
            } else {
                if (childDetailsModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(R.string.couserindex_gender_boy))) {
                    childViewHolder.photoView.setImageResource(R.drawable.parenting_male_add);
                } else if (childDetailsModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(R.string.couserindex_gender_girl))) {
                    childViewHolder.photoView.setImageResource(R.drawable.parenting_female_add);
                } else {
                    childViewHolder.photoView.setImageResource(R.drawable.default_image_small_parenting);
                }
            }


            // The guardian note appears only on the first child row (position 1), and only for
            // GUARDIAN and MOMDAD_NOT_EXPECTING.
            if (parentType == ParentStatus.GUARDIAN || parentType == ParentStatus.MOMDAD_NOT_EXPECTING) {
                if (position == 1) {
                    childViewHolder.guardianNoteView.setVisibility(View.VISIBLE);
                } else {
                    childViewHolder.guardianNoteView.setVisibility(View.GONE);
                }
            } else {
                childViewHolder.guardianNoteView.setVisibility(View.GONE);
            }

            // Matches ignore case, so the "Boy" and "Girl" values written by setBoy and setGirl
            // both highlight their option. An empty or other gender shows both options as neutral.
            if (childDetailsModel.getGender().equalsIgnoreCase("boy")) {
                setGenderDrawable(childViewHolder.boyOption, childViewHolder);
            } else if (childDetailsModel.getGender().equalsIgnoreCase("girl")) {
                setGenderDrawable(childViewHolder.girlOption, childViewHolder);
            } else {
                setNeutralStyle(childViewHolder);
            }

            // checkValidation is set by validateAndAddChild on rows missing a name, date or
            // gender. Errors are shown on the TextInputLayouts and stay until validateAndAddChild
            // runs again and finds the row complete.
            if (childDetailsModel.isCheckValidation()) {
                Logger.getInstance().logError("ExpectingDueRvAdapter", "checking validation \n Position=>" + positionChild + "\n " + AppUtils.isBlank(childDetailsModel.getDateOfBirth()) + " \n " + AppUtils.isBlank(childDetailsModel.getChildName()));
                if (AppUtils.isBlank(childDetailsModel.getDateOfBirth())) {
                    childViewHolder.dobLayout.setErrorEnabled(true);
                    childViewHolder.dobLayout.setError(context.getResources().getString(R.string.validation_dob));
                    childViewHolder.dobLayout.invalidate();
                } else {
                    childViewHolder.dobLayout.setErrorEnabled(false);
                    childViewHolder.dobLayout.invalidate();
                }

                if (AppUtils.isBlank(childDetailsModel.getChildName())) {
                    childViewHolder.nameLayout.setErrorEnabled(true);
                    childViewHolder.nameLayout.setError(context.getResources().getString(R.string.validation_child_name));
                    childViewHolder.nameLayout.invalidate();
                } else {
                    childViewHolder.nameLayout.setErrorEnabled(false);
                    childViewHolder.nameLayout.invalidate();
                }
                // With no gender chosen, both options get the plain border background in place of
                // the neutral one, as the missing-gender cue.
                if (!childDetailsModel.getGender().equalsIgnoreCase("boy") &&
                        !childDetailsModel.getGender().equalsIgnoreCase("girl") ) {

                    setPlainStyle(childViewHolder);

                }
            } else {
                Logger.getInstance().logError("ExpectingDueRvAdapter", "Not checking validation \n Position=>" + positionChild);
                // Errors are cleared explicitly because a recycled holder may still show errors
                // from the row it last displayed.
                childViewHolder.dobLayout.setErrorEnabled(false);
                childViewHolder.nameLayout.setErrorEnabled(false);
            }

            Logger.getInstance().logError("ExpectingDueRvAdapter", "position final==>" + positionChild + " childDetailsModel==>" + childDetailsModel.toString());
        } else {
            final ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
            // The title is hidden when expectingText is null or only whitespace.
            if (expectingText != null && expectingText.trim().length() > 0) {
                parentViewHolder.getNameLabelView().setText(expectingText);
                parentViewHolder.getNameLabelView().setVisibility(View.VISIBLE);


            } else {
                parentViewHolder.getNameLabelView().setVisibility(View.GONE);
            }
            // isParent true applies the due-date rules in setupDatePicker, and the dob label view
            // also opens the picker.
            setupDatePicker(parentViewHolder.getDateField(), true, parentViewHolder.getDobLabelView());
            if (expectingModel != null) {
                parentViewHolder.getDateField().setText(expectingModel.getDateOfBirth());
                // Deleting the expected child is offered only once a due date is stored.
                if (expectingModel.getDateOfBirth() != null && expectingModel.getDateOfBirth().length() > 0) {
                    parentViewHolder.getDeleteLink().setVisibility(View.VISIBLE);
                } else {
                    parentViewHolder.getDeleteLink().setVisibility(View.GONE);
                }
                if (expectingModel.isCheckValidation()) {
                    // Under TRYING_TO_CONCEIVE the due date is optional, so only the other
                    // statuses get the missing-date error.
                    if (parentType != ParentStatus.TRYING_TO_CONCEIVE &&
                            AppUtils.isBlank(expectingModel.getDateOfBirth())) {
                        parentViewHolder.getDateField().setError(context.getResources().getString(R.string.validation_expictingdue));
                    }

                    // The gender prompt only applies where the checkboxes are shown, and each of
                    // the two statuses has its own message. Snackbar failures are swallowed so
                    // binding still finishes.
                    if (selectedGender == Gender.NAN && (parentType == ParentStatus.EXPECTING || parentType == ParentStatus.TRYING_TO_CONCEIVE)) {
                        try {
                            if (parentType == ParentStatus.TRYING_TO_CONCEIVE) {
                                SnackbarBuilder.make(context, new SnackbarView(), 1)
                                        .setText(context.getResources().getString(R.string.snakbar_selct_gender))
                                        .setDuration(3500).setPosition(2)
                                        .setTextColor(ColorParser.parse("FFFFFF"))
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background)).setMaxLines(4)
                                        .show();
                            } else if (parentType == ParentStatus.EXPECTING) {
                                SnackbarBuilder.make(context, new SnackbarView(), 1)
                                        .setText(context.getResources().getString(R.string.snakbar_gender))
                                        .setDuration(3500).setPosition(2)
                                        .setTextColor(ColorParser.parse("FFFFFF"))
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background)).setMaxLines(4)
                                        .show();
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    // The flag is reset here so the error and snackbar appear once per validation
                    // request, not on every later rebind of row 0.
                    expectingModel.setCheckValidation(false);
                }
            }
            // dobLabel is the father checkbox and dateInput the mother checkbox, so MALE checks
            // dobLabel and FEMALE checks dateInput. With NAN both are cleared.
            if (parentType == ParentStatus.EXPECTING || parentType == ParentStatus.TRYING_TO_CONCEIVE) {
                if (selectedGender == Gender.MALE) {
                    parentViewHolder.dateInput.uncheck();
                    parentViewHolder.dobLabel.check();
                } else if (selectedGender == Gender.FEMALE) {
                    parentViewHolder.dobLabel.uncheck();
                    parentViewHolder.dateInput.check();
                    selectedGender = Gender.FEMALE;
                } else {
                    parentViewHolder.dobLabel.uncheck();
                    parentViewHolder.dateInput.uncheck();
                }
            }

            // Holders are reused, so the watcher added by the previous bind is removed first.
            // Without this, watchers would pile up and each keystroke would update the model
            // several times. The new watcher is kept on the holder so the next bind can remove it.
            if (parentViewHolder.dateWatcher != null) {
                parentViewHolder.getDateField().removeTextChangedListener(parentViewHolder.dateWatcher);
            }
            parentViewHolder.getDateField().addTextChangedListener(parentViewHolder.dateWatcher = new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int nLength = s.length();
                    // Changes are ignored while expectingModel is null; its stored due date must be
                    // non-null. The holder constructor creates the model only for EXPECTING,
                    // TRYING_TO_CONCEIVE and MOMDAD_EXPECTING. The row counts as edited only when
                    // the trimmed text differs, ignoring case, from the stored date.
                    if (expectingModel == null) {
                        return;
                    }
                    if (!expectingModel.getDateOfBirth().trim().equalsIgnoreCase(new String(s.toString()).trim())) {
                        expectingModel.setEditedChild(true);
                    }
                    expectingModel.setDateOfBirth(parentViewHolder.getDateField().getText().toString());
                }

                public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

                }

                public void afterTextChanged(Editable s) {

                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView;
        // getItemViewType returns 0 only for position 0 and 1 otherwise, giving the header holder
        // and the detailed child holder. The remaining branch builds the add-child variant of the
        // same layout.
        if (viewType == 0) {
            parentView = (LinearLayout) inflater.inflate(R.layout.parentlayout, parent, false);
            return new ParentViewHolder(parentView, parentType);
        }
        else if(viewType==1)
        {
            parentView = (LinearLayout) inflater.inflate(R.layout.item_childlayout, parent, false);
            return new ChildViewHolder(parentView, ChildViewType.CHILDDETAILVIEW,parentType);
        }
        else {
            parentView = (LinearLayout) inflater.inflate(R.layout.item_childlayout, parent, false);
            return new ChildViewHolder(parentView, ChildViewType.ADDCHILD,parentType);
        }
    }


    /**
     * Without a network connection only the settings dialog is shown and the list is left
     * untouched. The analytics event is tracked on every call, whether or not a row was added.
     */
    public void validateAndAddChild() {

        if (AppUtils2.isNetworkAvailable(context)) {
            // With an empty children list the loop does nothing and isAdd stays true, so a first
            // blank row is added.
            boolean isAdd = true;

            // A new child row is added only when every existing row is complete
            for (int i = 0; i < children.size(); i++) {
                ChildDetails childDetails = (ChildDetails) children.get(i);
                // A row counts as complete when its name, date and gender are all non-blank.
                // Complete rows have their error flag cleared, so errors from an earlier attempt
                // disappear on rebind.
                if (!AppUtils.isBlank(childDetails.getChildName()) && !AppUtils.isBlank(childDetails.getDateOfBirth()) && !AppUtils.isBlank(childDetails.getGender())) {
                    childDetails.setCheckValidation(false);

                } else {
                    childDetails.setCheckValidation(true);
                    isAdd = false;
                }
            }
            if (isAdd) {
                // The new row's name, date and gender are set to empty strings because the binders
                // and text watchers call trim and equalsIgnoreCase on them.
                ChildDetails childDetail = new ChildDetails();
                childDetail.setNewChild(true);
                childDetail.setDateOfBirth("");
                childDetail.setChildName("");
                childDetail.setGender("");
                children.add(childDetail);
                childCount++;
                notifyDataSetChanged();
                // The scroll waits one second so the list can lay out the new row first.
                // childCount - 1 is the last adapter position: with 2 children, childCount goes
                // from 3 to 4 and the scroll goes to position 3, the new row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionListener.scrollToPosition(childCount - 1);
                        System.out.println("On Scroll Called");
                    }
                }, 1000);
            } else {
                // Nothing is added, but rebinding makes the flagged rows show their errors.
                notifyDataSetChanged();
            }
        } else {
            DialogUtils.showSettingsDialog(context);
        }
        AnalyticsEvents.trackAddChildOpen(screenName);
    }

    public void deleteChild(ChildDetails childDetails, final int position, final boolean isExpected){
        // The loading state starts before the request. onEmptyState is called on both error and
        // success, so the loading state is left either way.
        final MyProfileActivity communityMyProfile = (MyProfileActivity) context;
        communityMyProfile.onLoadStarted();
        // The helper receives the child's server id, the callbacks and the session's auth value.
        // Rows only change in onResponse, so a failed request leaves the list as it was.
        new DeleteChildHelper(childDetails.getChildId(), new VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                ((MyProfileActivity)context).onEmptyState();
            }

            @Override
            public void onResponse(JSONObject response) {
                // The expected row is cleared, its status becomes MOMDAD_NOT_EXPECTING and it is
                // rebound. A child row lowers childCount, and the listener gets the index into
                // children, not the adapter position. On error neither happens.
                if (isExpected) {
                    setExpectingModel(null);
                    parentType = ParentStatus.MOMDAD_NOT_EXPECTING;
                    notifyDataSetChanged();
                }
                else {
                    childCount--;
                    actionListener.removeChild(position);
                }
                ((MyProfileActivity)context).onEmptyState();
            }
        }, sessionManager.getAuth(), context);
    }

    /**
     * Stores "Boy" and flags the row as edited. Only that row is redrawn, at position + 1 because
     * of the header row.
     */
    public void setBoy(int position) {
        ChildDetails childDetailsModel = (ChildDetails) children.get(position);
        childDetailsModel.setGender("Boy");
        childDetailsModel.setEditedChild(true);
        notifyItemChanged(position + 1);
    }

    /**
     * Same as setBoy with "Girl". The value is matched ignoring case when the row is bound.
     */
    public void setGirl(int position) {
        ChildDetails childDetailsModel = (ChildDetails) children.get(position);
        childDetailsModel.setGender("Girl");
        childDetailsModel.setEditedChild(true);
        notifyItemChanged(position + 1);
    }

    /**
     * Wires both dobInput and dobLabel to a shared DatePickerDialog and validates the picked date
     * against today. Valid dates are written to dobInput as text, which lets the field's text
     * watcher update the model. Invalid dates leave the field unchanged and show a snackbar.
     */
    public void setupDatePicker(final EditText dobInput, final boolean isParent, final TextView dobLabel) {
        // today is captured when the picker is set up, which happens on each bind. It serves both
        // as the reference for validation and as the dialog's starting date.
        final Calendar today = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                boolean isDateAllow = false;
                Calendar selectedDate = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar.MONTH, so m compares directly with
                // month below.
                selectedDate.set(y, m, d);
                int year = today.get(Calendar.YEAR);
                int month = today.get(Calendar.MONTH);
                int day = today.get(Calendar.DAY_OF_MONTH);
                // Locale.UK keeps English month abbreviations whatever the device language; day 5
                // of March in year Y becomes "05-Mar-Y" with a four-digit year. This string is
                // both what gets stored and what DateUtils.monthsSinceText parses.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
                String selectedDateStr = sdf.format(selectedDate.getTime());
                // Selected date is today or earlier
                if (y < year || (y == year && m < month) || (y == year && m == month && d <= day)) {
                    String diff = DateUtils.monthsSinceText(selectedDateStr);
                    // Integer.parseInt throws NumberFormatException if monthsSinceText returns
                    // anything but a whole number, and the exception is not caught here.
                    int age = Integer.parseInt(diff);
                    // 180 Months = 15 Years
                    if (isParent) {
                        try {
                            SnackbarBuilder.make(context, new SnackbarView(), 1)
                                    .setText(context.getString(R.string.expecting_due_past_validation))
                                    .setDuration(3500).setPosition(2)
                                    .setTextColor(ColorParser.parse("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background)).setMaxLines(4)
                                    .show();
                        } catch (Exception ex) {

                        }
                    } else {
                        // For a child row any past or current date is written to the field. Ages
                        // of 180 months or more go through isDateAllow and the "before 15 years"
                        // log, and younger ones are written directly.
                        if (selectedDateStr != null && age >= 180) {
                            isDateAllow = true;
                        } else {
                            Logger.getInstance().logError("ExpectingDueRvAdapter", "onDateSet valid date");
                            dobInput.setText(selectedDateStr);
                            dobInput.invalidate();
                        }
                    }
                    if (isDateAllow) {
                        Logger.getInstance().logError("ExpectingDueRvAdapter", "onDateSet before 15 years");
                        dobInput.setText(selectedDateStr);
                        dobInput.invalidate();
                    }
                } else {
                    Logger.getInstance().logError("ExpectingDueRvAdapter", "onDateSet Future  date");
                    if (isParent) {
                        // A due date must fall before the same day next year
                        int next_year = (year + 1);
                        if (y > next_year || (y == next_year && m > month) || (y == next_year && m == month && d >= day)) {
                            try {
                                SnackbarBuilder.make(context, new SnackbarView(), 1)
                                        .setText(context.getResources().getString(R.string.expecting_due_validation))
                                        .setDuration(3500).setPosition(2)
                                        .setTextColor(ColorParser.parse("FFFFFF"))
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background)).setMaxLines(4)
                                        .show();
                            } catch (Exception ex) {

                            }

                        } else {
                            dobInput.setText(selectedDateStr);
                        }
                    } else {
                        try {
                            SnackbarBuilder.make(context, new SnackbarView(), 1)
                                    .setText(context.getResources().getString(R.string.dob_validation))
                                    .setDuration(3500).setPosition(2)
                                    .setTextColor(ColorParser.parse("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background)).setMaxLines(4)
                                    .show();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        };
        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden from whichever view has focus so it does not cover
                // the dialog. If nothing has focus, this step is skipped.
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDateSetListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        // The label gets the same behaviour as the field, so tapping either one opens a picker
        // that starts at today's date.
        dobLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDateSetListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

    }

    /**
     * Chooses between the row that shows a child's form and the row that offers to add a child.
     */
    public enum ChildViewType {ADDCHILD, CHILDDETAILVIEW}

    /**
     * This does not notify the list, so row 0 only shows the new model on its next bind.
     * deleteChild calls notifyDataSetChanged right after clearing it.
     */
    public void setExpectingModel(ChildDetails childDetails) {
        expectingModel = childDetails;
    }

    public ChildDetails getExpectingModel() {
        return expectingModel;
    }

    /**
     * NAN means no gender has been picked.
     */
    public enum Gender {MALE, FEMALE, NAN}

    /**
     * Header row for the parent's own status. It shows the due-date field, the mother and father
     * checkboxes and the delete link. As an inner class it reads and writes the adapter's
     * expectingModel and selectedGender directly.
     */
    class ParentViewHolder extends RecyclerView.ViewHolder implements CustomCheckBox.OnCheckedChangeListener, View.OnClickListener {
        RobotoTextView nameLabel;

        private EditText dateField;

        private TextView dobLabelView, nameLabelView;
        CustomCheckBox dateInput, dobLabel;
        RobotoTextView deleteLabel;
        LinearLayout motherLayout, fatherLayout;
        CardView cardView;

        private TextView deleteLink;

        TextWatcher dateWatcher;

        /**
         * Visibility of each part depends on the status passed in. EXPECTING shows everything,
         * TRYING_TO_CONCEIVE hides the father layout and relabels the checkboxes, MOMDAD_EXPECTING
         * hides the checkboxes, and any other status hides the whole card.
         */
        public ParentViewHolder(View itemView, ParentStatus type) {
            super(itemView);
            this.dateInput = (CustomCheckBox) itemView.findViewById(R.id.cb_expectingdue_mother);
            this.dobLabel = (CustomCheckBox) itemView.findViewById(R.id.cb_expectingdue_father);
            this.deleteLabel = (RobotoTextView) itemView.findViewById(R.id.tv_expectingdueparent_delete);
            this.motherLayout = (LinearLayout) itemView.findViewById(R.id.ll_expectingdue_mother);
            this.fatherLayout = (LinearLayout) itemView.findViewById(R.id.ll_expectingdue_father);
            this.cardView = (CardView) itemView.findViewById(R.id.cv_expectingdue);
            this.dobLabelView = (TextView) itemView.findViewById(R.id.tv_dob);
            this.nameLabelView = (TextView) itemView.findViewById(R.id.tv_title);
            this.nameLabel = (RobotoTextView) itemView.findViewById(R.id.tv_expectingdue);
            this.dateField = (EditText) itemView.findViewById(R.id.et_expectingdueParent);
            this.deleteLink = (TextView) itemView.findViewById(R.id.ll_delete);
            deleteLink.setOnClickListener(this);

            if (type == ParentStatus.EXPECTING) {
                this.dateInput.setVisibility(View.VISIBLE);
                this.dobLabel.setVisibility(View.VISIBLE);
                this.deleteLabel.setVisibility(View.VISIBLE);
                this.motherLayout.setVisibility(View.VISIBLE);
                this.fatherLayout.setVisibility(View.VISIBLE);
                this.cardView.setVisibility(View.VISIBLE);
                this.nameLabel.setVisibility(View.VISIBLE);
                this.dobLabelView.setVisibility(View.VISIBLE);
                dateInput.setOnCheckedChangeListener(dateInput, this);
                dobLabel.setOnCheckedChangeListener(dobLabel, this);
                // The model is created only when none exists, so a model set earlier (for example
                // through setExpectingModel) survives when the header holder is recreated.
                // Creating it here, before the first bind, lets onBindViewHolder show its date and
                // validation.
                if (expectingModel == null) {
                    expectingModel = new ChildDetails();
                    expectingModel.setExpected(true);


                }
            } else if (type == ParentStatus.TRYING_TO_CONCEIVE) {
                // Here the checkboxes ask about the user's own gender rather than the parent role,
                // so fixed labels replace the layout text.
                this.dateInput.setText("Female");
                this.dobLabel.setText("Male");
                this.deleteLabel.setText("Are you");
                this.dateInput.setVisibility(View.VISIBLE);
                this.dobLabel.setVisibility(View.VISIBLE);
                this.deleteLabel.setVisibility(View.VISIBLE);
                this.motherLayout.setVisibility(View.VISIBLE);
                this.fatherLayout.setVisibility(View.GONE);
                this.cardView.setVisibility(View.VISIBLE);
                this.nameLabel.setVisibility(View.VISIBLE);
                this.dobLabelView.setVisibility(View.VISIBLE);
                dateInput.setOnCheckedChangeListener(dateInput, this);
                dobLabel.setOnCheckedChangeListener(dobLabel, this);
                if (expectingModel == null) {
                    expectingModel = new ChildDetails();
                    expectingModel.setExpected(true);


                }
            } else if (type == ParentStatus.MOMDAD_EXPECTING) {
                this.dateInput.setVisibility(View.GONE);
                this.dobLabel.setVisibility(View.GONE);
                this.deleteLabel.setVisibility(View.GONE);
                this.motherLayout.setVisibility(View.VISIBLE);
                this.fatherLayout.setVisibility(View.VISIBLE);
                this.cardView.setVisibility(View.VISIBLE);
                this.nameLabel.setVisibility(View.VISIBLE);
                this.dobLabelView.setVisibility(View.VISIBLE);
                if (expectingModel == null) {
                    expectingModel = new ChildDetails();
                    expectingModel.setExpected(true);

                }
            } else {
                // Statuses without an expected child, such as GUARDIAN or MOMDAD_NOT_EXPECTING,
                // show no header content.
                this.dateInput.setVisibility(View.GONE);
                this.dobLabel.setVisibility(View.GONE);
                this.deleteLabel.setVisibility(View.GONE);
                this.motherLayout.setVisibility(View.GONE);
                this.fatherLayout.setVisibility(View.GONE);
                this.cardView.setVisibility(View.GONE);
                this.nameLabel.setVisibility(View.GONE);
                this.dobLabelView.setVisibility(View.GONE);
            }
        }


        /**
         * The two checkboxes act as a pair: checking one unchecks the other and sets
         * selectedGender.
         */
        @Override
        public void onCheckedChanged(View v, boolean isChecked) {
            int id = v.getId();
            if (id == R.id.cb_expectingdue_mother) {
                Logger.getInstance().logError("ExpectingDueRvAdapter", "ccbExpectingMother Clicked");
                if (isChecked) {
                    dobLabel.uncheck();
                    selectedGender = Gender.FEMALE;
                } else {
                    // Under TRYING_TO_CONCEIVE an uncheck is undone at once, so a chosen gender
                    // cannot be cleared. Other statuses return to NAN.
                    if (parentType == ParentStatus.TRYING_TO_CONCEIVE) {
                        dateInput.check();
                    } else {
                        selectedGender = Gender.NAN;
                    }
                }
            } else if (id == R.id.cb_expectingdue_father) {
                Logger.getInstance().logError("ExpectingDueRvAdapter", "ccbExpectingFather Clicked");
                if (isChecked) {
                    dateInput.uncheck();
                    selectedGender = Gender.MALE;
                } else {
                    if (parentType == ParentStatus.TRYING_TO_CONCEIVE) {
                        dobLabel.check();
                    } else {
                        selectedGender = Gender.NAN;
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the delete link is handled. Deletion runs after confirmation and only with a
            // network connection; otherwise the settings dialog is shown.
            if (v.getId() == R.id.ll_delete) {
                DialogUtils.showConfirmDialog(context, context.getResources().getString(R.string.delete_child_confirm),
                        context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel),
                        new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositive() {
                                if (AppUtils2
                                        .isNetworkAvailable(context)) {
                                    // deleteChild reads the child id while building the request.
                                    // Once the server confirms, the model is cleared and row 0 is
                                    // rebound with no model and as MOMDAD_NOT_EXPECTING, which
                                    // skips the due-date and gender blocks in onBindViewHolder.
                                    deleteChild(getExpectingModel(), 0, true);


                                } else {
                                    DialogUtils.showSettingsDialog(context);
                                }
                            }
                            @Override
                            public void onNegative() {

                            }
                        });
            }
        }

        public EditText getDateField() {
            return dateField;
        }

        public TextView getDobLabelView() {
            return dobLabelView;
        }


        public TextView getDeleteLink() { return deleteLink; }

        public TextView getNameLabelView() { return nameLabelView; }
    }

    /**
     * Row holder for one child. It finds the form views once, attaches the name and date watchers
     * once, and picks between the detail form and the add-child card by type.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        public ParentStatus parentType;
        public FrameLayout childDetailsFrame = null;
        public RobotoTextView addChildLabel = null, guardianNoteView = null;
        NameTextWatcher nameWatcher;
        DobTextWatcher dobWatcher;
        CircleImageView photoView, photoCameraView;
        public RobotoTextView boyOption, girlOption;
        private EditText dobInput, nameInput;
        private TextInputLayout dobLayout, nameLayout;
        private FcIconFontFace deleteIcon;
        private TextView genderLabel;
        private CardView addChildCard;

        public ChildViewHolder(View itemView, ChildViewType type, ParentStatus parentType) {
            super(itemView);
            this.parentType = parentType;
            this.addChildLabel = (RobotoTextView) itemView.findViewById(R.id.layout_addchild);
            this.addChildCard = (CardView) itemView.findViewById(R.id.cv_addchild);
            this.childDetailsFrame = (FrameLayout) itemView.findViewById(R.id.layout_childdetails);
            this.guardianNoteView = (RobotoTextView) itemView.findViewById(R.id.tv_expectingdue_guardian_note);
            this.dobInput = (EditText) itemView.findViewById(R.id.et_dateOfBirth);
            this.dobLayout = (TextInputLayout) itemView.findViewById(R.id.layout_dob);
            this.nameLayout = (TextInputLayout) itemView.findViewById(R.id.layout_name);
            this.nameInput = (EditText) itemView.findViewById(R.id.et_childname);
            this.photoView = (CircleImageView) itemView.findViewById(R.id.iv_child_photo);
            this.photoCameraView = (CircleImageView) itemView.findViewById(R.id.iv_camera);
            this.genderLabel = (TextView) itemView.findViewById(R.id.tv_child_dob);
            this.boyOption = (RobotoTextView) itemView.findViewById(R.id.iv_boy);
            this.girlOption = (RobotoTextView) itemView.findViewById(R.id.iv_girl);
            this.deleteIcon = (FcIconFontFace) itemView.findViewById(R.id.ic_delete);
            // The watchers stay attached for the holder's whole life. They find their model
            // through the view tag set in each bind rather than holding a fixed index.
            nameWatcher = new NameTextWatcher(nameInput);
            this.dobInput.addTextChangedListener(dobWatcher = new DobTextWatcher(dobInput));
            this.nameInput.addTextChangedListener(nameWatcher);
            if (type == ChildViewType.ADDCHILD) {
                this.addChildLabel.setVisibility(View.VISIBLE);
                this.addChildCard.setVisibility(View.VISIBLE);
                this.childDetailsFrame.setVisibility(View.GONE);
                this.guardianNoteView.setVisibility(View.GONE);
            } else {
                this.addChildLabel.setVisibility(View.GONE);
                this.addChildCard.setVisibility(View.GONE);
                this.childDetailsFrame.setVisibility(View.VISIBLE);
                Logger.getInstance().logError("ExpectingDueRvAdapter", "mParentType==>" + parentType);
                // This is only a default: onBindViewHolder sets the note's visibility again for
                // each position.
                if (this.parentType == ParentStatus.MOMDAD_NOT_EXPECTING || this.parentType == ParentStatus.GUARDIAN) {
                    this.guardianNoteView.setVisibility(View.VISIBLE);
                } else {
                    this.guardianNoteView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Highlights one gender option. Both options are first reset to neutral so that switching
     * gender removes the old highlight, then the active icon is put on the chosen view.
     */
    public void setGenderDrawable(RobotoTextView view, ChildViewHolder holder) {
        setNeutralStyle(holder);

        Drawable icon = AppUtils2.getDrawableCompat(context, R.drawable.parenting_bubble_boy_male_active);
        // setCompoundDrawables draws a drawable using its own bounds, so the icon is sized to 15
        // dp square first.
        icon.setBounds(0, 0, (int) AppUtils2.dpToPxFloat(context, 15), (int) AppUtils2.dpToPxFloat(context, 15));
        view.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Position 0 is always the header row and every other position is a child detail row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        else {
            return 1;
        }
    }

    /**
     * Gives both gender options the inactive icon and the rounded background. setGenderDrawable
     * builds on this base.
     */
    private void setNeutralStyle(ChildViewHolder holder) {

        Drawable icon = AppUtils2.getDrawableCompat(context, R.drawable.parenting_bubble_boy_male_inactive);
        icon.setBounds(0, 0, (int) AppUtils2.dpToPxFloat(context, 15), (int) AppUtils2.dpToPxFloat(context, 15));
        holder.boyOption.setCompoundDrawables(icon, null, null, null);
        holder.girlOption.setCompoundDrawables(icon, null, null, null);

        holder.boyOption.setBackgroundResource(R.drawable.parenting_active_rounded_rect_child);
        holder.girlOption.setBackgroundResource(R.drawable.parenting_active_rounded_rect_child);
    }

    /**
     * Changes only the backgrounds, leaving the icons as they are, to mark a missing gender during
     * validation.
     */
    private void setPlainStyle(ChildViewHolder holder) {
        holder.boyOption.setBackgroundResource(R.drawable.border_rectangle_shape);
        holder.girlOption.setBackgroundResource(R.drawable.border_rectangle_shape);
    }

    /**
     * Callbacks to the host. removeChild and capturePhoto receive the index into children, while
     * scrollToPosition receives an adapter position that counts the header row.
     */
    public interface ChildActionListener {
        void removeChild(int position);

        void capturePhoto(int position, String fileName);

        void scrollToPosition(int childCount);
    }

    /**
     * Copies the date field's text into the children entry named by the field's tag on every
     * change.
     */
    private class DobTextWatcher implements TextWatcher {
        private EditText input;

        public DobTextWatcher(EditText input) {
            this.input = input;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The tag must already hold an Integer; unboxing a null tag throws
            // NullPointerException. onBindViewHolder sets the tag before it calls setText.
            int ints = (int) input.getTag();
            // Only the stored date is trimmed, and case is ignored, so writing back the same date
            // does not mark the row as edited.
            if (!((ChildDetails) children.get(ints)).getDateOfBirth().trim().equalsIgnoreCase(s.toString())) {
                ((ChildDetails) children.get(ints)).setEditedChild(true);
            }
            ((ChildDetails) children.get(ints)).setDateOfBirth(s.toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same as DobTextWatcher, but for the name field and the model's name.
     */
    private class NameTextWatcher implements TextWatcher {
        private EditText input;

        NameTextWatcher(EditText input) {
            this.input = input;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int ints = (int) input.getTag();
            // Both sides are trimmed and case is ignored, so changing "Sam " to "sam" does not
            // flag the row as edited, although the raw text is still stored.
            if (!((ChildDetails) children.get(ints)).getChildName().trim().equalsIgnoreCase(new String(s.toString()).trim())) {
                ((ChildDetails) children.get(ints)).setEditedChild(true);
            }
            ((ChildDetails) children.get(ints)).setChildName(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Handles taps on one child row. position is the children index captured at bind time, not the
     * adapter position.
     */
    public class ChildClickListener implements View.OnClickListener {
        public int position;

        ChildClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onClick(final View v) {
            int id = v.getId();
            if (id == R.id.ic_delete) {
                DialogUtils.showConfirmDialog(context, context.getResources().getString(R.string.delete_child_confirm),
                        context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel),
                        new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositive() {
                                // The id is read before the network check, so the entry at
                                // position must still exist when the dialog is confirmed.
                                Logger.getInstance().logError("ExpectingDueRvAdapter", "ivDeleteChild clicked==>" + ((ChildDetails) children.get(position)).getChildId());
                                if (AppUtils2
                                        .isNetworkAvailable(context)) {
                                    // deleteChild receives the list index, and its success path
                                    // passes that index to removeChild.
                                    deleteChild((ChildDetails) children.get(position), position, false);
                                } else {
                                    DialogUtils.showSettingsDialog(context);
                                }
                            }

                            @Override
                            public void onNegative() {
                            }
                        });

            } else if (id == R.id.et_dateOfBirth) {
                AppUtils2.showLoadingDialog();
            } else if (id == R.id.layout_addchild) {
                validateAndAddChild();
            } else if (id == R.id.iv_boy) {
                Logger.getInstance().logError("ExpectingDueRvAdapter", "Boy option clicked");
                setBoy(position);
            } else if (id == R.id.iv_girl) {
                Logger.getInstance().logError("ExpectingDueRvAdapter", "Girl option clicked");
                setGirl(position);
            } else if (id == R.id.iv_camera) {
                if(AppUtils2
                        .isNetworkAvailable(context)) {
                    // The file name is "child_" plus an eight-digit date and a six-digit time from
                    // the device clock in the default locale, so two photos taken in the same
                    // second get the same name.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "child_" + timeStamp;
                    actionListener.capturePhoto(position, imageFileName);
                }
                else {
                    DialogUtils.showSettingsDialog(context);
                }
            }
        }
    }

}
