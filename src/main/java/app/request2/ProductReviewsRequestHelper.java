/*
 * Requests product reviews in one of two modes and reports them as a CustomerReviewListParentModel
 * together with the raw reply. In ReviewListType.All mode it sends a paged, sorted list request
 * with no body and parses the reply with ReviewsParser. In ForCount mode it posts the product,
 * group, language and cnid values to the size/review data URL and parses with ProductReviewParser.
 * sendRequest stores the mode in listType and parseResponse reads it back, so if a second request
 * of another mode is sent before the first reply, that first reply is parsed by the second mode's
 * parser.
 */
package app.request2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.analytics3.RequestHandler;
import app.common.AppUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.date.SortType;
import app.log.Logger;
import app.model7.CustomerReviewListParentModel;
import app.network.ResponseListener;
import app.parser2.ProductReviewParser;
import app.parser2.ReviewsParser;

public class ProductReviewsRequestHelper implements ResponseListener {

    private RequestHandler requestHelper;
    private ReviewListListener listener;

    public enum ReviewListType {
        All, ForCount
    }

    /**
     * Set by sendRequest and read in parseResponse to choose the parser; before the first send it
     * is null, which selects the ProductReviewParser branch.
     */
    private ReviewListType listType;

    public ProductReviewsRequestHelper(ReviewListListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    public void sendRequest(ReviewListType listType, String productID, String productGroupID, String sellerId, boolean loadAllReviews, SortType sortedBy, int pageIndex) {
        this.listType = listType;
        if (listType == ReviewListType.All) {
            // Defaults to the already URL-encoded Most%20Helpful for any sort type other than
            // NEWEST and OLDEST.
            String sortReviewBy = "Most%20Helpful";
            switch (sortedBy) {
                case NEWEST:
                    sortReviewBy = "Newest";
                    break;
                case OLDEST:
                    sortReviewBy = "Oldest";
                    break;
            }
            // Ten items per page, or the literal All when loadAllReviews is true.
            String noOfReviewItems = "10";
            if (loadAllReviews) {
                noOfReviewItems = "All";
            }

            // The cnid value is read at send time, and pageIndex and productGroupID are passed to
            // the URL builder unchanged.
            String url = UrlConfig.getInstance().getPagingReviewUrl(productID, sortReviewBy, noOfReviewItems, false, productGroupID, pageIndex, AppController2.getInstance().getCnidValue());
            requestHelper.sendJsonRequest(0, url, null, this, null, null, "ReviewListRequest");
        } else {
            String url = UrlConfig.getInstance().getPdSizesReviewDataUrl();
            JSONObject jsRequest = new JSONObject();
            try {
                jsRequest.put("pid", productID);
                jsRequest.put("grpid", productGroupID);
                jsRequest.put("ln", AppUtils.getLanguageCode());
                jsRequest.put("cnid", AppController2.getInstance().getCnidValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestHelper.sendJsonRequest(1, url, jsRequest, this, null, null, "ReviewListRequest");
        }
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void parseResponse(final JSONObject response) {
        if (listType == ReviewListType.All) {
            new ReviewsParser().parse(response, new ReviewsParser.ReviewsCallback() {
                public void onError(String error, int errorCode) {
                    Logger.getInstance().logError("ReviewListRequest", errorCode + ": " + error);
                    listener.onError(error, errorCode);
                }

                // The parsed list is wrapped in a new parent model so that both modes report the
                // same type.
                public void onSuccess(ArrayList reviews) {
                    Logger.getInstance().logError("ReviewListRequest", "onParserComplete : " + reviews.size());
                    CustomerReviewListParentModel reviewListModel = new CustomerReviewListParentModel();
                    reviewListModel.setReviewList(reviews);
                    listener.onSuccess(reviewListModel, response);
                }
            });
        } else {
            // This parser's callback has no error path, so in ForCount mode parsing reaches the
            // listener only through onSuccess.
            new ProductReviewParser().parse(response, new ProductReviewParser.ProductReviewCallback() {
                public void onParsed(CustomerReviewListParentModel reviewListModel) {
                    listener.onSuccess(reviewListModel, response);
                }
            });
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Network errors are logged under the same tag as parse errors before being forwarded.
        Logger.getInstance().logError("ReviewListRequest", errorCode + ": " + error);
        listener.onError(error, errorCode);
    }

    public interface ReviewListListener {
        void onSuccess(CustomerReviewListParentModel reviewListModel, JSONObject jsResponse);

        void onError(String error, int errorCode);
    }
}
