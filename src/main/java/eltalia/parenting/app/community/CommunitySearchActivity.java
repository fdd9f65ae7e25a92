/*
 * Community question search screen: it keeps a typed-prefix filter over saved past queries and
 * runs paged searches through CommunitySearchRequestHelper, adding each new page as the user
 * scrolls down. The search callback, the scroll listener and resetSearch all share searchText,
 * pageNumber, loading, resultsLoaded and searchResult. resetSearch puts that state back to its
 * first-page form, and every new query assigns searchText after calling it. Past queries are kept
 * as one JSON array string in private SharedPreferences. That string is rewritten when a search
 * runs or an entry is removed, and it is re-read on every keystroke.
 */
package eltalia.parenting.app.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.community5.CommunityAnswerModel;
import app.community5.CommunitySearchRequestHelper;
import app.community5.CommunityQuestionDataModel;
import app.config.ActivityType;
import app.config.AppSection;
import app.config.ActivityEvent;
import app.config.ScreenType;
import app.log.Logger;
import analytics.IntentUtils;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.widget.ListItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommunitySearchActivity extends BaseCommunityActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchHistoryAdapter.SearchHistoryListener, CommunitySearchQuestionRecyclerAdapter.OnItemActionListener {

    private final String logTag = "CommunitySearchActivity";

    SharedPreferences searchPrefs;
    SearchHistoryAdapter historyAdapter;
    CustomRecyclerView historyList;
    TextView backButton;
    EditText searchEditText;
    String currentQuery = "";
    String historyPrefName = "COMM_SEARCH_HISTORY_PREF";
    TextView clearButton;
    private CommunitySearchQuestionRecyclerAdapter resultsAdapter;
    /**
     * Number of results asked for per page request.
     */
    private final int pageSize = 10;
    TextView resultCountView;
    TextView emptyMessageView;
    private CustomRecyclerView resultsList;
    private LinearLayout emptyLayout;
    private String searchText = "";
    private String sortBy = "";
    private String sortValue = "";
    private boolean fromNotification = false;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * True when a further page may be requested. The scroll listener clears it before requesting,
     * and the callback sets it again only when a page came back non-empty.
     */
    private boolean loading = true;
    /**
     * False until the first non-empty page arrives. It decides whether a response replaces
     * searchResult or is appended to it.
     */
    private boolean resultsLoaded = false;
    /**
     * One-based page to request next. It goes up by one after each non-empty page.
     */
    private int pageNumber = 1;
    /**
     * Accumulated model for all pages loaded so far. It is handed whole to the adapter.
     */
    private CommunityMyQnAParentModel searchResult;
    private CommunitySearchRequestHelper searchLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_community_search);

        showProfileView();
        showErrorPanel();

        hideSideBar();


        // bindViews must run first, because the filterHistory call inside initHistoryViews hides
        // resultsList. readIntentExtras must come last, since it uses resultCountView and
        // searchEditText.
        setScreenDetails(ActivityType.QUESTION_ACTIVITY, "", "", AppSection.PARENTING, ScreenType.SEARCH_QUESTION, 0);
        bindViews();

        initHistoryViews();


        AnalyticsEvents.trackEvent("search open|community");
        readIntentExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    public void readIntentExtras(Intent intent) {
        searchText = intent.getExtras().getString("searchText", "");
        sortBy = intent.getExtras().getString("sort_by", "");
        sortValue = intent.getExtras().getString("sort_value", "");
        fromNotification = intent.getBooleanExtra("from_notification", false);
        // A search runs only when the intent carries non-blank text. Other extras are still
        // stored, so later searches use the sort values and back navigation uses the notification
        // flag.
        if (searchText != null && searchText.trim().length() > 0) {
            // resetSearch blanks searchText, so the intent's text is saved here and restored
            // afterwards.
            String intentSearchText = searchText;
            resetSearch();
            searchText = intentSearchText;
            // setText fires the TextWatcher, which updates currentQuery and re-filters the history
            // list.
            searchEditText.setText(searchText);
            searchEditText.setSelection(searchText.length());
            // Loads page 1 with the intent's sort settings. Unlike runSearch, this path does not
            // add the query to saved history.
            loadSearchResults();
        }
    }

    public void initHistoryViews() {

        historyList = (CustomRecyclerView) findViewById(ViewIds.history_list);
        resultCountView = (TextView) findViewById(ViewIds.result_count);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        historyList.setLayoutManager(llm);
        ListItemDecoration lid = new ListItemDecoration(context, 1, 1);
        historyList.addItemDecoration(lid);

        // An empty filter shows every saved query when the screen opens.
        filterHistory("");
    }

    public void bindViews() {
        backButton = (TextView) findViewById(ViewIds.back_button);
        searchEditText = (EditText) findViewById(ViewIds.search_edit_text);
        clearButton = (TextView) findViewById(ViewIds.clear_button);
        emptyMessageView = (TextView) findViewById(ViewIds.empty_message);
        emptyLayout = (LinearLayout) findViewById(ViewIds.empty_layout);

        resultsList = (CustomRecyclerView) findViewById(ViewIds.results_list);
        resultsList.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        resultsList.setLayoutManager(llm);

        resultsAdapter = new CommunitySearchQuestionRecyclerAdapter(this, this);
        resultsList.setAdapter(resultsAdapter);
        // Adds the scroll listener that requests the next page when the last row comes into view.
        setPagination(resultsList, llm);

        searchEditText.setOnEditorActionListener(this);
        searchEditText.setHint("" + getResources().getString(StringRes.search_hint));
        searchEditText.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchLoader = new CommunitySearchRequestHelper(new CommunitySearchRequestHelper.SearchCallback() {
            @Override
            public void onSearchResult(CommunityMyQnAParentModel result) {
                Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");

                hideNetworkBanner();
                resultsList.setVisibility(View.VISIBLE);

                // Later pages are appended to the list already held.
                if (resultsLoaded) {
                    searchResult.getMyQnAModelList().addAll(result.getMyQnAModelList());
                } else {
                    searchResult = result;
                    String str_count_text;
                    // An empty first page returns early. resultsLoaded stays false, loading stays
                    // true and pageNumber stays 1, so the adapter keeps its cleared list and the
                    // empty layout is shown.
                    if (searchResult == null || searchResult.getMyQnAModelList() == null || searchResult.getMyQnAModelList().size() == 0) {
                        resultCountView.setVisibility(View.GONE);
                        emptyMessageView.setText(getResources().getString(StringRes.no_result_prefix) + " '" + searchText + "' " + getResources().getString(StringRes.no_result_suffix));
                        resultsList.setEmptyView(emptyLayout);
                        return;
                    } else {
                        resultCountView.setVisibility(View.VISIBLE);

                        // With one result the singular text is used. Otherwise the server's total
                        // is shown, not the page size: a first page of 10 with a total of 37 shows
                        // prefix, 37, suffix.
                        if (searchResult.getMyQnAModelList().size() == 1) {
                            str_count_text = "" + getResources().getString(StringRes.single_result_found);
                        } else {
                            str_count_text = getResources().getString(StringRes.results_found_prefix) + " " + searchResult.getTotalRecordCount() + " " + getResources().getString(StringRes.results_found_suffix);
                        }
                        resultCountView.setText(str_count_text);

                        // Analytics failures are only printed, so the list update below still
                        // runs.
                        try {
                            FirebaseAnalyticsHelper.trackSearched(context, searchText, "", "", "", "", "community");
                            FirebaseAnalyticsHelper.trackParentingSearch(context, searchText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                resultsAdapter.setQuestions(searchResult);
                // Any non-empty page re-arms paging and advances the page number. For example,
                // page 1 with 10 items moves to page 2, while an empty page sets loading to false
                // and no further requests follow.
                if (result.getMyQnAModelList().size() >= 1) {
                    loading = true;
                    pageNumber++;
                } else {
                    loading = false;
                }

                resultsLoaded = true;
            }

            @Override
            public void onSearchError(int errorCode, String message) {
                Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestFailure");
                hideNetworkBanner();

                // Only a first-page failure shows the header. After a later-page failure, loading
                // stays false from the scroll listener, so further scrolling requests nothing
                // until a reset.
                if (pageNumber == 1) {
                    showHeader();
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On the keyboard search action, the trimmed typed text becomes the new query. searchText
        // is set after resetSearch because resetSearch blanks it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resetSearch();
            searchText = currentQuery;
            AnalyticsEvents.trackEvent("search result|search term:" + searchText + "|community");
            runSearch(currentQuery);
        }
        // Returning false lets the default editor handling go on.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentQuery = s.toString().trim();
        // Typing hides the no-results layout. filterHistory then re-reads preferences and switches
        // back to the history list.
        emptyLayout.setVisibility(View.GONE);
        filterHistory(s.toString().trim());

    }

    @Override
    public void afterTextChanged(Editable s) {
        currentQuery = s.toString().trim();
    }

    @Override
    public void onClick(View view) {
        Logger.getInstance().logError("", "viewId" + view.getId() + "---" + historyList.getVisibility());
        int id = view.getId();
        if (id == ViewIds.back_button) {
            onBackPressed();
        } else if (id == ViewIds.clear_button) {
            // Clearing the text fires onTextChanged with an empty string, which brings back the
            // full unfiltered history.
            searchEditText.setText("");
        }
    }

    @Override
    public void onReset() {
        // Requests again with the current searchText and pageNumber, without resetting them.
        loadSearchResults();
    }

    /**
     * With no network, a first-page request shows the header and a later-page request shows a
     * toast.
     */
    private void loadSearchResults() {
        if (AppUtils2.isNetworkAvailable(context)) {
            if (pageNumber == 1) {
                // Suggestions are emptied only when a fresh search starts, not when more pages are
                // fetched.
                historyAdapter.clearHistory();
            }
            showNetworkBanner();
            searchLoader.startSearch(searchText, pageSize, pageNumber, sortBy, sortValue, false);
        } else {
            if (pageNumber == 1) {
                showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.no_connection_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showHistory() {
        historyList.setVisibility(View.VISIBLE);
        resultCountView.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
    }

    private void showResults() {
        historyList.setVisibility(View.GONE);
        resultsList.setVisibility(View.VISIBLE);
    }

    /**
     * Brings paging state back to its first-page form and empties the adapter. Callers assign
     * searchText afterwards.
     */
    private void resetSearch() {
        AppUtils2.hideKeyboard(context);
        resultCountView.setVisibility(View.GONE);
        searchText = "";
        loading = true;
        pageNumber = 1;
        searchResult = null;
        resultsLoaded = false;
        if (resultsAdapter != null) {
            resultsAdapter.setQuestions(null);
        }
    }

    /**
     * Order matters here. setText fires the watcher, which shows the history list, so showResults
     * must follow it before the request starts.
     */
    private void runSearch(String queryText) {
        saveSearchHistory(queryText);
        searchEditText.setText(queryText);
        searchEditText.setSelection(queryText.length());
        showResults();
        loadSearchResults();
    }

    /**
     * Adds a query to the front of the saved history. Queries containing '#' and blank queries are
     * skipped.
     */
    public void saveSearchHistory(String str) {
        if (str.contains("#")) {
            return;
        }

        if (str.equals("") || str.trim().equals("")) {
            return;
        }
        searchPrefs = getSharedPreferences(historyPrefName, MODE_PRIVATE);
        String searchHistoryString = searchPrefs.getString("searchHistoryString", "");
        try {
            JSONArray historyArray;
            if (searchHistoryString != null && searchHistoryString.length() > 0) {
                historyArray = new JSONArray(searchHistoryString);
            } else {
                historyArray = new JSONArray();
            }
            ArrayList<String> searchHis = new ArrayList();
            int index = -1;

            for (int i = 0; i < historyArray.length(); i++) {
                searchHis.add(historyArray.getString(i));
                // Matching ignores spaces, so "baby food" and "babyfood" count as the same query.
                // If several entries match, index ends on the last one.
                if (str.replace(" ", "").equals(historyArray.getString(i).replace(" ", ""))) {
                    index = i;
                }
            }
            if (index >= 0) {
                // A match is moved to the front with the new spelling. Saving "babyfood" when
                // "baby food" is at index 4 removes index 4 and puts "babyfood" at index 0.
                searchHis.remove(index);
                searchHis.add(0, str);
            } else {
                // A new query with 30 or more stored entries is inserted at the front, then the
                // entry at index 30 is dropped. This keeps the list at 30 entries when it holds
                // exactly 30.
                if (historyArray.length() >= 30) {
                    searchHis.add(0, str);
                    searchHis.remove(30);
                } else {
                    searchHis.add(0, str);
                }
            }

            JSONArray jsonArray2 = new JSONArray(searchHis);
            SharedPreferences.Editor editor = searchPrefs.edit();
            editor.putString("searchHistoryString", jsonArray2.toString());
            // commit writes synchronously, so the next filterHistory read sees the new list.
            editor.commit();
        } catch (Exception e) {
            Logger.getInstance().logError("Excep", "Excep:  " + e.getMessage());
        }
    }

    /**
     * Removes one saved entry. The history adapter calls it with an entry string.
     */
    @Override
    public void onSearch(String str) {
        searchPrefs = getSharedPreferences(historyPrefName, MODE_PRIVATE);
        String searchHistoryString = searchPrefs.getString("searchHistoryString", "");
        try {
            JSONArray historyArray;
            if (searchHistoryString != null && searchHistoryString.length() > 0) {
                historyArray = new JSONArray(searchHistoryString);
            } else {
                historyArray = new JSONArray();
            }

            ArrayList<String> searchHis = new ArrayList();

            for (int i = 0; i < historyArray.length(); i++) {
                searchHis.add(historyArray.getString(i));
            }
            // ArrayList.remove(Object) drops only the first exact, case- and space-sensitive
            // match. A string that is not present leaves the list unchanged.
            searchHis.remove(str);
            JSONArray jsonArray2 = new JSONArray(searchHis);
            SharedPreferences.Editor editor = searchPrefs.edit();
            editor.putString("searchHistoryString", jsonArray2.toString());
            editor.commit();
            // Rebuilds the visible list under the current filter, so the removed entry disappears.
            filterHistory(currentQuery);
        } catch (Exception e) {
            Logger.getInstance().logError("Excep", "Excep:  " + e.getMessage());
        }

    }

    /**
     * Tapping a history entry runs it as a new search. The analytics term carries a prefix that
     * marks it as coming from history.
     */
    @Override
    public void onItemClick(String str) {
        resetSearch();
        searchText = str;
        searchEditText.setText(str);
        AnalyticsEvents.trackEvent("search result|search term:sh_comm_" + str + "|community");
        runSearch(str);
    }

    @Override
    public void onDelete(String str) {
        // Clearing and then appending leaves the cursor at the end of the text. Each step fires
        // the watcher, so the history list is filtered to this entry's prefix.
        searchEditText.setText("");
        searchEditText.append(str);
    }

    /**
     * Rebuilds the history adapter from preferences, keeping entries that start with searchString
     * regardless of case. A null or empty filter keeps every entry.
     */
    public void filterHistory(String searchString) {
        JSONArray historyArray;
        searchPrefs = getSharedPreferences(historyPrefName, MODE_PRIVATE);
        String searchHistoryString = searchPrefs.getString("searchHistoryString", "");
        ArrayList<String> searchHis = new ArrayList();
        try {
            // An empty stored string makes the JSONArray constructor throw. The empty catch then
            // leaves searchHis empty, so first use shows no history.
            historyArray = new JSONArray(searchHistoryString);
            for (int i = 0; i < historyArray.length(); i++) {
                if (searchString != null && !searchString.equals("")) {
                    if (historyArray.getString(i).toLowerCase().startsWith(searchString.toLowerCase())) {
                        searchHis.add(historyArray.getString(i));
                    }
                } else {
                    searchHis.add(historyArray.getString(i));
                }
            }
            Logger.getInstance().logError("History:  str", searchHistoryString);
        } catch (Exception e) {
        }
        // A history made of one blank entry is shown as empty.
        if (searchHis.size() == 1 && searchHis.get(0).trim().equals("")) {
            searchHis = new ArrayList<>();
        }
        // A new adapter is made on each call. loadSearchResults clears whichever adapter was made
        // last.
        historyAdapter = new SearchHistoryAdapter(this, searchHis, this);
        historyList.setAdapter(historyAdapter);
        // Filtering always switches to the history view and hides the results list and the count.
        showHistory();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification, back goes to the QnA screen instead of
        // the previous activity.
        if (fromNotification) {
            openQna();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemAction(ActivityEvent action, int index, CommunityQuestionDataModel question, int ansIndex, CommunityAnswerModel answer) {
        // Only ADD_ANSWER opens the answer screen for the tapped question. Every other action
        // opens the question detail.
        if (action == ActivityEvent.ADD_ANSWER) {
            IntentUtils.startCommunityQueAnsActivityForResult(
                    context,
                    ActivityType.ANSWER_ACTIVITY,
                    question.getQuestionId(),
                    question.getCreaterId(),
                    question.getDraftTitle(),
                    question.getQuestionType(),
                    ScreenType.SEARCH_QUESTION,
                    question.getAnswerCount(),
                    "",
                    "");

        } else {
            IntentUtils.openCommunityQuestionDetail(this, question.getQuestionId(), "", "search_qna_similarquestion", false, "", "search_qna_similarquestion");
        }
    }

    private void setPagination(final RecyclerView rv, final LinearLayoutManager llm) {
        Logger.getInstance().logError(logTag, "setPagination");

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls are checked, so scrolling up never triggers a load.
                if (dy > 0)
                //check for scroll down
                {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisibleItems = llm.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + loading);

                    if (loading) {
                        // Fires when the last item is on screen. With 3 rows visible, the first
                        // visible at position 7 and 10 items in total, 3 + 7 >= 10 triggers a
                        // load.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);

                            // Cleared before the request so that the many scroll events arriving
                            // before the response do not send duplicate page requests.
                            loading = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            loadSearchResults();
                        }
                    }
                }
            }
        });
    }
}
