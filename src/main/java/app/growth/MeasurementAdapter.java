/*
 * Lists a child's growth measurements in a RecyclerView, one row per entry of the list that
 * chartType selects: 0 reads weight entries from getMaximumValues, 1 reads height entries from
 * getMinimumValues, and 2 reads head-circumference entries from getStandardValues. bindMeasurement
 * fills each row with a formatted date, a months note, and either the value with its unit or a
 * placeholder, then shows the Add or the Edit button to match. Either button builds a
 * GrowthDetailModel draft from the same position in all three lists and opens a GrowthLogDialog.
 * After a successful save, the hosting GrowthChartActivity clears its static tab titles, fetches
 * the chart again and is flagged as having a result.
 */
package app.growth;

import analytics.GrowthLogDialog;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.log.Logger;
import app.model2.GrowthChartLists;
import app.model2.GrowthDetailModel;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.vaccination.GrowthChartActivity;

/**
 * Dialog state is kept in adapter-wide fields, not per row: draft, dialog, dialogTitle and
 * dialogRemark are overwritten by every Add or Edit click, so they only ever describe the most
 * recently opened dialog.
 */
public class MeasurementAdapter
        extends RecyclerView.Adapter<MeasurementAdapter.MeasurementViewHolder> {

    /**
     * Used to build each dialog and, after a successful save, cast to GrowthChartActivity; any
     * other Context type makes that cast throw ClassCastException.
     */
    private Context context;
    /**
     * The click handlers read all three lists by the same position, so each list must be at least
     * as long as the one shown for chartType.
     */
    private GrowthChartLists data;
    /**
     * Selects the list shown, the value formatting, the dialog's ChartType and the analytics
     * label; values other than 0, 1 or 2 give an empty list.
     */
    private int chartType;
    /**
     * Supplies every localized string used here: chart labels, unit suffixes, the placeholder-free
     * value suffixes and the dialog title prefix.
     */
    private GrowthChartFragment stringSource;

    private final String tag = "AdapterMeasurementRecyclerView";

    /**
     * childName, childKey and birthDate are handed unchanged to each GrowthLogDialog this adapter
     * opens.
     */
    String childName, childKey, childRef, birthDate;


    GrowthLogDialog dialog;
    /**
     * Rebuilt from a fresh GrowthDetailModel on each click, so values from a previously clicked
     * row never carry over.
     */
    public  GrowthDetailModel draft;
     /**
      * Passed to GrowthLogDialog as its title; reset to empty at the start of each click.
      */
     String  dialogTitle = "" ;
      String  dialogRemark = "";

    /**
     * Only stores the references it receives; later changes to the same GrowthChartLists object
     * appear on the next bind.
     */
    public MeasurementAdapter(Context context,
                              GrowthChartLists data,
                              int chartType,
                              GrowthChartFragment stringSource,
                              String childName,
                              String childRef,
                              String birthDate,
                              String childKey
                              ) {
        this.context = context;
        this.data = data;
        this.chartType = chartType;

        this.stringSource = stringSource;
        this.childName = childName;
        this.childKey = childKey;
        this.childRef = childRef;
        this.birthDate = birthDate;



    }

    /**
     * Maps chartType to the label sent with the add-dialog analytics events, for example 1 gives
     * the height label; any other value gives an empty string.
     */
    private String unitLabel(final int chart) {
        switch (chart) {
            case 0:
                return stringSource.getString(StringRes.weightLabel);
            case 1:
                return stringSource.getString(StringRes.heightLabel);
            case 2:
                return stringSource.getString(StringRes.headCircumferenceLabel);
            default:
                return "";
        }
    }

    /**
     * Same mapping as unitLabel but built from the plain name strings, lower-cased with the
     * default locale, and sent only with the edit-saved analytics event.
     */
    private String lowerUnitLabel(final int chart) {
        switch (chart) {
            case 0:
                return stringSource.getString(StringRes.weight).toLowerCase();
            case 1:
                return stringSource.getString(StringRes.height).toLowerCase();
            case 2:
                return stringSource.getString(StringRes.headCircumference).toLowerCase();
            default:
                return "";
        }
    }

    @Override
    public MeasurementViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.itemGrowthMeasurement, parent, false);

        return new MeasurementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull MeasurementViewHolder holder,
            int position
    ) {

        // All binding goes through bindMeasurement, which is also public so callers outside the
        // adapter can run the same logic.
        bindMeasurement(holder, position);
    }

    public void bindMeasurement(
            MeasurementViewHolder holder,
            int position
    ) {
        // Logs the size of the weight list whatever chartType is.
        Logger.getInstance().logDebug(tag, "Size1 " + data.getMaximumValues().size());

        Logger.getInstance().logDebug(tag, "Size1 " + data.getMaximumValues().size());

        // Each branch reads only the list that getItemCount sizes for the same chartType, so
        // position stays within that list's bounds here.
        if (chartType == 0) {

            // The stored date is epoch seconds, shown with the day, short month name and
            // four-digit year pattern.
            holder.dateView.setText(
                    AppUtils2.formatEpochSeconds(
                            data.getMaximumValues().get(position).getDate(), "dd MMM yyyy"
                    )
            );

            holder.noteView.setText(data.getMaximumValues().get(position).getMonths().toString());

            // A parsed weight below 1 counts as not recorded: "0.5" shows the placeholder and the
            // Add button, while "3.25" is passed to formatDecimal with 2 places, followed by the
            // weight unit, and the Edit button shows. What parseDoubleSafe returns for empty or
            // malformed text decides which side those fall on.
            if (AppUtils2.parseDoubleSafe(data.getMaximumValues().get(position).getWeight()) < 1) {

                // Both buttons are set in each branch, so a recycled row never keeps the Add or
                // Edit visibility of the row it showed before.
                holder.valueView.setText("- - - -");
                holder.addButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.GONE);
            } else {
                holder.valueView.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(data.getMaximumValues().get(position).getWeight()),2) + " " + stringSource.getString(StringRes.weightUnit));
                holder.addButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
            }

        } else if (chartType == 1) {

            holder.dateView.setText(
                    AppUtils2.formatEpochSeconds(
                            data.getMinimumValues().get(position).getDate(),
                            "dd MMM yyyy"
                    )
            );
            holder.noteView.setText(data.getMinimumValues().get(position).getMonths());
            if (AppUtils2.parseDoubleSafe(data.getMinimumValues().get(position).getHeight()) < 1) {

                holder.valueView.setText("- - - -");
                holder.addButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.GONE);
            } else {

                // A height unit of exactly "1" shows the value after convertCmToInch with the inch
                // suffix; any other code, such as "0", shows the stored value with the cm suffix.
                // getHeightUnit must not be null here, or equals throws NullPointerException.
                if (data.getMinimumValues().get(position).getHeightUnit().equals("1")) {

                    holder.valueView.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(data.getMinimumValues().get(position).getHeight())), 2)
                            + " " + stringSource.getString(StringRes.unitInch));


                } else {
                    holder.valueView.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(data.getMinimumValues().get(position).getHeight()), 2)
                            + " " + stringSource.getString(StringRes.unitCm));
                }


                holder.addButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
            }


        } else if (chartType == 2) {

            holder.dateView.setText(
                    AppUtils2.formatEpochSeconds(
                            data.getStandardValues().get(position).getDate(), "dd MMM yyyy"
                    )
            );

            holder.noteView.setText(data.getStandardValues().get(position).getMonths());
            if (AppUtils2.parseDoubleSafe(data.getStandardValues().get(position).getHeadCircumference()) < 1) {

                holder.valueView.setText("- - - -");
                holder.addButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.GONE);
            } else {

                 // Same unit rule as height: code "1" converts to inches for display, anything
                 // else shows the stored value in cm.
                 if (data.getStandardValues().get(position).getHeadCircUnit().equals("1")) {

                    holder.valueView.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(data.getStandardValues().get(position).getHeadCircumference())), 2)
                            + " " + stringSource.getString(StringRes.unitInch));

                 } else {
                    holder.valueView.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(data.getStandardValues().get(position).getHeadCircumference()), 2)
                            + " " + stringSource.getString(StringRes.unitCm));
                }

                holder.addButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
            }
        }


        // Listeners are attached again on every bind and capture that bind's position, so a click
        // acts on the entry the row was last bound to.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draft = new GrowthDetailModel();

                // Date, title and remark come only from the weight list, and only when its date is
                // non-empty. Otherwise the draft has no date, and dialogTitle and dialogRemark
                // stay empty.
                dialogTitle = "";
                dialogRemark = "";
                if (!data.getMaximumValues().get(position).getDate().equalsIgnoreCase("")) {

                       draft.setDate(data.getMaximumValues().get(position).getDate());

                     // Weight is copied only when it is non-null and non-empty; otherwise the
                     // draft keeps its default weight.
                     if (data.getMaximumValues().get(position).getWeight() != null && data.getMaximumValues().get(position).getWeight().length() > 0) {
                         draft.setWeight(data.getMaximumValues().get(position).getWeight());

                        }
                     // The title is the prefix string followed directly by the entry's months
                     // value.
                     dialogTitle = stringSource.getString(StringRes.growthDialogTitlePrefix) + data.getMaximumValues().get(position).getMonths();
                     if (data != null) {
                      dialogRemark =  data.getMaximumValues().get(position).getWeightUnit();
                    }
                }


                // Height is copied from the height list at the same position whatever chartType
                // is, so the dialog opens with every measure this row already has.
                if (data.getMinimumValues().get(position).getHeight() != null && data.getMinimumValues().get(position).getHeight().length() > 0) {
                    draft.setHeight(data.getMinimumValues().get(position).getHeight());

                    // The raw unit code is set first and then replaced: when parseIntSafe gives 0
                    // the draft holds the cm label, otherwise the inch label, so the draft carries
                    // a display string rather than the code.
                    draft.setHeightUnit(data.getMinimumValues().get(position).getHeightUnit());

                    if(AppUtils2.parseIntSafe(data.getMinimumValues().get(position).getHeightUnit()) ==0)
                    {
                        draft.setHeightUnit(stringSource.getString(StringRes.unitCm));
                    }
                    else
                    {
                        draft.setHeightUnit(stringSource.getString(StringRes.unitInch));
                    }


                }


                // Head circumference is copied the same way, except that only the unit label is
                // stored, never the raw code.
                if (data.getStandardValues().get(position).getHeadCircumference() != null && data.getStandardValues().get(position).getHeadCircumference().length() > 0) {

                    draft.setHeadCirc(data.getStandardValues().get(position).getHeadCircumference());


                    if(AppUtils2.parseIntSafe(data.getStandardValues().get(position).getHeadCircUnit()) ==0)
                    {
                        draft.setHeadCircUnit(stringSource.getString(StringRes.unitCm));
                    }
                    else
                    {
                        draft.setHeadCircUnit(stringSource.getString(StringRes.unitInch));
                    }
                }

                // Starts as weight, so a chartType outside 0 to 2 still opens the weight form.
                GrowthLogDialog.ChartType chartTypeSelected = GrowthLogDialog.ChartType.CHART_WEIGHT;

                switch (chartType) {
                    case 0:
                        chartTypeSelected = GrowthLogDialog.ChartType.CHART_WEIGHT;
                        break;

                    case 1:
                        chartTypeSelected = GrowthLogDialog.ChartType.CHART_HEIGHT;
                        break;

                    case 2:
                        chartTypeSelected = GrowthLogDialog.ChartType.CHART_HEAD;
                        break;
                }

                // The dialog's date text is formatted from draft.getDate(), which stays at the
                // model's default when the weight entry had no date.
                dialog = new GrowthLogDialog(context, draft, childName, childKey, null, dialogTitle,
                        AppUtils2.formatEpochSeconds(
                                draft.getDate(), "dd MMM yyyy"
                        ),birthDate, false, new GrowthLogDialog.GrowthLogListener() {
                            @Override
                            public void onSave() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFinished(boolean success) {

                                // Only a successful finish refreshes anything; onSave and onCancel
                                // do nothing.
                                if (success) {
                                    AnalyticsEvents.trackAddGrowthDetailsSave(unitLabel(chartType), "");
                                    Logger.getInstance().logDebug(tag,"save clcik");

                                    // The shared static tab-title list is emptied before
                                    // fetchGrowthChart runs; the current tab is then stored as the
                                    // one to select, and setResultRequired(true) marks the
                                    // activity as having a result.
                                    if (!GrowthChartActivity.tabTitles8.isEmpty()) {
                                        GrowthChartActivity.tabTitles8.clear();
                                    }
                                    ((GrowthChartActivity) context).fetchGrowthChart();
                                    ((GrowthChartActivity) context).selectedTabPosition = ((GrowthChartActivity) context).currentTab;
                                    ((GrowthChartActivity) context).setResultRequired(true);
                                }
                            }
                        }, chartTypeSelected);
                // Not cancelable, so the back key does not close it.
                dialog.setCancelable(false);
                dialog.show();
                // The window is sized after show() to full width and content height.
                dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                AnalyticsEvents.trackAddGrowthDetailsOpen(unitLabel(chartType), "");
                Logger.getInstance().logDebug("data", "success data");
            }
        });

        // Builds the draft like the Add handler with two differences: the weight is copied
        // whenever the date is non-empty, without a null or empty check, and the
        // head-circumference raw code is set before its label replaces it.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                draft = new GrowthDetailModel();
                dialogTitle = "";
                dialogRemark = "";
                if (!data.getMaximumValues().get(position).getDate().equalsIgnoreCase("")) {

                       draft.setDate(data.getMaximumValues().get(position).getDate());

                       draft.setWeight(data.getMaximumValues().get(position).getWeight());

                         dialogTitle = stringSource.getString(StringRes.growthDialogTitlePrefix) + data.getMaximumValues().get(position).getMonths();
                         if (data != null) {
                         dialogRemark =  data.getMaximumValues().get(position).getWeightUnit();
                    }
                }


                if (data.getMinimumValues().get(position).getHeight() != null && data.getMinimumValues().get(position).getHeight().length() > 0) {

                    draft.setHeight(data.getMinimumValues().get(position).getHeight());

                    draft.setHeightUnit(data.getMinimumValues().get(position).getHeightUnit());

                    if(AppUtils2.parseIntSafe(data.getMinimumValues().get(position).getHeightUnit()) ==0)
                    {
                        draft.setHeightUnit(stringSource.getString(StringRes.unitCm));
                    }
                    else
                    {
                        draft.setHeightUnit(stringSource.getString(StringRes.unitInch));
                    }

                }


                if (data.getStandardValues().get(position).getHeadCircumference() != null && data.getStandardValues().get(position).getHeadCircumference().length() > 0) {
                    draft.setHeadCirc(data.getStandardValues().get(position).getHeadCircumference());

                    draft.setHeadCircUnit(data.getStandardValues().get(position).getHeadCircUnit());

                    if(AppUtils2.parseIntSafe(data.getStandardValues().get(position).getHeadCircUnit()) ==0)
                    {
                        draft.setHeadCircUnit(stringSource.getString(StringRes.unitCm));
                    }
                    else
                    {
                        draft.setHeadCircUnit(stringSource.getString(StringRes.unitInch));
                    }
                }

                // Starts as weight, so a chartType outside 0 to 2 opens the weight form, as in the
                // Add handler.
                GrowthLogDialog.ChartType chartTypeSelected = GrowthLogDialog.ChartType.CHART_WEIGHT;

                switch (chartType) {
                    case 0:
                        chartTypeSelected = GrowthLogDialog.ChartType.CHART_WEIGHT;
                        break;

                    case 1:
                        chartTypeSelected = GrowthLogDialog.ChartType.CHART_HEIGHT;
                        break;

                    case 2:
                        chartTypeSelected = GrowthLogDialog.ChartType.CHART_HEAD;
                        break;
                }


                Logger.getInstance().logDebug(tag,"open form:"+chartTypeSelected.ordinal());

                dialog = new GrowthLogDialog(context, draft, childName, childKey, null, dialogTitle,
                        AppUtils2.formatEpochSeconds(
                                draft.getDate(), "dd MMM yyyy"
                        ),birthDate, false, new GrowthLogDialog.GrowthLogListener() {
                            @Override
                            public void onSave() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFinished(boolean success) {

                                if (success) {
                                    // Edit saves report the lower-cased name from lowerUnitLabel,
                                    // while Add saves report the label from unitLabel.
                                    AnalyticsEvents.trackEditGrowthChangesMade(lowerUnitLabel(chartType), "");
                                    if (!GrowthChartActivity.tabTitles8.isEmpty()) {
                                        GrowthChartActivity.tabTitles8.clear();
                                    }

                                    ((GrowthChartActivity) context).fetchGrowthChart();
                                    ((GrowthChartActivity) context).selectedTabPosition = ((GrowthChartActivity) context).currentTab;
                                    ((GrowthChartActivity) context).setResultRequired(true);


                                }
                            }
                        }, chartTypeSelected);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                // The edit-open event carries no chart label, unlike the add-open event, which
                // sends unitLabel.
                AnalyticsEvents.trackEditGrowthDetailsOpen( "");


            }
        });


    }

    @Override
    public int getItemCount() {

        // Must return the size of the same list bindMeasurement reads; for example chartType 1
        // with five height entries gives five rows, and an unknown chartType gives none, so
        // nothing is bound.
        if (chartType == 0) {

            return data.getMaximumValues().size();

        } else if (chartType == 1) {

            return data.getMinimumValues().size();

        } else if (chartType == 2) {
            return data.getStandardValues().size();

        }
        return 0;
    }

    /**
     * Looks up the five row views once per inflated row, so binding never searches the layout
     * again; addButton and editButton are TextViews that act as buttons.
     */
    class MeasurementViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView noteView;
        TextView valueView;
        TextView addButton;
        TextView editButton;

        public MeasurementViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each id must exist in the itemGrowthMeasurement layout, or findViewById returns null
            // and binding that view fails.
            dateView = itemView.findViewById(ViewIds.tvDate);
            noteView = itemView.findViewById(ViewIds.tvMonths);
            valueView = itemView.findViewById(ViewIds.tvValue);
            addButton = itemView.findViewById(ViewIds.tvAdd);
            editButton = itemView.findViewById(ViewIds.tvEdit);
        }
    }
}
