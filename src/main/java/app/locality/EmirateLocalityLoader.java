/*
 * Turns a JSON payload of emirate names and localities into sorted filter options and reports them
 * through a callback. loadEmirates first builds the emirate list: it pairs each name with its
 * English counterpart by index, sorts by English name and marks the entry that matches the user
 * profile. It then groups localities under each emirate's English name. Results go to
 * onLocalitiesLoaded, and onError reports a null payload or a failed section.
 */
package app.locality;

import app.models.CityFilterModel;

import app.config.UserProfile;

import app.config3.AppController2;

import app.filters.FilterOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmirateLocalityLoader {
    /**
     * Receives the outcome of loadEmirates. A caught parse error calls onError but loading
     * continues, so onError can be followed by onLocalitiesLoaded in the same call.
     */
    public interface LocalityCallback{
        void onLocalitiesLoaded(ArrayList<FilterOption> emirates, HashMap<String,
                ArrayList<CityFilterModel>> localities, int selectedIndex);
        void onError(String msg);
    }
    private LocalityCallback listener;
    /**
     * Position of the selected emirate in the sorted list, or -1 when none matched; reset at the
     * start of every load.
     */
    private int selectedIndex = -1;
    public EmirateLocalityLoader(LocalityCallback callback){
        this.listener = callback;
    }
    public void loadEmirates(JSONObject jsonObject){
        selectedIndex = -1;
        ArrayList<FilterOption> emirates = new ArrayList<>();
        HashMap<String, ArrayList<CityFilterModel>> localities = new HashMap<>();
        if(jsonObject != null){
            if (jsonObject.has("emirates")) {
                try{
                    JSONArray jArrayEmirates = jsonObject.getJSONArray("emirates")  ;
                    // Starts empty so that, if reading the English array fails, the length check
                    // below fails for any non-empty emirate list and no options are built.
                    JSONArray jArrayEmiratesEn = new JSONArray();
                    try {
                        // Without an emirates_en array the local names double as English names.
                        if(jsonObject.has("emirates_en")) {
                            jArrayEmiratesEn = jsonObject.getJSONArray("emirates_en");
                        }else{
                            jArrayEmiratesEn = jsonObject.getJSONArray("emirates");
                        }
                    }catch(Exception ee){
                        ee.printStackTrace();
                    }

                    // Names are paired by position, so the two arrays must have the same length;
                    // otherwise the emirate list stays empty.
                    if(jArrayEmirates.length() == jArrayEmiratesEn.length()){
                        for(int i=0;i<jArrayEmirates.length() ;i++){
                            FilterOption city = new FilterOption();
                            city.setEmirate(jArrayEmirates.getString(i));
                            city.setEmirateEn(jArrayEmiratesEn.getString(i));
                            emirates.add(city);
                        }

                    }
                    // Orders by English name ignoring case, so selectedIndex below refers to
                    // positions in the sorted list.
                    Collections.sort(emirates, new Comparator<FilterOption>() {
                        @Override
                        public int compare(FilterOption city1, FilterOption city2) {
                            int res = String.CASE_INSENSITIVE_ORDER.compare(city1.getEmirateEn(), city2.getEmirateEn());
                            if (res != 0) {
                                return res;
                            }
                            return city1.getEmirateEn().compareToIgnoreCase(city2.getEmirateEn());
                        }
                    });
                    for(int i=0;i<emirates.size();i++){
                        // A blank English emirate in the profile selects the first sorted entry;
                        // otherwise an exact, case-sensitive match selects. If several entries
                        // match, selectedIndex keeps the last one. Example: a blank profile over
                        // [Abu Dhabi, Dubai] selects Abu Dhabi and sets selectedIndex to 0.
                        if(UserProfile.getInstance()!=null && UserProfile.getInstance().getEmiratesEn().trim().equals("") && i ==0){
                            emirates.get(i).setSelected(true);selectedIndex = i;
                        }else if(UserProfile.getInstance().getEmiratesEn().equals(emirates.get(i).getEmirateEn())){
                            emirates.get(i).setSelected(true);selectedIndex = i;
                        }else{
                            emirates.get(i).setSelected(false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    listener.onError("No data");
                }
            }

            // Runs even if the emirates section failed; with no emirates the loop below adds
            // nothing.
            if(jsonObject.has("locality")){
                try{
                    JSONArray jArrayLocations = jsonObject.getJSONArray("locality");
                    // Each emirate scans the whole locality array and keeps the entries whose
                    // emirate_en matches its English name, ignoring case.
                    for(int i=0;i<emirates.size();i++){
                        ArrayList<CityFilterModel> array_locations = new ArrayList<>();
                        for(int ii=0;ii<jArrayLocations.length() ;ii++){
                            JSONObject location = jArrayLocations.getJSONObject(ii);
                            if(location.optString("emirate_en","").equalsIgnoreCase(emirates.get(i).getEmirateEn())) {
                                CityFilterModel locality = new CityFilterModel();

                                locality.setCity(location.optString("emirate",""));
                                locality.setPincode(location.optString("pincode",""));
                                locality.setLocality(location.optString("locality",""));
                                // Under Arabic the English fields come from the _en keys;
                                // otherwise they repeat the plain emirate and locality values.
                                if(AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                                    locality.setCityEn(location.optString("emirate_en", ""));
                                    locality.setLocalityEn(location.optString("locality_en", ""));
                                }else{
                                    locality.setCityEn(location.optString("emirate", ""));
                                    locality.setLocalityEn(location.optString("locality", ""));
                                }
                                // The blank-profile default tests ii, the index in the whole
                                // locality array, so it can only mark that array's first entry.
                                // Otherwise the profile's English locality must match exactly.
                                if(UserProfile.getInstance()!=null && UserProfile.getInstance().getLocality().trim().equals("") && ii==0){
                                    locality.setSelected(true);
                                }else if(UserProfile.getInstance().getLocalityEn().equals(locality.getLocalityEn())){
                                    locality.setSelected(true);
                                }else{
                                    locality.setSelected(false);
                                }

                                array_locations.add(locality);
                            }
                        }
                        Collections.sort(array_locations, new Comparator<CityFilterModel>() {
                            @Override
                            public int compare(CityFilterModel city1, CityFilterModel city2) {
                                int res = String.CASE_INSENSITIVE_ORDER.compare(city1.getLocalityEn(), city2.getLocalityEn());
                                if (res != 0) {
                                    return res;
                                }
                                return city1.getLocalityEn().compareToIgnoreCase(city2.getLocalityEn());
                            }
                        });
                        // Keyed by English emirate name, so two emirates sharing that name leave
                        // only the later list.
                        localities.put(emirates.get(i).getEmirateEn(),array_locations);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    listener.onError("No data");
                }
            }
            // Reached whether or not an error was reported above, and passes whatever lists were
            // built.
            listener.onLocalitiesLoaded(emirates,localities, selectedIndex);
        }else{
            // A null payload yields onError with an empty message and no load callback.
            listener.onError("");
        }
    }
}
