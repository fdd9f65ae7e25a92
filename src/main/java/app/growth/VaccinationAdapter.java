/*
 * Feeds a RecyclerView with one card per child's vaccination summary, an optional leading card
 * when the user is trying to conceive, and a closing footer of links. When landing.userDetails
 * reports trying to conceive, every child card moves down one position, so onBindViewHolder turns
 * the adapter position back into an items index before reading. A child card shows dose counts, a
 * nested list of upcoming doses and, unless the child is expected, growth measurements. Every tap
 * on a card goes to one VaccineClickListener, which picks a detail screen, growth dialog, profile
 * screen or analytics call from the tapped view's id. Growth dialogs call landing.fetchUserDetails
 * after growth is tracked.
 */
package app.growth;

import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.ReminderFilter;
import app.log.Logger;
import app.model2.GrowthDetailModel;
import app.model2.VaccinationSummaryModel;
import app.model2.VaccinationUpcomingModel;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.GrowthLogDialog;
import analytics.IntentUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityVaccinationFragment;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is untyped, but onBindViewHolder and VaccineClickListener cast every element to
 * VaccinationSummaryModel, so items must hold only those.
 */
public class VaccinationAdapter extends RecyclerView.Adapter {
    OnItemSelectedListener listener;
    Context context;
    private ArrayList items;
    CommunityVaccinationFragment landing;
    /**
     * Replaced on every bind of a child card, so after scrolling it refers to whichever card's
     * dose list was bound last.
     */
    SuggestionAdapter doseAdapter;
    private final String tag = "AdapterVaccinationWithLogin";

    /**
     * Assigned by each ItemViewHolder constructor, so it ends up holding the manager of the most
     * recently created holder; each holder's dosesList keeps its own instance.
     */
    RecyclerView.LayoutManager layoutManager;

    /**
     * Written by saveVaccinesJson, which may run on a background thread from saveVaccinesAsync.
     */
    private String vaccineJson = "";
    /**
     * Set from the show-all click with the overdue, upcoming and done counts before the analytics
     * call.
     */
    private String summaryJson = "";

    /**
     * Set on each click to the tapped child's age description and passed on as the selection value
     * to the growth dialog, growth chart and analytics.
     */
    private String selectedId = "";
    /**
     * Static and overwritten whenever a VaccineClickListener is constructed, which happens during
     * binding, so it holds the child id of the last bound card rather than the last tapped one.
     */
    public static String selectedChildId;

