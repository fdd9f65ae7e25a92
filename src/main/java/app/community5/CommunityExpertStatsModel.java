/*
 * Holds one row of answer statistics: a date string, the answer count for it and a day label. All
 * three are stored as given, with no parsing or checks, so ansDate and day keep whatever format
 * the caller supplies; values never set read as "" and 0.
 */
package app.community5;

public class CommunityExpertStatsModel {

    private String ansDate = "";
    private int ansCount = 0;
    private String day = "";

    public int getAnsCount() {
        return ansCount;
    }

    public String getAnsDate() {
        return ansDate;
    }

    public String getDay() {
        return day;
    }

    public void setAnsCount(int ansCount) {
        this.ansCount = ansCount;
    }

    public void setAnsDate(String ansDate) {
        this.ansDate = ansDate;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return "CommunityExpertStatsModel{" +
                "ansDate='" + ansDate + '\'' +
                ", ansCount=" + ansCount +
                ", day='" + day + '\'' +
                '}';
    }
}
