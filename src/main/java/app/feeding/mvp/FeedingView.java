/*
 * Callbacks the presenter drives: loading on and off, then either results or an error for the
 * summary and days requests.
 */
package app.feeding.mvp;

import java.util.ArrayList;
import java.util.HashMap;

public interface FeedingView {

    void showLoading();

    void hideLoading();

    void showFeedSummary(ArrayList mDaySummaryModelList, int maxPages, HashMap mDaySummaryModelHashMap);

    void showSummaryError(String message, int statusCode);

    void showFeedDays(ArrayList mDateDisplayModelArrayList, int maxCount, HashMap mDateMonthList);

    void showDaysError(String message, int statusCode);
}
