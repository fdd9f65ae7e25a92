/*
 * Converts a restock configuration JSON into a RestockModel made of three object lists and four
 * string lists, each read from its own top-level array key. Each top-level array is handled in its
 * own try block, so a failure in one section is reported through onError with code 101 and the
 * following sections are still read. A missing or non-array key simply leaves that model field
 * unset. A null input yields onError with code 20.
 */
package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import restock.DayRule;
import restock.DiaperSize;
import restock.DiaperTypeDays;
import restock.RestockModel;
import restock.TotalDay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestockJsonParser {
    /**
     * Prefix for log entries and error messages.
     */
    private String tag = "RestockJsonParser";

    /**
     * The model is created before the null check, but it reaches the listener only on the non-null
     * path.
     */
    public void parse(JSONObject mJSONObject, RestockListener listener) {
        RestockModel restockModel = new RestockModel();
        Logger.getInstance().logError(tag, "jsonObject to parse: " + mJSONObject);

        if (mJSONObject != null) {
            // optJSONArray returns null for a missing key or a non-array value, so either case
            // skips the section and leaves the diaper size list unset on the model.
            JSONArray jsonArrayDiaperSize = mJSONObject.optJSONArray("dipersizes");
            if (jsonArrayDiaperSize != null) {
                try {
                    ArrayList<DiaperSize> diaperSizeList = new ArrayList<>();
                    // Elements that are not JSON objects are skipped, so the resulting list can be
                    // shorter than the array; for [{...}, 5, {...}] it holds two entries.
                    for (int iDiaperSize = 0; iDiaperSize < jsonArrayDiaperSize.length(); iDiaperSize++) {
                        DiaperSize diaperSize = new DiaperSize();

                        JSONObject jsonObjectDiaperSize = jsonArrayDiaperSize.optJSONObject(iDiaperSize);
                        if (jsonObjectDiaperSize != null) {
                            // Inner failures are caught here and only printed. A problem in one
                            // entry's size list leaves that entry without sizes but keeps the
                            // entry and the outer section going.
                            JSONArray jsonArrayDiaperSizeObj = jsonObjectDiaperSize.optJSONArray("dipersize");
                            if (jsonArrayDiaperSizeObj != null) {
                                try {
                                    ArrayList<String> diperSizeList = new ArrayList<>();
                                    for (int iDiaperSizeObj = 0; iDiaperSizeObj < jsonArrayDiaperSizeObj.length(); iDiaperSizeObj++) {
                                        // optString turns each element into text, so numeric sizes
                                        // such as 3 become "3".
                                        diperSizeList.add(jsonArrayDiaperSizeObj.optString(iDiaperSizeObj));
                                    }

                                    diaperSize.setDipersize(diperSizeList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The type is read even when dipersize is missing, defaulting to an
                            // empty string; the entry is added either way.
                            diaperSize.setDipertype(jsonObjectDiaperSize.optString("dipertype", ""));

                            diaperSizeList.add(diaperSize);
                        }
                    }

                    // Set only after the whole array is walked; if the loop throws, the field
                    // stays unset.
                    restockModel.setDipersizes(diaperSizeList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            // getDays entries carry two nested arrays, dipertypesize strings and days rules, each
            // parsed under its own try so one can fail without losing the other.
            JSONArray jsonArrayDiaperTypeDays = mJSONObject.optJSONArray("getDays");
            if (jsonArrayDiaperTypeDays != null) {
                try {
                    ArrayList<DiaperTypeDays> diaperTypeDaysList = new ArrayList<>();
                    for (int iDiaperTypeDays = 0; iDiaperTypeDays < jsonArrayDiaperTypeDays.length(); iDiaperTypeDays++) {
                        DiaperTypeDays diaperTypeDays = new DiaperTypeDays();

                        JSONObject jsonObjectDiaperTypeDays = jsonArrayDiaperTypeDays.optJSONObject(iDiaperTypeDays);
                        if (jsonObjectDiaperTypeDays != null) {
                            JSONArray jsonArraydipertypesize = jsonObjectDiaperTypeDays.optJSONArray("dipertypesize");
                            if (jsonArraydipertypesize != null) {
                                try {
                                    ArrayList<String> dipertypesizeList = new ArrayList<>();
                                    for (int idipertypesize = 0; idipertypesize < jsonArraydipertypesize.length(); idipertypesize++) {
                                        dipertypesizeList.add(jsonArraydipertypesize.optString(idipertypesize));
                                    }

                                    diaperTypeDays.setDipertypesize(dipertypesizeList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            JSONArray jsonArrayDays = jsonObjectDiaperTypeDays.optJSONArray("days");
                            if (jsonArrayDays != null) {
                                try {
                                    ArrayList<DayRule> daysList = new ArrayList<>();
                                    for (int iDays = 0; iDays < jsonArrayDays.length(); iDays++) {
                                        DayRule dayRule = new DayRule();
                                        // Non-object rule entries are skipped. optInt without a
                                        // fallback gives 0 for a missing or non-numeric field, so
                                        // {"days":7} becomes a 7-day rule with min and max start
                                        // quantities of 0.
                                        JSONObject jsonObjectDays = jsonArrayDays.optJSONObject(iDays);
                                        if (jsonObjectDays != null) {
                                            dayRule.setDays(jsonObjectDays.optInt("days"));
                                            dayRule.setMaxStartQuantity(jsonObjectDays.optInt("max_start_quantity"));
                                            dayRule.setMinStartQuantity(jsonObjectDays.optInt("min_start_quantity"));
                                            daysList.add(dayRule);
                                        }
                                    }

                                    diaperTypeDays.setDays(daysList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Added after both nested arrays are tried, whether or not either was
                            // present.
                            diaperTypeDaysList.add(diaperTypeDays);
                        }
                    }
                    restockModel.setGetDays(diaperTypeDaysList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            JSONArray jsonArrayTotalDays = mJSONObject.optJSONArray("total_days");
            if (jsonArrayTotalDays != null) {
                try {
                    ArrayList<TotalDay> totalTimeList = new ArrayList<>();
                    for (int i_total_days = 0; i_total_days < jsonArrayTotalDays.length(); i_total_days++) {
                        TotalDay totalDay = new TotalDay();

                        JSONObject jsonObjectTotalDay = jsonArrayTotalDays.optJSONObject(i_total_days);
                        if (jsonObjectTotalDay != null) {
                            // A missing multiplication_value becomes 0.0 and a missing productname
                            // an empty string, so {"productname":"x"} gives a TotalDay with
                            // multiplication value 0.0.
                            totalDay.setMultiplicationValue(jsonObjectTotalDay.optDouble("multiplication_value", 0));
                            totalDay.setProductname(jsonObjectTotalDay.optString("productname", ""));
                            totalTimeList.add(totalDay);
                        }
                    }

                    restockModel.setTotalDays(totalTimeList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            // The remaining four sections share one shape: a flat array copied element by element
            // into a string list, set on the model only after the loop completes.
            JSONArray jsonArrayDiperSubCatId = mJSONObject.optJSONArray("diperSubCatId");
            if (jsonArrayDiperSubCatId != null) {
                try {
                    ArrayList<String> diperSubCatIdList = new ArrayList<>();
                    for (int iDiperSubCatId = 0; iDiperSubCatId < jsonArrayDiperSubCatId.length(); iDiperSubCatId++) {
                        // Elements are stored in array order and duplicates are kept, since a
                        // plain ArrayList is used.
                        diperSubCatIdList.add(jsonArrayDiperSubCatId.optString(iDiperSubCatId));
                    }

                    restockModel.setDiperSubCatId(diperSubCatIdList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            JSONArray jsonArrayWipeSubCatId = mJSONObject.optJSONArray("wipeSubCatId");
            if (jsonArrayWipeSubCatId != null) {
                try {
                    ArrayList<String> wipeSubCatIdList = new ArrayList<>();
                    for (int iWipeSubCatId = 0; iWipeSubCatId < jsonArrayWipeSubCatId.length(); iWipeSubCatId++) {
                        wipeSubCatIdList.add(jsonArrayWipeSubCatId.optString(iWipeSubCatId));
                    }

                    restockModel.setWipeSubCatId(wipeSubCatIdList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            // Key names must match these spellings exactly, including the mixed case of
            // calculatedayOfUse, because JSONObject key lookups are case-sensitive.
            JSONArray jsonArrayCalculatedayOfUseWithoutAPIRequestSubCatId = mJSONObject.optJSONArray("calculatedayOfUseWithoutAPIRequestSubCatId");
            if (jsonArrayCalculatedayOfUseWithoutAPIRequestSubCatId != null) {
                try {
                    ArrayList<String> calculatedayOfUseWithoutAPIRequestSubCatIdList = new ArrayList<>();
                    for (int iCalculatedayOfUseWithoutAPIRequestSubCatId = 0; iCalculatedayOfUseWithoutAPIRequestSubCatId < jsonArrayCalculatedayOfUseWithoutAPIRequestSubCatId.length(); iCalculatedayOfUseWithoutAPIRequestSubCatId++) {
                        calculatedayOfUseWithoutAPIRequestSubCatIdList.add(jsonArrayCalculatedayOfUseWithoutAPIRequestSubCatId.optString(iCalculatedayOfUseWithoutAPIRequestSubCatId));
                    }

                    restockModel.setCalculatedayOfUseWithoutAPIRequestSubCatId(calculatedayOfUseWithoutAPIRequestSubCatIdList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            JSONArray jsonArrayCalculatedayOfUseWithoutProdQnty = mJSONObject.optJSONArray("calculatedayOfUseWithoutProdQnty");
            if (jsonArrayCalculatedayOfUseWithoutProdQnty != null) {
                try {
                    ArrayList<String> calculatedayOfUseWithoutProdQntyList = new ArrayList<>();
                    for (int iCalculatedayOfUseWithoutProdQnty = 0; iCalculatedayOfUseWithoutProdQnty < jsonArrayCalculatedayOfUseWithoutProdQnty.length(); iCalculatedayOfUseWithoutProdQnty++) {
                        calculatedayOfUseWithoutProdQntyList.add(jsonArrayCalculatedayOfUseWithoutProdQnty.optString(iCalculatedayOfUseWithoutProdQnty));
                    }

                    restockModel.setCalculatedayOfUseWithoutProdQnty(calculatedayOfUseWithoutProdQntyList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(tag + " Exception while parsing Restock Json Parser.", 101);
                }
            }

            // Reached for every non-null input, carrying whichever sections were filled; absent
            // sections stay at the model's initial values.
            listener.onSuccess(restockModel);
        } else {
            listener.onError(tag + " Json Response is null.", 20);
        }
    }

    /**
     * Callback pair for parse; onError carries a message built from the tag, plus code 20 for null
     * input or 101 for a section that threw.
     */
    public interface RestockListener {
        void onSuccess(RestockModel restockModel);

        void onError(String errrorMsg, int errorCode);
    }
}
