/*
 * Groups the dashboard figures in one mutable object, with three nested row types (WeekEarning,
 * ActivityItem and MonthItem) held in lists that start empty. The nested types are inner classes,
 * not static ones. Each instance must therefore be created through an existing dashboard, as in
 * dashboard.new WeekEarning(), and keeps a reference to it. Fields have plain getters and setters,
 * and no method computes a total, percentage or bonus from the others, so whatever fills the
 * object must keep those values consistent.
 */
package app.community5;

import java.util.ArrayList;

/**
 * An expert's monthly dashboard: earnings, targets and bonus, the weekly ratings, the activities
 * and the previous months. Numbers the server leaves out stay -1, which the screen shows as not
 * available.
 */
public class ExpertDashboardModel {
    private String currentMonth = "";
    /**
     * Because missing numbers stay -1, a real 0 and a missing value can be told apart. Any sum
     * over these fields must skip -1 first: totalEarnings -1 added to monthlyRetainer 500 gives
     * 499 instead of signalling a missing value.
     */
    private int totalEarnings = -1;
    private int monthlyRetainer = -1;
    private int noOfQuesWeek = -1;
    /**
     * validAnswerCount is the only number here that starts at 0 rather than -1, so a missing count
     * reads as zero answers instead of as not available.
     */
    private int validAnswerCount;
    /**
     * The three list getters return the lists themselves, so adding rows changes this model. The
     * setters replace each list with the reference they are given.
     */
    private ArrayList<WeekEarning> weekEarnings = new ArrayList<>();
    private int monthlyBonus = -1;
    private int perDayAvgQues = -1;
    private int perDayCurrAvgQues = -1;
    private ArrayList<ActivityItem> activities = new ArrayList<>();
    /**
     * monthlyBonusInPercent is an int, so a fractional percentage such as 12.5 must be rounded
     * before it is stored. Its title string is kept separately and starts empty.
     */
    private int monthlyBonusInPercent = -1;
    private String monthlyBonusInPercentTitle = "";
    private String monthlyTargetQuesTitle = "";
    private String monthlyTargetQuesInTimeTitle = "";
    /**
     * The two away-from-target numbers start at -1 like the other figures, so an unset target
     * reads as not available rather than as 0.
     */
    private int awayMonthlyTarget = -1;
    private int awayTargetInTime = -1;
    private ArrayList<MonthItem> prevMonth = new ArrayList<>();

    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public int getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(int totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public int getMonthlyRetainer() {
        return monthlyRetainer;
    }

    public void setMonthlyRetainer(int monthlyRetainer) {
        this.monthlyRetainer = monthlyRetainer;
    }

    public int getNoOfQuesWeek() {
        return noOfQuesWeek;
    }

    public void setNoOfQuesWeek(int noOfQuesWeek) {
        this.noOfQuesWeek = noOfQuesWeek;
    }

    public int getValidAnswerCount() {
        return validAnswerCount;
    }

    public void setValidAnswerCount(int validAnswerCount) {
        this.validAnswerCount = validAnswerCount;
    }

    public ArrayList<WeekEarning> getWeekEarnings() {
        return weekEarnings;
    }

    public void setWeekEarnings(ArrayList<WeekEarning> weekEarnings) {
        this.weekEarnings = weekEarnings;
    }

    public int getMonthlyBonus() {
        return monthlyBonus;
    }

    public void setMonthlyBonus(int monthlyBonus) {
        this.monthlyBonus = monthlyBonus;
    }

    public int getPerDayAvgQues() {
        return perDayAvgQues;
    }

    public void setPerDayAvgQues(int perDayAvgQues) {
        this.perDayAvgQues = perDayAvgQues;
    }

    public int getPerDayCurrAvgQues() {
        return perDayCurrAvgQues;
    }

    public void setPerDayCurrAvgQues(int perDayCurrAvgQues) {
        this.perDayCurrAvgQues = perDayCurrAvgQues;
    }

    public ArrayList<ActivityItem> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<ActivityItem> activities) {
        this.activities = activities;
    }

    public int getMonthlyBonusInPercent() {
        return monthlyBonusInPercent;
    }

    public void setMonthlyBonusInPercent(int monthlyBonusInPercent) {
        this.monthlyBonusInPercent = monthlyBonusInPercent;
    }

    public String getMonthlyBonusInPercentTitle() {
        return monthlyBonusInPercentTitle;
    }

    public void setMonthlyBonusInPercentTitle(String monthlyBonusInPercentTitle) {
        this.monthlyBonusInPercentTitle = monthlyBonusInPercentTitle;
    }

    public String getMonthlyTargetQuesTitle() {
        return monthlyTargetQuesTitle;
    }

    public void setMonthlyTargetQuesTitle(String monthlyTargetQuesTitle) {
        this.monthlyTargetQuesTitle = monthlyTargetQuesTitle;
    }

    public String getMonthlyTargetQuesInTimeTitle() {
        return monthlyTargetQuesInTimeTitle;
    }

    public void setMonthlyTargetQuesInTimeTitle(String monthlyTargetQuesInTimeTitle) {
        this.monthlyTargetQuesInTimeTitle = monthlyTargetQuesInTimeTitle;
    }

    public int getAwayMonthlyTarget() {
        return awayMonthlyTarget;
    }

    public void setAwayMonthlyTarget(int awayMonthlyTarget) {
        this.awayMonthlyTarget = awayMonthlyTarget;
    }

    public int getAwayTargetInTime() {
        return awayTargetInTime;
    }

    public void setAwayTargetInTime(int awayTargetInTime) {
        this.awayTargetInTime = awayTargetInTime;
    }

    public ArrayList<MonthItem> getPrevMonth() {
        return prevMonth;
    }

    public void setPrevMonth(ArrayList<MonthItem> prevMonth) {
        this.prevMonth = prevMonth;
    }

    /** One week of the month: its number, date range and the rating earned. */
    public class WeekEarning {
        /**
         * weekNo and weekRating start at 0, not at the dashboard's -1, so an unset week reads as
         * week 0 with a rating of 0.
         */
        private int weekNo;
        /**
         * from and to are plain strings. Nothing parses them or checks that from comes before to.
         */
        private String from = "";
        private String to = "";
        private int weekRating;

        public int getWeekNo() {
            return weekNo;
        }

        public void setWeekNo(int weekNo) {
            this.weekNo = weekNo;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public int getWeekRating() {
            return weekRating;
        }

        public void setWeekRating(int weekRating) {
            this.weekRating = weekRating;
        }
    }

    /** One activity row: its title, the total, what was earned and today's count. */
    public class ActivityItem {
        private String activityTitle = "";
        /**
         * total, earned and today are independent ints that start at 0. Nothing checks that earned
         * or today stays within total.
         */
        private int total;
        private int earned;
        private int today;

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getEarned() {
            return earned;
        }

        public void setEarned(int earned) {
            this.earned = earned;
        }

        public int getToday() {
            return today;
        }

        public void setToday(int today) {
            this.today = today;
        }
    }

    /** A previous month that the dashboard can be opened for. */
    public class MonthItem {
        /**
         * month is a plain string that starts empty, with no check on its format.
         */
        private String month = "";

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
