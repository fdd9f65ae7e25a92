/*
 * Drives a RecyclerView whose adapter position 0 is a header card for a single ChildDetails record
 * (parentModel) and whose positions 1 to n show one editable card per entry of the children list.
 * Each card switches between a display layout and an edit layout. Text watchers write typed values
 * straight into the model, and click handlers validate the model and send it to the server, either
 * as an update or as a new record. childBackup holds clones that match children index for index
 * and is used to undo edits on cancel. itemCount is kept by hand at children.size() + 1, so every
 * add or remove must change both. Successful saves re-snapshot the backup and refresh the stored
 * user profile.
 */
package app.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.ChildDetailFragment;

import app.birthday.DeleteChildHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.callback.VolleyCallback;
import childprofile.ChildDetailsUpdater;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.ixvato.ProfileUpdateHelper;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.log.Logger;
import app.network.requests.AddChildDetailsRequestHelper;
import app.network.requests.CommunityUserActionRequestHelper;
import app.network.requests.UserDetailRequestHelper;
import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class ChildListAdapter extends RecyclerView.Adapter {
    private final String TAG = "FcChildListAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Live list owned by the caller. Rows are added and removed in place, so the caller's list
     * changes too. Index i here is adapter position i + 1.
     */
    private ArrayList children;
    /**
     * Clones of children at the same indices. Cancel on a saved row copies name, date of birth and
     * gender back from the entry at its index, so the two lists must stay aligned.
     */
    private ArrayList childBackup;
    /**
     * Always children.size() + 1 for the header row. It is never recomputed from the list, so each
     * insert or removal must also adjust it.
     */
    private int itemCount = 0;
    /**
     * Header record. When null, the header card is hidden; the header's click handlers dereference
     * it without a check.
     */
    private ChildDetails parentModel;
    private ChildActions listener;
    private String userId;

    /**
     * The fragment is stored as ChildActions, which only compiles if ChildDetailFragment
     * implements that interface. The context is later cast to Activity and BaseActivity, so it
     * must be a BaseActivity.
     */
    public ChildListAdapter(Context context, String userId, ArrayList children, ChildDetails parentModel, ChildDetailFragment fragment) {
        this.context = context;
        this.children = children;
        this.userId = userId;
        // Runs before the try block, so the first backup exists before any row can be cancelled.
        backupChildren();
        try {
            this.parentModel = parentModel;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One extra slot for the header at position 0. For example, three children give a
            // count of 4.
            itemCount = children.size() + 1;
            this.listener = fragment;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes a record on the server. pos is its index in children, or -1 for the header record.
     * The shared progress indicator is shown now and hidden in both callbacks.
     */
    private void deleteChild(ChildDetails child, int pos) {

        if (context != null) {
            ((BaseActivity) context).showProgress();
        }
        Logger.getInstance().logError(TAG, "ivDeleteChild clicked==>" + child.getChildId());
        DeleteChildHelper helper = new DeleteChildHelper(child.getChildId(), new VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                if (context != null) {
                    ((BaseActivity) context).hideProgress();

                }
                // The header handler clears parentModel right after calling this method. A failure
                // puts the same object back only if nothing has set a new header in the meantime.
                if (pos == -1 && parentModel == null) {
                    parentModel = child;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(JSONObject response) {

                // pos is -1 when the header's parentModel is deleted. In that case the list is
                // untouched and only a rebind happens. A row is removed only after the server
                // responds; on error, the progress is hidden and a cleared header is restored.
                if (pos != -1) {
                    itemCount--;
                    children.remove(pos);
                    childBackup.remove(pos);
                }

                notifyDataSetChanged();
                if (context != null) {
                    ((BaseActivity) context).hideProgress();

                }
            }
        }, userId, context);

    }

    /**
     * position is an index into children, not an adapter position. The row is rebound at position
     * + 1 because the header takes slot 0; for example, child 2 redraws adapter row 3. "Boy"
     * matches the case-insensitive checks in onBindViewHolder, which then tick the boy option.
     */
    public void setBoy(int position) {
        ChildDetails child = (ChildDetails) children.get(position);

        String gender = "Boy";
        child.setGender(gender);
        child.setEditedChild(true);
        notifyItemChanged(position + 1);

    }


    /**
     * Same as setBoy, but it stores "Girl", so the girl option gets the tick on rebind.
     */
    public void setGirl(int position) {
        ChildDetails child = (ChildDetails) children.get(position);

        String gender = "Girl";
        child.setGender(gender);
        child.setEditedChild(true);
        notifyItemChanged(position + 1);


    }


    /**
     * Wires both the date field and its picker label to open one shared date dialog. checkfuture
     * selects the rule. With false, only today or an earlier day is written. With true, only a day
     * after today and before the same day next year is written; other picks show a snackbar and
     * leave the field unchanged.
     */
    public void showDatePicker(EditText dob, boolean checkfuture, TextView dobpicktext) {

        // Captured when the rows are bound. It is both "today" for the checks and the date the
        // dialog opens on, whatever the field already holds.
        Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar months are zero-based, so monthOfYear can be passed to set and compared
                // with curmonth directly.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                int curyear = myCalendar.get(Calendar.YEAR);
                int curmonth = myCalendar.get(Calendar.MONTH);
                int curday = myCalendar.get(Calendar.DAY_OF_MONTH);


                String myFormat = "dd-MMM-yyyy";
                // Locale.ENGLISH fixes English month abbreviations in the stored text, whatever the
                // device language ("Sep", which the parsers read, where Locale.UK writes "Sept").
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

                String dobentered = sdf.format(calendar.getTime());

                // True for any day up to and including today. For example, with today as day 10 of
                // month 5, a pick of day 10 of month 5 passes and day 11 falls to the future
                // branch.
                if (year < curyear || (year == curyear && monthOfYear < curmonth) || (year == curyear && monthOfYear == curmonth && dayOfMonth <= curday)) {


                    // monthsSinceText returns the age as text, so it is parsed before the
                    // 180-month (15-year) comparison.
                    int months_count = Integer.parseInt(DateUtils.monthsSinceText(dobentered));
                    // Without the future rule, both inner branches write the same text; only the
                    // log message differs.
                    if (!checkfuture) {

                        if (dobentered != null && months_count >= 180) {
                            Logger.getInstance().logError(TAG, "onDateSet before 15 years");

                            dob.setText(dobentered);
                            dob.invalidate();
                        } else {

                            Logger.getInstance().logError(TAG, "onDateSet valid date");
                            dob.setText(dobentered);
                            dob.invalidate();
                        }
                    } else {

                        // The future rule rejects past days and today itself. Any failure while
                        // showing the snackbar is swallowed.
                        try {

                            SnackbarBuilder.make(context, new SnackbarView(), 1)
                                    .setText("Please enter future date")
                                    .setDuration(3500)
                                    .setType(2)
                                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff))
                                    .setCornerRadius(4)
                                    .show();

                        } catch (Exception e) {
                        }

                    }
                } else {


                    Logger.getInstance().logError(TAG, "onDateSet Future  date");
                    // Without the future rule, any day after today is rejected.
                    if (!checkfuture) {

                        try {

                            SnackbarBuilder.make(context, new SnackbarView(), 1)
                                    .setText(context.getResources().getString(R.string.FUTURE_DATE_Allowed))
                                    .setDuration(3500)
                                    .setType(2)
                                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff))
                                    .setCornerRadius(4)
                                    .show();

                        } catch (Exception e) {
                        }

                    } else if (year > curyear + 1 || (year == curyear + 1 && monthOfYear > curmonth) || (year == curyear + 1 && monthOfYear == curmonth && dayOfMonth >= curday)) {

                        // A day on or after the same day next year is too far ahead. For example,
                        // with today as day 10 of month 5 in year Y, day 10 of month 5 in Y + 1 is
                        // rejected and day 9 is accepted.
                        try {

                            SnackbarBuilder.make(context, new SnackbarView(), 1)
                                    .setText(context.getResources().getString(R.string.next_year_date))
                                    .setDuration(3500)
                                    .setType(2)
                                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff))
                                    .setCornerRadius(4)
                                    .show();

                        } catch (Exception e) {
                        }


                    } else {
                        // The one accepted case of the future rule. Unlike the past branch, it
                        // does not call invalidate.
                        dob.setText(dobentered);

                    }

                }


            }

        };
        // The keyboard is hidden first so it does not stay open under the dialog. getCurrentFocus
        // can be null, and then nothing is hidden.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The dialog opens on myCalendar's day, not on the value already in the field.
                new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The picker label gives a second tap target with the same behaviour as the field.
        dobpicktext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Puts both gender options into the unselected look: the same 15 dp round icon and the default
     * button background. The drawable is given bounds explicitly because setCompoundDrawables,
     * unlike the intrinsic-bounds variant, draws nothing without them.
     */
    private void resetGenderButtons(ChildViewHolder holder) {

        Drawable drawable = AppUtils2.getDrawableCompat(context, R.drawable.ic_round_addchild);

        // Set Drawable bounds
        int size = (int) AppUtils2.dpToPxFloat(context, 15); // size in px

        // The size is computed from dp so the icon looks the same on all screen densities. For
        // example, on a density of 2.0 this gives 30 px.
        drawable.setBounds(0, 0, size, size);


        holder.boyOption.setCompoundDrawables(drawable, null, null, null);
        holder.girlOption.setCompoundDrawables(drawable, null, null, null);
        holder.boyOption.setBackgroundResource(R.drawable.button_shape);
        holder.girlOption.setBackgroundResource(R.drawable.button_shape);

    }

    /**
     * Marks one gender option as chosen. It first resets both options so a tick left from a
     * recycled row or an earlier choice does not remain on the other button.
     */
    public void styleGender(RobotoTextView view, ChildViewHolder holder) {
        resetGenderButtons(holder);
        // Load drawable from resource
        Drawable drawable = AppUtils2.getDrawableCompat(context, R.drawable.ic_round_green_tick);

        // Set Drawable bounds
        int size = (int) AppUtils2.dpToPxFloat(context, 15); // size in px

        drawable.setBounds(0, 0, size, size);

        // Apply the drawables
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * id is an index into children. The network is checked here and again in saveChild.
     */
    public void onChildSaveClick(int id) {
        if (AppUtils2.isNetworkAvailable(context)) {
            ChildDetails child = (ChildDetails) children.get(id);
            saveChild(child, id);
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    /**
     * Validates the row, then picks the request. Rows never saved (isNewChild) are created with
     * addNewChild; saved rows are updated with addChild. A blank name, date of birth or gender
     * instead sets the validation flag, and the rebind shows the field errors.
     */
    private void saveChild(ChildDetails child, int position) {
        if (AppUtils2.isNetworkAvailable(context)) {
            // AppUtils.isBlank decides blankness. New rows start with empty strings in all three
            // fields, so an untouched new row always fails here.
            if (!AppUtils.isBlank(child.getChildName()) &&
                    !AppUtils.isBlank(child.getDateOfBirth()) &&
                    !AppUtils.isBlank(child.getGender())) {
                child.setCheckValidation(false);
                Logger.getInstance().logDebug(TAG, "is new child:" + child.isNewChild());
                if (child.isNewChild()) {
                    addNewChild(child, position);

                } else {
                    addChild(child, position);

                }


            } else {
                child.setCheckValidation(true);
                notifyItemChanged(position + 1);
            }
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    /**
     * Returns the hand-kept counter rather than children.size() + 1, so an update that skips the
     * counter goes out of step with the list.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Only position 0 is the header (type 0); every other position is a child card (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {

            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Child rows map adapter position p to children index p - 1. The header row only rebinds click
     * handling and visibility from parentModel.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChildViewHolder) { // Child ViewHolder
            final ChildViewHolder childHolder = (ChildViewHolder) holder;

            // The tags are set before the setText calls below. setText fires the watchers, which
            // read the tag to find their model; a recycled holder with an old tag would write this
            // row's text into another child.
            childHolder.nameEdit.setTag(position - 1);
            childHolder.dobEdit.setTag(position - 1);
            // Each setText below goes through NameWatcher or DobWatcher. Because the value written
            // equals the model value, the edited flag stays unchanged.
            final ChildDetails childDetailsModel = (ChildDetails) children.get(position - 1);

            Logger.getInstance().logError(TAG, "childDetailsModel==>" + childDetailsModel.toString());
            childHolder.nameText.setText(childDetailsModel.getChildName());
            childHolder.dobText.setText(childDetailsModel.getDateOfBirth());
            childHolder.genderText.setText(childDetailsModel.getGender());
            childHolder.dobEdit.setText(childDetailsModel.getDateOfBirth());
            childHolder.nameEdit.setText(childDetailsModel.getChildName());


            // A new listener is made on every bind, so it captures the current index and model
            // object. notifyDataSetChanged after removals is what refreshes these captured
            // indices.
            ChildClickListener childClickListener = new ChildClickListener(position - 1);
            childHolder.deleteText.setOnClickListener(childClickListener);
            childHolder.editText.setOnClickListener(childClickListener);
            childHolder.girlOption.setOnClickListener(childClickListener);
            childHolder.boyOption.setOnClickListener(childClickListener);
            childHolder.photoEdit.setOnClickListener(childClickListener);
            childHolder.saveButton.setOnClickListener(childClickListener);
            childHolder.cancelButton.setOnClickListener(childClickListener);
            // Child rows use the past-date rule: no day after today.
            showDatePicker(childHolder.dobEdit, false, childHolder.dobPickerText);

            // Gender is read without a null check, so each model needs a non-null gender. New rows
            // get an empty string, which falls to the reset branch.
            if (childDetailsModel.getGender().equalsIgnoreCase("boy")) {
                styleGender(childHolder.boyOption, childHolder);
            } else if (childDetailsModel.getGender().equalsIgnoreCase("girl")) {
                styleGender(childHolder.girlOption, childHolder);
            } else {
                resetGenderButtons(childHolder);
            }


            // A non-blank photo URL wins. Otherwise the default icon follows the gender, compared
            // after trimming against the localized boy and girl strings, and any other value gets
            // the generic image.
            if (childDetailsModel.getChildPhoto() != null && childDetailsModel.getChildPhoto().trim().length() > 0) {
                ImageLoadUtils.loadImage(context, childDetailsModel.getChildPhoto(),
                        childHolder.photoImage, R.drawable.default_child_wall, PageSource.OTHER, TAG);

            } else if (childDetailsModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(R.string.text_gender_boy))) {

                childHolder.photoImage.setImageResource(R.drawable.default_boy_profile_icon);
            } else if (childDetailsModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(R.string.text_gender_girl))) {

                childHolder.photoImage.setImageResource(R.drawable.default_girl_profile_icon);
            } else {

                childHolder.photoImage.setImageResource(R.drawable.default_child_wall);

            }

            // Only one of the two layouts is visible at a time, driven by the model's edit flag.
            if (childDetailsModel.isInEditMode()) {

                childHolder.displayLayout.setVisibility(View.GONE);
                childHolder.editLayout.setVisibility(View.VISIBLE);

            } else {
                childHolder.displayLayout.setVisibility(View.VISIBLE);
                childHolder.editLayout.setVisibility(View.GONE);

            }

            // The flag is set by saveChild or submitUserDetails after a failed check, so errors
            // appear only after a save attempt, not while typing.
            if (childDetailsModel.isCheckValidation()) {
                Logger.getInstance().logError(TAG, "checking validation \n Position=>" + (position - 1)
                        + "" + "\n " + AppUtils.isBlank(childDetailsModel.getDateOfBirth())
                        + " \n "
                        + AppUtils.isBlank(childDetailsModel.getChildName()));
                // Each field error is set and cleared separately, so fixing one field clears only
                // its own message on the next rebind.
                if (AppUtils.isBlank(childDetailsModel.getDateOfBirth())) {

                    childHolder.dobInputLayout.setErrorEnabled(true);
                    childHolder.dobInputLayout.setError("Please enter valid date");
                    childHolder.dobInputLayout.invalidate();

                } else {

                    childHolder.dobInputLayout.setErrorEnabled(false);
                    childHolder.dobInputLayout.invalidate();

                }

                if (AppUtils.isBlank(childDetailsModel.getChildName())) {

                    childHolder.nameInputLayout.setErrorEnabled(true);
                    childHolder.nameInputLayout.setError("Please enter valid name");
                    childHolder.nameInputLayout.invalidate();

                } else {
                    childHolder.nameInputLayout.setErrorEnabled(false);
                    childHolder.nameInputLayout.invalidate();

                }

                // A gender that is neither option switches both buttons to the inactive
                // background. This overrides the background set by resetGenderButtons earlier in
                // this bind.
                if (childDetailsModel.getGender().equalsIgnoreCase("boy") ||
                        childDetailsModel.getGender().equalsIgnoreCase("girl")) {
                    // Do nothing
                } else {
                    resetGenderToDefault(childHolder);
                }

            } else {
                // Errors are turned off explicitly, because a recycled holder may still show
                // errors from another row.
                Logger.getInstance().logError(TAG, "Not checking validation" + " \n Position=>" + (position - 1) + "");
                childHolder.dobInputLayout.setErrorEnabled(false);
                childHolder.nameInputLayout.setErrorEnabled(false);

            }

        } else { // Header ViewHolder
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // The header's add button appends a blank child row; the network is checked here and
            // again inside submitUserDetails.
            headerHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        submitUserDetails();
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                }
            });
            // A null header record, such as after a delete, hides the whole card while child rows
            // still show.
            if (parentModel != null) {
                headerHolder.card.setVisibility(View.VISIBLE);
                headerHolder.dobText.setText(parentModel.getDateOfBirth());
                // In edit mode the delete and edit actions are hidden, so only the header's own
                // save and cancel are available.
                if (parentModel.isInEditMode()) {
                    headerHolder.viewLayout.setVisibility(View.GONE);
                    headerHolder.deleteText.setVisibility(View.GONE);
                    headerHolder.editLayout.setVisibility(View.VISIBLE);
                    headerHolder.editText.setVisibility(View.GONE);
                    headerHolder.dobEdit.setText(parentModel.getDateOfBirth());
                    // The header uses the future rule: a day after today and before the same day
                    // next year.
                    showDatePicker(headerHolder.dobEdit, true, headerHolder.dobPickerText);
                } else {

                    headerHolder.viewLayout.setVisibility(View.VISIBLE);
                    headerHolder.deleteText.setVisibility(View.VISIBLE);
                    headerHolder.editLayout.setVisibility(View.GONE);
                    headerHolder.editText.setVisibility(View.VISIBLE);
                }

            } else {
                // Nothing else in the header is bound while it is hidden.
                headerHolder.card.setVisibility(View.GONE);

            }


        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for position 0 only.
        if (viewType == 0) {
            //HEADER VIEW HOLDER
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_header, parent, false);
            return new HeaderViewHolder(v);
        } else {
            //EXPANDED VIEW HOLDER
            final View view = inflater.inflate(R.layout.item_child_child, null);
            // Each child holder attaches its text watchers once, here, rather than on every bind.
            return new ChildViewHolder(view);
        }

    }

    /**
     * Adds a blank row in edit mode, but only when every row already in edit mode has a name, date
     * of birth and gender. Otherwise those rows get the validation flag and only a full rebind
     * happens, which shows their errors. In both cases a scroll to the bottom runs one second
     * later, which gives the list time to lay out the rebound rows.
     */
    public void submitUserDetails() {
        if (AppUtils2.isNetworkAvailable(context)) {
            boolean isMobileValid = true;
            // Rows not in edit mode are skipped, so their saved values are never checked again
            // here.
            for (int i = 0; i < children.size(); i++) {
                ChildDetails childDetailsModel = (ChildDetails) children.get(i);
                if (childDetailsModel.isInEditMode()) {
                    if (!AppUtils.isBlank(childDetailsModel.getChildName()) &&
                            !AppUtils.isBlank(childDetailsModel.getDateOfBirth()) &&
                            !AppUtils.isBlank(childDetailsModel.getGender())) {
                        childDetailsModel.setCheckValidation(false);


                    } else {
                        isMobileValid = false;
                        childDetailsModel.setCheckValidation(true);

                    }

                }

            }
            if (isMobileValid) {
                // The new row is not added to childBackup. addNewChild fills the backup on a later
                // save, and cancel checks the backup size before removing.
                ChildDetails childDetailsModel = new ChildDetails();
                childDetailsModel.setNewChild(true);
                childDetailsModel.setDateOfBirth("");
                childDetailsModel.setChildName("");
                childDetailsModel.setGender("");
                childDetailsModel.setInEditMode(true);
                children.add(childDetailsModel);
                itemCount++;
                notifyDataSetChanged();
            } else {
                // A rebind is still needed so the flags set in the loop show as field errors.
                notifyDataSetChanged();
            }

            // A Handler created with the no-argument constructor posts to the calling thread's
            // looper, here the main thread of the click handler.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).scrollToBottom();
                    // The fragment receives the item count, which is one more than the number of
                    // children.
                    listener.scrollTo(itemCount);

                    System.out.println("On Scroll Called");

                }
            }, 1000);

        } else {
            DialogUtils.showSettingsDialog(context);
        }

    }

    /**
     * Implemented by the hosting fragment: it gets the children index and a generated file name
     * when a photo is requested, and a scroll target after a row is added.
     */
    public interface ChildActions {
        public void onPhotoReady(int position, String name);

        public void scrollTo(int position);
    }

    /**
     * Holder for the header card. It registers itself once as the click handler for save, cancel,
     * delete and edit. The handlers read the adapter's current parentModel field rather than a
     * captured value, so they act on whatever header record is set when clicked.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout root;
        CardView card;
        RobotoTextView dobText;
        LinearLayout viewLayout;
        TextView editText, dobPickerText;
        TextView deleteText;
        LinearLayout editLayout;
        RobotoTextView addButton;
        EditText dobEdit;
        RobotoTextView saveButton, cancelButton;


        /**
         * The root of the header layout must be a LinearLayout, or the cast fails.
         */
        public HeaderViewHolder(View view) {
            super(view);
            this.root = (LinearLayout) view;
            this.card = view.findViewById(R.id.card);
            this.dobText = view.findViewById(R.id.tv_dob);
            this.addButton = view.findViewById(R.id.b_save);
            this.viewLayout = view.findViewById(R.id.ll_main_view);
            this.editLayout = view.findViewById(R.id.ll_parent_edit);
            this.saveButton = view.findViewById(R.id.btn_save);
            this.cancelButton = view.findViewById(R.id.btn_cancel);
            this.deleteText = view.findViewById(R.id.tv_delete);
            this.editText = view.findViewById(R.id.tv_edit);
            this.dobEdit = view.findViewById(R.id.edit_parent_dob);
            this.dobPickerText = view.findViewById(R.id.tv_parent_dob_picker);
            this.saveButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.deleteText.setOnClickListener(this);
            this.editText.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The header is adapter position 0, so only that row is rebound.
                case R.id.tv_edit:
                    parentModel.setInEditMode(true);
                    ChildListAdapter.this.notifyItemChanged(0);
                    break;

                // After confirmation, the card is hidden at once, before the server answers.
                // deleteChild puts parentModel back on error.
                case R.id.tv_delete:
                    String titleDialog = context.getResources().getString(R.string.delete_child_dialog_title);
                    String messgeDialog = context.getResources().getString(R.string.delete_child_dialog_message);

                    String sureDialog = context.getResources().getString(R.string.text_yes_delete);
                    DialogUtils.showConfirmDialog(context, titleDialog, messgeDialog, sureDialog, new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositive() {
                            boolean isNetworkAvailable = AppUtils2.isNetworkAvailable(context);
                            if (isNetworkAvailable) {

                                ChildListAdapter.this.deleteChild(parentModel, -1);
                                // Cleared after the delete call, which has already captured the
                                // record. The rebind then hides the card.
                                parentModel = null;
                                ChildListAdapter.this.notifyDataSetChanged();
                            } else {

                                DialogUtils.showSettingsDialog(context);
                            }
                        }

                        @Override
                        public void onNegative() {
                            // Do nothing
                        }
                    });
                    break;
                // Cancel only leaves edit mode and keeps no backup of the header. The edited date
                // stays in the field, not in the model, until save.
                case R.id.btn_cancel:

                    parentModel.setInEditMode(false);
                    ChildListAdapter.this.notifyItemChanged(0);
                    break;
                case R.id.btn_save:

                    if (AppUtils2.isNetworkAvailable(context)) {


                        // The date is copied from the field only on save. The picker writes the
                        // field, not the model.
                        parentModel.setDateOfBirth(dobEdit.getText().toString());
                        // Passes -1 so that addChild's rebind of position + 1 lands on the header
                        // at position 0.
                        ChildListAdapter.this.addChild(parentModel, -1);
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                    break;
            }


        }
    }

    /**
     * Holder for a child card. The fields are looked up once. The two watchers live for the
     * holder's lifetime and find their model through the view tags set on each bind.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        EditText dobEdit, nameEdit;
        TextInputLayout dobInputLayout, nameInputLayout;
        RobotoTextView nameText, dobText, genderText;
        RobotoTextView boyOption, girlOption;
        CircleImageView photoImage, photoEdit;
        RobotoTextView saveButton, cancelButton;
        LinearLayout editLayout, displayLayout;
        TextView editText, dobPickerText;
        TextView deleteText;
        NameWatcher nameWatcher;
        DobWatcher dobWatcher;

        public ChildViewHolder(View view) {
            super(view);
            // The root of the child layout must be a LinearLayout, or the cast fails.
            this.root = (LinearLayout) view;
            this.dobEdit = view.findViewById(R.id.edit_child_dob);
            this.nameEdit = view.findViewById(R.id.edit_child_name);
            this.boyOption = view.findViewById(R.id.tv_option_boy);
            this.girlOption = view.findViewById(R.id.tv_option_girl);
            this.saveButton = view.findViewById(R.id.btn_save);
            this.cancelButton = view.findViewById(R.id.btn_cancel);
            this.nameText = view.findViewById(R.id.tv_child_name);
            this.dobText = view.findViewById(R.id.tv_child_dob);
            this.genderText = view.findViewById(R.id.tv_child_gender);
            this.deleteText = view.findViewById(R.id.tv_delete);
            this.editText = view.findViewById(R.id.tv_edit);
            this.dobPickerText = view.findViewById(R.id.tv_child_dob_picker);
            this.photoImage = view.findViewById(R.id.iv_child_image);
            this.photoEdit = view.findViewById(R.id.iv_child_camera);
            this.editLayout = view.findViewById(R.id.ll_child_edit);
            this.displayLayout = view.findViewById(R.id.ll_child_display);
            this.dobInputLayout = view.findViewById(R.id.input_layout_child_dob);
            this.nameInputLayout = view.findViewById(R.id.input_layout_child_name);
            // The watchers are added once per holder. Adding them in onBindViewHolder instead
            // would stack another watcher on each rebind.
            nameWatcher = new NameWatcher(this.nameEdit);
            dobWatcher = new DobWatcher(this.dobEdit);
            this.dobEdit.addTextChangedListener(dobWatcher);
            this.nameEdit.addTextChangedListener(nameWatcher);

        }
    }

    /**
     * Handles every click on one child card. The index and model object are fixed when the
     * listener is built at bind time. Most actions change the model and rebind only that row;
     * cancel on a new row and delete instead change the list and rebind all rows.
     */
    public class ChildClickListener implements View.OnClickListener {
        private ChildDetails child;
        public int position;

        ChildClickListener(int pos) {
            this.position = pos;
            // Captured here so later handlers act on this object even after the list changes,
            // until the next rebind makes a new listener.
            this.child = (ChildDetails) children.get(position);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.iv_child_camera:


                    if (AppUtils2.isNetworkAvailable(context)) {

                        // The name is the word child_ plus a date-time stamp of eight digits, an
                        // underscore and six digits, so photos taken in different seconds get
                        // different names.
                        String photoId = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String photoName = "child_" + photoId;

                        // The fragment is given the children index, not the adapter position.
                        listener.onPhotoReady(position, photoName);
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                    break;
                case R.id.tv_option_boy:
                    Logger.getInstance().logError(TAG, "Boy option clicked");
                    setBoy(position);
                    break;

                case R.id.tv_option_girl:
                    Logger.getInstance().logError(TAG, "Girl option clicked");
                    setGirl(position);
                    break;
                // Uses the captured model. The network is checked here and again in saveChild.
                case R.id.btn_save:
                    if (AppUtils2.isNetworkAvailable(context)) {
                        saveChild(child, position);
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                    break;
                // Only the edit flag changes; childBackup already holds the values to restore on
                // cancel.
                case R.id.tv_edit:
                    child.setInEditMode(true);
                    notifyItemChanged(position + 1);
                    break;
                // The delete runs only after confirmation and with a network. The row leaves the
                // list only when deleteChild gets a server response.
                case R.id.tv_delete:
                    String titleDialog = context.getResources().getString(R.string.delete_child_dialog_title);
                    String messgeDialog = context.getResources().getString(R.string.delete_child_dialog_message);

                    String sureDialog = context.getResources().getString(R.string.text_yes_delete);
                    DialogUtils.showConfirmDialog(context, titleDialog, messgeDialog, sureDialog, new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositive() {
                            boolean isNetworkAvailable = AppUtils2.isNetworkAvailable(context);
                            if (isNetworkAvailable) {
                                ChildListAdapter.this.deleteChild(child, position);
                            } else {
                                DialogUtils.showSettingsDialog(context);
                            }
                        }

                        @Override
                        public void onNegative() {
                            // Do nothing
                        }
                    });
                    break;
                case R.id.edit_child_dob:
                    AppUtils2.showLoadingDialog();
                    break;
                case R.id.btn_cancel:
                    // A row never saved to the server is not restored, so cancelling removes it
                    // by identity, together with any backup entry at its index.
                    if (child.isNewChild()) {
                        itemCount--;
                        children.remove(child);
                        // The index check covers new rows that never got a backup entry because
                        // they were added by submitUserDetails.
                        if (position < childBackup.size()) {
                            childBackup.remove(position);
                        }
                        notifyDataSetChanged();
                    } else {

                        // A saved row needs a backup entry at its index; childBackup.get throws if
                        // the lists have gone out of step.
                        Logger.getInstance().logDebug(TAG, "size:" + childBackup.size());
                        Logger.getInstance().logDebug(TAG, "nam:" + ((ChildDetails) childBackup.get(position)).getChildName());
                        Logger.getInstance().logDebug(TAG, "pos:" + position + ((ChildDetails) childBackup.get(position)).toString());
                        // Only the three editable fields are restored. The photo and other fields
                        // are left as they are.
                        child.setChildName(((ChildDetails) childBackup.get(position)).getChildName());
                        child.setDateOfBirth(((ChildDetails) childBackup.get(position)).getDateOfBirth());
                        child.setGender(((ChildDetails) childBackup.get(position)).getGender());
                        child.setInEditMode(false);
                        notifyItemChanged(position + 1);

                    }
                    break;

            }
        }
    }

    /**
     * Sends the model's current name, date of birth and gender as an update to an existing record.
     * position is a children index, or -1 for the header record. The row leaves edit mode only
     * after a server response; on error it stays editable and an error dialog is shown.
     */
    private void addChild(ChildDetails child, int position) {
        if (context != null) {
            ((BaseActivity) context).showProgress();
        }
        // The model and its three fields are passed separately, read at call time.
        ChildDetailsUpdater childDetailsUpdater = new ChildDetailsUpdater(context, child,
                child.getChildName(), child.getDateOfBirth(), child.getGender(),
                UserProfile.getInstance(context).getAuth(), new VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                if (ChildListAdapter.this.context != null) {
                    ((BaseActivity) context).hideProgress();

                }
                DialogUtils.showDialogAndFinish(ChildListAdapter.this.context,
                        ChildListAdapter.this.context.getResources().getString(R.string.title_oops),
                        ChildListAdapter.this.context.getResources().getString(R.string.error_server_message));

                Logger.getInstance().logError(TAG, "Volley Error: " + error.getMessage());
            }

            @Override
            public void onResponse(JSONObject response) {

                if (ChildListAdapter.this.context != null) {
                    ((BaseActivity) context).hideProgress();

                }
                child.setInEditMode(false);
                // With position -1 this rebinds the header at adapter position 0.
                ChildListAdapter.this.notifyItemChanged(position + 1);
                // The analytics event is sent before the null-response check, so it also fires
                // when the response is null.
                saveDetails(child.getGender(), child.getDateOfBirth(), child.getChildName());


                if (response != null) {
                    Logger.getInstance().logError(TAG, "response JSONObject==>" + response);

                } else {
                    DialogUtils.showDialogAndFinish(ChildListAdapter.this.context,
                            ChildListAdapter.this.context.getResources().getString(R.string.title_oops),
                            ChildListAdapter.this.context.getResources().getString(R.string.error_server_message));

                    Logger.getInstance().logError(TAG, "Response is Null");
                }

                // Re-clones every row as it stands, so later cancels restore these values. The
                // snapshot also takes in unsaved edits in other rows.
                backupChildren();
                // Refreshes the stored user profile so other screens see the saved data.
                backupChildrenAndFetch();

            }
        });
    }

    /**
     * Creates a record for a row that has never been saved. On a result, the row is marked as
     * saved, takes the returned id, leaves edit mode and gets a backup entry at its own index, so
     * a later cancel restores instead of removing.
     */
    private void addNewChild(ChildDetails child, int position) {
        if (context != null) {
            ((BaseActivity) context).showProgress();
        }


        AddChildDetailsRequestHelper addChildDetailsRequestHelper =
                new AddChildDetailsRequestHelper(new AddChildDetailsRequestHelper.AddChildDetailsListener() {
                    @Override
                    public void onResult(boolean isSuccess, String childID) {
                        Logger.getInstance().logError(TAG, "makeRequestForAddChild->onAddChildDetailsResponseSuccess->childAddedSuccessfully->" + isSuccess);
                        // Tracked with the values as saved, before the flags below change.
                        saveDetails(child.getGender(), child.getDateOfBirth(), child.getChildName());

                        child.setInEditMode(false);
                        child.setNewChild(false);
                        child.setChildId(childID);

                        Logger.getInstance().logDebug(TAG, "test size:" + childBackup.size());
                        Logger.getInstance().logDebug(TAG, "test chikd:" + child.toString());


                        try {
                            // The backup is kept index-aligned with children: missing entries up
                            // to this row are filled with clones, and this row's entry is replaced
                            // by the saved values.
                            while (childBackup.size() <= position) {
                                // Example: children has 5 rows and the backup has 3, and row 4 is
                                // saved. The loop clones rows 3 and 4 (size 3 to 4 to 5), then set
                                // replaces index 4 with the saved values.
                                childBackup.add((ChildDetails) ((ChildDetails) children.get(childBackup.size())).clone());
                            }
                            childBackup.set(position, (ChildDetails) child.clone());
                            Logger.getInstance().logDebug(TAG, "test chikd:" + childBackup.get(childBackup.size() - 1).toString());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                        // Rebinds only this row, which now shows the display layout.
                        ChildListAdapter.this.notifyItemChanged(position + 1);


                        if (context != null) {
                            ((BaseActivity) context).hideProgress();

                        }
                        backupChildrenAndFetch();


                    }

                    // On error only the progress indicator is hidden; the row stays new and in
                    // edit mode, so the user can save again.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.getInstance().logError(TAG, "makeRequestForAddChild->onAddChildDetailsResponseSuccess->errorMessage->" + errorMessage);
                        if (context != null) {
                            ((BaseActivity) context).hideProgress();

                        }
                    }
                });

        addChildDetailsRequestHelper.postAddChildDetails(UserProfile.getInstance(context).getAuth(),
                child, TAG);


    }

    /**
     * Sends one analytics event with the user's id number and the given fields. Both save paths
     * call it.
     */
    private void saveDetails(String gender, String dob, String childName) {
        FirebaseAnalyticsHelper.trackChildDetails(context, UserProfile.getInstance(context)
                        .getUserIdNumber()
                , gender, dob, childName);
    }

    /**
     * Mirrors the name field into the children entry whose index is in the field's tag. This runs
     * on every change, including the setText calls made while binding.
     */
    private class NameWatcher implements TextWatcher {

        private EditText editText;

        NameWatcher(EditText editText) {
            this.editText = editText;
        }


        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        /**
         * Example: model name "sam" and text "Sam" match without case, so the edited flag is not
         * set, but the name is still stored as "Sam".
         */
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The tag is set in onBindViewHolder before any setText, so it always names the row
            // currently bound to this holder.
            int position = (Integer) this.editText.getTag();
            if (!((ChildDetails) children.get(position)).getChildName().trim().equalsIgnoreCase(s.toString())) {
                ((ChildDetails) children.get(position)).setEditedChild(true);
            }
            ((ChildDetails) children.get(position)).setChildName(s.toString());

        }
    }

    /**
     * Same pattern as NameWatcher, for the date-of-birth field. The date picker writes this field
     * through setText, and this watcher copies the value into the model.
     */
    private class DobWatcher implements TextWatcher {

        private EditText editText;

        public DobWatcher(EditText editText) {
            this.editText = editText;
        }


        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        /**
         * The model's date is trimmed before the case-insensitive comparison; the new text is
         * stored as typed.
         */
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            int position = (Integer) this.editText.getTag();
            if (!((ChildDetails) children.get(position)).getDateOfBirth().trim().equalsIgnoreCase(s.toString())) {
                ((ChildDetails) children.get(position)).setEditedChild(true);
            }
            ((ChildDetails) children.get(position)).setDateOfBirth(s.toString());

        }
    }

    /**
     * Replaces the backup with a fresh list of clones, one per row in the same order, which keeps
     * the two lists aligned.
     */
    private void backupChildren() {
        childBackup = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            Logger.getInstance().logDebug(TAG, "test:" + ((ChildDetails) children.get(i)).getChildName());
            try {
                childBackup.add((ChildDetails) ((ChildDetails) children.get(i)).clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                // If cloning fails, the live object itself is stored, so edits to that row also
                // change its backup and cancel cannot undo them.
                childBackup.add((ChildDetails) children.get(i));
            }

        }
    }

    /**
     * Shows both gender options as inactive. It is used only for rows that failed validation
     * without a chosen gender.
     */
    private void resetGenderToDefault(ChildViewHolder holder) {
        holder.boyOption.setBackgroundResource(R.drawable.button_un_active);
        holder.girlOption.setBackgroundResource(R.drawable.button_un_active);

    }

    /**
     * Fetches the user's details from the server, even though the name mentions a backup. On
     * success it stores them in UserProfile, announces the update with two broadcasts, and
     * forwards the child and personal details to the profile-tracking and analytics helpers.
     * Errors are only logged.
     */
    public void backupChildrenAndFetch() {

        UserDetailRequestHelper userDetailRequestHelper =
                new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
                    @Override
                    public void onUserDetailSuccess(String response, UserDetails userDetails) {

                        UserProfile userProfile = UserProfile.getInstance(
                                ChildListAdapter.this.context);
                        // The fetched details are saved before the broadcasts, so receivers read
                        // the new profile.
                        userProfile.saveUserDetails(response, userDetails.getPersonalDetails(), false);
                        Intent intent = new Intent();
                        intent.setAction(context.getString(R.string.ACTION_USER_DETAIL_FETCH_COMPLETED));
                        context.sendBroadcast(intent);

                        final Intent cartBroadCastIntent = new Intent();
                        cartBroadCastIntent.setAction(context.getString(R.string.ACTION_MOENGAGE_USER_ATTRIBUTE_SET));
                        context.sendBroadcast(cartBroadCastIntent);

                        // Any failure in the community user-action fetch is swallowed, so the
                        // steps below still run.
                        try {
                            Logger.getInstance().logDebug(TAG, "new user reg:");
                            CommunityUserActionRequestHelper communityUserActionRequestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                }
                            });
                            if (UserProfile.getInstance() != null)
                                communityUserActionRequestHelper.fetchUserAction(UserProfile.getInstance().getUserId(), UserProfile.getInstance().getUserDetailsModel(), UserProfile.getInstance());
                        } catch (Exception e) {
                        }

                        // nextInt(Integer.MAX_VALUE) gives 0 to MAX_VALUE - 1, so adding 1 gives 1
                        // to 2147483647 without overflow.
                        String requestId = "" + (new Random().nextInt(Integer.MAX_VALUE) + 1);
                        String androidID = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());

                        // UPPER_CAMEL_CASE makes Gson capitalise the first letter of each field
                        // name, so a field childName is written as ChildName.
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                        String personalDetails = gson.toJson(userDetails.personalDetails);
                        String childDetails = gson.toJson(userDetails.getChildDetailsList());
                        // Falls back to an empty string when no advertising id is stored.
                        String advertisingId = AppPrefsHelper.getCartPrefs().getString(TAG, "advertising_id", "");

                        ProfileUpdateHelper ixvaToProfileUpdateHelper = new ProfileUpdateHelper(new ProfileUpdateHelper.Listener() {
                            @Override
                            public void onSuccess(String successMessage) {
                                Logger.getInstance().logError(TAG, "IxvaToProfileUpdateHelper");
                            }

                            @Override
                            public void onError(String errorMessage, int errorCode) {

                            }
                        });
                        // The success and error callbacks only log or do nothing, so the screen
                        // does not depend on this call.
                        ixvaToProfileUpdateHelper.trackProfileUpdate(childDetails, personalDetails, UserProfile.getInstance().getAuth(), requestId, androidID, advertisingId);

                        MoengageAnalytics.setChildUserAttributes(childDetails, personalDetails);

                    }

                    @Override
                    public void onUserDetailError(int errorCode, String errorMessage) {
                        Logger.getInstance().logError(TAG, "userDetails errorMessage==>" + errorMessage);
                    }
                });
        // The flag is set before the request starts, which is the order the helper receives them
        // in here.
        userDetailRequestHelper.setFlag(true);
        userDetailRequestHelper.requestManual(UserProfile.getInstance(context).getAuth(), TAG);
    }


}
