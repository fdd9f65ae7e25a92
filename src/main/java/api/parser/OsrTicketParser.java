/*
 * Converts a ticket response into an OsrTicketResult whose list holds one OsrTicketModel per
 * element of GetOSRTicketsNewResult.IssueTrackingDtlsLstAllResult. Each element's fields are read
 * with opt getters and fixed defaults, so a missing or mistyped value becomes 0, 0.0, false or an
 * empty string instead of failing. A null or empty input, a missing top-level key or a thrown
 * exception ends in onError and returns early; only a complete run reaches onSuccess. The result
 * is built locally on each call, so the parser keeps no state between calls.
 */
package api.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import api.model.OsrTicketModel;
import api.model.OsrTicketResult;

public class OsrTicketParser {

    public interface OsrTicketCallback {
        void onSuccess(OsrTicketResult osrTicketResult);
        void onError();
    }

    public void parse(JSONObject jsonObject, OsrTicketCallback osrTicketCallback){
        // Created before any checks, so that an empty tracking array still yields a result object,
        // one whose ticket list is never set.
        OsrTicketResult osrTicketResult = new OsrTicketResult();
        try {
            if (jsonObject != null && jsonObject.length() > 0) {

                // has is true even when the value is JSON null; in that case getJSONObject below
                // throws and the catch reports onError.
                if (jsonObject.has("GetOSRTicketsNewResult")) {

                    JSONObject osrTicketResultObject = jsonObject.getJSONObject("GetOSRTicketsNewResult");

                    // getJSONArray throws when this nested key is missing or not an array. Parsing
                    // then ends in onError.
                    JSONArray issueTrackingDtlsItemArray = osrTicketResultObject.getJSONArray("IssueTrackingDtlsLstAllResult");
                    OsrTicketModel osrTicketModel;
                    ArrayList<OsrTicketModel> listOsrTicketModel = new ArrayList<>();

                    // An empty array skips both the loop and the setIssueTrackingDtls call, so
                    // onSuccess receives a result with no list assigned rather than an empty one.
                    if (issueTrackingDtlsItemArray != null && issueTrackingDtlsItemArray.length() > 0) {
                        for (int i = 0; i < issueTrackingDtlsItemArray.length(); i++) {
                            // A fresh model per element, so no values carry over from one ticket
                            // to the next.
                            osrTicketModel = new OsrTicketModel();

                            // getJSONObject throws for an element that is not an object, which
                            // aborts the whole parse through the catch rather than skipping that
                            // element.
                            JSONObject currentIndexIssueTrackingDtlsItemObject = issueTrackingDtlsItemArray.getJSONObject(i);
                            // An empty object skips every setter, but its model is still added
                            // below with the defaults OsrTicketModel gives, keeping list positions
                            // aligned with the array.
                            if (currentIndexIssueTrackingDtlsItemObject != null && currentIndexIssueTrackingDtlsItemObject.length() > 0) {

                                // optDouble with a default yields 0.0 for a missing key and also
                                // for a value that cannot be read as a number.
                                osrTicketModel.setActualPrice(currentIndexIssueTrackingDtlsItemObject.optDouble("ActualPrice", 0.00));
                                osrTicketModel.setBrandName(currentIndexIssueTrackingDtlsItemObject.optString("BrandName", ""));
                                osrTicketModel.setCallerId(currentIndexIssueTrackingDtlsItemObject.optString("CallerID", ""));
                                osrTicketModel.setCashRefundAmount(currentIndexIssueTrackingDtlsItemObject.optDouble("CashRefundAmount", 0.0));
                                osrTicketModel.setCashRefundDate(currentIndexIssueTrackingDtlsItemObject.optString("CashRefundDate", ""));
                                osrTicketModel.setColor(currentIndexIssueTrackingDtlsItemObject.optString("Color", ""));
                                // optInt truncates fractional numbers, so a CommentTypeID of 3.7
                                // becomes 3; numeric strings such as "5" are parsed to 5.
                                osrTicketModel.setCommentTypeId(currentIndexIssueTrackingDtlsItemObject.optInt("CommentTypeID", 0));
                                osrTicketModel.setCreatedBy(currentIndexIssueTrackingDtlsItemObject.optString("CreatedBy", ""));
                                osrTicketModel.setCreatedDate(currentIndexIssueTrackingDtlsItemObject.optString("CreatedDate", ""));
                                osrTicketModel.setFDate(currentIndexIssueTrackingDtlsItemObject.optString("FDate", ""));
                                osrTicketModel.setFHour(currentIndexIssueTrackingDtlsItemObject.optInt("FHour", 0));
                                osrTicketModel.setFMinute(currentIndexIssueTrackingDtlsItemObject.optInt("FMinute", 0));
                                osrTicketModel.setFollowupdate(currentIndexIssueTrackingDtlsItemObject.optString("Followupdate", ""));
                                osrTicketModel.setGsoAmount(currentIndexIssueTrackingDtlsItemObject.optDouble("GSOAmount", 0.0));
                                osrTicketModel.setGsoDate(currentIndexIssueTrackingDtlsItemObject.optString("GSODate", ""));
                                osrTicketModel.setImageName(currentIndexIssueTrackingDtlsItemObject.optString("ImageName", ""));
                                osrTicketModel.setInquiryFcid(currentIndexIssueTrackingDtlsItemObject.optString("InquiryFCID", ""));
                                osrTicketModel.setInquiryProductName(currentIndexIssueTrackingDtlsItemObject.optString("InquiryProductName", ""));
                                osrTicketModel.setIsActionable(currentIndexIssueTrackingDtlsItemObject.optString("IsActionable", ""));
                                // IsActionable is kept as a string while IsActionableValue is read
                                // as an int, each with its own default.
                                osrTicketModel.setIsActionableValue(currentIndexIssueTrackingDtlsItemObject.optInt("IsActionableValue", 0));
                                // A missing or non-boolean IsTryAndBuy falls back to false
                                // ("true"/"false" strings are accepted).
                                osrTicketModel.setIsTryAndBuy(currentIndexIssueTrackingDtlsItemObject.optBoolean("IsTryAndBuy", false));
                                // IssueID falls back to 0 when absent, so a 0 here cannot be told
                                // apart from a missing id.
                                osrTicketModel.setIssueId(currentIndexIssueTrackingDtlsItemObject.optInt("IssueID", 0));
                                osrTicketModel.setIssueQty(currentIndexIssueTrackingDtlsItemObject.optInt("IssueQty", 0));
                                osrTicketModel.setIssueStatus(currentIndexIssueTrackingDtlsItemObject.optString("IssueStatus", ""));
                                // LCAmount is read as an int, so a value of 149.5 is stored as
                                // 149.
                                osrTicketModel.setLcAmount(currentIndexIssueTrackingDtlsItemObject.optInt("LCAmount", 0));
                                osrTicketModel.setLcDate(currentIndexIssueTrackingDtlsItemObject.optString("LCDate", ""));
                                osrTicketModel.setLastModifiedBy(currentIndexIssueTrackingDtlsItemObject.optString("LastModifiedBy", ""));
                                osrTicketModel.setLastModifiedDate(currentIndexIssueTrackingDtlsItemObject.optString("LastModifiedDate", ""));
                                osrTicketModel.setMainType(currentIndexIssueTrackingDtlsItemObject.optString("MainType", ""));
                                osrTicketModel.setPoid(currentIndexIssueTrackingDtlsItemObject.optString("POID", ""));
                                osrTicketModel.setPoItemId(currentIndexIssueTrackingDtlsItemObject.optString("POItemID", ""));
                                osrTicketModel.setPriorityPickUp(currentIndexIssueTrackingDtlsItemObject.optString("PriorityPickUp", ""));
                                osrTicketModel.setProductDesc(currentIndexIssueTrackingDtlsItemObject.optString("ProductDesc", ""));
                                osrTicketModel.setProductId(currentIndexIssueTrackingDtlsItemObject.optString("ProductID", ""));
                                osrTicketModel.setProductName(currentIndexIssueTrackingDtlsItemObject.optString("ProductName", ""));
                                osrTicketModel.setProductOf(currentIndexIssueTrackingDtlsItemObject.optString("ProductOf", ""));
                                // ROWINDEX and, further down, TotalCount are kept as strings;
                                // optString renders a numeric 42 as "42".
                                osrTicketModel.setRowIndex(currentIndexIssueTrackingDtlsItemObject.optString("ROWINDEX", ""));
                                osrTicketModel.setRefundMethod(currentIndexIssueTrackingDtlsItemObject.optString("RefundMethod", ""));
                                osrTicketModel.setReturnAddress(currentIndexIssueTrackingDtlsItemObject.optString("ReturnAddress", ""));
                                osrTicketModel.setReversePickAwb(currentIndexIssueTrackingDtlsItemObject.optString("ReversePickAWB", ""));
                                osrTicketModel.setReversePickAvailable(currentIndexIssueTrackingDtlsItemObject.optString("ReversePickAvialable", ""));
                                osrTicketModel.setSrReturnQty(currentIndexIssueTrackingDtlsItemObject.optInt("SRReturnQty", 0));
                                osrTicketModel.setSelfShippingAwb(currentIndexIssueTrackingDtlsItemObject.optString("SelfShippingAWB", ""));
                                osrTicketModel.setSelfShippingCompany(currentIndexIssueTrackingDtlsItemObject.optString("SelfShippingCompany", ""));
                                osrTicketModel.setShippingReferenceNo(currentIndexIssueTrackingDtlsItemObject.optString("ShippingReferenceNo", ""));
                                osrTicketModel.setShippingWh(currentIndexIssueTrackingDtlsItemObject.optString("ShippingWH", ""));
                                osrTicketModel.setShippingWarehouseId(currentIndexIssueTrackingDtlsItemObject.optInt("ShippingWarehouseID", 0));
                                osrTicketModel.setSize(currentIndexIssueTrackingDtlsItemObject.optString("Size", ""));
                                osrTicketModel.setSourceId(currentIndexIssueTrackingDtlsItemObject.optInt("SourceID", 0));
                                osrTicketModel.setSubType(currentIndexIssueTrackingDtlsItemObject.optString("SubType", ""));
                                osrTicketModel.setSubTypeId(currentIndexIssueTrackingDtlsItemObject.optInt("SubTypeID", 0));
                                osrTicketModel.setTeamTypeId(currentIndexIssueTrackingDtlsItemObject.optInt("TeamTypeID", 0));
                                osrTicketModel.setTicketType(currentIndexIssueTrackingDtlsItemObject.optString("TicketType", ""));
                                osrTicketModel.setTotalCount(currentIndexIssueTrackingDtlsItemObject.optString("TotalCount", ""));
                                osrTicketModel.setTypeName(currentIndexIssueTrackingDtlsItemObject.optString("TypeName", ""));
                                osrTicketModel.setUserId(currentIndexIssueTrackingDtlsItemObject.optInt("UserID", 0));
                                osrTicketModel.setValidationStatus(currentIndexIssueTrackingDtlsItemObject.optString("ValidationStatus", ""));
                                osrTicketModel.setWhReceivedDate(currentIndexIssueTrackingDtlsItemObject.optString("WHReceivedDate", ""));
                                osrTicketModel.setWorkTypeId(currentIndexIssueTrackingDtlsItemObject.optInt("WorkTypeID", 0));
                                osrTicketModel.setXbReferenceNo(currentIndexIssueTrackingDtlsItemObject.optString("XBReferenceNo", ""));
                                // These three setters take their values from Discount, VATAmount
                                // and MRP respectively; each missing or non-numeric value becomes
                                // 0.0.
                                osrTicketModel.setUnitPrice(currentIndexIssueTrackingDtlsItemObject.optDouble("Discount", 0.0));
                                osrTicketModel.setDeliveryCharge(currentIndexIssueTrackingDtlsItemObject.optDouble("VATAmount", 0.0));
                                osrTicketModel.setTotalPrice(currentIndexIssueTrackingDtlsItemObject.optDouble("MRP", 0.0));
                                // The active flag is true only when ispreorder reads as the string
                                // "1": a numeric 1 matches via optString, while "true", true or 2
                                // give false, and a missing key gives "" and so false.
                                if (currentIndexIssueTrackingDtlsItemObject.optString("ispreorder", "").equals("1")) {
                                    osrTicketModel.setActive(true);
                                } else {
                                    osrTicketModel.setActive(false);
                                }

                            }

                            // Runs for every element, empty ones included, so the list length
                            // equals the array length once the loop finishes.
                            listOsrTicketModel.add(osrTicketModel);
                        }
                        // Set only after every element is parsed; an exception partway through
                        // leaves the result without this list and reports onError instead.
                        osrTicketResult.setIssueTrackingDtls(listOsrTicketModel);
                    }
                } else {
                    // A non-empty response lacking GetOSRTicketsNewResult is treated as a failure,
                    // not as an empty result.
                    osrTicketCallback.onError();
                    return;
                }
            } else {
                osrTicketCallback.onError();
                return;
            }
        } catch (Exception e) {
            // Exceptions are printed and passed to onError.
            e.printStackTrace();
            osrTicketCallback.onError();
            return;
        }
        // Reached only when no branch returned early. It sits outside the try, so an exception
        // thrown by onSuccess itself propagates to the caller instead of triggering onError.
        osrTicketCallback.onSuccess(osrTicketResult);
    }
}
