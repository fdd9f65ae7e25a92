/*
 * Sends one shortlist event per call to several analytics trackers. Null inputs become empty
 * strings and a blank offer becomes "No". The action plus two pipe-joined labels go to the general
 * event tracker for both adding and removing. Only when adding does it also send cart-add,
 * Moengage and Firebase events and a product JSON array. The cart-add and JSON steps are wrapped
 * so that their exceptions are printed, not thrown.
 */
package app.tracking;

import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.LoginCallbacks;
import app.analytics5.MoengageAnalytics;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.log.Logger;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tracks short-listing / un-short-listing of a product. */
public abstract class ShortlistTracker {

	//region public API

	/**
	 * @param shortlisting
	 *             true  = product is being SHORT-LISTED      (shortlist)
	 *             false = product is being REMOVED from short-list (remove_shortlist)
	 */
	public static void trackShortListedProduct(
		Context ctx,
		final boolean shortlisting,
		String fromScreenTag,
		final String productId,
		final String categoryId,
		final String subCategoryId,
		final String brandId,
		String offerLabel,
		String discountPercent,
		final String page,
		String price,
		boolean isLiveImage,
		String productName,
		String screenName
	) {
		//------------------------------------------------------------------
		// Normalise params
		//------------------------------------------------------------------
		final String refActivity  = screenName   == null ? "" : screenName;
		final String screenTag    = fromScreenTag == null ? "" : fromScreenTag;
		final String pid          = productId    == null ? "" : productId;
		final String cid          = categoryId   == null ? "" : categoryId;
		final String scid         = subCategoryId== null ? "" : subCategoryId;
		final String brandName    = brandId      == null ? "" : brandId;
		// A null or whitespace-only offer label becomes "No", so the label shows Offer-No rather
		// than an empty value.
		final String offer        = (offerLabel == null || offerLabel.trim().length() == 0) ? "No" : offerLabel;
		final String discount     = discountPercent == null ? "" : discountPercent;
		final String listPage     = page         == null ? "" : page;
		final String unitPrice    = price        == null ? "" : price;

		//------------------------------------------------------------------
		// Build analytics labels
		//------------------------------------------------------------------
		// Action depends on whether we are adding or removing
		final String action = shortlisting ? "shortlist" : "remove_shortlist";

		// category string:  <pid>|Cat-<cid>|Scat-<scid>|Bd-<brand>|Offer-<offer>|Dis-<discount>%
		final String labelText = pid
			+ "|Cat-"   + cid
			+ "|Scat-"  + scid
			+ "|Bd-"    + brandName
			+ "|Offer-" + offer
			+ "|Dis-"   + discount + "%";

		// For example, page 3 and price 499 give Page-3|price-499.
		final String pageLabel = "Page-" + listPage + "|price-" + unitPrice;

		Logger.getInstance().logError("TrackingUtils", "eventForShortListedProduct >> fromScreenTag: " + screenTag);

		// Sent for both adding and removing, and the action string tells them apart.
		app.common.AnalyticsTracker.trackGaEvent(action, labelText, pageLabel, null, refActivity);

		if (shortlisting) {
			try {
				// Quantity is sent as "1". Any exception is printed and the remaining trackers
				// still run.
				AnalyticsTracker.getInstance().trackCartAdd(productName, pid, unitPrice, discount,
															"", cid, scid, "1", brandName, "", false);
			} catch (Exception e) { e.printStackTrace(); }
		}

		//------------------------------------------------------------------
		// Only when we are ADDING to the short-list
		//------------------------------------------------------------------
		if (shortlisting) {
			// Unlike the cart-add call, this call and the Firebase call are not in a try block, so
			// an exception from either ends the method before the JSON step.
			MoengageAnalytics.trackEventWithDetails(ctx,
				1002,
				listPage, unitPrice, "1", discount, pid,
				cid, scid, brandName);

			// Price is parsed from its string by parseDoubleSafe, and the thumbnail URL is built
			// from the product id and the live-image flag.
			FirebaseAnalyticsHelper.trackShortlistAdd(
				ctx, pid, productName, cid, scid, brandName,
				AppUtils2.parseDoubleSafe(unitPrice),
				UrlConfig.buildThumbUrl(pid, isLiveImage),
				discount, listPage);

			try {
				// A one-element array holding id and item_price as strings, such as
				// [{"id":"p1","item_price":"499"}].
				JSONArray productsArray = new JSONArray();
				JSONObject jsonObjectCart = new JSONObject();
				jsonObjectCart.put("id", pid);
				jsonObjectCart.put("item_price", unitPrice);
				productsArray.put(jsonObjectCart);
				LoginCallbacks.onStop(ctx, productsArray);
			} catch (Exception e) { e.printStackTrace(); }
		}
	}
	//endregion
}
