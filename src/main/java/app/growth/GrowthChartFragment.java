/*
 * Shows one growth metric for a child as a line chart. A reference band is drawn between a minimum
 * and a maximum curve, with the child's measured values on top, a header showing the latest
 * non-zero reading, and a list of recent measurements. Everything arrives through the argument
 * bundle that newInstance fills. onCreateView reads it back and builds the reference and measured
 * entries, then calls setupChart, which configures the axes, fills the header, creates the
 * datasets and highlights one point. The growth type 0, 1 or 2 picks weight, height or head
 * circumference in every builder. Tapping a measured point shows a marker and a dashed crosshair
 * through it.
 */
package app.growth;
import app.common.AppUtils2;

import app.model2.GrowthChartMaxValueModel;
import app.model2.GrowthChartModel;
import app.model2.GrowthDetailModel;
import app.model2.GrowthMeasurementModel;
import app.model2.GrowthReferencePoint;

import app.common.AppUtils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.chart.GrowthMarkerView;
import app.chart.WholeNumberAxisFormatter;
import app.log.Logger;
import app.res.R;
import analytics.IntentUtils;

import eltalia.parenting.app.vaccination.GrowthChartActivity;

import java.util.ArrayList;

/**
 * Fragment rendering the MPAndroidChart LineChart for growth data and supporting marker/share actions.
 */
public class GrowthChartFragment extends Fragment {

    /**
     * Coordinates of the entry handled by the selection listener. Being static, they are shared by
     * every instance of this fragment and overwritten on each selection that reaches a measurement
     * with a non-null value.
     */
    public static float selectedX;
    public static float selectedY;
    /**
     * Bundle keys written by newInstance and read back in onCreateView. Both sides must use the
     * same constant, or the read returns its default instead.
     */
    public static String RANGE_VALUES_KEY = "RANGE_VALUES";
    public static String GRAPH_TYPE_KEY = "GRAPH_TYPE";
    public static String CHILD_ID_KEY = "child_id";
    public static String GENDER_KEY = "gender";
    public static String CHILD_DOB_KEY = "childDOB";
    public static String CHILD_NAME_KEY = "childName";
    public static String CHILD_AGE_KEY = "childAge";
    public static String GROWTH_DETAIL_MODEL_KEY = "growthDetailModel";
    public static String SHOW_POPUP_KEY = "showPopup";
    public static String STAGE_ID_KEY = "stageId";
    public static String STAGE_PRE_SELECTED_DATE_KEY = "stage_pre_selected_date";

    /**
     * Gets the growth type appended in onCreateView, so log lines from fragments of different
     * growth types can be told apart.
     */
    private String logTag = "GrowthChartFragment";
    private String childAge = "";
    /**
     * Upper reference points, cast element by element to GrowthChartMaxValueModel. onCreateView
     * replaces the empty list with the model's maximum values.
     */
    public ArrayList percentileList;
    XAxis xAxis;
    YAxis yAxis;
    /**
     * Datasets created in setupDataSets. The lower and upper ones use opaque white fills to mask
     * everything outside the reference band.
     */
    LineDataSet lowerLimitSet;
    LineDataSet upperLimitSet;
    LineDataSet measuredSet;

    public View rootView;
    private GrowthDetailModel growthDetailModel;

    private String mChildID, gender, childDOB, mStageId, mStagePreSelectedDate, childName;
    private boolean mShowPopup;
    private int growthType;
    /**
     * Lower reference points, read as GrowthReferencePoint. buildReferenceEntries indexes this
     * list with the same index as percentileList, so it must hold at least as many items.
     */
    private ArrayList referenceList;
    private LineChart chart;
    private GrowthChartModel growthChartModel;
    /**
     * Chart entries with months as x and the metric value as y. buildReferenceEntries appends to
     * the lower and upper lists; measuredEntries is replaced by the list buildMeasuredEntries
     * returns.
     */
    private ArrayList<Entry> lowerEntries;
    private ArrayList<Entry> upperEntries;
    private ArrayList<Entry> measuredEntries;
    private RecyclerView recyclerView;
    private MeasurementAdapter adapter;
    private TextView titleText, latestValueText, latestTitleText, rangeText, statusText, referenceText, unitText, shareButton;
    private LinearLayout latestContainer;

