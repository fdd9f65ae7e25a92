/*
 * Runs the search screen: a native panel laid over a React activity, holding a search box, a
 * suggestion list and a stored history of recent searches. Typing more than two non-blank
 * characters schedules a product-suggestion lookup 700 ms later through ProductSearchTask, whose
 * results come back through searchCallback; shorter text shows the history filtered by the box.
 * The keyboard's search key logs analytics, saves the term and opens a search URL through
 * RedirectionUtils, and a history tap reopens a saved search. History lives in the
 * SEARCH_HISTORY_PREF preferences as newest-first "text#type#url" entries joined by "~!!". Pausing
 * and resuming send the React side an onSearchPopUpActivityResume event.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.react.BaseReactActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import adapter.SearchHistoryAdapter;
import app.analytics5.LoginCallbacks;
import app.api.callbacks.ListCallback;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.common.AppUtils;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.network5.ProductSearchTask;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import search.ProductSearchItem;

public class SearchPopupActivity extends BaseReactActivity
        implements TextView.OnEditorActionListener, SearchHistoryAdapter.HistoryListener {

    public static String lastSearchedText = "";
    /**
     * Static, so it outlives this screen. It is set to the text of a history entry opened as a T2
     * deep link.
     */
    public static String lastDeepLinkSearch = "";
    private String logTag = "SearchPopupActivity";
    private TextView emptyText;
    private ListView suggestionList;
    private String searchText;

    private SearchHistoryAdapter historyAdapter;
    private ProductSearchTask searchTask;

    /**
     * Created with the activity on the main thread, it holds the delayed lookups that startSearch
     * schedules. onDestroy and prepareToClose drop every pending one.
     */
    private Handler handler = new Handler();

    SharedPreferences searchPrefs;
    /**
     * Name of the preferences file whose searchHistoryString key holds the whole history as one
     * string.
     */
    String searchHistoryPrefName = "SEARCH_HISTORY_PREF";

    private boolean isArabic = AppController2.cacheHelper.isArabic();
    private LinearLayout historyLayout;
    private ViewGroup historyContainer;
    private RobotoTextView historyHeader;
    private JSONArray searchHistory;
    private String searchSource = "";

    private Context appContext;
    private RedirectionUtils redirectionUtils;
    private EditText searchEditText;
    private ProgressBar progressBar;
    private View searchPanel;

    /** The suggestion task reports to this screen's handlers. */
    private final ListCallback searchCallback = new ListCallback() {
        @Override
        public void onStart() {
            onPreExecute();
        }

        @Override
        public void onComplete() {
            SearchPopupActivity.this.onComplete();
        }

        @Override
        public void onProgress(String message, int code) {
            SearchPopupActivity.this.onProgress(message, code);
        }

        // onList moves its work to the UI thread itself, while the other three callbacks change
        // views directly.
        @Override
        public void onList(ArrayList data) {
            SearchPopupActivity.this.onList(data);
        }
    };

    /**
     * The native search panel in place of the React page: typing looks up suggestions, the keyboard's
     * search key submits, and the recent searches fill the list.
     */
    private void setupListeners() {
        searchPanel = getLayoutInflater().inflate(R.layout.search_popup_panel, null);
        ((ViewGroup) findViewById(android.R.id.content)).addView(searchPanel);
        // The panel is the page: the React page under it has no script here to draw it.
        findViewById(R.id.baseRN).setVisibility(View.GONE);
        searchEditText = searchPanel.findViewById(R.id.edtSearch);
        progressBar = searchPanel.findViewById(R.id.progress_bar);
        historyLayout = searchPanel.findViewById(R.id.llHistory);
        historyHeader = searchPanel.findViewById(R.id.tvHistoryHeader);
        historyContainer = searchPanel.findViewById(R.id.llHistoryContainer);
        suggestionList = searchPanel.findViewById(R.id.listView);
        emptyText = searchPanel.findViewById(R.id.tvEmpty);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(this);
        // History is loaded last because refreshHistoryList sets an adapter on suggestionList,
        // which exists only after the lookups above.
        refreshHistoryList();
    }

    /** Closing: no suggestion lookup may start any more, and the keyboard goes. */
    private void prepareToClose() {
        handler.removeCallbacksAndMessages(null);
        hideKeyboard();
    }



    /**
     * Starts the React page "shortcutsearch" with the login flag, auth value and session key as
     * its data. If filling the JSON fails, the page still starts with whatever keys were added
     * before the failure, and any other failure is only logged.
     */
    private void handleShortcutIntent(Intent intent) {
        try {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isLoggedIn", UserProfile.getInstance(SearchPopupActivity.this).isLoggedIn());
                jsonObject.put("ftk", UserProfile.getInstance(SearchPopupActivity.this).getAuth());
                jsonObject.put("vectorsearch_flag", AppController2.getInstance().getSessionKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            startReactPage("shortcutsearch",jsonObject);

        } catch (Exception e) {
            Logger.getInstance().logError("$$$$$$$$$$$$", logTag + " startReactActivity Exception e  :   " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * setupListeners has to run before anything uses the panel's views. It also hides the React
     * root before handleShortcutIntent starts the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getAppContext();

        setupActionBar();
        setupSearchBar();

        setupListeners();
        resetBottomMargin();

        handleShortcutIntent(getIntent());
    }

    /**
     * Keeps a comma-separated trail of recent terms in cart prefs under SEARCH_TEARM, capped near
     * 100 characters, and sends it with the search analytics event.
     */
    private void sendSearchEvent(String searchString) {
        Logger.getInstance().logError(logTag, "sendSearchEvent >> searchString: " + searchString);
        String searchList = "";
        try {
            searchList = AppPrefsHelper.getCartPrefs().getString2(logTag, "SEARCH_TEARM", "");
            if (searchList.trim().length() > 0) {
                searchList += "," + searchString;
                // Above 100 characters, the last 100 are kept and everything up to the first comma
                // is dropped, so no term is left cut in half. For example, 96 stored characters
                // plus ",shoes" gives 102: the first 2 go, then the rest of that partial term up
                // to its comma. If the kept part has no comma, indexOf gives -1 and nothing more
                // is cut.
                if (searchList.trim().length() > 100) {
                    searchList = searchList.substring(searchList.length() - 100);
                    searchList = searchList.substring(searchList.indexOf(",") + 1);
                }
            } else {
                searchList = searchString;
            }

            AppPrefsHelper.getCartPrefs().putString(logTag, "SEARCH_TEARM", searchList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The event is sent even when reading or writing the trail failed; searchList then holds
        // whatever was built before the failure.
        AnalyticsTracker.trackEventWithDimension("search", searchString, searchList, null, searchSource, 15, searchList);
    }

    /**
     * Failures in LoginCallbacks.onToggle are printed and ignored, so the history tap that calls
     * this still completes.
     */
    private void toggleSearchSession(String searchString) {
        try {
            LoginCallbacks.onToggle(this, searchString, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels a lookup that is still pending or running, then drops queued lookups and the
        // keyboard through prepareToClose before closing with the slide-out animation.
        if (searchTask != null && (searchTask.getStatus() == AsyncTask.Status.PENDING || searchTask.getStatus() == AsyncTask.Status.RUNNING)) {
            searchTask.cancel(true);
            Logger.getInstance().logInfo("hit", "searchTask canceled...");
        }

        prepareToClose();
        finish();
        overridePendingTransition(0,
                R.anim.activity_close_translate);
    }


    /**
     * Schedules a suggestion lookup 700 ms later. Empty text returns at once, and so does a
     * missing network, with a toast.
     */
    private void startSearch(final String query) {
        Logger.getInstance().logError(logTag, "startSearch");
        if (query.equalsIgnoreCase("")) {
            return;
        }

        if (!AppUtils2.isNetworkAvailable(getAppContext())) {
            Toast.makeText(getAppContext(),
                    R.string.checkNetworkConnection, Toast.LENGTH_SHORT).show();
            return;
        }

        // Earlier scheduled runnables are not removed here. Each one, when it fires, cancels any
        // task still pending or running before starting its own, so the most recent task is the
        // one left running.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Hides whatever empty view is set, such as the no-suggestions text, while the new
                // lookup runs.
                if (suggestionList.getEmptyView() != null) {
                    suggestionList.getEmptyView().setVisibility(View.GONE);
                }

                String encodedQueryForUrl = AppUtils.urlEncode(query);

                if (searchTask != null && (searchTask.getStatus() == AsyncTask.Status.PENDING || searchTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    searchTask.cancel(true);
                    Logger.getInstance().logInfo("hit", "searchTask canceled...");
                }
                searchTask = new ProductSearchTask(searchCallback);

                searchTask.executeWithParams(new String[]{encodedQueryForUrl});

            }
        }, 700);
    }

    /** Shows the suggested products' names; a tap on one searches for it. */
    private void updateSearchPopupWindow(ArrayList list) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : list) {
            // The "#T1#" suffix gives each name the history form "text#type#url" with type T1 and
            // an empty url, so it parses the same way as a stored T1 search. Each item must be a
            // ProductSearchItem, or the cast throws.
            names.add(((ProductSearchItem) item).getProductName() + "#T1#");
        }
        // historyAdapter still refers to the previous adapter, so later filterHistory calls act on
        // that one until refreshHistoryList replaces it.
        suggestionList.setAdapter(new SearchHistoryAdapter(this, names, this));
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every text change; nothing to do here.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Three ranges of trimmed length apply. More than 2 hides the history and starts a lookup;
        // 1 or 2 hides the history block; 0 shows it only when searchHistory has entries. Below 3,
        // the list is reloaded from preferences and filtered by the untrimmed text.
        @Override
        public void afterTextChanged(Editable s) {
            searchText = s.toString();

            Logger.getInstance().logError("afterTextChanged", "after text changed:   " + searchText);

            if (s.toString() != null && s.toString().trim().length() > 2) {
                if (historyLayout.getVisibility() == View.VISIBLE)
                    historyLayout.setVisibility(View.GONE);

                historyContainer.setVisibility(View.GONE);
                historyHeader.setVisibility(View.GONE);

                startSearch(searchText);
            } else {
                if (s.toString() != null && s.toString().trim().length() > 0) {
                    historyContainer.setVisibility(View.GONE);
                    historyHeader.setVisibility(View.GONE);
                } else {

                    if (searchHistory != null && searchHistory.length() > 0) {
                        historyContainer.setVisibility(View.VISIBLE);
                        historyHeader.setVisibility(View.VISIBLE);
                    }
                }

                // Blank text is set as the empty view, so an empty filter result shows nothing
                // instead of the no-suggestions message.
                emptyText.setText("");
                suggestionList.setEmptyView(emptyText);
                Logger.getInstance().logError(logTag, "searchedString :   " + "--" + searchText);
                refreshHistoryList();
                historyAdapter.filterHistory(searchText);
            }
        }
    };

    /**
     * Rewrites a query rather than rejecting it. & and / become spaces; brackets, *, commas, < and
     * >, and the lowercase words delete, select and update are removed, even inside longer words,
     * so "updated" becomes "d". For example, "Kids (3-5) & Baby/Toys" becomes "Kids 3-5   Baby
     * Toys". A null input gives an empty string.
     */
    private String sanitizeQuery(String searchString) {
        if (searchString == null)
            searchString = "";
        if (searchString.contains("&")) {
            searchString = searchString.replaceAll("&", " ");
        }
        searchString = searchString.replaceAll("\\(", "");
        searchString = searchString.replaceAll("\\)", "");
        searchString = searchString.replaceAll("\\*", "");
        searchString = searchString.replaceAll("delete", "");
        searchString = searchString.replaceAll("select", "");
        searchString = searchString.replaceAll("update", "");
        searchString = searchString.replaceAll("\\,", "");
        searchString = searchString.replaceAll("\\/", " ");
        searchString = searchString.replaceAll("\\<", "");
        searchString = searchString.replaceAll("\\>", "");
        return searchString;
    }

    /**
     * Opens the results for a term. Text that is blank after sanitizing gives a toast, and so does
     * a missing network. Otherwise the search-term URL plus the UTF-8 encoded term and the cnid
     * value is passed to loadJsFunction.
     */
    private void redirectToSearch(String searchString) {
        String query = sanitizeQuery(searchString).trim();
        if (query == null || query.equals("")) {
            Toast.makeText(appContext, getString(R.string.please_enter_text), Toast.LENGTH_LONG).show();
        } else {
            if (!AppUtils2.isNetworkAvailable(getAppContext())) {
                Toast.makeText(getAppContext(),
                        R.string.checkNetworkConnection, Toast.LENGTH_SHORT).show();
                return;
            }
            String se = "";
            try {
                // Encodes the argument itself. If encoding fails, the URL is built with an empty
                // term.
                se = URLEncoder.encode(searchString, "UTF-8");
            } catch (Exception e) {
            }
            String redirectionURL = UrlConfig.getInstance().getSearchTermDataUrl() + se
                    + "&cnid=" + AppController2.getInstance().getCnidValue();
            Logger.getInstance().logError(logTag, "  redirectionURL:   " + redirectionURL.trim());
            RedirectionUtils.getInstance(this, logTag, null).loadJsFunction(redirectionURL.trim());
        }
    }

    /**
     * Submit path from the keyboard. A non-empty term is always logged and offered to history
     * first, then sanitized: text like "()" sends the event, is refused by saveSearchHistory and
     * ends in the please-enter-text toast. Empty text clears the list and shows the no-suggestions
     * message instead.
     */
    private void performSearch(String searchString) {
        if (!searchString.isEmpty()) {
            sendSearchEvent(searchString);
            saveSearchHistory(searchString, "T1", "");
            Logger.getInstance().logError(logTag, "STRING:  " + searchString);
            String query = sanitizeQuery(searchString).trim();
            Logger.getInstance().logError(logTag, "STRING:  " + query);
            if (query == null || query.equals("")) {
                Toast.makeText(appContext, getString(R.string.please_enter_text), Toast.LENGTH_LONG).show();
            } else {
                Logger.getInstance().logError(logTag, "STRING in if:  " + searchString);
                redirectToSearch(query);
            }
        } else {
            suggestionList.setAdapter(null);
            historyContainer.setVisibility(View.GONE);
            historyHeader.setVisibility(View.GONE);
            emptyText.setText(this.getString(R.string.nosuggestionfor) + searchEditText
                    .getText()
                    .toString() + this
                    .getString(R.string.trynewsearch)
                    + this.getResources().getString(R.string.search_example));
            suggestionList.setEmptyView(emptyText);
        }
    }

    @Override// EditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        String str = v
                .getText()
                .toString()
                .trim();

        Logger.getInstance().logError(logTag, "str--" + str + "--");

        // Only the search action is handled. Returning false leaves the event unconsumed, so the
        // editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Logger.getInstance().logError(logTag, "IME_ACTION_SEARCH");
            performSearch(str);
        }
        return false;
    }

    public void onPreExecute() {
        Logger.getInstance().logDebug(logTag, "in onPreExec:");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The no-suggestions text is set as the list's empty view, so it shows only when the adapter
     * delivered next has no rows.
     */
    public void onComplete() {
        progressBar.setVisibility(View.GONE);
        suggestionList.setVisibility(View.VISIBLE);
        emptyText.setText(this.getString(R.string.nosuggestionfor) + searchEditText
                .getText()
                .toString() + this
                .getString(R.string.trynewsearch) + this
                .getResources()
                .getString(R.string.search_example));
        suggestionList.setEmptyView(emptyText);
    }

    public void onList(final ArrayList list) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results may arrive after the user has shortened the text. Below 3 trimmed
                // characters, the filtered history is shown instead of the stale suggestions.
                if (searchEditText.getText().toString() != null
                        && searchEditText.getText().toString().trim().length() < 3) {
                    refreshHistoryList();
                    historyAdapter.filterHistory(searchText);
                } else {
                    updateSearchPopupWindow(list);
                }
            }
        });

    }

    public void onRefreshRequested() {

    }

    /**
     * Stores a search at the front of the history as "text#type#url". Terms containing # are
     * refused because # separates the fields, and so are terms that sanitize to nothing.
     */
    public void saveSearchHistory(String searchString, String type, String url) {
        if (searchString == null) {
            searchString = "";
        }
        if (searchString.contains("#")) {
            return;
        }
        String query = sanitizeQuery(searchString).trim();
        if (query != null && !query.equals("")) {
            if (searchString.trim().equals("")) {
                return;
            }
            searchPrefs = getSharedPreferences(searchHistoryPrefName, MODE_PRIVATE);

            String strSearchHistory = searchPrefs.getString(
                    "searchHistoryString", "");

            String[] arrSearchHistory = strSearchHistory
                    .split("~!!");

            String strQuery = searchString.replace(" ",
                    "");

            // Duplicates are found by comparing the first field with all spaces removed. "baby
            // shoes" therefore matches a stored "babyshoes#T1#" and is not saved again, and the
            // existing entry keeps its place.
            for (int i = 0; i < arrSearchHistory.length; i++) {

                String strHistoryItem = arrSearchHistory[i]
                        .replace(" ", "");
                String strTitleItem[] = strHistoryItem
                        .split("#");
                if (strQuery.equals(strTitleItem[0])) {
                    return;
                }
            }

            String dataToSave = "";
            // With 30 or more entries the kept part has one fewer, so after the new entry is added
            // the history holds 30: for example, 30 stored become 29 plus 1.
            if (arrSearchHistory.length >= 30) {
                // keep the first entry and drop the oldest (last) one
                dataToSave = arrSearchHistory[0];

                for (int i = 1; i < arrSearchHistory.length - 1; i++) {
                    dataToSave += "~!!"
                            + arrSearchHistory[i];
                }
            } else {
                dataToSave = strSearchHistory;

            }

            String strSearchTerm = searchString + "#" + type + "#" + url;
            strSearchHistory = strSearchTerm;

            // An empty stored string splits into one empty entry, so dataToSave is empty and the
            // new entry is stored alone. For example, stored "a#T1#~!!b#T1#" plus saving "c" gives
            // "c#T1#~!!a#T1#~!!b#T1#".
            if (dataToSave
                    .equals(""))
                strSearchHistory = strSearchTerm;
            else
                strSearchHistory += "~!!"
                        + dataToSave;

            new StringBuilder().append("searchHistoryString:  ").append(strSearchHistory);

            SharedPreferences.Editor searchHistoryEdit = searchPrefs.edit();
            searchHistoryEdit.putString("searchHistoryString",
                    strSearchHistory);
            // commit writes synchronously, so a following refreshHistoryList reads the new value.
            searchHistoryEdit.commit();
        }
    }

    /**
     * The RedirectionUtils instance is fetched once and kept in the field for later deep links.
     */
    public void openDeepLink(String deepLink) {
        Logger.getInstance().logError(logTag, "deepLinking URL" + deepLink);
        if (redirectionUtils == null) {
            redirectionUtils = RedirectionUtils.getInstance(this, logTag, null);
        }
        redirectionUtils.loadJsFunction(deepLink);
    }

    /**
     * Removes the first entry exactly equal to itemName, including its #type#url part; if none
     * matches, the history is written back unchanged. Removing the last entry stores an empty
     * string, which refreshHistoryList reads as no history.
     */
    @Override
    public void onHistoryItemRemoved(String itemName) {
        searchPrefs = getSharedPreferences(
                searchHistoryPrefName,
                MODE_PRIVATE);
        String strSearchHistory = searchPrefs.getString(
                "searchHistoryString", "");
        String[] arrSearchHistory = strSearchHistory.split("~!!");
        String dataToSave = "";
        ArrayList<String> arrList = new ArrayList<>();
        for (int i = 0; i < arrSearchHistory.length; i++) {
            new StringBuilder().append("arrSearchHistory[i]:   ").append(arrSearchHistory[i]);
            arrList.add(arrSearchHistory[i]);
        }
        arrList.remove(itemName);

        for (int i = 0; i < arrList.size(); i++) {
            if (i == 0) {
                dataToSave = arrList.get(0);
            } else {
                dataToSave += "~!!"
                        + arrList.get(i)
                        .toString();
            }
        }
        strSearchHistory = dataToSave;
        SharedPreferences.Editor e = searchPrefs.edit();
        e.putString("searchHistoryString",
                strSearchHistory);
        e.commit();

        // The list is rebuilt from the preferences just written and filtered again by the current
        // text.
        suggestionList.setEmptyView(emptyText);
        refreshHistoryList();
        historyAdapter.filterHistory(searchText);
    }

    public void onLoginStatusChanged(boolean wasLoggedIn, boolean isNowLoggedIn, int pageResId) {

    }

    /**
     * Clearing and then appending each fire searchTextWatcher once. The clear reloads the history
     * list, and the append starts a lookup when it is longer than two non-blank characters.
     */
    @Override
    public void onSuggestionSelected(String suggestion) {
        searchEditText.setText("");
        searchEditText.append(suggestion);
    }

    /**
     * Hides the progress bar whatever the message or loader type.
     */
    public void onProgress(String message, int loaderType) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh adapter from preferences each time and makes it both the list's adapter and
     * historyAdapter, so filterHistory has to be called after this, not before.
     */
    public void refreshHistoryList() {
        searchPrefs = getSharedPreferences(searchHistoryPrefName, MODE_PRIVATE);
        String strSearchHistory = searchPrefs.getString("searchHistoryString", "");
        String[] searchHistoryArray = strSearchHistory.split("~!!");
        ArrayList<String> listHistory = new ArrayList<>();
        for (int i = 0; i < searchHistoryArray.length; i++) {
            listHistory.add(searchHistoryArray[i]);
        }

        // Splitting "" on "~!!" gives one empty string, which is dropped so that an empty history
        // shows no blank row.
        if (listHistory.size() == 1 && listHistory.get(0).trim().equals("")) {
            listHistory = new ArrayList<>();
        }
        historyAdapter = new SearchHistoryAdapter(this, listHistory, this);
        suggestionList.setAdapter(historyAdapter);
    }

    public void onFetchComplete() {

    }

    /**
     * Tells the React side whether to show the keyboard by emitting onSearchPopUpActivityResume.
     * The React context is fetched from the instance manager when it is not yet set, and no event
     * goes out when none exists.
     */
    public void sendResumeEvent(boolean canShow) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("showKeyboard", canShow);
        if (reactContext == null) {
            reactContext = AppController2.getInstance().getReactInstanceManager().getCurrentReactContext();
        }

        if (reactContext != null)
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onSearchPopUpActivityResume", writableMap);
    }

    /**
     * Splits a history entry of the form "text#type#url", where split drops trailing empty fields.
     * "shoes#T1#" gives two fields and opens the search results; a T2 entry needs a non-empty
     * third field and opens that deep link; anything else just fills the box. Every path then logs
     * the term with an sh_ prefix and calls toggleSearchSession.
     */
    @Override
    public void onHistoryItemClick(String searchString) {
        Logger.getInstance().logError(logTag, "onHistorySearchTextClick >> searchString: " + searchString);
        String searchedStringAr[] = searchString.trim().split("#");
        searchText = searchedStringAr[0];
        Logger.getInstance().logError(logTag, "searchedStringAr[0]:  " + searchedStringAr[0]);

        if (searchedStringAr.length > 1 && searchedStringAr[1].equalsIgnoreCase("T1")) {
            Logger.getInstance().logError(logTag, "Type: 1");
            redirectToSearch(sanitizeQuery(searchedStringAr[0]));
        } else if (searchedStringAr.length > 2 && searchedStringAr[1].equalsIgnoreCase("T2")) {
            Logger.getInstance().logError(logTag, "Type: 2");
            lastDeepLinkSearch = searchText;
            openDeepLink(searchedStringAr[2]);
        } else {
            Logger.getInstance().logError(logTag, "Type: else");
            searchEditText.setText("");
            searchEditText.append(searchedStringAr[0]);
        }
        sendSearchEvent("sh_" + searchText);
        toggleSearchSession(searchText);
    }


    @Override
    protected void onPause() {
        // The flag is false on pause and true on resume, so the keyboard flag follows whether this
        // screen is in front.
        sendResumeEvent(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending lookups and cancels the current task before the activity is destroyed; the
        // reactContext reference is cleared afterwards.
        handler.removeCallbacksAndMessages(null);
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        super.onDestroy();
        try {
            if (reactContext != null) {
                reactContext = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        sendResumeEvent(true);
    }

}
