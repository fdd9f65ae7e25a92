/*
 * Static helpers that build and show dialogs, popup menus and date pickers. The two date pickers
 * pick an opening date from DatePickerType and parse optional lower and upper bound strings. They
 * override onDateChanged so that when a scroll leaves the bounds, the native picker snaps back to
 * that opening date and shows a toast, and the confirmed date goes to DateSetCallback. The
 * AlertDialog helpers forward button clicks to a DialogCallback or click listener, and
 * showMaterialDialog does the same through DialogActionListener. The only shared state is
 * currentDialog, written by showSettingsDialog and read by dismissCurrentDialog.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.callback.DialogActionListener;
import app.log.Logger;
import app.resource.AppStrings;
import app.theme.Sentiment;
import app.config3.AppController2;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class DialogUtils {

    /**
     * Holds the last dialog shown by showSettingsDialog and is assigned nowhere else. It keeps
     * a second settings dialog from opening while one is still on screen, and dismissCurrentDialog
     * closes it.
     */
    private static MaterialDialog currentDialog;

    /**
     * Opens a native date picker limited to the range from startDate to endDate, both ends
     * inclusive; either bound may be null to leave that side open. Bound and preselected strings
     * are read first as day, three-letter month and year, then as day, full month name and year.
     * The picker opens according to datePickerType: START_DATE or END_DATE open on that bound when
     * it is non-null, CURRENT_DATE opens on today, and PRE_SELECTED_DATE opens on preSelectedDate,
     * or on today when that is null.
     */
    public static void showDatePicker(
            Context context,
            String startDate,
            String endDate,
            DatePickerType datePickerType,
            final DateSetCallback callback,
            String preSelectedDate) {

        // Locale.US keeps month names parsed in English whatever the device language. The second
        // format is tried only after the first one throws.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat cairoDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        int selectedDate;
        int selectedMonth;
        int selectedYear;
        // All three calendars start at the current time. A failed parse, or a type whose bound is
        // null, keeps that value, so START_DATE with a null startDate opens on today. The dialog
        // captures calendarOldestDate and calendarEndDate and refills them on every date change.
        Calendar calendarEndDate = Calendar.getInstance();
        Calendar calendarOldestDate = Calendar.getInstance();
        Calendar calendarSelectedDate = Calendar.getInstance();
        if (datePickerType == DatePickerType.START_DATE && startDate != null) {
            try {
                calendarSelectedDate.setTime(inputFormat.parse(startDate));
            } catch (ParseException e) {
                try {
                    calendarSelectedDate.setTime(cairoDateFormat.parse(startDate));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        } else if (datePickerType == DatePickerType.END_DATE && endDate != null) {
            try {
                calendarSelectedDate.setTime(inputFormat.parse(endDate));
            } catch (ParseException e) {
                try {
                    calendarSelectedDate.setTime(cairoDateFormat.parse(endDate));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        } else if (datePickerType == DatePickerType.CURRENT_DATE) {
            calendarSelectedDate.setTime(Calendar.getInstance().getTime());
        } else if (datePickerType == DatePickerType.PRE_SELECTED_DATE) {
            // The preselected string is logged at debug level before it is used, including when it
            // is null.
            Logger.getInstance().logDebug("preselect date:", preSelectedDate);
            if (preSelectedDate != null) {
                try {
                    calendarSelectedDate.setTime(inputFormat.parse(preSelectedDate));
                } catch (ParseException e) {
                    try {
                        calendarSelectedDate.setTime(cairoDateFormat.parse(preSelectedDate));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            } else {
                calendarSelectedDate.setTime(Calendar.getInstance().getTime());
            }
        }

        // Calendar.MONTH is zero-based, as DatePickerDialog expects. These three values set the
        // opening date, and they are also where the picker is reset when the user leaves the
        // range, rather than the nearest bound.
        selectedDate = calendarSelectedDate.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendarSelectedDate.get(Calendar.MONTH);
        selectedYear = calendarSelectedDate.get(Calendar.YEAR);

        // onDateSet fires only when the user confirms. Year, zero-based month and day are passed
        // on unchanged, and nothing is reported when callback is null.
        new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        if (callback != null) {
                            callback.onDateSet2(datePicker, year, month, day);
                        }
                    }
                }, selectedYear, selectedMonth, selectedDate) {

            // Runs on every scroll of the picker, before confirmation. The bounds are parsed again
            // on each call. The checks below compare the values passed in, in order: year, then
            // month within a boundary year, then day within a boundary month.
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int date) {

                // Both a lower and an upper bound are given
                if (startDate != null && endDate != null) {
                    try {
                        calendarOldestDate.setTime(inputFormat.parse(startDate));
                        calendarEndDate.setTime(inputFormat.parse(endDate));
                    } catch (ParseException e) {
                        try {
                            calendarEndDate.setTime(cairoDateFormat.parse(endDate));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    int endDay = calendarEndDate.get(Calendar.DAY_OF_MONTH);
                    int endMonth = calendarEndDate.get(Calendar.MONTH);
                    int endYear = calendarEndDate.get(Calendar.YEAR);
                    int oldestDateDay = calendarOldestDate.get(Calendar.DAY_OF_MONTH);
                    int oldestDateMonth = calendarOldestDate.get(Calendar.MONTH);
                    int oldestDateYear = calendarOldestDate.get(Calendar.YEAR);

                    // Worked case: the lower bound is day 10 of month index 2 in year Y. Scrolling
                    // to day 8 of month 2 in year Y passes the year check and the month check (2
                    // is not below 2). It trips the day check, so the picker jumps back to the
                    // opening date and the range toast shows.
                    if (year < oldestDateYear || year > endYear) {
                        view.updateDate(selectedYear, selectedMonth, selectedDate);
                        // When the lower and upper bounds are the same day, only that one day
                        // passes the checks, and the toast asks for today's date instead of naming
                        // the range.
                        if (endYear == oldestDateYear && endMonth == oldestDateMonth && endDay == oldestDateDay) {
                            Toast.makeText(context, "Please Select Today's Date", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Please Select Date between " + startDate + " and " + endDate, Toast.LENGTH_SHORT).show();
                    }

                    // Month limits apply only inside a boundary year; in any year strictly between
                    // the bounds, every month passes.
                    if (month < oldestDateMonth && year == oldestDateYear || month > endMonth && year == endYear) {
                        view.updateDate(selectedYear, selectedMonth, selectedDate);
                        if (endYear == oldestDateYear && endMonth == oldestDateMonth && endDay == oldestDateDay) {
                            Toast.makeText(context, "Please Select Today's Date", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Please Select Date between " + startDate + " and " + endDate, Toast.LENGTH_SHORT).show();
                    }

                    // Day limits apply only inside the boundary year and month, and the
                    // comparisons are strict, so the bound days themselves are accepted.
                    if (date < oldestDateDay && year == oldestDateYear && month == oldestDateMonth || date > endDay && year == endYear && month == endMonth) {
                        view.updateDate(selectedYear, selectedMonth, selectedDate);
                        if (endYear == oldestDateYear && endMonth == oldestDateMonth && endDay == oldestDateDay) {
                            Toast.makeText(context, "Please Select Today's Date", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Please Select Date between " + startDate + " and " + endDate, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // No bounds at all: nothing to restrict
                    if (startDate == null && endDate == null) {
                        return;
                    }

                    // Only a lower bound is given
                    if (endDate == null) {
                        try {
                            calendarOldestDate.setTime(inputFormat.parse(startDate));
                        } catch (ParseException e) {
                            try {
                                calendarOldestDate.setTime(cairoDateFormat.parse(startDate));
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                        int oldestDateDay = calendarOldestDate.get(Calendar.DAY_OF_MONTH);
                        int oldestDateMonth = calendarOldestDate.get(Calendar.MONTH);
                        int oldestDateYear = calendarOldestDate.get(Calendar.YEAR);

                        // This is the same year, month, day cascade, checked only against the
                        // lower bound; the bound day itself passes.
                        if (year < oldestDateYear) {
                            view.updateDate(selectedYear, selectedMonth, selectedDate);
                            Toast.makeText(context, "Please Select Date after " + startDate, Toast.LENGTH_SHORT).show();
                        }

                        if (month < oldestDateMonth && year == oldestDateYear) {
                            view.updateDate(selectedYear, selectedMonth, selectedDate);
                            Toast.makeText(context, "Please Select Date after " + startDate, Toast.LENGTH_SHORT).show();
                        }

                        if (date < oldestDateDay && year == oldestDateYear && month == oldestDateMonth) {
                            view.updateDate(selectedYear, selectedMonth, selectedDate);
                            Toast.makeText(context, "Please Select Date after " + startDate, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // At this point endDate is non-null, and because the two-bound case was
                        // handled first, startDate is null.
                        if (startDate == null) {
                            // Only an upper bound is given
                            try {
                                calendarEndDate.setTime(inputFormat.parse(endDate));
                            } catch (ParseException e) {
                                try {
                                    calendarEndDate.setTime(cairoDateFormat.parse(endDate));
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                            int endDay = calendarEndDate.get(Calendar.DAY_OF_MONTH);
                            int endMonth = calendarEndDate.get(Calendar.MONTH);
                            int endYear = calendarEndDate.get(Calendar.YEAR);

                            // This mirrors the lower-bound cascade: year, then month in the end
                            // year, then day in the end month, each time resetting to the opening
                            // date.
                            if (year > endYear) {
                                view.updateDate(selectedYear, selectedMonth, selectedDate);
                                Toast.makeText(context, "Please Select Date before " + endDate, Toast.LENGTH_SHORT).show();
                            }
                            if (month > endMonth && year == endYear) {
                                view.updateDate(selectedYear, selectedMonth, selectedDate);
                                Toast.makeText(context, "Please Select Date before " + endDate, Toast.LENGTH_SHORT).show();
                            }
                            if (date > endDay && year == endYear && month == endMonth) {
                                view.updateDate(selectedYear, selectedMonth, selectedDate);
                                Toast.makeText(context, "Please Select Date before " + endDate, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }.show();
    }

    /**
     * Uses the same opening-date choice and range checks as showDatePicker, with the parsed
     * startDate still acting as the lower bound. Only the toast text differs: messages that name
     * the lower end print currentDate in place of startDate. currentDate is never parsed or
     * compared.
     */
    public static void showDatePickerWithStartLabel(
            Context context,
            String startDate,
            String endDate,
            String currentDate,
            DatePickerType datePickerType,
            final DateSetCallback callback,
            String preSelectedDate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat cairoDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        int selectedDate;
        int selectedMonth;
        int selectedYear;
        Calendar calendarEndDate = Calendar.getInstance();
        Calendar calendarOldestDate = Calendar.getInstance();
        Calendar calendarSelectedDate = Calendar.getInstance();
        if (datePickerType == DatePickerType.START_DATE && startDate != null) {
            try {
                calendarSelectedDate.setTime(inputFormat.parse(startDate));
            } catch (ParseException e) {
                try {
                    calendarSelectedDate.setTime(cairoDateFormat.parse(startDate));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        } else if (datePickerType == DatePickerType.END_DATE && endDate != null) {
            try {
                calendarSelectedDate.setTime(inputFormat.parse(endDate));
            } catch (ParseException e) {
                try {
                    calendarSelectedDate.setTime(cairoDateFormat.parse(endDate));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        } else if (datePickerType == DatePickerType.CURRENT_DATE) {
            calendarSelectedDate.setTime(Calendar.getInstance().getTime());
        } else if (datePickerType == DatePickerType.PRE_SELECTED_DATE) {
            Logger.getInstance().logDebug("preselect date:", preSelectedDate);
            if (preSelectedDate != null) {
                try {
                    calendarSelectedDate.setTime(inputFormat.parse(preSelectedDate));
                } catch (ParseException e) {
                    try {
                        calendarSelectedDate.setTime(cairoDateFormat.parse(preSelectedDate));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            } else {
                calendarSelectedDate.setTime(Calendar.getInstance().getTime());
            }
        }

        selectedDate = calendarSelectedDate.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendarSelectedDate.get(Calendar.MONTH);
        selectedYear = calendarSelectedDate.get(Calendar.YEAR);

        new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        if (callback != null) {
                            callback.onDateSet2(datePicker, year, month, day);
                        }
                    }
                }, selectedYear, selectedMonth, selectedDate) {

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int date) {

                // Both a lower and an upper bound are given
                if (startDate != null && endDate != null) {
                    try {
                        calendarOldestDate.setTime(inputFormat.parse(startDate));
                        calendarEndDate.setTime(inputFormat.parse(endDate));
                    } catch (ParseException e) {
                        try {
                            calendarEndDate.setTime(cairoDateFormat.parse(endDate));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    int endDay = calendarEndDate.get(Calendar.DAY_OF_MONTH);
                    int endMonth = calendarEndDate.get(Calendar.MONTH);
                    int endYear = calendarEndDate.get(Calendar.YEAR);
                    int oldestDateDay = calendarOldestDate.get(Calendar.DAY_OF_MONTH);
                    int oldestDateMonth = calendarOldestDate.get(Calendar.MONTH);
                    int oldestDateYear = calendarOldestDate.get(Calendar.YEAR);

                    // As in showDatePicker, an out-of-range scroll resets to the opening date; the
                    // toasts below name currentDate, not startDate, as the start of the range.
                    if (year < oldestDateYear || year > endYear) {
                        view.updateDate(selectedYear, selectedMonth, selectedDate);
                        if (endYear == oldestDateYear && endMonth == oldestDateMonth && endDay == oldestDateDay) {
                            Toast.makeText(context, "Please Select Today's Date", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Please Select Date between " + currentDate + " and " + endDate, Toast.LENGTH_SHORT).show();
                    }

                    if (month < oldestDateMonth && year == oldestDateYear || month > endMonth && year == endYear) {
                        view.updateDate(selectedYear, selectedMonth, selectedDate);
                        if (endYear == oldestDateYear && endMonth == oldestDateMonth && endDay == oldestDateDay) {
                            Toast.makeText(context, "Please Select Today's Date", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Please Select Date between " + currentDate + " and " + endDate, Toast.LENGTH_SHORT).show();
                    }

                    if (date < oldestDateDay && year == oldestDateYear && month == oldestDateMonth || date > endDay && year == endYear && month == endMonth) {
                        view.updateDate(selectedYear, selectedMonth, selectedDate);
                        if (endYear == oldestDateYear && endMonth == oldestDateMonth && endDay == oldestDateDay) {
                            Toast.makeText(context, "Please Select Today's Date", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Please Select Date between " + currentDate + " and " + endDate, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // No bounds at all: nothing to restrict
                    if (startDate == null && endDate == null) {
                        return;
                    }

                    // Only a lower bound is given
                    if (endDate == null) {
                        try {
                            calendarOldestDate.setTime(inputFormat.parse(startDate));
                        } catch (ParseException e) {
                            try {
                                calendarOldestDate.setTime(cairoDateFormat.parse(startDate));
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                        int oldestDateDay = calendarOldestDate.get(Calendar.DAY_OF_MONTH);
                        int oldestDateMonth = calendarOldestDate.get(Calendar.MONTH);
                        int oldestDateYear = calendarOldestDate.get(Calendar.YEAR);

                        if (year < oldestDateYear) {
                            view.updateDate(selectedYear, selectedMonth, selectedDate);
                            // The check above compares against the parsed startDate, while the
                            // message shows currentDate.
                            Toast.makeText(context, "Please Select Date after " + currentDate, Toast.LENGTH_SHORT).show();
                        }

                        if (month < oldestDateMonth && year == oldestDateYear) {
                            view.updateDate(selectedYear, selectedMonth, selectedDate);
                            Toast.makeText(context, "Please Select Date after " + currentDate, Toast.LENGTH_SHORT).show();
                        }

                        if (date < oldestDateDay && year == oldestDateYear && month == oldestDateMonth) {
                            view.updateDate(selectedYear, selectedMonth, selectedDate);
                            Toast.makeText(context, "Please Select Date after " + currentDate, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        if (startDate == null) {
                            // Only an upper bound is given
                            try {
                                calendarEndDate.setTime(inputFormat.parse(endDate));
                            } catch (ParseException e) {
                                try {
                                    calendarEndDate.setTime(cairoDateFormat.parse(endDate));
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                            int endDay = calendarEndDate.get(Calendar.DAY_OF_MONTH);
                            int endMonth = calendarEndDate.get(Calendar.MONTH);
                            int endYear = calendarEndDate.get(Calendar.YEAR);

                            if (year > endYear) {
                                view.updateDate(selectedYear, selectedMonth, selectedDate);
                                // Upper-bound messages still name endDate, as in showDatePicker.
                                Toast.makeText(context, "Please Select Date before " + endDate, Toast.LENGTH_SHORT).show();
                            }
                            if (month > endMonth && year == endYear) {
                                view.updateDate(selectedYear, selectedMonth, selectedDate);
                                Toast.makeText(context, "Please Select Date before " + endDate, Toast.LENGTH_SHORT).show();
                            }
                            if (date > endDay && year == endYear && month == endMonth) {
                                view.updateDate(selectedYear, selectedMonth, selectedDate);
                                Toast.makeText(context, "Please Select Date before " + endDate, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }.show();
    }

    /**
     * Logs newPageType and fromMethod as an error, then offers to open the store listing for a
     * fixed package name. The message and both labels come from AppStrings resources. Choosing
     * cancel only closes the dialog.
     */
    public static void showNoPageTypeAlert(final Context context, final String newPageType, final String fromMethod) {

        Logger.getInstance().logError("Dialogs", "noPageTypeAvailableAlert >> newPageType: " + newPageType + " >> fromMethod: " + fromMethod);

        DialogUtils.showConfirmDialog(context, context.getString(AppStrings.pageTypeUnavailableMessage), context.getString(AppStrings.openStoreLabel), context.getString(AppStrings.cancelLabel), new DialogUtils.DialogCallback() {
            @Override
            public void onPositive() {
                ActivityLauncherUtils.openMarketApp(context, "com.example.shopping");
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Shows the message with an empty title and a single OK button that only dismisses. Any
     * exception thrown while building or showing is sent to AnalyticsTracker and printed instead
     * of reaching the caller.
     */
    public static void showMessageDialog(final Context context, final String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception ex) {
            AnalyticsTracker.trackException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * OK dismisses the dialog and then finishes the hosting screen, so context must be an
     * Activity. The cast runs later, inside the click handler and outside the try, so a
     * non-Activity context fails at click time and is not reported to AnalyticsTracker.
     */
    public static void showDialogAndFinish(final Context context, String title, String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    })
                    .show();
        } catch (Exception ex) {
            AnalyticsTracker.trackException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * A null listener gets an OK button whose handler does nothing. AlertDialog still dismisses
     * after a button click, so the dialog closes either way. Exceptions are reported as in
     * showMessageDialog.
     */
    public static void showAlertDialog(Context context, String title, String message, android.content.DialogInterface.OnClickListener listener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(title);
            dialog.setMessage(message);

            if (listener != null) {
                dialog.setPositiveButton(android.R.string.ok, listener);
            } else {
                dialog.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
            }

            dialog.show();
        } catch (Exception ex) {
            AnalyticsTracker.trackException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Same as showAlertDialog, plus cancelable. When it is false, back presses and outside touches
     * do not close the dialog, which leaves OK as the way out.
     */
    public static void showAlertDialogWithCancelable(Context context, String title, String message, android.content.DialogInterface.OnClickListener listener, boolean cancelable) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);

            if (listener != null) {
                dialog.setPositiveButton(android.R.string.ok, listener);
            } else {
                dialog.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
            }

            dialog.show();
        } catch (Exception ex) {
            AnalyticsTracker.trackException(ex);
            ex.printStackTrace();
        }
    }

    public static void showPlaceholderDialog(Context context, String title, String message) {

    }

    /**
     * Shows a one-item popup anchored to v, with the item labelled text. Selecting the item calls
     * listener.onClick with a null view, so the listener must not rely on its argument and must
     * itself be non-null. Returning true marks the click as handled.
     */
    public static void showPopupMenu(final Context context, View v, String text, final View.OnClickListener listener) {
        PopupMenu editSortPopup = new PopupMenu(context, v, Gravity.LEFT);
        editSortPopup.getMenu().add(text);
        editSortPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                listener.onClick(null);
                return true;
            }
        });
        editSortPopup.show();
    }

    /**
     * Confirm dialog using the app font for the current language. Both button callbacks dismiss
     * first and then notify dialogActionListener, which may be null. The onPositive callback
     * reports to onPositive, and the onNegative one reports to onNegative.
     */
    public static void showMaterialDialog(Activity activity, String title, String message, String positiveLabel, String negativeLabel, boolean isCancellable, final DialogActionListener dialogActionListener) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

        Typeface typefaceSelected;
        // The font follows the cached language setting: Cairo for Arabic, Roboto otherwise. The
        // face is loaded from assets on every call and passed for both typeface arguments, so the
        // dialog's text uses a single face.
        if (AppController2.cacheHelper.isArabicLanguage()) {
            typefaceSelected = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-Medium.ttf");
        } else {
            typefaceSelected = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        builder.typeface(typefaceSelected, typefaceSelected);
        builder.title(title);
        builder.content(message);
        builder.contentGravity(GravityEnum.START);
        builder.cancelable(isCancellable);
        builder.positiveText(positiveLabel);
        builder.negativeText(negativeLabel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, Sentiment which) {
                dialog.dismiss();
                if (dialogActionListener != null) {
                    dialogActionListener.onPositive(dialog, which);
                }
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, Sentiment which) {
                dialog.dismiss();
                if (dialogActionListener != null) {
                    dialogActionListener.onNegative(dialog, which);
                }
            }
        });
        builder.show();
    }

    /** Closes the settings dialog kept in currentDialog, when it is showing. */
    public static void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Offers to open the device Settings screen. Title, message and labels are given as AppStrings
     * references. Only one such dialog is shown at a time, tracked through currentDialog.
     */
    public static void showSettingsDialog(final Context context) {

        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(context)
                .title(AppStrings.settingsDialogTitle)
                .content(AppStrings.settingsDialogMessage)
                .cancelable(true)
                .contentGravity(GravityEnum.START)
                .positiveText(AppStrings.openSettingsLabel)
                .negativeText(AppStrings.closeLabel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, Sentiment which) {
                        // The negative button finishes the screen only when the context's class
                        // simple name equals SplashActivity, ignoring case, which relies on that
                        // context being an Activity. On any other screen the button only leaves
                        // the dialog.
                        if (context.getClass().getSimpleName().equalsIgnoreCase("SplashActivity")) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, Sentiment which) {
                        // Starts the system Settings screen through an implicit intent, then calls
                        // AppUtils2.isNetworkAvailable with the same context. startActivity
                        // returns at once and does not wait for the user to come back.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        AppUtils2.isNetworkAvailable(context);
                    }
                });

        try {
            // A new dialog is shown only when none was shown before or the last one is no longer
            // showing, so repeated calls while one is visible do nothing. If show throws, the
            // exception is printed and currentDialog keeps its old value.
            if (currentDialog == null || (currentDialog != null && !currentDialog.isShowing())) {
                currentDialog = mBuilder
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two-button confirm dialog with no title. Each button dismisses the dialog and then calls the
     * matching DialogCallback method when callback is non-null. The dialog is cancelable by
     * default, so a back press or an outside touch closes it without calling either method.
     */
    public static void showConfirmDialog(Context context, String message, String positiveLabel, String negativeLabel, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });
        builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (callback != null) {
                    callback.onNegative();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Same as showConfirmDialog, but when cancelable is false, back presses and outside touches no
     * longer close the dialog, and pressing a button is the only way for the user to dismiss it.
     */
    public static void showConfirmDialogWithCancelable(Context context, boolean cancelable, String message, String positiveLabel, String negativeLabel, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });
        builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (callback != null) {
                    callback.onNegative();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Receives the confirmed date from both pickers; month is zero-based, as in Calendar.MONTH.
     */
    public interface DateSetCallback {
        void onDateSet2(DatePicker view, int year, int month, int dayOfMonth);
    }

    /**
     * Button outcome for the confirm dialogs. Neither method is called when the dialog is
     * cancelled instead of a button being pressed.
     */
    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }
}