    /**
     * Build a configured fragment instance with required chart data and metadata.
     */
    public static GrowthChartFragment newInstance(GrowthChartModel growthChartModel, int type, String child_id, String childAge, String gender, String childDOB, String childName, GrowthDetailModel growthDetailModel, boolean showPopup, String stageId, String stagePreSelectedDate) {
        // Packs every value into the argument bundle so the system can rebuild the fragment with
        // the same data. onCreateView reads each one back under the same key.
        Logger.getInstance().debug("GrowthChartFragment>>" + type, "getInstance() called with: growthChartModel = [" + growthChartModel + "], type = [" + type + "], child_id = [" + child_id + "], gender = [" + gender + "], childDOB = [" + childDOB + "], growthDetailModel = [" + growthDetailModel + "], showPopup = [" + showPopup + "]");
        GrowthChartFragment fragment = new GrowthChartFragment();
        Bundle args = new Bundle();
        args.putParcelable(GrowthChartFragment.RANGE_VALUES_KEY, growthChartModel);
        args.putInt(GrowthChartFragment.GRAPH_TYPE_KEY, type);
        args.putString(GrowthChartFragment.CHILD_ID_KEY, child_id);
        args.putString(GrowthChartFragment.CHILD_AGE_KEY, childAge);
        args.putString(GrowthChartFragment.GENDER_KEY, gender);
        args.putString(GrowthChartFragment.CHILD_DOB_KEY, childDOB);
        args.putString(STAGE_ID_KEY, stageId);
        args.putString(STAGE_PRE_SELECTED_DATE_KEY, stagePreSelectedDate);
        args.putString(GrowthChartFragment.CHILD_NAME_KEY, childName);
        args.putBoolean(GrowthChartFragment.SHOW_POPUP_KEY, showPopup);
        args.putParcelable(GrowthChartFragment.GROWTH_DETAIL_MODEL_KEY, growthDetailModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initialize or update the three line datasets feeding the chart.
     */
    private void setupDataSets() {

        // Reuse branch, taken only when the chart already holds data. A chart just inflated from
        // the layout has none, so the first setupChart call goes to the else branch.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            lowerLimitSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            measuredSet = (LineDataSet) chart.getData().getDataSetByIndex(1);
            upperLimitSet = (LineDataSet) chart.getData().getDataSetByIndex(2);
            lowerLimitSet.setValues(lowerEntries);
            upperLimitSet.setValues(upperEntries);
            measuredSet.setValues(measuredEntries);
            measuredSet.setColor(ContextCompat.getColor(getActivity(), R.color.astra_red));

            // Both calls are needed: the first recomputes the data's min and max after setValues,
            // and the second lets the chart recompute its axes and redraw.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();


        } else {
            // Creation branch. Datasets are added as lower, upper, then measured, so the measured
            // set, when present, sits at index 2, which highlightPoint relies on.
            lowerLimitSet = new LineDataSet(lowerEntries, getString(R.string.gh_lower_limit));
            lowerLimitSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lowerLimitSet.setColor(getResources().getColor(R.color.common_text_color_lighter));
            lowerLimitSet.setDrawCircles(false);
            lowerLimitSet.setLineWidth(1f);
            lowerLimitSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // Full alpha makes the white fill opaque. Together with the fill formatter below, it
            // paints from the lower curve down to the bottom of the axis, hiding the grid
            // background there.
            lowerLimitSet.setFillAlpha(255);
            lowerLimitSet.setDrawFilled(true);
            lowerLimitSet.setDrawHorizontalHighlightIndicator(false);
            lowerLimitSet.setFillColor(Color.WHITE);             //White Fill Color
            lowerLimitSet.setDrawHighlightIndicators(false);
            lowerLimitSet.setDrawCircleHole(false);
            lowerLimitSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Evaluated at draw time, so the fill follows the left-axis minimum even after
                    // auto-scaling changes it.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });


            upperLimitSet = new LineDataSet(upperEntries, getString(R.string.gh_upper_limit));
            upperLimitSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            upperLimitSet.setColor(getResources().getColor(R.color.common_text_color_lighter));
            upperLimitSet.setDrawHighlightIndicators(false);
            upperLimitSet.setDrawCircles(false);
            upperLimitSet.setLineWidth(1f);
            upperLimitSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // The opaque white fill up to the axis maximum (see the formatter below) hides the
            // grid background above the upper curve. Only the band between the two reference
            // curves keeps the grid background colour set in setupChart.
            upperLimitSet.setFillAlpha(255);
            upperLimitSet.setDrawFilled(true);
            upperLimitSet.setFillColor(Color.WHITE);                    //White Fill Color
            upperLimitSet.setHighLightColor(Color.rgb(244, 117, 117));
            upperLimitSet.setDrawCircleHole(false);
            upperLimitSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMaximum();
                }
            });


