/*
 * Parses an offers response into offer row models and page models and hands each list to an
 * OfferCallback. The constructor does all the work: it stores the listener, creates empty lists,
 * then parses. Offer rows are read first and reported through onSuccess. Page data is read only
 * when at least one offer row entry exists, and it goes to onZoneItems afterwards. A row or page
 * that fails to read is reported to analytics and skipped.
 */
package app.locality;

import app.callbacks.OfferCallback;

import app.models.OfferPageDataModel;
import app.models.OfferRowModel;

import app.common.AnalyticsTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZaltaNorParser {
    private ArrayList<OfferPageDataModel> pages;
    private ArrayList<OfferRowModel> AllOfferZones;
    OfferCallback listener;

    /**
     * The listener is stored before parsing because the callbacks fire from inside the
     * constructor.
     */
    public ZaltaNorParser(JSONObject response,OfferCallback listener) {
        this.listener=listener;
        init();
        parse(response);
    }

    private void parsePages(JSONArray PageData) {
        for(int i=0;i<PageData.length();i++){
            // Each entry has its own try, so an element that is not an object is tracked and
            // skipped while the rest still load.
            try {
                JSONObject object = PageData.getJSONObject(i);
                OfferPageDataModel pageModel = new OfferPageDataModel();
                pageModel.setMoid(object.optLong("Moid", 0));
                pageModel.setPageTitle(object.optString("PageTitle", ""));
                pageModel.setTermsAndConditions(object.optString("TandC", ""));
                pages.add(pageModel);
            }catch (Exception e){
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
            }
        }

        // Called once with all pages read, after onSuccess has already fired.
        listener.onZoneItems(pages);
    }

    private void parseOfferZones(JSONArray LinksRow) {
        for(int i=0;i<LinksRow.length();i++){
            try {
                JSONObject object = LinksRow.getJSONObject(i);
                OfferRowModel offerRow = new OfferRowModel();
                offerRow.setActive(object.optBoolean("IsActive", false));
                offerRow.setBannerPosition(object.optLong("BannerPosition", 0));
                offerRow.setCouponCode(object.optString("CouponCode", ""));
                offerRow.setCouponText(object.optString("CouponText", ""));
                // A missing CPID defaults to the string "0" rather than an empty string.
                offerRow.setCpid(object.optString("CPID", "0"));
                offerRow.setDescription(object.optString("Description", ""));
                offerRow.setEndDat(object.optString("EndDat", ""));
                offerRow.setEndDate(object.optString("EndDate", ""));
                // The EndOffer value is stored as the current system date.
                offerRow.setCurrentSysDate(object.optString("EndOffer", ""));
                offerRow.setHtml(object.optBoolean("IsHtml", false));
                offerRow.setImagesUrl(object.optString("ImagesUrl", ""));
                offerRow.setImgBgColor(object.optString("ImgBGColor", ""));
                offerRow.setMoid(object.optLong("Moid", 0));
                offerRow.setOfferSold(object.optBoolean("OfferSold", false));
                offerRow.setPageName(object.optString("PageName", ""));
                offerRow.setPositionId(object.optInt("PositionID", 0));
                offerRow.setRemainder(object.optBoolean("Remainder", false));
                offerRow.setRowId(object.optLong("RowID", 0));
                offerRow.setRowTitle(object.optString("RowTitle", ""));
                offerRow.setRowType(object.optString("RowType", ""));
                offerRow.setStartDate(object.optString("StartDate", ""));
                offerRow.setTopHeader(object.optString("TopHeader", ""));
                offerRow.setVideoUrl(object.optString("VideoUrl", ""));
                offerRow.setProductJsonUrl(object.optString("ProductJsonUrl", ""));
                AllOfferZones.add(offerRow);
            }catch (Exception e){
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
            }

        }
        // Called even if every row failed, in which case the list is empty.
        listener.onSuccess(AllOfferZones);
    }
    private void init(){
        pages = new ArrayList<>();
        AllOfferZones = new ArrayList<>();
    }
    private void parse(JSONObject jsonObject){
        try {
            if (jsonObject.has("OfferZonesRow")) {
                // optJSONArray gives null for a non-array value, and the length call on it then
                // throws; the outer catch tracks this and no callback fires.
                JSONArray LinksRow = jsonObject.optJSONArray("OfferZonesRow");
                // An empty or absent OfferZonesRow means neither callback runs and PageData is
                // never read.
                if (LinksRow.length() > 0) {
                    parseOfferZones(LinksRow);
                    if (jsonObject.has("PageData")) {
                        JSONArray PageData = jsonObject.optJSONArray("PageData");
                        if (PageData.length() > 0) {
                            parsePages(PageData);
                        }
                    }
                }
            }
        }catch (Exception e){
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }
}
