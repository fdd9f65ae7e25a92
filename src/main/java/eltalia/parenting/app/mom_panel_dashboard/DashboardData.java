/*
 * Holds one month's dashboard response: a title, a total kept as a string, a summary, and two
 * untyped lists of activity and month entries. The inner ActivityItem and MonthItem classes
 * describe those entries. The adapters cast list elements to these types, so each list must hold
 * only its matching class.
 */
package eltalia.parenting.app.mom_panel_dashboard;

import java.util.ArrayList;

public class DashboardData
{

    private String title = "";
    private String total = "";
    private String summary = "";

    /**
     * Unlike the string fields, which start empty, both lists stay null until they are set.
     */
    private ArrayList activities;
    private ArrayList months;

    public String getTitle()
    {
        return title;
    }
    public ArrayList getActivities()
    {
        return this.activities;
    }

    public ArrayList getMonths()
    {
        return this.months;
    }

    /**
     * The dashboard activity parses this string with Double.parseDouble to choose which total text
     * to show.
     */
    public String getTotal()
    {
        return this.total;
    }

    public String getSummary()
    {
        return this.summary;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setActivities(ArrayList activities)
    {
        this.activities = activities;
    }

    public void setMonths(ArrayList months)
    {
        this.months = months;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * DashboardData, and all four of its fields start null.
     */
    public class ActivityItem
    {

        private String title;
        private String subtitle;
        private String value;
        private String detail;

        public String getDetail() {
            return detail;
        }
        public String getTitle()
        {
            return title;
        }

        public String getSubtitle()
        {
            return subtitle;
        }

        public String getValue()
        {
            return value;
        }

        public void setDetail(String detail)
        {
            this.detail = detail;
        }


        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setSubtitle(String subtitle)
        {
            this.subtitle = subtitle;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }

    public class MonthItem
    {
        /**
         * Month key in MM-yyyy form, which PrevMonthAdapter parses for display and passes back to
         * the activity when its row is tapped.
         */
        private String monthYear;

        public String getMonthYear()
        {
            return monthYear;
        }

        public void setMonthYear(String monthYear)
        {
            this.monthYear = monthYear;
        }
    }
}
