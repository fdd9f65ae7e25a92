package doseFilterType;

/**
 * Told which date was picked in a date-of-birth picker, as "dd-MMM-yyyy", or why it was refused.
 */
public interface DateSelectListener {

    /** The date lies 180 months or more back. */
    void onInvalidPreDate(String date);

    /** A date from today back to less than 180 months ago. */
    void onDateSelected(String date);

    /** The date lies after today. */
    void onInvalidPostDate(String date);
}
