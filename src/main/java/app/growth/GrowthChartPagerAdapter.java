/*
 * Supplies pages of GrowthChartFragment to a FragmentStatePagerAdapter. Every page is built from
 * the same chart data and child details, and the page position is passed as the fragment's chart
 * index. Only the first page gets the caller's editable flag and source label and tag. The other
 * two pages are always read-only and get empty source strings. Because a state pager destroys and
 * recreates off-screen fragments, getItem can be called again for the same position, so it builds
 * a new fragment each time.
 */
package app.growth;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.log.Logger;
import app.model2.GrowthChartModel;
import app.model2.GrowthDetailModel;

public class GrowthChartPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Reported directly by getCount, so the caller decides how many pages the pager asks for.
     */
    int tabCount;
    private GrowthDetailModel childRecord;
    private String childDob;
    private String childGender;
    private String childAge;
    private String childName;
    private String measureDate;
    private final String tag = "GrowthChartTabPagerAdapter";
    private boolean isEditable;
    private String  sourceLabel,sourceTag;

    private GrowthChartModel chartData;

    public GrowthChartPagerAdapter(FragmentManager fm,
                                   int tabCount,
                                   GrowthChartModel logs,
                                   String childName,
                                   String childDob,
                                   String childGender,
                                   String measureDate,
                                   String childAge,
                                   GrowthDetailModel childRecord,
                                   boolean isEditable,
                                   String sourceLabel,
                                   String sourceTag) {
        super(fm);
        this.tabCount = tabCount;
        this.chartData = logs;
        this.childName = childName;
        this.childDob = childDob;
        this.childGender = childGender;
        this.sourceLabel=sourceLabel;
        this.sourceTag=sourceTag;
        this.measureDate = measureDate;
        this.isEditable = isEditable;
        this.childRecord = childRecord;
        this.childAge = childAge;
        // Calls toString on the chart data, so a null logs argument throws NullPointerException
        // while the adapter is being constructed.
        Logger.getInstance().logDebug(tag, tag + chartData.toString());

    }

    @Override
    public int getCount() {
        // Returns the count given to the constructor. getItem builds fragments only for positions 0 to
        // 2.
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab = null;

        switch (position) {
            case 0:
                // The first page is the only one that receives the caller's isEditable,
                // sourceLabel and sourceTag.
                tab = GrowthChartFragment.newInstance(chartData,
                        0,
                        childName, childDob, childGender, measureDate, childAge, childRecord,
                        isEditable,sourceLabel,sourceTag);
                break;
            case 1:
                // Pages 1 and 2 are forced to read-only, with empty source label and tag.
                tab = GrowthChartFragment.newInstance(chartData,
                        1, childName, childDob,
                        childGender, measureDate, childAge, childRecord,
                        false, "", "");
                break;
            case 2:
                tab = GrowthChartFragment.newInstance(chartData,
                        2, childName, childDob,
                        childGender, measureDate, childAge, childRecord,
                        false, "", "");
                break;

        }

        return tab;
    }


}
