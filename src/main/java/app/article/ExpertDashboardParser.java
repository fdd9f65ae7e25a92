/*
 * Turns an expert dashboard JSON reply into an ExpertDashboardModel and hands it to an
 * ExpertDashboardCallback. parse checks three gates in order: a non-null reply, a "msg" field
 * equal to "1", and a "response" object. A failed gate reports code 20, 1009 or 1001 respectively.
 * When all three pass, it copies the scalar fields with defaults, builds the week, activity and
 * previous-month lists from their arrays, then calls onSuccess with the filled model.
 */
package app.article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.community5.ExpertDashboardModel;
import app.log.Logger;

public class ExpertDashboardParser {
    /**
     * Prefixed to each error message passed to the callback and used as the Logger tag.
     */
    private final String tag = "GetExpertDashboardInformationParser";

    public void parse(JSONObject response, ExpertDashboardCallback callback) {
        if (response != null){
            // The trim and equalsIgnoreCase mean a value such as " 1 " also passes; a missing
            // "msg" reads as "" and ends in code 1009.
            if (response.optString("msg","").trim().equalsIgnoreCase("1")){
                final JSONObject responseObj = response.optJSONObject("response");
                if (responseObj != null){
                    ExpertDashboardModel expertDashboardModel = new ExpertDashboardModel();
                    expertDashboardModel.setCurrentMonth(responseObj.optString("current_month",""));
                    // For these integer fields -1 stands for a missing value. optInt also coerces
                    // numeric strings, so "250" becomes 250, while text that cannot be read as a
                    // number falls back to -1.
                    expertDashboardModel.setTotalEarnings(responseObj.optInt("total_earnings", -1));
                    expertDashboardModel.setMonthlyRetainer(responseObj.optInt("monthly_retainer", -1));
                    expertDashboardModel.setNoOfQuesWeek(responseObj.optInt("no_of_ques_week", -1));
                    // Unlike its neighbours, the valid answer count defaults to 0 rather than -1.
                    expertDashboardModel.setValidAnswerCount(responseObj.optInt("Validanswercount", 0));

                    // This instance only serves as the enclosing object that the inner
                    // WeekEarning, ActivityItem and MonthItem classes need in order to be created.
                    // It is never filled or returned.
                    ExpertDashboardModel expertDashboardModel1 = new ExpertDashboardModel();

                    ArrayList<ExpertDashboardModel.WeekEarning>expertDashboardArrayList =  new ArrayList<>();
                    JSONArray weekArray = responseObj.optJSONArray("weekArr");
                    // setWeekEarnings is reached only when "weekArr" exists and has entries, so a
                    // missing or empty array leaves that field unset here.
                    if (weekArray != null && weekArray.length() != 0){
                        for (int i = 0; i < weekArray.length(); i++) {
                            ExpertDashboardModel.WeekEarning expertDashboardModel2 = expertDashboardModel1.new WeekEarning();

                            final JSONObject weekObj = weekArray.optJSONObject(i);
                            expertDashboardModel2.setWeekNo(weekObj.optInt("weekno", -1));
                            expertDashboardModel2.setFrom(weekObj.optString("from", ""));
                            expertDashboardModel2.setTo(weekObj.optString("to", ""));
                            expertDashboardModel2.setWeekRating(weekObj.optInt("week_rating", -1));

                            expertDashboardArrayList.add(expertDashboardModel2);
                        }
                        expertDashboardModel.setWeekEarnings(expertDashboardArrayList);
                    }

                    expertDashboardModel.setMonthlyBonus(responseObj.optInt("monthly_bonus", -1));
                    expertDashboardModel.setPerDayAvgQues(responseObj.optInt("per_day_avg_ques", -1));
                    expertDashboardModel.setPerDayCurrAvgQues(responseObj.optInt("per_day_curr_avg_ques", -1));



                    ArrayList<ExpertDashboardModel.ActivityItem>activityItem =  new ArrayList<>();
                    JSONArray activitiesArray = responseObj.optJSONArray("activities");
                    // The null check in the loop condition makes a missing "activities" array run
                    // zero times, so setActivities still receives a list, possibly empty.
                    for (int j = 0; activitiesArray != null && j < activitiesArray.length(); j++) {
                        final JSONObject activity = activitiesArray.optJSONObject(j);
                        ExpertDashboardModel.ActivityItem expertDashboardModel2 = expertDashboardModel1.new ActivityItem();
                        expertDashboardModel2.setActivityTitle(activity.optString("activity_title", ""));
                        expertDashboardModel2.setTotal(activity.optInt("total", -1));
                        expertDashboardModel2.setEarned(activity.optInt("earned", -1));
                        expertDashboardModel2.setToday(activity.optInt("today", -1));
                        activityItem.add(expertDashboardModel2);
                    }
                    expertDashboardModel.setActivities(activityItem);

                    expertDashboardModel.setMonthlyBonusInPercent(responseObj.optInt("monthly_bonus_in_percent", -1));
                    expertDashboardModel.setMonthlyBonusInPercentTitle(responseObj.optString("monthly_bonus_in_percent_title", ""));
                    expertDashboardModel.setMonthlyTargetQuesTitle(responseObj.optString("monthly_target_ques_title", ""));
                    expertDashboardModel.setMonthlyTargetQuesInTimeTitle(responseObj.optString("monthly_target_ques_in_time_title", ""));
                    expertDashboardModel.setAwayMonthlyTarget(responseObj.optInt("away_monthly_target", -1));
                    expertDashboardModel.setAwayTargetInTime(responseObj.optInt("away_target_in_time", -1));

                    ArrayList<ExpertDashboardModel.MonthItem> previousMontharr = new ArrayList<>();
                    JSONArray prevMonthArray = responseObj.optJSONArray("prev_month");
                    if (prevMonthArray != null && prevMonthArray.length()!= 0){
                        for (int i = 0; i < prevMonthArray.length(); i++) {
                            ExpertDashboardModel.MonthItem expertDashboardModel2 = expertDashboardModel1.new MonthItem();
                            JSONObject prevMonthObj = null;
                            try {
                                prevMonthObj = prevMonthArray.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only "month" is read from each previous-month entry; a missing key
                            // gives "".
                            expertDashboardModel2.setMonth(prevMonthObj.optString("month",""));
                            Logger.getInstance().logError(tag ,"month: "+prevMonthObj.optString("month",""));
                            previousMontharr.add(expertDashboardModel2);
                        }
                    }
                    // Unlike the week list, the previous-month list is set even when it is empty.
                    expertDashboardModel.setPrevMonth(previousMontharr);
                    Logger.getInstance().logError(tag ,"expertDashboardModel: "+expertDashboardModel);

                    // Reached only after all three gates pass; each branch of parse makes exactly
                    // one callback call.
                    callback.onSuccess(expertDashboardModel);
                }else {
                    callback.onError(1001, tag + " Response Fail");
                }

            }else {
                callback.onError(1009, tag + " Data Not Found");
            }
        }else {
            callback.onError(20, tag + " Response is null");
        }
    }

    public interface ExpertDashboardCallback {
        void onSuccess(ExpertDashboardModel result);
        void onError(int code, String msg);
    }
}
