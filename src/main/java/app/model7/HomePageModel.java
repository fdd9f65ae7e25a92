/*
 * Groups the parts of a home page: top brands as both a list and a map, per-category brand lists,
 * a spotlight, custom data and best sellers. The collections are raw types, so elements come back
 * as Object and callers must cast them. Field initializers supply empty lists and fresh
 * sub-models, but the map and the best-seller list start null.
 */
package app.model7;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageModel {

    /**
     * A raw ArrayList or HashMap accepts any element type; a wrong type fails only later, at the
     * caller's cast.
     */
    ArrayList topBrands = new ArrayList();
    HashMap topBrandsHashMap;
    ArrayList catWiseTopBrands = new ArrayList();
    SpotLightModel spotLight = new SpotLightModel();
    CustomDataModel customDataModel = new CustomDataModel();
    ArrayList bestSellerModels;

    /**
     * Getters return the live objects, so changes made through them show up in this model.
     */
    public CustomDataModel getCustomDataModel() {
        return customDataModel;
    }

    public SpotLightModel getSpotLight() {
        return spotLight;
    }

    public ArrayList getTopBrands() {
        return topBrands;
    }

    public HashMap getTopBrandsHashMap() {
        return topBrandsHashMap;
    }

    public void setCustomDataModel(CustomDataModel customDataModel) {
        this.customDataModel = customDataModel;
    }

    public void setSpotLight(SpotLightModel spotLight) {
        this.spotLight = spotLight;
    }

    public void setTopBrands(ArrayList topBrands) {
        this.topBrands = topBrands;
    }

    public void setTopBrandsHashMap(HashMap topBrandsHashMap) {
        this.topBrandsHashMap = topBrandsHashMap;
    }

    /**
     * Prints nested models through their own toString; SpotLightModel does not override it, so it
     * prints as the default class name and hash.
     */
    @Override
    public String toString() {
        return "PremiumHomePageModel [topBrands=" + topBrands
                + ", topBrandsHashMap=" + topBrandsHashMap
                + ", catWiseTopBrands=" + catWiseTopBrands + ", spotLight="
                + spotLight + ", customDataModel=" + customDataModel
                + ", bestSellerModels=" + bestSellerModels + "]";
    }

}
