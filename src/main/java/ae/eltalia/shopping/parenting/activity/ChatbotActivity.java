/*
 * Runs a logged-in chat quiz in which a conversational agent, reached through the ai.api
 * AIDataService, asks questions and the answers become filters for a product listing. initChat
 * resets the message list and the shared searchFilters map, reads the user's children to seed an
 * age filter, and sends one opening message to the agent. sendToAi posts each message on a
 * background task, shows a loading row, and later replaces that row with the agent's payload
 * parsed into a ChatMessage. The GiftView and ListingRequest.Callback2 methods carry the rest:
 * showMessage turns picks into a PageTypeModel listing request, onResult shows the products or
 * retries with a lower age, and showProduct adds an item to the cart and opens the cart.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AddToCartUtils;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.view.SpeedyLinearLayoutManager;

import ai.api.AIConfiguration;
import ai.api.AIDataService;
import ai.api.AIServiceException;
import ai.api.model.AIError;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;
import ai.api.model.ResponseMessage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.chatbot.adapter.ChatMessageAdapter;
import app.models.AddToCartModel;
import app.views.GiftView;
import app.chatbot.model.ChatOption;
import app.chatbot.model.ChatMessage;
import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.core.AppManager;
import app.filter3.ListingTypeUrlBuilder;
import app.gift.GiftViewDelegate;
import app.listing.ListingRequest;
import app.model7.ListingProductModel;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.navigation.ProductIntentInfoModel;
import app.analytics5.AnalyticsTracker;
import app.voice.SpeechConfig;
import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three roles: the click listener for the start button, the GiftView whose methods chat
 * items call back into, and the ListingRequest.Callback2 that receives listing results.
 */
public class ChatbotActivity extends AppCompatActivity implements View.OnClickListener, GiftView, ListingRequest.Callback2 {
    /**
     * Static, so the chat's adapters reach it; each new chat starts it empty (initChat), so no
     * pick of an earlier chat stays in effect.
     */
    public static LinkedHashMap searchFilters = new LinkedHashMap();
    public static ArrayList pendingItems = new ArrayList();