    public VaccinationAdapter(ArrayList items, Context context, CommunityVaccinationFragment landing, OnItemSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.landing = landing;
    }
    /**
     * Builds the current day as two-digit day, abbreviated month and four-digit year using US
     * month names, so the text does not change with the device language. It is given to
     * GrowthLogDialog as the default entry date.
     */
    private String formatToday() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        return sdf.format(cal.getTime());
    }
    /**
     * The summaryJson parameter shadows the field of the same name, so the value sent to analytics
     * is the one passed in.
     */
    private void saveVaccinesJson(ArrayList<VaccinationUpcomingModel> vaccines, String summaryJson) {
        try {
            JSONArray finalArray = new JSONArray();
            // A null list still produces an empty JSON array, so analytics receives "[]" rather
            // than nothing.
            if (vaccines != null) {
                for (VaccinationUpcomingModel model : vaccines) {
                    // Each entry has its own try, so a JSONException on one vaccine drops only
                    // that entry and the rest are still added.
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("vaccine_name", model.getDoseName());
                        obj.put("date", model.getVaccineDate());
                        finalArray.put(obj);
                    } catch (JSONException ex) {
                        ex.printStackTrace();

                    }
                }

            }

            // Stored in the field as well as sent, so the last built list stays on the adapter
            // after the call.
            vaccineJson = finalArray.toString();
            // Wrapped separately so a failure in analytics is only printed and does not reach the
            // outer catch.
            try {
                FirebaseAnalyticsHelper.trackVaccinationTrackerButtonClicked(context, vaccineJson, summaryJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        // One row for the footer is always added. A second extra row is added for the
        // trying-to-conceive card at position 0. With 3 children and trying to conceive, the count
        // is 5; otherwise it is 4.
        if (landing.userDetails != null && landing.userDetails.getPersonalDetails().isTryingToConceive()) {
            return items.size() + 2;
        }
        return items.size() + 1;
    }

    // The last row (type 22222) is the footer with the FAQ and disclaimer links.
    @Override
    public int getItemViewType(int position) {
        // With 3 children and trying to conceive, the footer sits at position 4 (items.size() +
        // 1); otherwise it sits at position 3. All other positions, including the
        // trying-to-conceive card, use type 0 and the child card layout.
        if (landing.userDetails != null && landing.userDetails.getPersonalDetails().isTryingToConceive()) {
            if (position == items.size() + 1) return 22222;
            else return 0;
        } else if (position == items.size()) return 22222;
        else return 0;
    }

    /**
     * Creates a new single-thread executor for every call. Calling shutdown right after submitting
     * lets the one queued task finish and then ends the thread, so no executor outlives the call.
     */
    public void saveVaccinesAsync(ArrayList<VaccinationUpcomingModel> vaccines, String summaryJson) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            saveVaccinesJson(vaccines, summaryJson);
        });
        executor.shutdown();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);

            // Position 0 is the trying-to-conceive card. It reuses the child card layout, but only
            // expectedText stays visible.
            if (landing.userDetails.getPersonalDetails().isTryingToConceive() && position == 0) {
                itemViewHolder.nameText.setVisibility(View.GONE);
                itemViewHolder.dobText.setVisibility(View.GONE);
                itemViewHolder.childPhoto.setVisibility(View.GONE);
                itemViewHolder.detailsLayout.setVisibility(View.GONE);
                itemViewHolder.weightHeightLayout.setVisibility(View.GONE);
                itemViewHolder.expectedText.setVisibility(View.VISIBLE);
            } else {
                // These views are made visible again because a holder recycled from the
                // trying-to-conceive card arrives with them hidden.
                itemViewHolder.childPhoto.setVisibility(View.VISIBLE);
                itemViewHolder.nameText.setVisibility(View.VISIBLE);
                itemViewHolder.dobText.setVisibility(View.VISIBLE);
                VaccinationSummaryModel summmary;
                if (landing.userDetails.getPersonalDetails().isTryingToConceive()) {
                    // The decremented index is used from here on, including by
                    // VaccineClickListener and its call to landing.requestScrollTo, so they all see the index
                    // into items rather than the adapter position. With a trying-to-conceive row,
                    // adapter position 3 maps to items index 2.
                    position--;
                    summmary = (VaccinationSummaryModel) items.get(position);
                } else {
                    summmary = (VaccinationSummaryModel) items.get(position);
                }

                ArrayList<VaccinationUpcomingModel> upcomingsList = summmary.getUpcomingsList();

                // The label changes with the count: P7 when more than one dose is upcoming, and O7
                // for zero or one.
                if (summmary.getUpcomingsCount() > 1) {
                    itemViewHolder.countLabel.setText(context.getResources().getString(StringRes.P7));
                } else {
                    itemViewHolder.countLabel.setText(context.getResources().getString(StringRes.O7));
                }


                // Counts are set as plain strings, and VaccineClickListener compares the shown
                // text with "0" to decide whether a count is worth opening.
                itemViewHolder.upcomingCountText.setText("" + summmary.getUpcomingsCount());
                itemViewHolder.overdueCountText.setText("" + summmary.getOverdueCount());
                itemViewHolder.givenCountText.setText("" + summmary.getGivenCount());

                // With no upcoming doses, the show-all row is hidden, so the show-all tap can only
                // happen when at least one dose is upcoming.
                if (summmary.getUpcomingsCount() == 0) {
                    itemViewHolder.showAllLayout.setVisibility(View.GONE);
                } else {
                    itemViewHolder.showAllLayout.setVisibility(View.VISIBLE);
                }

                ChildDetails childModel = summmary.getChildDetailsModel();

                // The listener's position parameter shadows the bound position and indexes
                // upcomingsList, the list this card's SuggestionAdapter shows. A tap opens the
                // detail screen filtered to upcoming doses with that dose's name and due status.
                // The cast needs the context to be a CommunityLandingActivity.
                doseAdapter = new SuggestionAdapter(upcomingsList, context, new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        Logger.getInstance().logDebug("ActivityVaccinationViewDeatail_dose", "vaccine Id" + upcomingsList.get(position).getTitle());
                        Logger.getInstance().logDebug("ActivityVaccinationViewDeatail_dose", "stage Id" + upcomingsList.get(position).getDoseName());
                        Logger.getInstance().logDebug("ActivityVaccinationViewDeatail_dose", "vaccine Id" + summmary.getChildDetailsModel().getChildName());
                        IntentUtils.startVaccinationViewDetailWithIdForResult((CommunityLandingActivity) context, summmary.getChildId(), summmary.getChildDetailsModel().getDateOfBirth(), ReminderFilter.UPCOMING, false, upcomingsList.get(position).getDoseName(), summmary.getOverdueCount(), summmary.getUpcomingsCount(), summmary.getGivenCount(), upcomingsList.get(position).getDueStatus());
                        Logger.getInstance().logDebug(tag, "clicked on item" + upcomingsList.get(position).getDoseName());
                    }
                });


                itemViewHolder.dosesList.setAdapter(doseAdapter);


                // One listener instance serves all of this card's tap targets. It receives the
                // already adjusted position, which it uses to read items and to ask the fragment
                // to scroll.
                VaccineClickListener clickListener = new VaccineClickListener(summmary, childModel.getDateOfBirth(), position);

                itemViewHolder.upcomingCountText.setOnClickListener(clickListener);
                itemViewHolder.overdueCountText.setOnClickListener(clickListener);
                itemViewHolder.givenCountText.setOnClickListener(clickListener);
                itemViewHolder.showAllText.setOnClickListener(clickListener);
                itemViewHolder.profileLayout.setOnClickListener(clickListener);
                itemViewHolder.addRecordButton.setOnClickListener(clickListener);
                itemViewHolder.viewChartButton.setOnClickListener(clickListener);
                itemViewHolder.editGrowthButton.setOnClickListener(clickListener);

                // The placeholder depends on the gender string compared without case against
                // StringRes.Y and StringRes.w9, with DrawableIds.F for anything else. With a photo
                // URL it is passed to ImageLoadUtils; without one it is set directly.
                if (childModel.getChildPhoto() != null && childModel.getChildPhoto().trim().length() > 0) {
                    if (childModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.Y)))
                        ImageLoadUtils.loadImage(context, childModel.getChildPhoto(), itemViewHolder.childPhoto, DrawableIds.Z, PageSource.OTHER, tag);
                    else if (
                            childModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.w9)))
                        ImageLoadUtils.loadImage(context, childModel.getChildPhoto(), itemViewHolder.childPhoto, DrawableIds.j0, PageSource.OTHER, tag);
                    else
                        ImageLoadUtils.loadImage(context, childModel.getChildPhoto(), itemViewHolder.childPhoto, DrawableIds.F, PageSource.OTHER, tag);

                } else {
                    if (childModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.Y)))
                        itemViewHolder.childPhoto.setImageResource(DrawableIds.Z);
                    else if (
                            childModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.w9)))
                        itemViewHolder.childPhoto.setImageResource(DrawableIds.j0);
                    else
                        itemViewHolder.childPhoto.setImageResource(DrawableIds.F);

                }
                // An expected child shows a fixed name string and the J8 label followed by the raw
                // date of birth, and hides the growth sections. The counts and dose list above are
                // still filled in.
                if (childModel.isExpected()) {

                    itemViewHolder.nameText.setText(context.getString(StringRes.a9));
                    itemViewHolder.dobText.setText(context.getString(StringRes.J8) + " " + summmary.getChildDetailsModel().getDateOfBirth());
                    itemViewHolder.detailsLayout.setVisibility(View.GONE);
                    itemViewHolder.weightHeightLayout.setVisibility(View.GONE);
                    itemViewHolder.expectedText.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.detailsLayout.setVisibility(View.VISIBLE);
                    itemViewHolder.weightHeightLayout.setVisibility(View.VISIBLE);
                    itemViewHolder.expectedText.setVisibility(View.GONE);
                    itemViewHolder.nameText.setText(childModel.getChildName());
                    // The age description gets the matching gender word in lower case appended. A
                    // null or blank description is left as is and still reaches dobText, as is a
                    // description for any other gender.
                    String desc = summmary.getChildAgeDescription();
                    if(desc!=null && desc.trim().length()>0){
                        if(childModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.Y))){
                            desc = desc + " " + context.getString(StringRes.Y).toLowerCase();
                        }else if(childModel.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.w9))){
                            desc = desc + " " + context.getString(StringRes.w9).toLowerCase();
                        }
                    }

                    // The summary chooses between the measurement panel and the add-growth prompt.
                    // The prompt gets the shared listener only in this else branch.
                    if (summmary.isHasGrowthTracker()) {
                        itemViewHolder.noGrowthLayout.setVisibility(View.GONE);
                        itemViewHolder.growthLayout.setVisibility(View.VISIBLE);
                        itemViewHolder.addGrowthText.setVisibility(View.GONE);

                        GrowthDetailModel growthModel = summmary.getGrowthDetailModel();
                        // The growth date is stored in epoch seconds. It is formatted as day,
                        // month and year, then passed again with the same pattern to add an
                        // ordinal day.
                        itemViewHolder.growthDateText.setText(context.getString(StringRes.xd) + " " + AppUtils2.formatDateWithOrdinal(AppUtils2.formatEpochSeconds(growthModel.getDate(), "dd MMM yyyy"), "dd MMM yyyy"));
                        // A weight that parses to zero counts as not recorded and shows dashes for
                        // both the value and the range. The same rule is applied to height and
                        // head circumference below.
                        if (AppUtils2.parseDoubleSafe(growthModel.getWeight().toString()) != 0) {

                            itemViewHolder.weightValue.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getWeight()), 2) + " " + context.getString(StringRes.Y9));
                            itemViewHolder.weightRange.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getWeightMinRange()), 2) + " - " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getWeightMaxRange()), 2) + " " + context.getString(StringRes.Y9));
                        } else {

                            itemViewHolder.weightValue.setText("- - - -");
                            itemViewHolder.weightRange.setText("- - - -");
                        }
                        if (AppUtils2.parseDoubleSafe(growthModel.getHeight().toString()) != 0) {
                            // Stored values are in centimetres. When the unit is anything other
                            // than "CM", the value and both range ends go through convertCmToInch
                            // and get the J9 unit label instead of j0. Each is rounded to two
                            // decimals.
                            if (growthModel.getHeightUnit().equalsIgnoreCase("CM")) {
                                itemViewHolder.heightValue.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getHeight()), 2) + " " + context.getString(StringRes.j0));
                                itemViewHolder.heightRange.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getHeightMinRange()), 2) + " - " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getHeightMaxRange()), 2) + " " + context.getString(StringRes.j0));

                            } else {
                                itemViewHolder.heightValue.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(growthModel.getHeight())), 2) + " " + context.getString(StringRes.J9));
                                itemViewHolder.heightRange.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(growthModel.getHeightMinRange())), 2) + " - " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(growthModel.getHeightMaxRange())), 2) + " " + context.getString(StringRes.J9));

                            }

                        } else {
                            itemViewHolder.heightValue.setText("- - - -");
                            itemViewHolder.heightRange.setText("- - - -");
                        }
                        Logger.getInstance().logError(tag, "position : " + position + "  growth model : " + growthModel.toString());
                        if (AppUtils2.parseDoubleSafe(growthModel.getHeadCirc().toString()) != 0) {
                            // Follows the same unit rule as height, using headCircUnit on its own,
                            // so head size and height can be shown in different units.
                            if (growthModel.getHeadCircUnit().equalsIgnoreCase("CM")) {
                                itemViewHolder.headCircValue.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getHeadCirc()), 2) + " " + context.getString(StringRes.j0));
                                itemViewHolder.headCircRange.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getHeadCircMinRange()), 2) + " - " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(growthModel.getHeadCircMaxRange()), 2) + " " + context.getString(StringRes.j0));

                            } else {
                                itemViewHolder.headCircValue.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(growthModel.getHeadCirc())), 2) + " " + context.getString(StringRes.J9));
                                itemViewHolder.headCircRange.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(growthModel.getHeadCircMinRange())), 2) + " - " + AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(AppUtils2.convertCmToInch(growthModel.getHeadCircMaxRange())), 2) + " " + context.getString(StringRes.J9));
                            }
                        } else {
                            itemViewHolder.headCircValue.setText("- - - -");
                            itemViewHolder.headCircRange.setText("- - - -");
                        }

                    } else {
                        itemViewHolder.addGrowthText.setVisibility(View.VISIBLE);
                        itemViewHolder.noGrowthLayout.setVisibility(View.VISIBLE);
                        itemViewHolder.growthLayout.setVisibility(View.GONE);
                        itemViewHolder.addGrowthText.setOnClickListener(clickListener);
                    }


                    // Set last because desc is built before the growth branch. This replaces the
                    // text that an expected card would have set if the holder was recycled.
                    itemViewHolder.dobText.setText(desc);
                }
            }

        } else {

            // The footer content starts hidden in FooterViewHolder and is shown here only when at
            // least one child summary exists.
            if (items.size() != 0) {
                ((FooterViewHolder) holder).footerLayout.setVisibility(View.VISIBLE);
            }

            FooterViewHolder faqHolder = ((FooterViewHolder) holder);
            faqHolder.faqLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each footer link checks connectivity when tapped, so a connection lost after
                    // binding shows the Ib toast instead of opening the page.
                    if (AppUtils2.isNetworkAvailable(context)) {
                        IntentUtils.openCommunityWebView(context, CommunityWebViewActivity.WebViewType.VACCINATION_FAQ);
                    } else {
                        Toast.makeText(context, context.getResources().getString(StringRes.Ib), Toast.LENGTH_LONG).show();
                    }
                }
            });

            faqHolder.disclaimerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        IntentUtils.openCommunityWebView(context, CommunityWebViewActivity.WebViewType.DISCLAIMER);
                    } else {
                        Toast.makeText(context, context.getResources().getString(StringRes.Ib), Toast.LENGTH_LONG).show();
                    }
                }
            });

            faqHolder.vaccineCenterLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        IntentUtils.startVaccinationFeedback(context);
                    } else {
                        Toast.makeText(context, context.getResources().getString(StringRes.Ib), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 22222 is the type getItemViewType gives the footer. Every other type, including the
        // trying-to-conceive card, gets the child card layout.
        if (viewType == 22222) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.s4, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.u4, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Replaces the list reference rather than copying it and redraws every row. Footer and
     * trying-to-conceive positions are recomputed from the new size.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView childPhoto;

        TextView countLabel;
        TextView nameText;
        TextView dobText;
        TextView overdueCountText;
        TextView upcomingCountText;
        TextView givenCountText;
        TextView showAllText;

        TextView expectedText;

        LinearLayout detailsLayout;
        LinearLayout weightHeightLayout;
        LinearLayout noGrowthLayout;
        LinearLayout growthLayout;
        LinearLayout showAllLayout;
        LinearLayout expectedLayout;
        LinearLayout profileLayout;

        TextView addGrowthText;

        TextView addRecordButton;
        TextView editGrowthButton;

        RecyclerView dosesList;

        RobotoTextView titleText;
        TextView weightValue;
        TextView heightValue;
        TextView headCircValue;
        TextView weightRange;
        TextView heightRange;
        TextView headCircRange;

        TextView growthDateText;
        TextView viewChartButton;

        /**
         * Looks up every view once per holder so binding can reuse them. Fields that a layout
         * lacks would come back null.
         */
        public ItemViewHolder(View view) {
            super(view);
            countLabel = view.findViewById(ViewIds.Ol);
            nameText = view.findViewById(ViewIds.ym);
            dobText = view.findViewById(ViewIds.xm);
            overdueCountText = view.findViewById(ViewIds.bn);
            upcomingCountText = view.findViewById(ViewIds.Mn);
            givenCountText = view.findViewById(ViewIds.Em);
            showAllText = view.findViewById(ViewIds.F);
            expectedLayout = view.findViewById(ViewIds.Q6);
            detailsLayout = view.findViewById(ViewIds.v9);
            profileLayout = view.findViewById(ViewIds.t8);
            showAllLayout = view.findViewById(ViewIds.m6);
            expectedText = view.findViewById(ViewIds.Ul);
            weightHeightLayout = view.findViewById(ViewIds.N7);
            noGrowthLayout = view.findViewById(ViewIds.L7);
            growthLayout = view.findViewById(ViewIds.K7);
            addGrowthText = view.findViewById(ViewIds.H);
            addRecordButton = view.findViewById(ViewIds.s);
            editGrowthButton = view.findViewById(ViewIds.t);
            titleText = view.findViewById(ViewIds.zm);
            weightValue = view.findViewById(ViewIds.mm);
            heightValue = view.findViewById(ViewIds.Wh);
            headCircValue = view.findViewById(ViewIds.Rh);
            weightRange = view.findViewById(ViewIds.gk);
            heightRange = view.findViewById(ViewIds.fk);
            headCircRange = view.findViewById(ViewIds.ek);
            growthDateText = view.findViewById(ViewIds.ng);
            viewChartButton = view.findViewById(ViewIds.G);


            dosesList = view.findViewById(ViewIds.Ea);
            // The dose list sits inside the outer scrolling list, so its own nested scrolling is
            // turned off and the outer list handles the scroll.
            dosesList.setNestedScrollingEnabled(false);

            childPhoto = view.findViewById(ViewIds.k);

            // Each holder needs its own LinearLayoutManager because a LayoutManager can be
            // attached to only one RecyclerView. The reference also goes to the adapter's shared
            // field.
            layoutManager = new LinearLayoutManager(context);

            dosesList.setLayoutManager(layoutManager);

            // Setting a listener makes the card's root view clickable, but a tap on empty card
            // space does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
    }

    /**
     * Built per bind with that card's summary. It copies the child id and date of birth, while the
     * counts are read again from the summary on each click.
     */
    class VaccineClickListener implements View.OnClickListener {
        VaccinationSummaryModel summmary;
        String childId;
        String dateOfBirth = null;
        int position;
        String gender;

        /**
         * Constructing this writes the static selectedChildId, so binding a card changes that
         * shared value even before any tap.
         */
        VaccineClickListener(VaccinationSummaryModel summmary, String dateOfBirth, int position) {
            this.summmary = summmary;
            this.childId = summmary.getChildId();
            this.dateOfBirth = dateOfBirth;
            selectedChildId = summmary.getChildId();
            gender = summmary.getChildDetailsModel().getGender();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The age description is the selection value given to the growth dialogs, the growth
            // chart and analytics.
            selectedId = summmary.getChildAgeDescription();
            int upcoming = summmary.getUpcomingsCount();
            int overdue = summmary.getOverdueCount();
            int given = summmary.getGivenCount();

            GrowthDetailModel growthDetailModel = null;

            // Position has already been turned into an items index in onBindViewHolder. Any
            // failure leaves the model null, and the checks below then stay at "no".
            try {
                growthDetailModel = ((VaccinationSummaryModel) items.get(position)).getGrowthDetailModel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Becomes "yes" when any of head circumference, weight or height parses to a nonzero
            // number. Each check has its own try, so a null model or missing field only skips that
            // one check.
            String growthTrack = "no";
            try {
                if (AppUtils2.parseDoubleSafe(growthDetailModel.getHeadCirc().toString()) != 0)
                    growthTrack = "yes";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (AppUtils2.parseDoubleSafe(growthDetailModel.getWeight().toString()) != 0)
                    growthTrack = "yes";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (AppUtils2.parseDoubleSafe(growthDetailModel.getHeight().toString()) != 0)
                    growthTrack = "yes";
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Every action needs a connection; without one, only the settings dialog is shown.
            if (AppUtils2.isNetworkAvailable(context)) {
                // The given, overdue and upcoming counts open the detail screen filtered by their
                // status only when the shown count is not "0". All three casts need the context to
                // be a CommunityLandingActivity.
                if (v.getId() == ViewIds.Em) {
                    if (!((TextView) v).getText().equals("0"))
                        IntentUtils.startVaccinationViewDetailForResult((CommunityLandingActivity) context, childId, dateOfBirth, ReminderFilter.GIVEN, false, "", overdue, upcoming, given);

                } else if (v.getId() == ViewIds.bn) {
                    if (!((TextView) v).getText().equals("0"))
                        IntentUtils.startVaccinationViewDetailForResult((CommunityLandingActivity) context, childId, dateOfBirth, ReminderFilter.OVERDUE, false, "", overdue, upcoming, given);

                } else if (v.getId() == ViewIds.Mn) {
                    if (!((TextView) v).getText().equals("0"))
                        IntentUtils.startVaccinationViewDetailForResult((CommunityLandingActivity) context, childId, dateOfBirth, ReminderFilter.UPCOMING, false, "", overdue, upcoming, given);

                } else if (v.getId() == ViewIds.F) {

                    // Keys are "Overdue", "upcoming" and "done", the last holding the given count.
                    // The result is stored in the adapter field before being handed to the
                    // background analytics call.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("Overdue", overdue);
                        obj.put("upcoming", upcoming);
                        obj.put("done", given);
                        summaryJson = obj.toString();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // Analytics runs on its own thread, so the detail screen below opens without
                    // waiting for the JSON to be built or sent.
                    if (summmary.getUpcomingsList() != null) {
                        try {
                            saveVaccinesAsync(summmary.getUpcomingsList(), summaryJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    IntentUtils.startVaccinationViewDetailForResult((CommunityLandingActivity) context, childId, dateOfBirth, ReminderFilter.SHOW_ALL, false, "", overdue, upcoming, given);

                } else if (v.getId() == ViewIds.t8) {

                    // Opens the profile for this child in the vaccination landing flow. The result
                    // goes back to the hosting activity with request code 111.
                    Intent prof = new Intent(context, MyProfileActivity.class);
                    prof.putExtra("PROFILE_FLOW_TYPE", MyProfileActivity.ProfileFlowType.VACCINATION_LANDING);
                    prof.putExtra("childId", childId);
                    ((Activity) context).startActivityForResult(prof, 111);


                } else if (v.getId() == ViewIds.s) {
                    // Scrolls the fragment to this card before the dialog opens. A null growth
                    // model makes the dialog start a new record with today's date.
                    FirebaseAnalyticsHelper.trackVaccinationGrowthDetailsButtonClicked(context);
                    landing.requestScrollTo(position);
                    GrowthLogDialog dialog = new GrowthLogDialog((CommunityLandingActivity) context, null, childId, selectedId, "0", "", formatToday(), dateOfBirth, true, new GrowthLogDialog.GrowthLogListener() {
                        @Override
                        public void onSave() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFinished(boolean isGrowthTracked) {
                            // landing.fetchUserDetails is called only when the dialog reports that growth was
                            // tracked. Saving or cancelling alone triggers nothing.
                            if (isGrowthTracked) {
                                landing.fetchUserDetails();
                            }

                        }
                    }, GrowthLogDialog.ChartType.VACCINATION_LANDING);
                    // The dialog cannot be dismissed by back or an outside tap, so it ends only
                    // through its own controls. The width is applied after show so the shown
                    // window fills the screen width.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                } else if (v.getId() == ViewIds.t) {
                    try {
                        // Same dialog as adding a record, but seeded with the current growth model
                        // so the entry is edited. Unlike adding, it does not scroll, and any
                        // failure while building or showing it is printed and swallowed.
                        GrowthLogDialog dialog = new GrowthLogDialog((CommunityLandingActivity) context, growthDetailModel, childId, selectedId, "0", "", formatToday(), dateOfBirth, true, new GrowthLogDialog.GrowthLogListener() {
                            @Override
                            public void onSave() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFinished(boolean isGrowthTracked) {
                                // Refreshing user details after growth is tracked rebuilds the
                                // summaries that this adapter shows.
                                if (isGrowthTracked) {
                                    landing.fetchUserDetails();
                                }
                            }
                        }, GrowthLogDialog.ChartType.VACCINATION_LANDING);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (v.getId() == ViewIds.G) {
                    Logger.getInstance().logDebug((tag), "btn view chart");
                    try {
                        // Analytics is sent before navigation, and a failure there does not stop
                        // the chart from opening.
                        FirebaseAnalyticsHelper.trackVaccinationGrowthDetailsAction(context, "view_growth_chart", selectedId, growthTrack);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    IntentUtils.startGrowthChartForResult((CommunityLandingActivity) context, childId, selectedId, null, 0, false, "", "", false, "", false, "");

                } else if (v.getId() == ViewIds.H) {
                    try {
                        FirebaseAnalyticsHelper.trackVaccinationTrackerAction(context, selectedId, growthTrack);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    IntentUtils.startSampleChartImageView((CommunityLandingActivity) context);

                }
            } else {
                DialogUtils.showSettingsDialog(context);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        RobotoTextView faqLink;
        RobotoTextView disclaimerLink;
        RobotoTextView vaccineCenterLink;
        LinearLayout secondaryLayout;
        LinearLayout footerLayout;

        /**
         * Both layouts start hidden. onBindViewHolder shows footerLayout when children exist;
         * secondaryLayout is not made visible anywhere in this adapter.
         */
        public FooterViewHolder(View view) {
            super(view);
            faqLink = view.findViewById(ViewIds.Vl);
            disclaimerLink = view.findViewById(ViewIds.wg);
            vaccineCenterLink = view.findViewById(ViewIds.nh);
            secondaryLayout = view.findViewById(ViewIds.J7);
            footerLayout = view.findViewById(ViewIds.S1);
            footerLayout.setVisibility(View.GONE);
            secondaryLayout.setVisibility(View.GONE);

        }
    }
}
