/*
 * Builds a CategoryLandingResponse from the "category" object of a category menu response. The
 * response covers a three-level menu tree of sections, blocks and links, plus an optional offers
 * list. The constructor runs parse immediately, so the callback is invoked before construction
 * finishes. A missing "category" object goes through reportError; otherwise onSuccess is called
 * even when sections and offers are both absent.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import category.CategoryLandingResponse;
import category.MainCategory;
import category.OfferCategory;
import category.OfferItem;
import category.SectionModel;
import category.SubCategory;
import category.ThirdLevelCategory;
import app.log.Logger;

public class DravoMexParser {

    private CategoryCallback callback;

    public DravoMexParser(JSONObject jsonObject, CategoryCallback callback) {
        this.callback = callback;
        parse(jsonObject);
    }


    /**
     * Logs the message and code, but the callback always receives 1004 whatever errCode is passed.
     */
    private void reportError(String errMsg, int errCode) {
        Logger.getInstance().logInfo("DravoMexParser", "Error Condition: " + errMsg + " >> Error Code: " + errCode);
        callback.onError(1004);
    }


    /**
     * jsonObject must be non-null. Once "category" is present, no error is reported, since every
     * lower key is read with opt methods that do not throw.
     */
    private void parse(JSONObject jsonObject) {
        JSONObject jsonCategory = jsonObject.optJSONObject("category");
        if (jsonCategory != null) {
            CategoryLandingResponse response = new CategoryLandingResponse();
            String id = jsonCategory.optString("id", "");
            // A blank id leaves setId uncalled.
            if (id.trim().length() != 0) {
                response.setId(id);
            }

            // Each section may hold "block" entries, and each block may hold "link" entries. A
            // node's own "url" is read only when its child array is missing or empty, so a node is
            // either a leaf with a URL or a parent with children, never both.
            JSONObject sectionObj = jsonCategory.optJSONObject("sections");
            if (sectionObj != null) {
                SectionModel sectionModel = new SectionModel();
                sectionModel.setText(sectionObj.optString("text", ""));
                JSONArray jsonSectionArray = sectionObj.optJSONArray("section");
                ArrayList<MainCategory> mainCategoryList = new ArrayList<>();
                // The section model is attached to the response only when the section array is
                // non-empty. A missing or empty array leaves the response without one, even though
                // "sections" existed.
                if (jsonSectionArray != null && jsonSectionArray.length() > 0) {
                    int sectionSize = jsonSectionArray.length();
                    for (int i = 0; i < sectionSize; i++) {
                        JSONObject jsonSection = jsonSectionArray.optJSONObject(i);
                        // Null array elements are skipped at every level, so a list can be shorter
                        // than its JSON array.
                        if (jsonSection != null) {
                            MainCategory mainCategory = new MainCategory();
                            mainCategory.setText(jsonSection.optString("text", ""));
                            mainCategory.setImage(jsonSection.optString("img", ""));
                            JSONArray jsonBlockArray = jsonSection.optJSONArray("block");
                            ArrayList<SubCategory> subCategoryList = new ArrayList<>();
                            if (jsonBlockArray != null && jsonBlockArray.length() > 0) {
                                int blockSize = jsonBlockArray.length();
                                for (int j = 0; j < blockSize; j++) {
                                    JSONObject jsonBlock = jsonBlockArray.optJSONObject(j);
                                    if (jsonBlock != null) {
                                        SubCategory subCategory = new SubCategory();
                                        subCategory.setTitle(jsonBlock.optString("title", ""));
                                        JSONArray jsonLinkArray = jsonBlock.optJSONArray("link");
                                        ArrayList<ThirdLevelCategory> thirdLevelCategoryList = new ArrayList<>();
                                        if (jsonLinkArray != null && jsonLinkArray.length() > 0) {
                                            int linkSize = jsonLinkArray.length();
                                            for (int k = 0; k < linkSize; k++) {
                                                JSONObject jsonLink = jsonLinkArray.optJSONObject(k);
                                                if (jsonLink != null) {
                                                    ThirdLevelCategory thirdLevelCategory = new ThirdLevelCategory();
                                                    thirdLevelCategory.setTitle(jsonLink.optString("title", ""));
                                                    // URLs at every level are trimmed of surrounding
                                                    // whitespace; titles and texts are stored as read.
                                                    thirdLevelCategory.setUrl(jsonLink.optString("url", "").trim());
                                                    thirdLevelCategoryList.add(thirdLevelCategory);
                                                }
                                            }
                                            subCategory.setThirdLevelCategories(thirdLevelCategoryList);
                                        } else {
                                            subCategory.setUrl(jsonBlock.optString("url", "").trim());
                                        }
                                        subCategoryList.add(subCategory);
                                    }
                                }
                                mainCategory.setSubCategories(subCategoryList);
                            } else {
                                mainCategory.setUrl(jsonSection.optString("url", "").trim());
                            }
                            mainCategoryList.add(mainCategory);
                        }
                    }
                    sectionModel.setMainCategories(mainCategoryList);
                    response.setSectionModel(sectionModel);
                }
            }


            // The offer category is set whenever "offers" exists, but its item list is set only
            // when the "offer" array is non-empty.
            JSONObject jsonOffers = jsonCategory.optJSONObject("offers");
            if (jsonOffers != null) {
                OfferCategory offerCategory = new OfferCategory();
                offerCategory.setTitle(jsonOffers.optString("title", ""));
                JSONArray offerJSONArray = jsonOffers.optJSONArray("offer");
                ArrayList<OfferItem> offerItemsList = new ArrayList<>();
                if (offerJSONArray != null && offerJSONArray.length() > 0) {
                    int offerListSize = offerJSONArray.length();
                    for (int i = 0; i < offerListSize; i++) {
                        JSONObject jsonOfferItem = offerJSONArray.optJSONObject(i);
                        if (jsonOfferItem != null) {
                            OfferItem offerItem = new OfferItem();
                            offerItem.setTopText(jsonOfferItem.optString("toptext", ""));
                            offerItem.setTopSecText(jsonOfferItem.optString("topsectext", ""));
                            offerItem.setBottomText(jsonOfferItem.optString("bottomtext", ""));
                            offerItem.setImage(jsonOfferItem.optString("img", ""));
                            offerItem.setUrl(jsonOfferItem.optString("url", "").trim());
                            offerItemsList.add(offerItem);
                        }
                    }
                    offerCategory.setOfferItems(offerItemsList);
                }

                response.setOfferCategory(offerCategory);
            }
            Logger.getInstance().logError("DravoMexParser", "blablabla: " + response.toString());
            callback.onSuccess(response);
        } else {
            reportError("category is Null.", 1004);
        }
    }

    /**
     * onError receives a numeric code rather than a message; reportError fixes it at 1004.
     */
    public interface CategoryCallback {
        void onSuccess(CategoryLandingResponse response);

        void onError(int code);
    }
}