    /**
     * Backing list handed to chatAdapter; initChat replaces it with a new list each time a chat
     * starts.
     */
    private ArrayList messages;
    private RecyclerView chatRecycler;
    private ChatMessageAdapter chatAdapter;
    private AIDataService aiService;
    private SpeechConfig aiConfig;
    /**
     * Written on the background thread when the agent request fails, then read in onPostExecute to
     * build the error toast.
     */
    private AIError lastError;
    private GiftViewDelegate dataHelper;
    /**
     * Holds the most recent reply payload and is overwritten by every reply; each delayed runnable
     * uses its own captured copy instead.
     */
    private JSONObject payload;
    /**
     * searchRequest is rebuilt by every showMessage and is then reused by onResult, sendToAi's
     * reply handler and onCartUpdated; before the first showMessage it is null.
     */
    private PageTypeModel searchRequest, subCategoryRequest;
    private ListingTypeUrlBuilder productLoader;
    /**
     * requestCount is incremented once per agent request on the background thread and
     * questionsAsked once per reply shown; initChat does not reset either, so they accumulate
     * across restarts of the chat.
     */
    private int listId = 1505, requestCount, questionsAsked;
    private LinearLayout startLayout;
    private TextView startButton, titleView;
    private FcIconFontFace backIcon;
    /**
     * pageTag keeps this default only until onCreate appends the ref suffix taken from the intent.
     */
    private String clientAccessToken = "YOUR_DIALOGFLOW_CLIENT_ACCESS_TOKEN", pageTag = "chatbot";
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);
        dataHelper = new GiftViewDelegate(this);
        toolbar = findViewById(R.id.toolbar_listing);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleView = toolbar.findViewById(R.id.tvToolbarTitle3);
        backIcon = toolbar.findViewById(R.id.btnToolbarBack2);
        titleView.setText(getString(R.string.chatbot_title));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        startLayout = findViewById(R.id.ll_chatbot_start);
        startButton = findViewById(R.id.fragment_home_btn_refresh);
        chatRecycler = findViewById(R.id.rv_chatbot_messages);
        startButton.setOnClickListener(this);

        // Expects the launching intent to carry an extras bundle, because Intent.getExtras returns
        // null when there are none; a missing ref_Tag key defaults to an empty string.
        String REF2_PARAM = getIntent().getExtras().getString("ref_Tag", "");
        pageTag = "chatbot" + NetworkUtils.appendRef2(REF2_PARAM);
        app.common.AnalyticsTracker.trackScreenName(pageTag);

        // Logged-in users start chatting at once; others get the start layout, whose button
        // retries through onClick.
        if (AppUtils2.isLoggedIn(this)) {
            initChat();
        } else {
            Toast.makeText(this, getString(R.string.text_msg_login), Toast.LENGTH_SHORT).show();
            startLayout.setVisibility(View.VISIBLE);
            chatRecycler.setVisibility(View.GONE);

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Runs at every stop with the running totals, so a screen stopped twice reports the same
        // counts twice. Example: five agent requests and four replies give the labels
        // no_of_questions_asked_by_jenna-4 and no_of_responses_by_user-4.
        app.common.AnalyticsTracker.trackGaEvent("chatbot", "no_of_questions_asked_by_jenna-" + questionsAsked, "no_of_responses_by_user-" + (requestCount - 1), "", pageTag);
    }


    private void initChat() {
        // The service built here is what sendToAi's background task calls, so initChat must run
        // before any message is sent.
        aiConfig = new SpeechConfig(clientAccessToken,
                AIConfiguration.SupportedLanguages.English,
                SpeechConfig.RecognitionEngine.System);
        aiService = new AIDataService(aiConfig);
        String[] suggestions = getResources().getStringArray(R.array.array_suggestions);
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.item_chat_suggestion, suggestions);

        // A new list and no picks each time, so any earlier conversation is no longer shown or applied.
        messages = new ArrayList();
        searchFilters.clear();
        chatAdapter = new ChatMessageAdapter(this, messages, dataHelper);
        chatRecycler.setLayoutManager(new SpeedyLinearLayoutManager(this));
        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.setItemAnimator(new DefaultItemAnimator());

        AppUtils2.updateLoginState(this);
        if (AppUtils2.isLoggedIn(this)) {

            try {
                // Each path below, whether success, error callback or a thrown exception, sends
                // exactly one opening message: the age-filter text when an age 0 to 7 is stored,
                // otherwise the no-age text.
                UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails UserDetailsModel) {
                        if (UserDetailsModel != null) {
                            // The age filter is only used when there is exactly one child (her due
                            // date, an expected entry, is none); zero or several children get the
                            // no-age message.
                            ArrayList<ChildDetails> born = new ArrayList<>();
                            // Children marked as expected are skipped, so a user with one born
                            // child and one expected child still gets the age filter.
                            for (ChildDetails child : UserDetailsModel.getChildDetailsList()) {
                                if (!child.isExpected()) born.add(child);
                            }
                            if (born.size() == 1) {
                                //getting date of birth
                                int mAge = calculateAgeInYears(born.get(0).getDateOfBirth());
                                String age = "";
                                switch (mAge) {
                                    case 0:
                                        age = "0";
                                        break;
                                    case 1:
                                        age = "1";
                                        break;
                                    case 2:
                                        age = "2";
                                        break;
                                    case 3:
                                        age = "3";
                                        break;
                                    case 4:
                                        age = "4";
                                        break;
                                    case 5:
                                        age = "5";
                                        break;
                                    case 6:
                                        age = "6";
                                        break;
                                    case 7:
                                        age = "7";
                                        break;
                                }

                                if (mAge <= 7) {
                                    //adding filter of age
                                    searchFilters.put("age", age);
                                    sendMessage(getString(R.string.auto_msg_age_filter));
                                } else {
                                    sendMessage(getString(R.string.auto_msg_no_age_filter));
                                }

                            } else {
                                sendMessage(getString(R.string.auto_msg_no_age_filter));
                            }
                        } else {
                            sendMessage(getString(R.string.auto_msg_no_age_filter));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        sendMessage(getString(R.string.auto_msg_no_age_filter));
                    }
                });
            } catch (Exception e) {

                sendMessage(getString(R.string.auto_msg_no_age_filter));
            }
        } else {
            Toast.makeText(this, getString(R.string.text_msg_login), Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public void showDetails(ProductIntentInfoModel productIntentInfo) {
        // Product details are tagged with the fixed ref "chatbot", not the pageTag that carries
        // the intent's ref suffix.
        productIntentInfo.setRefTag("chatbot");
        IntentUtils.sendProductEvent(this, null, productIntentInfo, false);
    }

    @Override
    public void showProduct(ListingProductModel productInfo) {
        // Analytics is sent first, then the item is added to the cart and the cart screen opens.
        trackBuyNow(productInfo);
        addToCartAndOpen(productInfo);
    }

    private void trackBuyNow(ListingProductModel productListModel) {
        // Example: a non-combo, non-premium product with id 12, category 7, subcategory 44, brand
        // 9, discount 20 and ages 0 to 2 gives
        // "Buynow"|ProductSKUID-12|Cat-7|Scat-44|Bd-9||20%|0#2||; a combo gives "Buynow"|CC-<info
        // id>|<discount>%.
        String offerTag = productListModel.getOfferType().equalsIgnoreCase("combooffer") ? "\"Buynow\"|CC-" + productListModel.getProductInfoId() + "|" + productListModel.getDiscount() + "%" :
                "\"Buynow\"|" + (productListModel.getPremium().equals("1") ? "PremiumProductSKUID" : "ProductSKUID") + "-" + productListModel.getProductId() + "|Cat-" + productListModel.getProductCatId() + "|Scat-" + productListModel.getSubCatId() + "|Bd-" + productListModel.getBrandId() + "||" + productListModel.getDiscount() + "%|" + productListModel.getAgeF() + "#" + productListModel.getAgeT() + "||";

        // The discounted price must parse as a double; it is rounded to a whole number, so "49.5"
        // is sent as "50".
        String price = "" + (int) Math.round(Double.parseDouble(productListModel.getDiscPrice()));
        app.common.AnalyticsTracker.trackGaEvent("Buynow",
                offerTag,
                "\"Buynow\"|chatbot|qty-1",
                price,
                pageTag);
        // Analytics failures are only printed, so they never stop the add-to-cart that follows in
        // showProduct.
        try {
            // Combo items are reported with empty category, subcategory and brand ids, since the
            // tag above identifies them by offer instead.
            if (productListModel.isCombo()) {
                app.common.AnalyticsTracker.trackAddToCartClick(productListModel.getProductId(), productListModel.getProductNameEn(), "", "", "", price, "", "", offerTag, pageTag);
            } else {
                app.common.AnalyticsTracker.trackAddToCartClick(productListModel.getProductId(), productListModel.getProductNameEn(), productListModel.getProductCatId(), productListModel.getSubCatId(), productListModel.getBrandId(), price, "", "", offerTag, pageTag);
            }

            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            if (productListModel.isCombo()) {
                analyticsTracker.trackCartAdd(productListModel.getProductNameEn(), productListModel.getProductId(), productListModel.getDiscPrice(), productListModel.getDiscount(), "", "", "", "1", "", "", true);
            } else {
                analyticsTracker.trackCartAdd(productListModel.getProductNameEn(), productListModel.getProductId(), productListModel.getDiscPrice(), productListModel.getDiscount(), productListModel.getSize(), productListModel.getProductCatId(), productListModel.getSubCatId(), "1", productListModel.getBrandNameEn(), productListModel.getColorCode(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(String filterKey, final boolean byPass) {
        // A new request per call means JSON picks from earlier calls do not carry over; only the
        // static searchFilters map persists between calls.
        searchRequest = new PageTypeModel();
        if (AppUtils2.isLoggedIn(this)) {

            if (filterKey != null && !filterKey.equals("") && searchRequest != null) {
                try {
                    // filterKey must be a JSON array of objects with key and filter_value, e.g.
                    // [{"key":"tp2","filter_value":"5"}] leads to setType2("5"); a bad entry stops
                    // the loop, and the entries before it stay applied.
                    JSONArray linkParams = new JSONArray(filterKey);
                    for (int i = 0; i < linkParams.length(); i++) {
                        JSONObject obj1 = linkParams.getJSONObject(i);
                        applyFilter(searchRequest, obj1.getString("key"), obj1.getString("filter_value"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (searchFilters != null && searchFilters.size() > 0) {
                // The retry path from onResult: only age and tp4 are applied here, so any other
                // stored filters are left out of the relaxed request.
                if (filterKey.equals("") && byPass) {

                    String age = "";
                    age = (String) searchFilters.get("age");

                    // Steps the age down by one year and never below zero, e.g. "3" becomes "2",
                    // and is written back so the next retry yields "1", then "0".
                    if (!age.equals("0"))
                        age = (Integer.parseInt((String) searchFilters.get("age")) - 1) + "";
                    else
                        age = "0";
                    searchFilters.put("age", age);
                    applyFilter(searchRequest, "age", age);
                    applyFilter(searchRequest, "tp4", (String) searchFilters.get("tp4"));
                } else {
                    // Stored filters are applied after the JSON ones, so a stored value wins over
                    // a JSON value with the same key.
                    for (Iterator<Map.Entry<String, String>> it = searchFilters.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> entry = it.next();
                        applyFilter(searchRequest, entry.getKey(), entry.getValue());
                    }
                }
            }

            // Category 7, subcategory 44, best-seller order and the subcategory page type are
            // fixed for every chat listing whatever the filters are.
            searchRequest.setCatid("7");
            searchRequest.setSubCatId("44");
            searchRequest.setPageSize("3");
            searchRequest.setSort("BestSeller");
            searchRequest.setPageTypeValue("subcategory");
            productLoader = new ListingTypeUrlBuilder(20, listId, AppManager.appConfig);
            // pageSize is static on ListingTypeUrlBuilder, so this assignment changes it for every
            // builder in the app, not just productLoader.
            ListingTypeUrlBuilder.pageSize = 4;
            productLoader.pageIndex = 0;
            String pageUrl = productLoader.buildUrlForType(searchRequest);
            // The request is given this activity, so its result arrives in the Callback2 methods
            // below.
            new ListingRequest(this).sendRequest(pageUrl, "44", "", "");
        } else {
            Toast.makeText(this, getString(R.string.text_msg_login), Toast.LENGTH_SHORT).show();
        }
    }


    private void addToCartAndOpen(ListingProductModel model) {
        AddToCartModel addToCartModel = new AddToCartModel();
        addToCartModel.setProductId(model.getProductId());
        addToCartModel.setProductDiscountPrice(String.valueOf(model.getDiscPrice()));
        addToCartModel.setProductDiscountPercent(String.valueOf(model.getDiscount()));
        // For a combo offer the comma-separated product list becomes the product array, e.g.
        // "11,12" gives ["11","12"] and "11" gives ["11"].
        if (model.getOfferType().equalsIgnoreCase("combooffer")) {
            String offerList = model.getProductList();
            if (offerList.contains(",") && offerList.trim().length() > 0) {
                String[] filters = offerList.split(",");
                addToCartModel.setProductArray(filters);
            } else {
                String[] filters = new String[]{offerList};
                addToCartModel.setProductArray(filters);
            }
        }
        addToCartModel.setProductInfoId(model.getProductInfoId());
        addToCartModel.setProductOfferType(model.getOfferType());
        addToCartModel.setProductQuantity("1");
        addToCartModel.setProductList(model.getProductList());
        addToCartModel.setBrandId(model.getBrandId());
        addToCartModel.setProductCategoryId(model.getProductCatId());
        addToCartModel.setProductSubCategoryId(model.getSubCatId());
        addToCartModel.setPremium(model.getPremium());
        addToCartModel.setVrooom(model.getVrooom());
        addToCartModel.setProductName(model.getProductName());
        addToCartModel.setProductNameEn(model.getProductNameEn());
        addToCartModel.setProductDescription(model.getProductDesc());
        addToCartModel.setProductMRP(String.valueOf(model.getMrp()));
        addToCartModel.setProductGroupId(model.getProductGroupId());
        addToCartModel.setGaPageType("Recently viewed Listing");
        addToCartModel.setShouldShowDialog(false);
        AddToCartUtils addToCartUtils = new AddToCartUtils(this);
        addToCartUtils.addToCart(addToCartModel);
        Intent cartIntent = new Intent(this, CartActivity.class);
        // CartActivity reads a static reference, so it is set before the activity starts.
        CartActivity.cartReference = "|ref2=gotocart_pdp";
        cartIntent.putExtra("product_name", model.getProductName());
        startActivity(cartIntent);
    }

    @Override
    public void onResult(ProductFilterModel2 plist, ProductFilterModel fullFilterModel) {
        // A non-empty listing becomes one bot message holding a single option whose horizontal
        // items are the returned products.
        if (plist.getProductList() != null && plist.getProductList().size() > 0) {


            ChatMessage d = new ChatMessage();
            d.setTime(ChatMessageAdapter.currentTime() + "");
            d.setUserMessage(false);
            d.setTitle("");
            d.setSubMessage("");
            d.setLoading(false);


            // This local list shadows the messages field and holds only the option, not the chat
            // history.
            ArrayList<ChatOption> messages = new ArrayList<ChatOption>();
            ChatOption listing = new ChatOption();
            listing.setLabel(getString(R.string.rv_chat_product_message_text));
            listing.setSubtitle("");
            listing.setGridItems(null);
            listing.setHorizontalItems(plist.getProductList());
            listing.setDetails(null);
            messages.add(listing);
            d.setOptions(messages);

            // The product message takes the place of the chat's last message, and searchRequest is
            // passed along with it.
            chatAdapter.replaceLastMessage(d, searchRequest);
            // Telling the agent the quiz is complete starts another round trip, which adds its own
            // loading row and reply.
            sendMessage(getString(R.string.msg_quiz_complete));

        } else if (searchFilters.get("age") != null && !"0".equals(searchFilters.get("age"))) {
            // An empty listing retries with relaxed filters, through the age step-down in
            // showMessage, until the age reaches "0".
            showMessage("", true);
        }
    }

    @Override
    public void onError(String message, int responseCode) {

    }

    @Override
    public void onEmptyResult() {

    }

    @Override
    public void hideProgress() {

        {

            // Opens the listing for category 7 and subcategory 44 with list id 1505 and none of
            // the chat's filters; nothing here hides a progress view.
            subCategoryRequest = new PageTypeModel();
            subCategoryRequest.setCatid("7");
            subCategoryRequest.setSubCatId("44");
            subCategoryRequest.setPageTypeValue("subcategory");
            ActivityLauncher.openProductMain(ChatbotActivity.this, subCategoryRequest, 1505, "7", true);

        }
    }

    @Override
    public void onCartUpdated() {
        // Reuses the request built by the last showMessage, so that must have run first
        // or searchRequest is null.
        searchRequest.setPageSize("20");
        searchRequest.setRef2Param("chatbot");

        ActivityLauncher.openProductMain(ChatbotActivity.this, searchRequest, 1505, "7", true);
    }

    public void applyFilter(PageTypeModel request, String filterId, String value) {
        // Maps each filter id to its setter; unknown ids are ignored, and a null filterId throws
        // NullPointerException because a string switch calls hashCode.
        switch (filterId) {
            case "tp1":
                request.setType1(value);
                break;
            case "tp2":
                request.setType2(value);
                break;
            case "tp3":
                request.setType3(value);
                break;
            case "tp5":
                request.setType5(value);
                break;
            case "tp6":
                request.setType6(value);
                break;
            case "tp7":
                request.setType7(value);
                break;
            case "tp8":
                request.setType8(value);
                break;
            case "tp10":
                request.setType10(value);
                break;
            case "tp15":
                request.setType15(value);
                break;
            case "BrandId":
                request.setBrandId(value);
                break;
            case "age":
                request.setAge(value);
                break;
            case "tp4":
                request.setType4(value);
                break;
            case "tp9":
                request.setType9(value);
                break;
            case "tp11":
                request.setType11(value);
                break;
            case "tp13":
                request.setType13(value);
                break;
            case "tp14":
                request.setType14(value);
                break;
            case "tp12":
                request.setType12(value);
                break;
        }
    }

    @Override
    public void showError(String text) {

        // Logged-in users see the text as a chat message after the delay; others are sent to
        // registration and the text is dropped.
        if (AppUtils2.isLoggedIn(this)) {
            sendDelayedMessage(text);
        } else {
            ActivityLauncher.openAccRegister(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each press starts a new chat, clearing the previous messages and filters but not the
            // analytics counters.
            case R.id.fragment_home_btn_refresh:
                if (AppUtils2.isLoggedIn(this)) {
                    startLayout.setVisibility(View.GONE);
                    chatRecycler.setVisibility(View.VISIBLE);
                    initChat();
                } else {
                    Toast.makeText(this, getString(R.string.text_msg_login), Toast.LENGTH_SHORT).show();
                    startLayout.setVisibility(View.VISIBLE);
                    chatRecycler.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Sends a non-empty message after a short delay.
     */
    public void sendDelayedMessage(final String chatText) {
        // The no-argument Handler posts to the looper of the calling thread, so this must be
        // called from a thread with a looper, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The empty check runs after the delay, so an empty text still waits 700 ms before
                // it is dropped; a null text throws here.
                if (!chatText.equals("")) {
                    sendMessage(chatText);
                }
            }
        }, 700);

    }

    public void sendMessage(String chatText) {

        // Login is checked on every message, so a session lost mid-chat sends the user to
        // registration instead of the agent.
        if (AppUtils2.isLoggedIn(this)) {
            sendToAi(chatText);

        } else {
            ActivityLauncher.openAccRegister(this);
        }


    }

    public void sendToAi(final String message) {
        final AIRequest aiRequest = new AIRequest();

        aiRequest.setQuery(message);

        // execute runs AsyncTasks one after another on a single background thread, so quick
        // successive messages reach the agent in order.
        new AsyncTask<AIRequest, Void, AIResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loading row added here is the last message that the reply later replaces;
                // without an adapter no row is added and the reply has nothing to replace.
                if (chatAdapter != null) {

                    ChatMessage timeModel = new ChatMessage();
                    timeModel.setTime(null);
                    timeModel.setUserMessage(false);
                    timeModel.setTitle(null);
                    timeModel.setSubMessage(null);
                    timeModel.setLoading(true);
                    timeModel.setSubMessage(null);
                    try {

                        chatAdapter.addMessage(timeModel, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            protected AIResponse doInBackground(AIRequest... requests) {


                try {
                    // The pause and the counter increment happen before the request, so failed
                    // requests are counted too.
                    SystemClock.sleep(700);
                    requestCount++;
                    final AIResponse response = aiService.request(aiRequest);
                    return response;
                } catch (AIServiceException e) {

                    lastError = new AIError(e);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(AIResponse aiResponse) {

                // A null response means the request threw and lastError was set; String.valueOf
                // prints "null" if no error was ever stored.
                if (aiResponse != null) {


                    try {

                        // Returning here leaves the loading row in the chat with no reply.
                        if (aiResponse.getResult() == null) return;
                        if (aiResponse.getResult().getFulfillment() == null) return;
                        // Only the first fulfillment message is used; an empty list or a
                        // non-payload message throws and ends up in the generic catch below.
                        ResponseMessage genericMessage = aiResponse.getResult().getFulfillment().getMessages().get(0);

                        // The payload is turned into a string and parsed again, so Gson below maps
                        // it onto ChatMessage fields by name.
                        payload = new JSONObject(((ResponseMessage.ResponsePayload) genericMessage).getPayload().toString());
                        final JSONObject replyPayload = payload;

                        String speech = "speech" + payload;

                        // The runnable shows the payload of this reply, captured when it is
                        // posted, after 1500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                questionsAsked++;
                                Gson gson = new Gson();
                                // The time, loading and user flags from the payload are
                                // overwritten right after parsing, so the agent cannot set them.
                                ChatMessage d = gson.fromJson(replyPayload.toString(), ChatMessage.class);
                                d.setTime(ChatMessageAdapter.currentTime() + "");
                                d.setLoading(false);
                                d.setUserMessage(false);
                                // Replaces the loading row added in onPreExecute; searchRequest is
                                // still null here if no listing has been requested yet.
                                chatAdapter.replaceLastMessage(d, searchRequest);

                            }
                        }, 1500);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // replies that are not a payload message are ignored
                    }
                } else {

                    if (AppUtils2.isLoggedIn(ChatbotActivity.this)) {
                        // The toast shows lastError's string form while the loading row stays in
                        // the chat.
                        Toast.makeText(ChatbotActivity.this, String.valueOf(lastError), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityLauncher.openAccRegister(ChatbotActivity.this);
                    }

                }

            }
        }.execute(aiRequest);

    }

    public void scrollToLatest() {
        try {
            // Targets the last item; any exception, such as a missing adapter, is printed and the
            // scroll is skipped.
            chatRecycler.smoothScrollToPosition(chatRecycler.getAdapter().getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int calculateAgeInYears(String dob) {

        // Both calendars use the device's default time zone, and the birth date is compared
        // against this moment.
        Calendar now = Calendar.getInstance();
        Calendar dateOfBirth = Calendar.getInstance();

        // Expects dates like "15-Mar-2020"; the month abbreviation is parsed in the device's
        // default locale, and a parse failure only prints and leaves date at the time it was
        // created.
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = new Date();
        try {
            date = formatter.parse(dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateOfBirth.setTime(date);
        // Any birth moment later than now throws, so the caller gets an exception rather than a
        // negative age.
        if (dateOfBirth.after(now)) {
            throw new IllegalArgumentException("Can't be born in the future");
        }
        int year1 = now.get(Calendar.YEAR);
        int year2 = dateOfBirth.get(Calendar.YEAR);
        int ageInt = year1 - year2;

        int month1 = now.get(Calendar.MONTH);
        int month2 = dateOfBirth.get(Calendar.MONTH);

        int day1 = now.get(Calendar.DAY_OF_MONTH);
        int day2 = dateOfBirth.get(Calendar.DAY_OF_MONTH);

        int ndays = now.get(Calendar.DAY_OF_YEAR);

        int bdays = dateOfBirth.get(Calendar.DAY_OF_YEAR);

        // one year less while this year's birthday is still ahead
        if ((bdays - ndays) > 3 || month2 > month1 || (month2 == month1 && day2 > day1)) {
            // Example: on 10 Jun 2024 a birth date of 20-Jun-2020 gives ageInt 4 and day-of-year
            // 172 against 162; the gap of 10 exceeds 3, so 3 is returned.
            return ageInt - 1;
        }

        // Example: on 10 Jun 2024 a birth date of 15-Mar-2020 gives ageInt 4; its day of year and
        // month are both earlier, so 4 is returned unchanged.
        return ageInt;
    }


}
