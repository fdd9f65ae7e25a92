/*
 * Lists vaccination stages as cards, followed by one footer row. Each card shows the stage icon,
 * title, overdue, upcoming and given counts, a growth action, and a nested VaccinationChildAdapter
 * list of that stage's vaccines. The footer, always at index items.size(), holds links for FAQ,
 * disclaimer, feedback and email. The activity must be an ActivityVaccinationViewDeatail for stage
 * rows to bind, since its child DOB, stage index setters and reload method are called on it.
 * updateItems replaces the stages, filter and maxDays and rebinds everything. The text of the
 * growth action decides whether a click opens a GrowthLogDialog or the growth chart screen.
 */
package app.growth;

import analytics.GrowthLogDialog;
import analytics.IntentUtils;

import app.common.AppUtils2;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.ReminderFilter;
import app.log.Logger;
import app.model2.GrowthDetailModel;
import app.model2.VaccinationStagesModel;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.vaccination.ActivityVaccinationViewDeatail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VaccinationHeaderAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "AdapterRecyclerVaccinationHeaderItem";
    private Activity activity;
    private ArrayList items;
    private ReminderFilter childInfo;
    private OnItemSelectedListener clickListener;
    private VaccinationHeaderAdapter self;
    private String profileId;
    /**
     * Stays 0 until updateItems is first called. In that state, any stage whose numeric id is
     * above 0 hides its growth action.
     */
    private int maxDays;
    /**
     * Holds the most recent GrowthLogDialog opened from any row, replacing the previous one.
     */
    public GrowthLogDialog dialog;
    /**
     * Overwritten on every stage bind, so it reflects only the row bound last.
     */
    GrowthDetailModel growthStats;
    /**
     * Also overwritten per bind, from the stage's growth-on value, and passed on to the nested
     * vaccine adapter.
     */
    private String vaccinationDate;

    public VaccinationHeaderAdapter(Activity activity, ArrayList items,
                                    String profileId,
                                    OnItemSelectedListener listener,
                                    ReminderFilter childInfo) {

        this.activity = activity;
        this.items = items;
        this.profileId = profileId;
        this.clickListener = listener;
        this.childInfo = childInfo;
        this.self = this;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty stage list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The value 22222 marks the footer and 33333 marks a stage row. onCreateViewHolder checks
        // for the same 22222 constant.
        int viewType = 0;
        if (position == items.size()) {
            viewType = 22222;
        } else {
            viewType = 33333;
        }
        return viewType;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * notifyDataSetChanged rebinds every row, so new counts, growth actions, nested lists and
     * footer visibility all take effect together.
     */
    public void updateItems(ArrayList updatedItems, ReminderFilter childInfo, int maxDays) {
        this.items = updatedItems;
        this.childInfo = childInfo;
        this.maxDays = maxDays;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        Logger.getInstance().logDebug(tag, "HeaderItem==>onBindViewHolder==>position==>" + position);
        // Any holder that is not a stage holder is treated as the footer and cast to
        // FooterViewHolder.
        if (viewHolder instanceof ChildViewHolder) {
            final ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
            final VaccinationStagesModel model = (VaccinationStagesModel) items.get(position);
            // Both the name and label views show the stage icon value.
            childViewHolder.getNameText().setText(model.getStageIcon());
            childViewHolder.getLabelText().setText(model.getStageIcon());
            childViewHolder.getTitleText().setText(model.getStageTitle());
            childViewHolder.getNumberText().setText(model.getOverdueCount() + "");
            childViewHolder.getAgeText().setText(model.getUpcomingCount() + "");
            childViewHolder.getCountText().setText(model.getGivenCount() + "");
            growthStats = model.getGrowthDetailModel();
            // Growth counts as not logged when the model is null or when height, height max range
            // or head circumference equals exactly the string "0.0". For example, a height of
            // "0.0" produces the log-growth label followed by a space, the stage prefix and the
            // stage title.
            if (growthStats == null ||
                    growthStats.getHeight().equals("0.0") ||
                    growthStats.getHeightMaxRange().equals("0.0") ||
                    growthStats.getHeadCirc().equals("0.0")) {
                childViewHolder.getActionText().setText(activity.getResources().getString(StringRes.label_log_growth) +
                        " " + activity.getResources().getString(
                        StringRes.stage_title_prefix) + model.getStageTitle());
            } else {
                childViewHolder.getActionText().setText(activity.getResources().getString(StringRes.label_view_growth_chart) +
                        " " + activity.getResources().getString(
                        StringRes.stage_title_prefix) + model.getStageTitle());
            }

            childViewHolder.getActionText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action is chosen from the label currently shown. The log-growth check
                    // runs first, so a label containing both strings opens the dialog.
                    if (childViewHolder.getActionText().getText().toString().contains(
                            activity.getResources().getString(StringRes.label_log_growth)
                    )) {
                        // The dialog gets the stage's growth model, profile id, stage id and
                        // prefixed title. It also gets the growth-on value formatted as "dd MMM
                        // yyyy" and the child's DOB from the activity.
                        dialog =
                                new GrowthLogDialog(activity,
                                        model.getGrowthDetailModel(),
                                        profileId,
                                        "",
                                        model.getStageId(),
                                        activity.getResources().getString(StringRes.stage_title_prefix) +
                                                model.getStageTitle(),
                                        AppUtils2.formatEpochSeconds(model.getGrowthOn(), "dd MMM yyyy"),
                                        ((ActivityVaccinationViewDeatail) activity).
                                                getChildDob(), false,
                                        new GrowthLogDialog.GrowthLogListener() {
                                            @Override
                                            public void onCancel() {

                                            }

                                            // Passes this row's bind-time position to the activity
                                            // as the selected stage index.
                                            @Override
                                            public void onSave() {
                                                ((ActivityVaccinationViewDeatail) activity).setSelectedStageIndex(position);
                                            }

                                            @Override
                                            public void onFinished(boolean isInputSaved) {
                                                // Only a saved input reloads the vaccination details
                                                // and marks a result as pending. A cancel or unsaved
                                                // finish changes nothing.
                                                if (isInputSaved) {
                                                    ((ActivityVaccinationViewDeatail) activity).
                                                            loadVaccinationDetails();
                                                    ((ActivityVaccinationViewDeatail) activity).
                                                            setResultPending(true);
                                                }

                                            }
                                        }, GrowthLogDialog.ChartType.VACCINATION_DETAIL);
                        // Not cancelable, so only the dialog's own controls close it. The window
                        // is sized after show to match the parent width and wrap its content
                        // height.
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                    } else if (childViewHolder.getActionText().getText().toString().contains
                            (activity.getResources().getString(StringRes.label_view_growth_chart))) {
                        Logger.getInstance().logDebug("logger ", "logger "+model.getGrowthDetailModel());
                        ((ActivityVaccinationViewDeatail) activity).setStageIndex
                                (position);
                        // The stage index is stored on the activity first, then the chart screen
                        // is started for a result with this stage's growth model and id.
                        IntentUtils.startGrowthChartForResult(
                                activity,
                                profileId, "",
                                model.getGrowthDetailModel(),
                                0,
                                false, model.getStageId(), "",
                                false, "", false, "");

                    }
                }
            });
            // The DOB arrives as "dd-MMM-yyyy" and is reformatted to "dd MMM yyyy" to match the
            // growth date format. If parsing fails, the stack trace is printed and the DOB stays
            // "".
            String updatedDob = "";
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");

            try {
                updatedDob = outputFormat.format(inputFormat.
                        parse(((ActivityVaccinationViewDeatail) activity).getChildDob()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isShowDialog;
            // The growth action is hidden when the stage id's integer value exceeds maxDays, or
            // when the growth date and DOB are at least 2,628,000 minutes apart (1,825 days of 24
            // hours). The resulting flag is also handed to the nested adapter.
            if (AppUtils2.parseIntSafe(model.getStageId()) >
                    maxDays || AppUtils2.getMinutesBetween(AppUtils2.formatEpochSeconds(model.getGrowthOn(), "dd MMM yyyy"),
                    updatedDob, "dd MMM yyyy") >= 2628000L)
            {
                childViewHolder.getVisibilityLayout().setVisibility(View.GONE);
                isShowDialog = false;
            } else {
                childViewHolder.getVisibilityLayout().setVisibility(View.VISIBLE);
                isShowDialog = true;
            }
            vaccinationDate = model.getGrowthOn();
            Logger.getInstance().logDebug(tag,
                    "HeaderItem==>onBindViewHolder==>adapterRechyclerChild==>" + childViewHolder.nestedAdapter);
            // Each holder creates its nested adapter once. When the holder is recycled, updateData
            // swaps in the new stage's vaccines and flags, so the nested list never shows the
            // stage it held before.
            if (childViewHolder.nestedAdapter == null) {
                childViewHolder.nestedAdapter = new VaccinationChildAdapter
                        (activity, model.getVaccineModelList(), profileId, model.getStageId(),
                                childInfo, position, isShowDialog, vaccinationDate,model);
                childViewHolder.getRecycler().setAdapter(childViewHolder.nestedAdapter);
            } else {
                childViewHolder.nestedAdapter.updateData(model.getVaccineModelList(),
                        profileId, model.getStageId(), childInfo, position,
                        isShowDialog, vaccinationDate,model);
                childViewHolder.nestedAdapter.notifyDataSetChanged();
            }
        } else {

            // With no stages, the footer row still exists but its container is hidden.
            if(items.size() != 0){
                (((FooterViewHolder) viewHolder).containerLayout).setVisibility(View.VISIBLE);
            }
            else{
                (((FooterViewHolder) viewHolder).containerLayout).setVisibility(View.GONE);
            }
            FooterViewHolder footerHolder = (FooterViewHolder) viewHolder;
            // Each footer link checks the network first. When offline it shows a long toast with
            // the no_internet string instead of opening anything.
            footerHolder.faqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtils2.isNetworkAvailable(activity)) {
                        IntentUtils.openCommunityWebView(activity, CommunityWebViewActivity.WebViewType.VACCINATION_FAQ);
                    }
                    else{
                        Toast.makeText(activity, StringRes.no_internet,Toast.LENGTH_LONG).show();
                    }
                }
            });
            footerHolder.disclaimerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtils2.isNetworkAvailable(activity)) {
                        IntentUtils.openCommunityWebView(activity, CommunityWebViewActivity.WebViewType.DISCLAIMER);
                    }
                    else{
                        Toast.makeText(activity, StringRes.no_internet,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            // This view starts the vaccination feedback screen.
            footerHolder.growthChartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtils2.isNetworkAvailable(activity)) {
                        IntentUtils.startVaccinationFeedback(activity);
                    }
                    else{
                        Toast.makeText(activity,StringRes.no_internet,
                                Toast.LENGTH_LONG).show();
                    }

                }
            });

            // The email link is always made visible, whatever the layout default is.
            footerHolder.emailView.setVisibility(View.VISIBLE);
            footerHolder.emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any exception from analytics tracking, including one from a null childInfo,
                    // is printed, and the email still starts.
                    try {

                        FirebaseAnalyticsHelper.trackVaccineTrackerActions(activity,
                                "email vaccination and growth chart clicked",
                                "", "",
                                "", "", childInfo.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Uses the activity's static child name together with this adapter's profile
                    // id.
                    IntentUtils.startVaccinationEmail(activity, profileId,
                            ActivityVaccinationViewDeatail.childName,
                            "blog_vaccination");

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both layouts are inflated with a null root, so the RecyclerView does not supply layout
        // params at inflation.
        if (viewType == 22222) {
            View layoutView = LayoutInflater.from
                    (viewGroup.getContext()).inflate(LayoutRes.layout_vaccination_footer, null, false);
            viewHolder = new FooterViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from
                    (viewGroup.getContext()).inflate(LayoutRes.layout_vaccination_header_item, null, false);
            viewHolder = new ChildViewHolder(layoutView);
        }
        return viewHolder;
    }


    /**
     * Going by the view ids, numberText shows the overdue count, ageText the upcoming count and
     * countText the given count.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, titleText, ageText, countText, labelText, actionText, numberText;
        private RecyclerView childRecycler;
        /**
         * Null until the holder's first bind, then reused for every later stage the holder shows.
         */
        VaccinationChildAdapter nestedAdapter = null;
        private LinearLayout visibilityLayout, contentLayout;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.tv_stage_title);
            numberText = itemView.findViewById(ViewIds.tv_overdue_count);
            ageText = itemView.findViewById(ViewIds.tv_upcoming_count);
            countText = itemView.findViewById(ViewIds.tv_given_count);
            nameText = itemView.findViewById(ViewIds.tv_stage_icon);
            labelText = itemView.findViewById(ViewIds.tv_stage_icon_label);
            childRecycler = itemView.findViewById(ViewIds.rv_vaccines);
            contentLayout = itemView.findViewById(ViewIds.ll_content);
            visibilityLayout = itemView.findViewById(ViewIds.ll_growth_action);
            actionText = itemView.findViewById(ViewIds.tv_growth_action);
            // The vaccine list is vertical and has nested scrolling disabled, so it moves with the
            // outer list. SpaceItemDecoration(8) gives each vaccine 4 px on every side.
            childRecycler.setLayoutManager(new LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false));
            childRecycler.setNestedScrollingEnabled(false);
            childRecycler.addItemDecoration(new SpaceItemDecoration(8));
            // A click on the whole card reports its current adapter position to the listener. This
            // is separate from the growth action's own click handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemSelected(getAdapterPosition());
                }
            });
        }

        public LinearLayout getVisibilityLayout() {
            return visibilityLayout;
        }

        public RecyclerView getRecycler() {
            return childRecycler;
        }

        public TextView getCountText() {
            return countText;
        }

        public TextView getNumberText() {
            return numberText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getLabelText() {
            return labelText;
        }

        public TextView getAgeText() {
            return ageText;
        }

        public TextView getActionText() {
            return actionText;
        }

        public TextView getTitleText() {
            return titleText;
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        RobotoTextView faqView, disclaimerView, growthChartView;
        RobotoTextView emailView;
        LinearLayout extraLayout;
        LinearLayout containerLayout;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            faqView = itemView.findViewById(ViewIds.tv_vaccination_faq);
            disclaimerView = itemView.findViewById(ViewIds.tv_disclaimer);
            growthChartView = itemView.findViewById(ViewIds.tv_growth_chart);
            emailView=itemView.findViewById(ViewIds.tv_email);
            extraLayout = itemView.findViewById(ViewIds.ll_extra);
            containerLayout=itemView.findViewById(ViewIds.ll_footer_container);
        }
    }

}