            // Measured values are drawn thicker and with circles, so single readings stay visible
            // on top of the band.
            measuredSet = new LineDataSet(measuredEntries, getString(R.string.gh_meas_val));
            measuredSet.setColor(getResources().getColor(R.color.growth_measured_line));
            measuredSet.setLineWidth(2f);
            measuredSet.setCircleColor(getResources().getColor(R.color.growth_measured_line));
            measuredSet.setCircleRadius(3f);
            measuredSet.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.common_bg));
            measuredSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
            measuredSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            measuredSet.setDrawValues(true);
            measuredSet.setValueTextSize(10f);
            measuredSet.setValueTextColor(Color.BLACK);
            measuredSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            measuredSet.setDrawIcons(true);
            measuredSet.setHighlightEnabled(true);
            measuredSet.setDrawHighlightIndicators(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(lowerLimitSet);
            dataSets.add(upperLimitSet);
            // An empty measured set is left out, so the chart then holds only the two reference
            // sets. highlightPoint checks measuredEntries too, because index 2 would not exist.
            if (measuredEntries.size() > 0) {
                dataSets.add(measuredSet);
            }
            LineData data = new LineData(dataSets);
            // Runs after the per-set settings and turns value labels off for every set in this
            // LineData, the measured one included.
            data.setDrawValues(false);
            chart.setData(data);
        }

    }

    /**
     * Inflate the chart, bind UI elements, and prepare datasets on view creation.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.growth_chart_fragment_layout, container, false);
        // Views must be bound before setupChart runs, because showLatestValue, called from there,
        // writes into these text views and the latest container.
        titleText = rootView.findViewById(R.id.title);
        latestValueText = rootView.findViewById(R.id.tv_latest_value);
        latestTitleText = rootView.findViewById(R.id.tv_latest_title);
        rangeText = rootView.findViewById(R.id.tv_latest_range);
        statusText = rootView.findViewById(R.id.tv_latest_status);
        referenceText = rootView.findViewById(R.id.tv_reference);
        latestContainer = rootView.findViewById(R.id.latest_container);
        unitText = rootView.findViewById(R.id.tv_unit);
        shareButton = rootView.findViewById(R.id.tv_share);
        // The entry lists must exist before buildReferenceEntries, which appends to them rather
        // than creating them.
        percentileList = new ArrayList();
        referenceList = new ArrayList();
        lowerEntries = new ArrayList<>();
        upperEntries = new ArrayList<>();
        measuredEntries = new ArrayList<>();
        // Arguments come from newInstance. getArguments() and the chart model are dereferenced
        // without null checks, so the fragment must be created with these arguments.
        Bundle args = getArguments();
        growthChartModel = args.getParcelable(GrowthChartFragment.RANGE_VALUES_KEY);
        growthType = args.getInt(GrowthChartFragment.GRAPH_TYPE_KEY, 0);
        mChildID = args.getString(GrowthChartFragment.CHILD_ID_KEY, "");
        gender = args.getString(GrowthChartFragment.GENDER_KEY, "");
        childDOB = args.getString(GrowthChartFragment.CHILD_DOB_KEY, "");
        mStageId = args.getString(GrowthChartFragment.STAGE_ID_KEY, "0");
        mStagePreSelectedDate = args.getString(STAGE_PRE_SELECTED_DATE_KEY, "");
        // No default here, so a missing name gives null, which is passed on to the share action.
        childName = args.getString(CHILD_NAME_KEY);
        childAge = args.getString(CHILD_AGE_KEY, "");
        mShowPopup = args.getBoolean(GrowthChartFragment.SHOW_POPUP_KEY, false);
        logTag = logTag + ">>" + growthType;

        Logger.getInstance().error(logTag, "mStagePreSelectedDate: " + mStagePreSelectedDate + " >> mShowPopup: " + mShowPopup);
        Logger.getInstance().debug(logTag, "onCreateView mGrowthChartModel " + growthType);
        // growthDetailModel must be set before setupChart, which uses it to decide which point to
        // highlight.
        growthDetailModel = args.getParcelable(GrowthChartFragment.GROWTH_DETAIL_MODEL_KEY);
        // Maximum values feed the upper curve and minimum values the lower one.
        percentileList = growthChartModel.getMaximumValues();
        referenceList = growthChartModel.getMinimumValues();
        buildReferenceEntries(growthType);
        // Replaces the empty list created above. setupChart reads this field both for its datasets
        // and for the default highlight.
        measuredEntries = buildMeasuredEntries(growthType, growthChartModel.getMeasurement());
        setupChart(rootView, growthType);
        recyclerView = rootView.findViewById(R.id.rv_entries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list below the chart gets the recent measurements, not the full list used for the
        // chart entries.
        adapter = new MeasurementAdapter(getActivity(), growthChartModel.getRecentMeasurement(), growthType, this, mChildID, childAge, gender, childDOB);
        recyclerView.setAdapter(adapter);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the email share with the child's id and name and the section label
                // "growth".
                IntentUtils.startVaccinationEmail(getContext(), mChildID, childName, "growth");
            }
        });
        return rootView;
    }

    /**
     * Convert measured values (weight/height/circumference) into chart entries.
     */
    public ArrayList<Entry> buildMeasuredEntries(int growthType, ArrayList<GrowthMeasurementModel> entries) {
        // A local list that shadows the field; the method returns it and the caller decides where
        // it goes. The growthType parameter likewise shadows the field of the same name.
        ArrayList<Entry> measuredEntries = new ArrayList<>();

        // Each branch maps one metric to y, with months as x. Type 2 has no size check, but an
        // empty list simply runs no iterations. A type outside 0 to 2 yields an empty list.
        if (growthType == 0 & entries.size() > 0) {

            for (int i = 0; i < entries.size(); i++) {
                // Months and values are parsed from strings, so a non-numeric or null field throws
                // here. The entry is built first but kept only if its value is above zero. For
                // example, months "3" with weight "6.2" gives (3, 6.2), while weight "0" adds
                // nothing.
                Entry entry = new Entry(Float.parseFloat(entries.get(i).getMonths()), Float.parseFloat(entries.get(i).getWeight().toString()));

                if (Float.parseFloat(entries.get(i).getWeight().toString()) > 0) {
                    measuredEntries.add(entry);
                }
            }
        } else if (growthType == 1 & entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = new Entry(Float.parseFloat(entries.get(i).getMonths().toString()), Float.parseFloat(entries.get(i).getHeight().toString()));
                if (Float.parseFloat(entries.get(i).getHeight().toString()) > 0) {
                    measuredEntries.add(entry);
                }
            }
        } else if (growthType == 2) {
            for (int i = 0; i < entries.size(); i++) {
                // Same zero filter as above, so a measurement whose circumference is zero or
                // negative leaves no point on this chart.
                Entry entry = new Entry(Float.parseFloat(entries.get(i).getMonths().toString()), Float.parseFloat(entries.get(i).getCircumference().toString()));
                if (Float.parseFloat(entries.get(i).getCircumference().toString()) > 0) {
                    measuredEntries.add(entry);
                }
            }
        }

        Logger.getInstance().debug(logTag, "Entries: " + measuredEntries.toString());
        return measuredEntries;

    }

    /**
     * Draw dashed limit lines to frame reference highlights.
     */
    public void addLimitLines(float minViewPortX, float minViewPoryY) {

        // Vertical dashed line at x; with the horizontal one below it, it forms a crosshair
        // through the point. Existing lines are not removed here, so the selection listener clears
        // both axes before calling this.
        LimitLine ll = new LimitLine(minViewPortX, "");
        ll.setLineWidth(1.5f);
        // Dashes are 10 units drawn and 10 skipped. The last argument is the dash phase, so the
        // vertical line's pattern starts offset by 5 compared with the horizontal one.
        ll.enableDashedLine(10f, 10f, 5f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setLineColor(ContextCompat.getColor(getActivity(), R.color.astra_red));
        xAxis.addLimitLine(ll);

        LimitLine ll1 = new LimitLine(minViewPoryY, "");
        ll1.setLineWidth(1.5f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setLineColor(ContextCompat.getColor(getActivity(), R.color.astra_red));
        yAxis.addLimitLine(ll1);
    }

    /**
     * Build lower/upper reference band entries based on selected metric.
     */
    public void buildReferenceEntries(int type) {
        // Loops over percentileList and reads referenceList at the same index, so a shorter
        // referenceList throws IndexOutOfBoundsException. Entries are appended, so calling this
        // twice on the same lists would duplicate both curves.
        for (int i = 0; i < percentileList.size(); i++) {

            if (percentileList != null & type == 0) {

                // The lower curve comes from the minimum reference point and the upper curve from
                // the maximum one, each at its own month value. A type outside 0 to 2 adds
                // nothing.
                Entry lowerEntry = new Entry(Float.parseFloat(
                        ((GrowthReferencePoint) referenceList.get(i)).getMonths().toString()),
                        Float.parseFloat(((GrowthReferencePoint) referenceList.get(i)).getWeightMin().toString()));
                lowerEntries.add(lowerEntry);

                Entry upperEntry = new Entry(
                        Float.parseFloat(((GrowthChartMaxValueModel) percentileList.get(i)).getMonths().toString()),
                        Float.parseFloat(((GrowthChartMaxValueModel) percentileList.get(i)).getWeightMax().toString()));
                upperEntries.add(upperEntry);

            } else if (percentileList != null & type == 1) {

                Entry lowerEntry = new Entry(Float.parseFloat(
                        ((GrowthReferencePoint) referenceList.get(i)).getMonths().toString()),
                        Float.parseFloat(((GrowthReferencePoint) referenceList.get(i)).getHeightMin().toString()));
                lowerEntries.add(lowerEntry);

                Entry upperEntry = new Entry(
                        Float.parseFloat(((GrowthChartMaxValueModel) percentileList.get(i)).getMonths().toString()),
                        Float.parseFloat(((GrowthChartMaxValueModel) percentileList.get(i)).getHeightMax().toString()));
                upperEntries.add(upperEntry);


            } else if (percentileList != null & type == 2) {

                Entry lowerEntry = new Entry(Float.parseFloat(
                        ((GrowthReferencePoint) referenceList.get(i)).getMonths().toString()),
                        Float.parseFloat(((GrowthReferencePoint) referenceList.get(i)).getHeadCircMin().toString()));
                lowerEntries.add(lowerEntry);

                Entry upperEntry = new Entry(
                        Float.parseFloat(((GrowthChartMaxValueModel) percentileList.get(i)).getMonths().toString()),
                        Float.parseFloat(((GrowthChartMaxValueModel) percentileList.get(i)).getHeadCircMax().toString()));
                upperEntries.add(upperEntry);

            }


        }
    }

    /**
     * Configure axes, markers, styling, and seed datasets/highlights for the given type.
     */
    void setupChart(View rootView, int type) {
        // Must run after the entry lists and growthDetailModel are filled, since it builds the
        // datasets and the initial highlight from them.
        chart = rootView.findViewById(R.id.chart);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setTouchEnabled(true);
        // This grid background colour is what stays visible between the lower and upper curves
        // once their white fills cover the rest.
        chart.setGridBackgroundColor(getResources().getColor(R.color.common_text_color_lighter));

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        // Zoom is capped at twice the unzoomed scale on each axis.
        chart.getViewPortHandler().setMaximumScaleX(2f);
        chart.getViewPortHandler().setMaximumScaleY(2f);
        chart.getDescription().setEnabled(false);


        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setWordWrapEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        xAxis = chart.getXAxis();

        // Both axes start at 0, so the x axis begins at month zero.
        xAxis.setAxisMinValue(0);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.astra_red));
        xAxis.setGranularityEnabled(true);
        // With granularity 1, axis labels step by at least one unit, which means whole months on
        // x.
        xAxis.setGranularity(1);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        xAxis.setAxisLineWidth(2f);
        xAxis.setYOffset(12f);
        // Loaded from the app assets each time the chart is set up. The font file must exist, or
        // the call throws.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
        xAxis.setTypeface(tf);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        chart.setExtraBottomOffset(5);

        // Rescales the y axis to the entries in view as the user pans or zooms. This is why the
        // fill formatters read the axis bounds at draw time.
        chart.setAutoScaleMinMaxEnabled(true);
        yAxis = chart.getAxisLeft();
        yAxis.setAxisMinValue(0);
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.astra_red));
        yAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.astra_red));
        yAxis.setAxisLineWidth(2f);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setGranularityEnabled(true);
        yAxis.setGranularity(1);
        yAxis.setXOffset(12f);
        yAxis.setTypeface(tf);
        yAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        yAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        // Left-axis labels are formatted according to the growth type.
        yAxis.setValueFormatter(new WholeNumberAxisFormatter(type));

        Logger.getInstance().error(logTag, "mChart" + chart.toString());
        chart.invalidate();
        // Fills the header before any data is attached to the chart. It reads the model directly,
        // not the chart.
        showLatestValue(type);

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is shown, and every dataset depends on it.
        rightAxis.setEnabled(false);

        // The datasets must exist before highlightPoint, which targets dataset index 2.
        setupDataSets();

        chart.setDrawMarkers(true);
        // A detail passed in as an argument takes priority: its date becomes whole months since
        // birth and is highlighted with its own value, which need not match a plotted entry.
        // Without a detail, the last measured entry is highlighted.
        if (growthDetailModel != null) {
            // The epoch-seconds date is formatted to the same dd-MMM-yyyy pattern used to parse
            // childDOB, so both dates go through one parser.
            int monthDiff = AppUtils2.getMonthsBetween(AppUtils2.formatEpochSeconds(growthDetailModel.getDate(), "dd-MMM-yyyy"), childDOB, "dd-MMM-yyyy");
            Logger.getInstance().debug(logTag, "$$$$" + growthDetailModel.getDate() + "---" + childDOB + "  monthDiff : " + monthDiff);
            switch (type) {
                case 0:
                    // A null or non-numeric value in the detail throws here. Types outside 0 to 2
                    // highlight nothing.
                    highlightPoint(monthDiff, Float.parseFloat(growthDetailModel.getWeight()), type);
                    break;
                case 1:
                    highlightPoint(monthDiff, Float.parseFloat(growthDetailModel.getHeight()), type);
                    break;
                case 2:
                    highlightPoint(monthDiff, Float.parseFloat(growthDetailModel.getHeadCirc()), type);
                    break;
                default:
                    break;
            }
        } else {
            // With no measured entries, no point is highlighted at all.
            if (measuredEntries.size() != 0) {
                int lastIndex = measuredEntries.size() - 1;
                highlightPoint(measuredEntries.get(lastIndex).getX(), measuredEntries.get(lastIndex).getY(), type);
            }
        }
        // At most 24 x units (months) are visible at once, and zooming stops at a span of 2, so
        // longer histories scroll horizontally.
        chart.setVisibleXRangeMaximum(24);
        chart.setVisibleXRangeMinimum(2);

        chart.postInvalidateDelayed(1000);

        // Matches the tapped entry against the raw measurements for the activity's current tab. A
        // marker and crosshair are shown only on an exact match.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


                ArrayList<GrowthMeasurementModel> list = growthChartModel.getMeasurement();
                // The hosting activity must be GrowthChartActivity or this cast throws. The switch
                // follows its currentTab rather than the type passed to setupChart, while the
                // marker is still built with type.
                int currentTab = ((GrowthChartActivity) getActivity()).currentTab;

                switch (currentTab) {
                    case 0:

                        // Example: measurements (month "1", weight "4.5") and ("2", "5.1"), with a
                        // tap on (2, 5.1). At i = 0 there is no match, so markers go off and lines
                        // are cleared. At i = 1 there is a match, so a marker and a crosshair at
                        // (2, 5.1) are set and i jumps to 2, ending the loop.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getWeight() != null) {
                                selectedX = e.getX();
                                selectedY = e.getY();
                                float selectedMonth = Float.parseFloat(list.get(i).getMonths());
                                float selectedDataPoint = Float.parseFloat(list.get(i).getWeight());
                                // Exact float comparison works because both sides come from
                                // Float.parseFloat of the same strings the chart entries were
                                // built from.
                                if (selectedX == selectedMonth && selectedY == selectedDataPoint) {
                                    // ends the loop once the selected point is found
                                    i = list.size();
                                    // On a match the marker is re-enabled and the crosshair moved.
                                    // Ending the loop stops later non-matching items from turning
                                    // it back off.
                                    MarkerView mv = new GrowthMarkerView((GrowthChartActivity) getActivity(), R.layout.marker_growth_chart, type);
                                    mv.setChartView(chart);
                                    chart.setDrawMarkers(true);
                                    chart.setMarker(mv);
                                    xAxis.removeAllLimitLines();
                                    yAxis.removeAllLimitLines();
                                    addLimitLines(selectedMonth, selectedDataPoint);
                                } else {
                                    // Each non-matching item before the match hides markers and
                                    // clears lines. If no measurement matches the tapped
                                    // coordinates, they stay hidden.
                                    chart.setDrawMarkers(false);
                                    xAxis.removeAllLimitLines();
                                    yAxis.removeAllLimitLines();
                                }
                            }

                        }
                        break;

                    case 1:

                        for (int i = 0; i < list.size(); i++) {
                            // Same matching as the weight tab, using height values.
                            if (list.get(i).getHeight() != null) {
                                selectedX = e.getX();
                                selectedY = e.getY();
                                float selectedMonth = Float.parseFloat(list.get(i).getMonths().toString());
                                float selectedDataPoint = Float.parseFloat(list.get(i).getHeight().toString());


                                if (selectedX == selectedMonth && selectedY == selectedDataPoint) {
                                    i = list.size();


                                    MarkerView mv = new GrowthMarkerView((GrowthChartActivity) getActivity(), R.layout.marker_growth_chart, type);
                                    mv.setChartView(chart);
                                    chart.setDrawMarkers(true);
                                    chart.setMarker(mv);
                                    xAxis.removeAllLimitLines();
                                    yAxis.removeAllLimitLines();
                                    addLimitLines(selectedMonth, selectedDataPoint);
                                } else {
                                    chart.setDrawMarkers(false);
                                    xAxis.removeAllLimitLines();
                                    yAxis.removeAllLimitLines();
                                }
                            }
                        }
                        break;

                    case 2:
                        for (int i = 0; i < list.size(); i++) {
                            // Same matching as the weight tab, using circumference values.
                            if (list.get(i).getCircumference() != null) {
                                selectedX = e.getX();
                                selectedY = e.getY();
                                float selectedMonth = Float.parseFloat(list.get(i).getMonths().toString());
                                float selectedDataPoint = Float.parseFloat(list.get(i).getCircumference().toString());
                                if (selectedX == selectedMonth && selectedY == selectedDataPoint) {
                                    i = list.size();
                                    MarkerView mv = new GrowthMarkerView((GrowthChartActivity) getActivity(), R.layout.marker_growth_chart, type);
                                    mv.setChartView(chart);
                                    chart.setDrawMarkers(true);
                                    chart.setMarker(mv);
                                    xAxis.removeAllLimitLines();
                                    yAxis.removeAllLimitLines();
                                    addLimitLines(selectedMonth, selectedDataPoint);
                                } else {
                                    chart.setDrawMarkers(false);
                                    xAxis.removeAllLimitLines();
                                    yAxis.removeAllLimitLines();
                                }
                            }
                        }
                        break;


                }

            }

            @Override
            public void onNothingSelected() {
            }
        });


    }

    /**
     * Populate the header labels with the latest available measurement for the type.
     */
    public void showLatestValue(int type) {
        // Treats the last measurement as the latest. With an empty list this is -1, no loop below
        // runs, and the container keeps whatever visibility it had.
        int lastIndex = growthChartModel.getMeasurement().size() - 1;


        // Each branch sets the header labels for its metric; a type outside 0 to 2 changes
        // nothing.
        if (type == 0) {
            titleText.setText(getString(R.string.gh_weight_with_years));
            latestTitleText.setText(getString(R.string.gh_weight_with_years));
            rangeText.setText(getString(R.string.gh_prev_range));
            statusText.setText(getString(R.string.gh_weight_prev_range));
            unitText.setText("(" + getString(R.string.gh_weight).toLowerCase() + ")");

            // Walks back from the newest reading, skipping zero values; the first non-zero one is
            // shown and ends the loop. If every reading is zero, the pass at i == 0 hides the
            // container. For example, weights "7.1", "0", "0" from oldest to newest skip i = 2 and
            // i = 1, then show 7.1 from i = 0.
            for (int i = lastIndex; i >= 0; i--) {
                if (AppUtils2.parseDoubleSafe(growthChartModel.getMeasurement().get(i).getWeight()) == 0) {
                    if (i == 0) {
                        latestContainer.setVisibility(View.GONE);
                    }
                    continue;
                }
                latestContainer.setVisibility(View.VISIBLE);

                // Shows the date, then the weight with two decimals followed by the weight unit
                // string.
                latestValueText.setText(AppUtils2.formatEpochSeconds(growthChartModel.getMeasurement().get(i).getDate(), "dd MMM yyyy") + " : " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe("" + growthChartModel.getMeasurement().get(i).getWeight()) , 2) + getString(R.string.gh_weight));
                break;
            }

        } else if (type == 1) {
            titleText.setText(getString(R.string.gh_height));
            latestTitleText.setText(getString(R.string.gh_height));
            rangeText.setText(getString(R.string.gh_range_height));
            statusText.setText(getString(R.string.gh_height_status));
            unitText.setText("(" + getString(R.string.gh_prev_units).toUpperCase() + ")");

            for (int i = lastIndex; i >= 0; i--) {
                if (AppUtils2.parseDoubleSafe(growthChartModel.getMeasurement().get(i).getHeight()) == 0) {
                    if (i == 0) {
                        latestContainer.setVisibility(View.GONE);
                    }
                    continue;
                }
                latestContainer.setVisibility(View.VISIBLE);
                // Shows the height with one decimal in the metric unit, followed by its inch
                // conversion in brackets.
                latestValueText.setText(AppUtils2.formatEpochSeconds(growthChartModel.getMeasurement().get(i).getDate(), "dd MMM yyy") + " : " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe("" + growthChartModel.getMeasurement().get(i).getHeight()) , 1) + " " + getString(R.string.gh_prev_units).toUpperCase() +
                        " (" + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe("" + AppUtils2.convertCmToInch(growthChartModel.getMeasurement().get(i).getHeight())), 1) + getString(R.string.gh_inch_abb) + " )");
                break;
            }
        } else if (type == 2) {
            titleText.setText(getString(R.string.gh_head_circumference_title));
            latestTitleText.setText((getString(R.string.gh_latest_header_circumference)));
            rangeText.setText(getString(R.string.gh_range_prev));
            statusText.setText(getString(R.string.gh_hc_prev_range));
            unitText.setText("(" + getString(R.string.gh_prev_units).toUpperCase() + ")");

            for (int i = lastIndex; i >= 0; i--) {
                if (AppUtils2.parseDoubleSafe(growthChartModel.getMeasurement().get(i).getCircumference()) == 0) {
                    if (i == 0) {
                        latestContainer.setVisibility(View.GONE);
                    }
                    continue;
                }
                latestContainer.setVisibility(View.VISIBLE);
                // Head circumference uses the same layout as height: one decimal, then the inch
                // conversion in brackets.
                latestValueText.setText(AppUtils2.formatEpochSeconds(growthChartModel.getMeasurement().get(i).getDate(), "dd MMM yyyy") + " : " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe("" + growthChartModel.getMeasurement().get(i).getCircumference()) , 1) + " " + getString(R.string.gh_prev_units).toUpperCase() +
                        " (" + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe("" + AppUtils2.convertCmToInch(growthChartModel.getMeasurement().get(i).getCircumference())), 1) + getString(R.string.gh_inch_abb) + " )");
                break;
            }
        }


    }

    /**
     * Highlight a specific point on the chart and show marker + limit lines.
     */
    public void highlightPoint(float x, float y, int type) {
        // Without measured entries the measured dataset was never added and index 2 would not
        // exist, so the method then does nothing.
        if (!measuredEntries.isEmpty()) {
            // Dataset index 2 is the measured set, given the order used in setupDataSets. Passing
            // false to highlightValue skips the selection listener, so the marker and crosshair
            // are set up directly here.
            Highlight h = new Highlight(x, y, 2);
            chart.highlightValue(h, false);
            MarkerView mv = new GrowthMarkerView((GrowthChartActivity) getActivity(), R.layout.marker_growth_chart, type);
            mv.setEnabled(true);
            mv.setChartView(chart);
            chart.setMarker(mv);
            addLimitLines(x, y);
            // Puts the viewport's left edge 12 units before the point and centres y on it. With 24
            // units visible, x = 18 gives a window from 6 to 30 with the point in the middle.
            chart.moveViewTo(x - 12f, y, YAxis.AxisDependency.LEFT);

        }

    }

}
