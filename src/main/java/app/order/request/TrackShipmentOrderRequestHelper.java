/*
 * Fetches a shipment's tracking events, groups them by day and works out a one-word status for a
 * TrackShipmentListener. requestShipmentTracking builds the query URL and sends it with this
 * object as the ResponseListener. handleResponse turns each ShipmentSummary entry into a
 * TrackShipmentModel and files it under its reformatted date in a DateWizTrackShipment. It then
 * scans the groups for status text. RequestHandler errors go straight to onError.
 */
package app.order.request;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.log.Logger;
import api.model.DateWizTrackShipment;
import api.model.TrackShipmentModel;
import app.analytics3.RequestHandler;

public class TrackShipmentOrderRequestHelper implements ResponseListener {

	private TrackShipmentListener listener;
	private RequestHandler requestManager;
	String tag="TrackShipmentOrderRequestHelper";

	public TrackShipmentOrderRequestHelper(TrackShipmentListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}

	public void requestShipmentTracking(String shipId) {
		String url = UrlConfig.getInstance().getShipmentDetailUrl();
		// shipId and a fixed r parameter are appended straight onto the configured URL with no
		// separator added, so that URL's own ending decides how the query begins.
		url = url + "shipid=" + shipId +"&r=0.15051205657081312";
		// The request carries no body; all input travels in the URL.
		requestManager.sendJsonRequest(1, url, null, this, null, null, tag);
	}
	
	 public void handleResponse(JSONObject response) {
			if (response != null && response.length() > 0) {
				 Logger.getInstance().logError(tag, "response:  " + response.toString());
				 try {
					// Without ShipmentSummary the listener gets no callback.
					if(response.has("ShipmentSummary")) {
						ArrayList<DateWizTrackShipment> dateWizShipmentList = new ArrayList<DateWizTrackShipment>();
						JSONArray jsonArray =  response.getJSONArray("ShipmentSummary");
						 // getJSONArray throws instead of returning null. A non-array
						 // ShipmentSummary ends in the outer catch, with an empty result.
						 if(jsonArray!=null){ 
						 	// Both formats are built per reply; incoming dates are read as
						 	// day-month-year with dashes and shown as day, English short month
						 	// name and year.
						 	DateFormat orderDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
						 	DateFormat shipmentDateFormat = new SimpleDateFormat("dd-MM-yyyy");
							 for(int k=0; k<jsonArray.length(); k++) {
								 TrackShipmentModel shipmentModel = new TrackShipmentModel();
								 JSONObject model = jsonArray.getJSONObject(k);
								  shipmentModel.setHubLocation(model.optString("HubLocation", ""));
								  shipmentModel.setDescription(model.optString("Description", ""));
								  shipmentModel.setState(model.optString("State", ""));
								  shipmentModel.setShipmentStatus(model.optString("ShipmentStatus", ""));
								  shipmentModel.setAuthKey(model.optString("AuthKey", ""));
								  shipmentModel.setDate(model.optString("Date", ""));
								  shipmentModel.setOrderNumber(model.optString("OrderNumber", ""));
								  shipmentModel.setCreatedDate(model.optString("CreatedDate", ""));
								  shipmentModel.setCity(model.optString("City", ""));
								 Logger.getInstance().logError(tag, "ShipmentStatus: " + shipmentModel.getShipmentStatus());

								 // An entry whose Date does not parse is skipped entirely: the
								 // ParseException is caught below, and the model never joins any
								 // group.
								 String incomingDate = model.optString("Date","");
								 try {
									String outgoingDate = orderDateFormat.format(shipmentDateFormat.parse(incomingDate));
									 boolean isDateAdded = false;
									 // Groups keep the order in which their dates first appear;
									 // the search compares formatted dates ignoring case, and each
									 // matched entry goes to the end of its group.
									 for(int i=0; i< dateWizShipmentList.size(); i++){
										 if(dateWizShipmentList.get(i).getDate().equalsIgnoreCase(outgoingDate)) {
											 dateWizShipmentList.get(i).getShipmentModels().add(shipmentModel);
											 isDateAdded = true;
											 break;
										 }
									 }

									 if(!isDateAdded){
										 DateWizTrackShipment trackShipment = new DateWizTrackShipment();
										 trackShipment.setDate(outgoingDate);
										 ArrayList<TrackShipmentModel>models=new ArrayList<TrackShipmentModel>();
										 models.add(shipmentModel);
										 trackShipment.setShipmentModels(models);
										 dateWizShipmentList.add(trackShipment);
									 }
								 } catch (ParseException e) {
									 e.printStackTrace();
								 }
							 }

							 String status= "";

							 // Both loops run backwards and every match overwrites status, so the
							 // value that survives comes from the first matching entry in list
							 // order. For example, one group holding Shipment Delivered then
							 // Handover to Courier sets Dispatched at j=1 and then Delivered at
							 // j=0, giving Delivered.
							 for(int i=dateWizShipmentList.size()-1; i>=0; i--) {
							 	ArrayList<TrackShipmentModel> models = dateWizShipmentList.get(i).getShipmentModels();
							 	for(int j =models.size()-1; j>=0; j--){
									// Within one description the checks are ordered and
									// case-sensitive: Out For Delivery or Shipped wins over
									// Handover to Courier, which wins over Shipment Delivered; if
									// no entry matches, status stays empty.
									if( models.get(j).getDescription().contains("Out For Delivery") || models.get(j).getDescription().contains("Shipped")) {
										status = "Out For Delivery";
									}
									else if(models.get(j).getDescription().contains("Handover to Courier")) {
										status = "Dispatched";
									}
									else if(models.get(j).getDescription().contains("Shipment Delivered")){
										status = "Delivered";
									}
							 	}
						 	 }
							 listener.onTracking(dateWizShipmentList, status);
						}
					}
				 } catch (JSONException e) {
					 // A JSONException here gives the listener an empty list and an empty status.
					 e.printStackTrace();
					 listener.onTracking(new ArrayList<DateWizTrackShipment>(), "");
				 }
			}  
		 }


	@Override
	public void onError(String error, int callFrom) {
		listener.onError(error, callFrom);
	}

	public interface TrackShipmentListener {
		void onTracking(ArrayList<DateWizTrackShipment> list, String latestStatus);
		void onError(String error, int callFrom);
	}

}
