/*
 * Turns a frames response into a list of NativeAdHolder objects plus the current week, and reports
 * the outcome through FrameParseCallback. Data is read from result.currentWeek and
 * result.frameList. Missing strings become empty and a missing isBumpieLoaded becomes -1.
 * weekNumber and currentWeek are static, so every call overwrites them.
 */
package app.frames;

import app.ads.NativeAdHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FrameListParser {
	
	  private static int weekNumber;
	  
	  private static int currentWeek;
	  
	  /**
	   * Parses the frames json and passes the frame list to the callback.
	   * @param frameListObj the frames list json.
	   */
	  public static void parseFrames(final JSONObject frameListObj , FrameParseCallback callback) {
	    try {
	      if (frameListObj != null) {
	        final ArrayList<NativeAdHolder> frameList = new ArrayList<NativeAdHolder>();
	        JSONObject result = frameListObj.optJSONObject("result");
	        // Reset so that a response without a result object reports week 0 with an empty list,
	        // not the previous call's week.
	        currentWeek = 0;
	 
	        if (result != null) {
				currentWeek = result.optInt("currentWeek");
				JSONArray frames = result.optJSONArray("frameList");
				if (frames != null && frames.length() > 0) {

					for (int count = 0; count < frames.length(); count++) {
						// A non-object entry throws ClassCastException, which the general catch
						// turns into onError.
						JSONObject frameObj = (JSONObject) frames.get(count);
						NativeAdHolder nativeAdHolder = new NativeAdHolder();
						nativeAdHolder.setImageUrl(frameObj.optString("imageUrl",
								""));
						nativeAdHolder.setFrameImage(frameObj.optString(
								"frameImage", ""));
						nativeAdHolder.setFrameId(frameObj
								.optString("frameId", ""));
						if(frameObj.has("weekNumber")){
							weekNumber = frameObj.optInt("weekNumber",-1);
							// Weeks 1 to 9 get a leading zero: 7 becomes "07" while 12 stays "12".
							// A missing or non-numeric value ends up as "-1".
							if(weekNumber>0 && weekNumber<10){
								nativeAdHolder.setWeekNumber("0" +weekNumber);
							}else{
								nativeAdHolder.setWeekNumber(""+weekNumber);
							}
						}else{
							nativeAdHolder.setWeekNumber("-1");
						}
						nativeAdHolder.setBumpieLoaded(frameObj
								.optInt("isBumpieLoaded", -1));
						nativeAdHolder.setStartWeekDate(frameObj
								.optString("startWeekDate", ""));
						frameList.add(nativeAdHolder);

					}
					
				}
	        }
	        // This call sits inside the try, so an exception thrown by onFramesParsed also leads
	        // to onError.
	        callback.onFramesParsed(frameList ,currentWeek);
	        
	      } else {
	    	  callback.onError("Response object is null");
	      }
	    } catch (final JSONException e) {
	      e.printStackTrace();
	      callback.onError("Error While parsing the response");
	    } catch (Exception e) {
	      e.printStackTrace();
	      callback.onError("Error While parsing the response");
	    }
	    
	  }
	  
	  
	  public interface FrameParseCallback{
		  
		  void onFramesParsed(final ArrayList<NativeAdHolder> nativeAdList ,final int currentWeek);
		  void onError(String error);
	  }
	  
}
