/*
 * Builds audience-tracking records for screens, cart, search and orders, and sends them through
 * one shared TrackerClient. Each public track method takes the static client, records
 * key-plus-value strings through addParam, addMultiValueParam, addEvent or direct record calls,
 * then calls dispatch. Dispatch adds a site marker chosen by its boolean flag and sends only when
 * AppConfig enables tracking. Profile-derived values such as user type, children count, due date,
 * user id and child age buckets come from the UserProfile singleton, and prices and discounts are
 * bucketed into ranges before recording. The client is created once, when getInstance first builds
 * the singleton.
 */
package app.analytics5;

import android.content.Context;

import app.config.AppConfig;
import app.config.NetworkUtils;
import app.config.UserProfile;

import app.config3.AppController2;

import app.device.TrackerClient;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.FinalOrderPOItem;
import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.PaymentTransactionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class AnalyticsTracker
{
    /**
     * Shared by every tracking call and assigned only in the private constructor, so it stays null
     * until getInstance has run once. Records added by a track method sit on it until dispatch
     * sends them.
     */
    private static TrackerClient client = null;
    /**
     * Passed as the type argument of record for every value, event and marker; only the tp and
     * tpid records use other keys.
     */
    private static String eventType = "int";
    /**
     * Created lazily by getInstance; it is public and non-final, so it can be reassigned from
     * outside.
     */
    static public AnalyticsTracker instance = null;
    /**
     * Tag that trackContest and trackTopicView pass to Logger.
     */
    public static String logTag = "FcLotaMeAnalytics";

    private AnalyticsTracker()
    {
        // The application context comes from AppController2, so that controller must be set up
        // before getInstance is first called; the client is always built with the HTTPS variant
        // here.
        Context appContext = AppController2.getInstance().getAppContext();
        client = createClient(appContext, Protocol2.HTTPS);
        // Comment out to turn off verbose output
        TrackerClient.setDebugMode(true);
    }


    /**
     * Appends a site marker record, picked by isFcry, and sends the pending records. When
     * AppConfig disables tracking, nothing is recorded or sent here. Any exception is printed and
     * swallowed, so tracking failures never reach the callers.
     */
    private void dispatch(TrackerClient client, boolean isFcry)
    {
        try
        {
            //check if tracking enabled
            AppConfig appConfig = AppConfig.getInstance();
            if (appConfig.isUseLotame())
            {
                if (isFcry)
                {
                    client.record(eventType, "UAE:app:eltalia.ae");
                }
                else
                {
                    client.record(eventType, "UAE:app:parenting.ae");
                }

                // Sending is skipped when the client reports no pending events.
                if (client.hasEvents())
                {
                    client.send();
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses a date of birth as dd-MMM-yyyy (e.g. 05-Mar-2020), falling back to dd/MM/yyyy
     * (05/03/2020). It then builds a years, months and days difference to the current time from
     * calendar fields. A year is borrowed when the birth month or day is not yet reached, and a
     * month when the day is not yet reached.
     */
    private static Age calculateAge(String birthDateStr) {

        Date birthDate = null;

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");

        try {
            birthDate = simpleDateFormat1.parse(birthDateStr);

        } catch (ParseException e) {

            try {
                birthDate = simpleDateFormat2.parse(birthDateStr);
            } catch (Exception e2) {
                e.printStackTrace();
                e2.printStackTrace();
            }
        }

        // Both calendars use the default time zone, so the field comparisons below are made in
        // local time.
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(birthDate.getTime());

        long from = System.currentTimeMillis();

        Calendar toDay = Calendar.getInstance();
        toDay.setTimeInMillis(from);

        int years = toDay.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);

        int birthMonth = birthDay.get(Calendar.MONTH) + 1;
        int toMonth = toDay.get(Calendar.MONTH) + 1;
        int months = toMonth - birthMonth;

        // Example: born 20 Aug 2021, today 10 Mar 2024. Years start at 3 and months at 3-8=-5, so
        // years become 2 and months 12-8+3=7. Then 10<20 drops months to 6.
        if (months < 0) {
            years--;
            months = 12 - birthMonth + toMonth;
            if (toDay.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                months--;
        } else if (months == 0 && toDay.get(Calendar.DATE) < birthDay.get(Calendar.DATE)) {
            // Same month but the birth day is still ahead, so the year is not complete and 11 full
            // months are counted.
            years--;
            months = 11;
        } else if (months > 0 && toDay.get(Calendar.DATE) < birthDay.get(Calendar.DATE)) {
            // Birth day not yet reached this month, so the current month is not yet complete.
            months--;
        }

        int days = 0;

        // Days come from the date-of-month difference. When today's date is earlier, the length of
        // the previous month is borrowed instead.
        if (toDay.get(Calendar.DATE) > birthDay.get(Calendar.DATE)) {
            days = toDay.get(Calendar.DATE) - birthDay.get(Calendar.DATE);
        } else if (toDay.get(Calendar.DATE) < birthDay.get(Calendar.DATE)) {
            int today = toDay.get(Calendar.DAY_OF_MONTH);
            // Stepping back one month makes getActualMaximum return that month's length. In the
            // example above, February 2024 gives 29-20+10 = 19 days.
            toDay.add(Calendar.MONTH, -1);
            days = toDay.getActualMaximum(Calendar.DAY_OF_MONTH) - birthDay.get(Calendar.DAY_OF_MONTH)
                    + today;
        } else {
            days = 0;
            // An exact day match with a 12-month count is normalised into one more whole year.
            if (months == 12) {
                years++;
                months = 0;
            }
        }
        return new Age(days, months, years);
    }

    /**
     * Only HTTP selects the plain client; any other value, including null, gets the HTTPS one.
     */
    private TrackerClient createClient(Context context, Protocol2 protocol) {
        if (protocol == Protocol2.HTTP) {
            return createHttpClient(context);
        } else {
            return createHttpsClient(context);
        }
    }

    private TrackerClient getClient() {
        return this.client;
    }

    /**
     * Buckets a percentage string into a 10-point band by flooring. For example, "37.5" gives
     * 3.75, then c=3, then "30-40". Values below 10 and all negatives give "0-10". Null or
     * unparseable input is printed and returns "", which addParam then drops.
     */
    public static String getDiscountRange(String discount)
    {
        String discountRange = "";
        try
        {
            int c = (int) (Double.parseDouble(discount) / 10);
            int d = 0;
            int e = 10;

            if (c > 0) {
                d = c * 10;
                e = d + 10;
            }

            discountRange = d + "-" + e;
            System.out.println("Price Range ==>" + discountRange);
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        return discountRange;
    }

    /**
     * Returns a label only for a logged-in user with at least one child entry, and an expected
     * child outranks existing children. Gender is matched case-insensitively. Any other gender
     * yields "Guardian" only when the first name is neither blank nor the literal text null. All
     * other cases return "", so the record is skipped.
     */
    public static String getUserType() {

        String userType = "";

        if (UserProfile.getInstance().isLoggedIn())
        {
            UserProfile up = UserProfile.getInstance();
            ArrayList<ChildDetails> childList = up.getChildDetailsList();

            if ((up.getChildDetailsList() != null && up.getChildDetailsList().size() > 0))
            {

                boolean isExpectingBaby = false;

                for (ChildDetails child : childList) {
                    if (child.isExpected()) {
                        isExpectingBaby = true;
                        break;
                    }
                }


                if (up.getGender().equalsIgnoreCase("male")) {

                    if (isExpectingBaby) {
                        userType = "Expecting Dad";

                    } else if (childList.size() > 0) {
                        userType = "Dad";

                    }


                } else if (up.getGender().equalsIgnoreCase("female")) {

                    if (isExpectingBaby) {
                        userType = "Expecting Mom";

                    } else if (childList.size() > 0) {
                        userType = "Mom";

                    }


                } else {

                    // Trimmed first name must be non-empty and not equal to "null" ignoring case.
                    if (childList.size() > 0 && !up.getFirstName().trim().equalsIgnoreCase("") && !up.getFirstName().trim().equalsIgnoreCase("null"))
                    {
                        userType = "Guardian";

                    }
                }

            }
        }



        return userType;
    }

    /**
     * Both factories pass the same numeric identifier; only the scheme argument differs.
     */
    private TrackerClient createHttpClient(Context context) {
        TrackerClient httpClient = new TrackerClient(context, 14326);
        return httpClient;
    }

    private TrackerClient createHttpsClient(Context context) {
        TrackerClient httpsClient = new TrackerClient(context, 14326, TrackerClient.Scheme.HTTPS);
        return httpsClient;
    }

    /**
     * The first call runs the constructor, which also creates the shared client; later calls
     * return the same object.
     */
    public static AnalyticsTracker getInstance()
    {
        if(instance==null)
        {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    public void init()
    {
       //empty
    }

    /**
     * Gives 0 when the user is logged out or has no child list. Any exception is printed and also
     * gives 0.
     */
    public int getChildrenCount()
    {

        int count = 0;
        try
        {
            UserProfile up = UserProfile.getInstance();

            if((up!=null && up.isLoggedIn()))
            {
                ArrayList<ChildDetails> childList = up.getChildDetailsList();

                if(childList!=null)
                {
                    count = childList.size();
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return count;
    }

    /**
     * Returns the date of birth of the first child flagged as expected, in list order. It returns
     * "" when the client is not yet created, the user is logged out, or no child is expected.
     */
    public String getDueDate()
    {
        String duedate = "";

        try
        {
            if(client !=null)
            {
                UserProfile up = UserProfile.getInstance();

                if((up!=null && up.isLoggedIn()))
                {
                    ArrayList<ChildDetails> childList = up.getChildDetailsList();

                    if(childList!=null)
                    {
                        for(int i=0; i<childList.size(); i++)
                        {
                            if(childList.get(i).isExpected())
                            {
                                duedate = childList.get(i).getDateOfBirth();
                                break;
                            }

                        }
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return duedate;
    }

    /**
     * Returns "" unless the client exists and the user is logged in.
     */
    public String getUserId()
    {
        String userId = "";

        try
        {
            if(client!=null)
            {

                UserProfile up = UserProfile.getInstance();

                if((up!=null && up.isLoggedIn()))
                {
                    userId = up.getUserId();
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return userId;
    }

    /**
     * Null or empty values are dropped by addParam, so only the supplied fields reach dispatch.
     */
    public void trackVideoView(String videoName,String videoCategory)
    {
        TrackerClient client = getClient();
        addParam(client, "UAE:APP:P:VideoName:", videoName);
        addParam(client, "UAE:APP:P:VideoCategory:", videoCategory);
        dispatch(client,false);
    }

    /**
     * Each argument may hold comma-separated values, and each value becomes its own record. For
     * example, categoryName "Health,Diet" records "UAE:APP:P:Category:Health" and
     * "UAE:APP:P:Category:Diet".
     */
    public void  trackArticleView(String register,
                                 String homePageSection,
                                 String sectionName,
                                  String categoryName,
                                  String subCategory,
                                  String articleLanguage,
                                  String articleTag,
                                  String proxyAge,
                                  String proxyPregnanancyWeeks)
    {
        TrackerClient client = getClient();
        addMultiValueParam(client, "UAE:APP:P:Category:", categoryName);
        addMultiValueParam(client, "UAE:APP:P:Category:SubCategory:", subCategory);
        addMultiValueParam(client, "UAE:APP:P:ArticleTag:", articleTag);
        addMultiValueParam(client, "UAE:APP:P:Article:Language:", articleLanguage);
        addMultiValueParam(client, "UAE:APP:P:Article:ProxyAge:", proxyAge);
        addMultiValueParam(client, "UAE:APP:P:Article:ProxyPreganancyWeek:", proxyPregnanancyWeeks);

        dispatch(client,false);

    }

    /**
     * Records the month under the diet-plan key, then dispatches with the non-flagged marker.
     */
    public void trackDietPlanMonth(String month)
    {
        TrackerClient client = getClient();
        addParam(client, "UAE:APP:P:baby-kids-diet-plan:ArticleMonth:",month);
        dispatch(client,false);
    }

    /**
     * A single fixed event, added only through addEvent's null and empty check.
     */
    public void trackKickCounterStart()
    {
        TrackerClient client = getClient();
        addEvent(client, "UAE:APP:P:BabyKickCounter:Start");
        dispatch(client,false);
    }

    public void trackBreastfeedingPlay()
    {
        TrackerClient client = getClient();
        addEvent(client,"UAE:APP:P:BreastfeedingTracker:Play");
        dispatch(client,false);
    }

    /**
     * Records a profile snapshot: type, children count, due date, the tp and tpid pair, pincode
     * and one age bucket per child. tpid goes through record directly, so it is recorded even when
     * getUserId returns "".
     */
    public  void trackUserProfile()
    {
        TrackerClient client = getClient();
        addParam(client, "UAE:APP:S:UserType:", AnalyticsTracker.getUserType());
        addParam(client, "UAE:APP:S:ChildrenCount:", ""+getChildrenCount());
        addParam(client, "UAE:APP:S:DueDate:",getDueDate());
        // The tp and tpid pair uses its own keys rather than eventType.
        client.record("tp", "FCRY");
        client.record("tpid", getUserId());
        addParam(client, "UAE:APP:S:Pincode:", UserProfile.getInstance().getPincode());
        addChildAges(client,"UAE:APP:S:Age:");
        dispatch(client,false);
    }

    /**
     * The name is concatenated straight into the record, so a null name is recorded as
     * "UAE:APP:P:ContestName:null".
     */
    public void trackContest(String contestName)
    {
        TrackerClient client = getClient();
        client.record(eventType, "UAE:APP:P:ContestName:" + contestName);
        dispatch(client,false);
        Logger.getInstance().logError(logTag,"contest name:" + contestName);
    }

    /**
     * childrenCount is turned into a string, so it is recorded even when it is 0.
     */
    public void trackTopicView(String topic, String usertype, int childrenCount)
    {
        TrackerClient client = getClient();
        addParam(client,"UAE:APP:P:UserType:", usertype);
        addParam(client,"UAE:APP:P:Topic:",topic);
        addParam(client,"UAE:APP:P:ChildrenCount:", ""+childrenCount);
        dispatch(client,false);
        Logger.getInstance().logError(logTag,"user type:" + usertype + " topic:" + topic + " child count:" + childrenCount);

    }

    public void trackMemories()
    {
        TrackerClient client = getClient();
        client.record(eventType, "UAE:APP:P:Memories:");
        dispatch(client,false);
    }

    /**
     * Price is bucketed in 500 steps and discount in 10 steps before recording. Values that fail
     * to parse become "" and are skipped.
     */
    public void  trackCartAdd(String prodName, String prodID, String price, String discount, String prodSizes, String productCate, String productSubCat, String prodQty, String prodDetail, String prodImg, boolean isFcry)
    {
        TrackerClient client = getClient();
        addParam(client, "UAE:APP:S:Cart:ProductName:", prodName);
        addParam(client, "UAE:APP:S:Cart:ProductID:", prodID);
        addParam(client, "UAE:APP:S:Cart:ProductCategory:", productCate);
        addParam(client, "UAE:APP:S:Cart:ProductSubCategory:", productSubCat);
        addParam(client, "UAE:APP:S:Cart:ProductQuantity:", prodQty);
        addParam(client, "UAE:APP:S:Cart:PriceRange:", getPriceRange(price));
        addParam(client, "UAE:APP:S:Cart:ProductDiscountRange:", getDiscountRange(discount));
        addParam(client, "UAE:APP:S:Cart:ProductBrand:", prodDetail);
        addParam(client, "UAE:APP:S:Cart:ProductSize:", prodSizes);
        dispatch(client,true);
    }

    /**
     * Each item is recorded under the bare "UAE:APP:S:" prefix. A null list throws, which is
     * printed, and nothing is dispatched.
     */
    public void trackCartItems( ArrayList<String> cartItems)
    {
        try {
            TrackerClient client = getClient();
            for (int i = 0; i < cartItems.size(); i++) {
                addParam(client,"UAE:APP:S:", cartItems.get(i));
            }
            dispatch(client,true);
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Same records as trackUserProfile, but dispatched with the flagged marker.
     */
    public void trackUserDetails()
    {
        TrackerClient client = getClient();
        addParam(client, "UAE:APP:S:UserType:", AnalyticsTracker.getUserType());
        addParam(client, "UAE:APP:S:ChildrenCount:", ""+getChildrenCount());
        addParam(client, "UAE:APP:S:DueDate:",getDueDate());
        client.record("tp", "FCRY");
        client.record("tpid", getUserId());
        addParam(client, "UAE:APP:S:Pincode:", UserProfile.getInstance().getPincode());
        addChildAges(client,"UAE:APP:S:Age:");
        dispatch(client,true);
    }

    /**
     * Category, subcategory and brand strings are split on commas into one record per id. Empty
     * pieces, as in "a,,b", are dropped by addParam.
     */
    public void trackSearch(String listingType, String categoryID, String subCategory, String brandID, String searchProduct, PageTypeModel pageTypeModel)
    {
        try
        {
            TrackerClient client = getClient();

            addParam(client, "UAE:APP:S:ListingType:", listingType);
            if(categoryID!=null && categoryID.length()>0)
            {
                if (categoryID.contains(","))
                {
                    String[] categoryIDs = categoryID.split(",");
                    for (int i = 0; i < categoryIDs.length; i++) {
                        addParam(client, "UAE:APP:S:CategoryID:", categoryIDs[i]);
                    }
                }
                else
                {
                    addParam(client, "UAE:APP:S:CategoryID:", categoryID);
                }
            }

            if(subCategory!=null && subCategory.length()>0)
            {

                if (subCategory.contains(","))
                {
                    String[] subCategoryIDs = subCategory.split(",");
                    for (int i = 0; i < subCategoryIDs.length; i++) {
                        addParam(client, "UAE:APP:S:SubCategoryID:", subCategoryIDs[i]);
                    }
                }
                else
                {
                    addParam(client, "UAE:APP:S:SubCategoryID:", subCategory);
                }
            }

            if(brandID!=null && brandID.length()>0)
            {

                if (brandID.contains(","))
                {
                    String[] brandIDs = brandID.split(",");
                    for (int i = 0; i < brandIDs.length; i++)
                    {
                        addParam(client, "UAE:APP:S:BrandID:", brandIDs[i]);
                    }
                }
                else
                {
                    addParam(client, "UAE:APP:S:BrandID:", brandID);
                }

            }

            addParam(client, "UAE:APP:S:SearchTerm:", searchProduct);

            dispatch(client,true);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Records a rating event, a review event, both or neither, and dispatches in all four cases.
     */
    public void trackProductReview(boolean isRated, boolean isReviewed)
    {
        TrackerClient client = getClient();
        if(isRated)
            client.record(eventType, "UAE:APP:S:ProductPage:RatingPosted");
        if(isReviewed)
            client.record(eventType, "UAE:APP:S:ProductPage:ReviewPosted");
        dispatch(client,true);
    }

    /**
     * The thank-you marker is always recorded, and tp and tpid are added only for a logged-in
     * user. Order-level values and per-item values are recorded only when the order has at least
     * one item. An exception anywhere is printed and skips dispatch for this call.
     */
    public void trackOrderConfirmation(FinalOrderStatusModel model)
    {
        try
        {

            TrackerClient client = getClient();

            client.record(eventType, "UAE:APP:S:ThankYouPage");


            PaymentTransactionModel paymentTransactionModel = model.getPaymentTransactionModel(model);
            UserProfile up = UserProfile.getInstance();

            if((up!=null && up.isLoggedIn()))
            {
                client.record("tp", "FCRY");
                client.record("tpid", getUserId());
            }

            ArrayList<FinalOrderPOItem> poItemList = model.getListPOItems();

            if(poItemList!=null && poItemList.size()>0)
            {
                int len = poItemList.size();
                double[] subTotal = new double[len];
                int[] quantity = new int[len];
                double[] discountAmount = new double[len];
                String[] productID = new String[len];
                String[] categoryID = new String[len];
                String[] subCategoryID = new String[len];
                String[] brandID = new String[len];
                String[] productName = new String[len];

                addParam(client, "UAE:APP:S:ThankYou:TransactionID:",paymentTransactionModel.getTranID());
                addParam(client, "UAE:APP:S:ThankYou:CouponCode:",paymentTransactionModel.getTranCouponCode());
                addParam(client, "UAE:APP:S:ThankYou:PaymentMethod:PaymentMethodType:",""+model.getpODetails().getPaymentMode());
                addParam(client, "UAE:APP:S:ThankYou:PaymentMethod:AddressType:",""+model.getpODetails().getRadAddressType());
                addParam(client, "UAE:APP:S:ThankYou:Pincode:",""+model.getpODetails().getShipPinCode());
                // The order amount is bucketed in 500 steps, e.g. "2350" gives "2000-2500".
                addParam(client, "UAE:APP:S:ThankYou:TransactionValue:", getPriceRange(model.getPaymentStatusInfo().getAmount()));



                for(int i=0;i<len;i++)
                {
                    FinalOrderPOItem poObject = poItemList.get(i);
                    subTotal[i] = poObject.getTotalPrice();
                    quantity[i] = poObject.getQuantity();
                    discountAmount[i] = poObject.getDiscount();
                    productID[i] = ""+poObject.getProductID();
                    categoryID[i] = poObject.getGroupID();
                    subCategoryID[i] = ""+poObject.getSubCatID();
                    brandID[i] = poObject.getBrandID() + "-" + poObject.getBrandName();

                    productName[i] = poObject.getProductName();
                    addParam(client, "UAE:APP:S:ThankYou:ProductName:", productName[i]);
                    addParam(client, "UAE:APP:S:ThankYou:ProductID:", productID[i]);
                    // The price band uses MRP minus discount. For example, MRP 1200 with discount
                    // 300 gives 900.0 and the band "500-1000".
                    addParam(client, "UAE:APP:S:ThankYou:ProductPriceRange:", getPriceRange( ""+(poObject.getmRP()-poObject.getDiscount()) ));

                    // The discount is expressed as a percentage of MRP; 300 of 1200 gives 25, then
                    // "20-30" after formatting and bucketing.
                    double discountPercentage = (poObject.getDiscount()*100.0)/poObject.getmRP();
                    addParam(client, "UAE:APP:S:ThankYou:ProductDiscountRange:", getDiscountRange(NetworkUtils.formatDouble(discountPercentage)));
                    addParam(client, "UAE:APP:S:ThankYou:ProductCategory:", categoryID[i]);
                    addParam(client, "UAE:APP:S:ThankYou:ProductSubCategory:", subCategoryID[i]);
                    addParam(client, "UAE:APP:S:ThankYou:ProductQuantity:", ""+quantity[i]);
                }
            }

            dispatch(client,true);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Records the traffic source, skipped when empty, then dispatches with the flagged marker.
     */
    public void trackTrafficSource(String source)
    {
        TrackerClient client = getClient();
        addParam(client, "UAE:APP:S:TrafficSource:", source);
        dispatch(client,true);
    }

    /**
     * Each element is cast to String and prefixed with "UAE:". A non-String element throws, the
     * exception is printed, and this call does not dispatch.
     */
    public void  trackEvents(JSONArray events, boolean isUAEUser)
    {
        try
        {
            TrackerClient client = getClient();
            for(int i=0; i<events.length(); i++)
            {
                client.record(eventType, "UAE:" + (String)events.get(i));
            }
            dispatch(client,isUAEUser);


        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Adds no records of its own; it only appends the marker and sends whatever is pending.
     */
    public void  flush(boolean isUaeuser)
    {
        try
        {
            TrackerClient client = getClient();
            dispatch(client,isUaeuser);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Turns each child's age into a month-range label. Under a year, the label is whole months
     * with a floor of "1 Month". In the second year, three-month bands are used. From two years
     * on, six-month bands are used. One try wraps the loop, so an exception for one child stops
     * the remaining children.
     */
    public void addChildAges(TrackerClient client, String key)
    {

        if(client!=null)
        {

            try
            {
            UserProfile up = UserProfile.getInstance();


            if (up != null && up.isLoggedIn())
            {
                ArrayList<ChildDetails> childList = up.getChildDetailsList();

                if (childList != null)
                {


                    for (int i = 0; i < childList.size(); i++)
                    {
                        String dob = childList.get(i).getDateOfBirth();
                        Age age = calculateAge(dob);

                        System.out.println(age);

                        String calculatedAgeKey = "";

                        if (age.getYears() > 0)
                        {
                            int months = age.getYears() * 12;
                            int stripMonths = 0;

                            if (age.getYears() == 1)
                            {

                                // second year: three-month ranges
                                if (age.getMonths() > 0)
                                {
                                    int montharnge = 3;
                                    // Age 1y4m: months=12 and 4/3*3+12 = 15. Since 4%3 > 0, the
                                    // upper bound is 18, giving "15 - 18 Months".
                                    stripMonths = (age.getMonths() / montharnge) * montharnge + months;
                                    int upperMonths;
                                    if (age.getMonths() % montharnge > 0) {
                                        upperMonths = stripMonths + montharnge;
                                    } else {
                                        // A month count on a band edge, e.g. 1y3m, becomes the
                                        // upper bound: 15 stays upper and the lower bound drops to
                                        // 12, giving "12 - 15 Months".
                                        upperMonths = stripMonths;
                                        stripMonths -= montharnge;
                                    }

                                    calculatedAgeKey = (stripMonths) + " - " + upperMonths + " Months";
                                }
                                else
                                {
                                    calculatedAgeKey = "" + (12) + " Months";
                                }
                            }
                            else
                            {
                                // later years: six-month ranges
                                if (age.getMonths() > 0)
                                {
                                    int mod = age.getMonths() % 6;
                                    // Age 2y7m: months=24 and 7/6*6+24 = 30. Since mod is 1, the
                                    // result is "30 - 36 Months". Age 2y6m lands on the edge and
                                    // gives "24 - 30 Months".
                                    stripMonths = (age.getMonths() / 6) * 6 + months;
                                    int upperMonths;
                                    if (mod > 0) {
                                        upperMonths = stripMonths + 6;
                                    } else {
                                        upperMonths = stripMonths;
                                        stripMonths -= 6;
                                    }

                                    calculatedAgeKey = (stripMonths) + " - " + upperMonths + " Months";
                                }
                                else
                                {
                                    // Whole years with no extra months, e.g. 3y0m, give "36
                                    // Months".
                                    calculatedAgeKey =  months + " Months";

                                }
                            }
                        }
                        else
                        {
                            // under a year: whole months, at least one
                            if(age.getMonths() > 1)
                            {
                                // Both 0 and 1 month fall through to the "1 Month" label.
                                calculatedAgeKey =  age.getMonths() + " Months";
                            }
                            else
                            {
                                calculatedAgeKey =  "1 Month";
                            }


                        }

                        addParam(client,key,calculatedAgeKey);

                    }
                }
            }}catch (Exception e){e.printStackTrace();}

        }

    }

    public void trackPregnancyInspection()
    {
        TrackerClient client = getClient();
        addEvent(client,"UAE:APP:P:PregnancyInspectionSchedule");

        dispatch(client,false);
    }

    /**
     * Records a bare event value; null or empty values are skipped. Exceptions, such as one from a
     * null client, are printed and swallowed.
     */
    public void addEvent(TrackerClient client, String eventValue)
    {
        try
        {
            if( (eventValue!=null) && ( eventValue.length()>0 ) )
            {
                client.record(eventType, eventValue);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Joins key and value into one record string. For example, "UAE:APP:P:Topic:" and "sleep" give
     * "UAE:APP:P:Topic:sleep". Null or empty values are skipped.
     */
    public void addParam(TrackerClient client, String key, String paramValue)
    {
        try {
            if ((paramValue != null) && (paramValue.length() > 0)) {
                client.record(eventType, key + paramValue);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Null input records nothing. The values are not trimmed, so "a, b" records "a" and " b" with
     * its leading space.
     */
    public void addMultiValueParam(TrackerClient client, String key, String param)
    {

        if( param!=null)
        {
            String[] vals = param.split(",");
            for (int i = 0; i < vals.length; i++) {
                addParam(client, key, vals[i]);
            }
        }
    }

    /**
     * Buckets an amount string into 500-wide bands by flooring. For example, "1499" gives 2.998,
     * then c=2, then "1000-1500". Values below 500 and negatives give "0-500". Null or unparseable
     * input returns "".
     */
    public static String  getPriceRange(String orderValue)
    {
        String priceRange = "";
        try
        {
            int c = (int) (Double.parseDouble(orderValue) / 500);
            int d = 0;
            int e = 500;

            if (c > 0) {
                d = c * 500;
                e = d + 500;
            }

            priceRange = d + "-" + e;
            System.out.println("Price Range ==>" + priceRange);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return priceRange;
    }

    /**
     * Picks the scheme in createClient, where only HTTP selects the plain client.
     */
    public  enum Protocol2
    {
        HTTP,
        HTTPS
    }



}
