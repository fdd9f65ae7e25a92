package search;

/**
 * The title that the search screens' question list shows over its results, set in the app's
 * language when the app starts.
 */
public final class QuestionListAdapter {

    public static String title = "";

    private QuestionListAdapter() {
    }
}
