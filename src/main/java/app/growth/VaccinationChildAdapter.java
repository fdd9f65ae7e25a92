/*
 * Binds the vaccine items of one stage into expandable cards in a RecyclerView. Each card shows
 * the title with its dose, a subtitle based on status, a given or reminder date, an optional price
 * range and an action button. Each VaccinationVaccineModel keeps its own open/closed flag and its
 * description-expanded flag; bindItem restores both and the click handlers update them. Header,
 * action, edit and info clicks are handled in ChildViewHolder, which sends analytics and starts
 * other screens through the hosting ActivityVaccinationViewDeatail. updateData swaps in new data
 * and rebinds every row.
 */
package app.growth;

import app.common.AppUtils2;
import app.common.DialogUtils;
import analytics.IntentUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.ReminderFilter;
import app.log.Logger;
import app.model2.VaccinationInfoModel;
import app.model2.VaccinationStagesModel;
import app.model2.VaccinationVaccineModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.parenting.app.vaccination.ActivityVaccinationViewDeatail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The adapter is declared with raw types, so every read from items is cast to
 * VaccinationVaccineModel and every holder is cast to ChildViewHolder.
 */
public class VaccinationChildAdapter extends RecyclerView.Adapter {

    private final String logTag = "AdapterRecyclerVaccinationChildItem";

    /**
     * Holds VaccinationVaccineModel objects. The adapter changes their show and
     * description-expanded flags in place, so the caller's list sees those changes.
     */
    private ArrayList items;
    /**
     * mDisplayTitletxt is a field but is rebuilt on each bind, so it only holds the title of the
     * row bound most recently.
     */
    private String childName, childId, mDisplayTitletxt;
    private boolean showEdit;
    /**
     * Used only for logging, for analytics and as the detail text sent to the mark-status screen.
     * It never affects what is drawn.
     */
    private ReminderFilter status;
    private Context context;
    /**
     * The index of this stage among the stages. It is passed to the activity with the child index
     * before another screen is started.
     */
    private int dosePosition;
    private VaccinationStagesModel config;
    private String source;
    /**
     * Set from status in the action click and then passed on. It starts empty and keeps its last
     * value if setting it throws.
     */
    private String mDetailText = "";

    /**
     * Only stores its arguments. The context must be an ActivityVaccinationViewDeatail, because
     * the click handlers cast it to that type.
     */
    public VaccinationChildAdapter(Context context, ArrayList items, String childName, String childId,
                                   ReminderFilter status, int dosePosition, boolean showEdit, String source, VaccinationStagesModel config) {
        this.context = context;
        this.childName = childName;
        this.childId = childId;
        this.items = items;
        this.status = status;
        this.showEdit = showEdit;
        this.dosePosition = dosePosition;
        this.source = source;
        this.config = config;
    }

    @Override
    public int getItemCount() {
        // items must not be null. An empty list shows no cards.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, so the cast to ChildViewHolder holds.
        bindItem((ChildViewHolder) holder, position);
    }


    /**
     * Fills every view of one card in a fixed order: title, subtitle, dates, description, icon,
     * price, action styling and open/closed state. It then sets the listeners and finally checks
     * on a delayed task whether "read more" is needed. Because holders are recycled, every branch
     * sets each view it touches on both sides.
     */
    public void bindItem(final ChildViewHolder holder, int pos) {

        Logger.getInstance().logDebug(logTag, "ChildItem==>onBindViewHolder==>position==>" + pos);

        final VaccinationVaccineModel model = (VaccinationVaccineModel) items.get(pos);
        // A dose title made only of spaces counts as absent, so no empty "()" is added.
        if (model.getDoseTitle() != null && model.getDoseTitle().trim().length() > 0) {
            mDisplayTitletxt = model.getTitle().trim() + " (" + model.getDoseTitle().trim() + ")";
        } else {
            mDisplayTitletxt = model.getTitle().trim();
        }
        SpannableString spannable = new SpannableString(mDisplayTitletxt);
        // The trimmed title is drawn at 1.3× size, and the dose suffix at normal size in the
        // accent color. For example, title "BCG" and dose "1" give "BCG (1)": characters 0–3 are
        // enlarged and 3–7 are colored. The span offsets use the trimmed title length.
        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, model.getTitle().trim().length(), 0); // set size
        spannable.setSpan(new RelativeSizeSpan(1.f), model.getTitle().trim().length(), mDisplayTitletxt.length(), 0); // set size
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.p)), model.getTitle().trim().length(), mDisplayTitletxt.length(), 0);// set color
        holder.titleView.setText(spannable);

        // The check is case-insensitive. "Given" and "Upcoming" map to string resources, and
        // Upcoming also gets the due date. Any other status, such as "Overdue", is shown as its
        // raw text.
        String subtitle = model.getStatus();
        if (subtitle.equalsIgnoreCase("Given")) {
            subtitle = context.getString(StringRes.D8);
        } else if (subtitle.equalsIgnoreCase("Upcoming")) {
            subtitle = context.getString(StringRes.J8) + " " + model.getDueOn();
        }
        holder.hideDetailsText.setText(subtitle);
        // A null or empty due date clears the subtitle, so a recycled holder does not show the
        // previous item's date.
        if (model.getDueOn() != null && model.getDueOn().length() > 0) {
            holder.subtitleView.setText(model.getDueOn());
        } else {
            holder.subtitleView.setText("");
        }

        // A given date takes priority over a reminder date. Only when neither is present is the
        // dose line hidden and the status label switched to its third string.
        if (model.getGivenOn() != null && model.getGivenOn().length() > 0) {

            holder.doseView.setText(model.getGivenOn());
            holder.statusLabel.setText(context.getString(StringRes.y7));
            holder.doneIcon.setVisibility(View.GONE);
            holder.doseView.setVisibility(View.VISIBLE);

        } else if (model.getReminderDate() != null && model.getReminderDate().length() > 0) {

            holder.statusLabel.setText(context.getString(StringRes.J7));
            holder.doseView.setText(model.getReminderDate());
            holder.doneIcon.setText(context.getString(StringRes.X1));
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.doseView.setVisibility(View.VISIBLE);
        } else {

            holder.statusLabel.setText(context.getString(StringRes.l7));
            holder.doseView.setVisibility(View.GONE);
            holder.doneIcon.setText(context.getString(StringRes.X1));
            holder.doneIcon.setVisibility(View.VISIBLE);
        }


        // An empty or null description is set to "", so the recycled view does not keep old text.
        if (model.getDescription() != null && model.getDescription().length() > 0) {

            holder.descriptionView.setText(model.getDescription());
        } else {
            holder.descriptionView.setText("");
        }


        // The icon glyph depends on whether the vaccine is injectable. Its color is set later from
        // the status.
        if (model.isInjectable()) {
            holder.statusIcon.setText(context.getString(StringRes.c9));
        } else {
            holder.statusIcon.setText(context.getString(StringRes.b9));
        }
        // The footer appears only when min is neither null nor the literal text "null", min is not
        // "0", and max is not null. The comparisons are text comparisons, so "0.00" counts as a
        // price.
        if (model.getMinPrice() != null && !model.getMinPrice().equalsIgnoreCase("null")) {
            if (!model.getMinPrice().equalsIgnoreCase("0") && model.getMaxPrice() != null) {
                holder.footerLayout.setVisibility(View.VISIBLE);

                // min 100 and max 200 give "<cnid> 100 - <cnid> 200". Equal values, or a max of
                // "0" or "null", give only "<cnid> 100". Here <cnid> is the prefix from
                // AppUtils2.getCnid().
                if (model.getMaxPrice() != null && !model.getMaxPrice().equalsIgnoreCase("0") && !model.getMaxPrice().equalsIgnoreCase("null")) {
                    if (!model.getMinPrice().equalsIgnoreCase(model.getMaxPrice())) {
                        holder.dateView.setText(AppUtils2.getCnid() + " " + model.getMinPrice() + " - " +
                                AppUtils2.getCnid() + " " + model.getMaxPrice());
                    } else {
                        holder.dateView.setText(AppUtils2.getCnid() + " " + model.getMinPrice());
                    }
                } else {
                    holder.dateView.setText(AppUtils2.getCnid() + " " + model.getMinPrice());
                }
            } else {
                holder.footerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.footerLayout.setVisibility(View.GONE);
        }

        // Given gets one label, color and background. Overdue and Upcoming share the other label
        // and background and differ only in the status icon color. Any other status leaves these
        // four views as they were.
        if (model.getStatus().equalsIgnoreCase("Given")) {
            holder.actionView.setText(context.getString(StringRes.Pd));
            holder.actionView.setTextColor(ContextCompat.getColor(context, ColorRes.p));
            holder.actionView.setBackgroundResource(DrawableIds.G0);
            holder.statusIcon.setTextColor(ContextCompat.getColor(context, ColorRes.v));
        } else if (model.getStatus().equalsIgnoreCase("Overdue")) {
            holder.actionView.setText(context.getString(StringRes.j4));
            holder.actionView.setTextColor(ContextCompat.getColor(context, ColorRes.g));
            holder.actionView.setBackgroundResource(DrawableIds.F0);
            holder.statusIcon.setTextColor(ContextCompat.getColor(context, ColorRes.J));
        } else if (model.getStatus().equalsIgnoreCase("Upcoming")) {
            holder.actionView.setText(context.getString(StringRes.j4));
            holder.actionView.setTextColor(ContextCompat.getColor(context, ColorRes.g));
            holder.actionView.setBackgroundResource(DrawableIds.F0);
            holder.statusIcon.setTextColor(ContextCompat.getColor(context, ColorRes.T));
        }

        // Restores the open or closed state saved in the model, so a row scrolled back into view
        // keeps the state chosen by the header click.
        if (model.isSetShow()) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setText(context.getString(StringRes.f7));
            holder.headerLayout.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.L));
        } else {
            holder.detailsLayout.setVisibility(View.GONE);
            holder.arrowIcon.setText(context.getString(StringRes.K2));
            holder.headerLayout.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.J));
        }

        Logger.getInstance().logError(logTag, "UpdatedEnum==>" + status);

        // A zero duration makes expand and collapse happen at once, so the overshoot interpolators
        // set below have no visible effect. The typeface is loaded from assets on every bind.
        holder.descriptionView.setAnimationDuration(0l);
        holder.descriptionView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        holder.descriptionView.setInterpolator(new OvershootInterpolator());
        holder.descriptionView.setExpandInterpolator(new OvershootInterpolator());
        holder.descriptionView.setCollapseInterpolator(new OvershootInterpolator());


        // A new listener is set on every bind and captures this row's model, so a toggle records
        // its state on the item being shown and not on the one bound before.
        holder.readMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String eventSrc = "";

                // The toggle follows the view's current state, not the model flag. The new state
                // is then written back to the model so the delayed task below can restore it after
                // a rebind.
                if (holder.descriptionView.isExpanded()) {
                    holder.descriptionView.collapse();
                    holder.readMoreView.setText(StringRes.uc);
                    model.setDescExpanded(false);
                    eventSrc = "read less clicked";
                } else {
                    holder.descriptionView.expand();
                    holder.readMoreView.setText(StringRes.tc);
                    model.setDescExpanded(true);
                    eventSrc = "read more clicked";
                }
                // Analytics errors are caught so that a tracking failure cannot undo or block the
                // toggle. A null status would throw here and also be caught.
                try {
                    FirebaseAnalyticsHelper.trackVaccineTrackerActions(context, eventSrc, model.getStageTitle(),
                            model.getTitle(), model.getDueOn(), model.getReminderDate(), status.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The previous listener is removed before the new one is added. Without this, a recycled
        // holder would gather one more expand listener on every bind.
        holder.descriptionView.removeOnExpandListener(holder.expandListener);
        holder.descriptionView.addOnExpandListener(holder.expandListener =
                new ExpandableTextView.OnExpandListener() {

                    @Override
                    public void onExpand(ExpandableTextView view) {
                    }

                    @Override
                    public void onCollapse(ExpandableTextView view) {
                    }
                });

        // This block repeats the open/closed decision made above. It also sets hideDetailsText,
        // which the earlier block does not touch: the short status line shows only while the
        // details are hidden.
        if (!model.isSetShow()) {
            holder.detailsLayout.setVisibility(View.GONE);
            holder.hideDetailsText.setVisibility(View.VISIBLE);
            holder.arrowIcon.setText(context.getString(StringRes.K2));
            holder.headerLayout.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.J));
            String subtitle1 = model.getStatus();
            if (subtitle1.equalsIgnoreCase("Given")) {
                subtitle1 = context.getString(StringRes.D8);
            } else if (subtitle1.equalsIgnoreCase("Upcoming")) {
                subtitle1 = context.getString(StringRes.J8) + " " + model.getDueOn();
            }
            holder.hideDetailsText.setText(subtitle1);
        } else {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.hideDetailsText.setVisibility(View.GONE);
            // Show "read more" only once the description has been laid out and is ellipsized
            holder.descriptionView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getTextBounds measures the whole text as one line, so its width grows with
                    // text length. It is used only when no layout exists yet.
                    Paint textPaint = holder.descriptionView.getPaint();
                    Rect bounds = new Rect();
                    String yourText = String.valueOf(holder.descriptionView.getText());
                    textPaint.getTextBounds(yourText, 0, yourText.length(), bounds);
                    try {
                        if (holder.descriptionView.getLayout() != null) {
                            // The text from the layout is compared with the full text, ignoring
                            // case. If they differ, the layout is showing shortened text and "read
                            // more" is shown.
                            boolean isEllipsize = (holder.descriptionView.getLayout().getText().toString().toLowerCase())
                                    .equalsIgnoreCase(yourText.toLowerCase());
                            Logger.getInstance().logError(logTag, "isEllipsize==>" + (!isEllipsize));
                            if (!isEllipsize)  // Ellipsized
                            {
                                holder.readMoreView.setVisibility(View.VISIBLE);
                            } else  // Not Ellipsized
                            {
                                holder.readMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            // Fallback when no layout exists: "read more" is shown only if there
                            // are at least four lines and the one-line bounds are taller or wider
                            // than the view.
                            if (holder.descriptionView.getLineCount() >= 4) {
                                if (bounds.height() > holder.descriptionView.getHeight() || bounds.width() > holder.descriptionView.getWidth()) {
                                    holder.readMoreView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.readMoreView.setVisibility(View.GONE);
                                }
                            } else {
                                holder.readMoreView.setVisibility(View.GONE);
                            }
                        }
                        // Reapplies the saved description state after measuring, so a description
                        // that was expanded before scrolling opens again, and the button text
                        // matches.
                        if (model.isDescExpanded()) {
                            holder.descriptionView.expand();
                            holder.readMoreView.setText(StringRes.tc);
                        } else {
                            holder.descriptionView.collapse();
                            holder.readMoreView.setText(StringRes.uc);
                        }
                    } catch (Exception e) {
                        holder.readMoreView.setVisibility(View.GONE);
                    }
                }
            }, 50);
        }
    }

    /**
     * The adapter has only one view type. attachToRoot is false because RecyclerView attaches the
     * row itself.
     */
    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Logger.getInstance().logDebug(logTag, "ChildItem==>onCreateViewHolder==>");

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.L3, parent, false);
        return new ChildViewHolder(view);
    }


    /**
     * Inner class so the click handlers can use the adapter's items, context, status and stage
     * fields. The holder handles header, action, edit and info clicks itself and tells them apart
     * by view id. The read-more button is wired in bindItem instead.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView,
                subtitleView,
                dateView,
                doseView,
                readMoreView, infoButton,
                hideDetailsText,
                actionView,
                statusLabel;
        private LinearLayout detailsLayout,
                headerLayout, editLayout, footerLayout;
        private IconFontFace arrowIcon, statusIcon, doneIcon;
        private ExpandableTextView descriptionView;
        /**
         * Kept on the holder so bindItem can remove the listener it added on an earlier bind of
         * this holder.
         */
        private ExpandableTextView.OnExpandListener expandListener;

        public ChildViewHolder(View view) {
            super(view);
            statusIcon = (IconFontFace) view.findViewById(ViewIds.Ng);
            titleView = (TextView) view.findViewById(ViewIds.cn);
            subtitleView = (TextView) view.findViewById(ViewIds.Sg);
            dateView = (TextView) view.findViewById(ViewIds.On);
            doseView = (TextView) view.findViewById(ViewIds.ok);
            descriptionView = (ExpandableTextView) view.findViewById(ViewIds.y1);
            detailsLayout = (LinearLayout) view.findViewById(ViewIds.O5);
            readMoreView = (TextView) view.findViewById(ViewIds.Df);
            headerLayout = (LinearLayout) view.findViewById(ViewIds.Z5);
            infoButton = (TextView) view.findViewById(ViewIds.Pn);
            arrowIcon = (IconFontFace) view.findViewById(ViewIds.M2);
            hideDetailsText = (TextView) view.findViewById(ViewIds.Im);
            actionView = (TextView) view.findViewById(ViewIds.Jm);
            editLayout = (LinearLayout) view.findViewById(ViewIds.f6);
            statusLabel = (TextView) view.findViewById(ViewIds.nk);
            doneIcon = (IconFontFace) view.findViewById(ViewIds.C1);
            headerLayout.setOnClickListener(this);
            actionView.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            infoButton.setOnClickListener(this);
            footerLayout = (LinearLayout) view.findViewById(ViewIds.j6);
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Header taps toggle the card based on whether the details are currently shown.
            if (id == ViewIds.Z5) {
                if (detailsLayout.getVisibility() == View.VISIBLE) {
                    Logger.getInstance().logDebug(logTag, "ChildItem==>OnHeaderClick==>hide");

                    // hide details layout
                    detailsLayout.setVisibility(View.GONE);
                    hideDetailsText.setVisibility(View.VISIBLE);
                    arrowIcon.setText(context.getString(StringRes.K2));
                    headerLayout.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.J));
                    String subtitle1 = ((VaccinationVaccineModel) items.get(getAdapterPosition())).getStatus();
                    if (subtitle1.equalsIgnoreCase("Given")) {
                        subtitle1 = context.getString(StringRes.D8);
                    } else if (subtitle1.equalsIgnoreCase("Upcoming")) {
                        subtitle1 = context.getString(StringRes.J8) + " " + ((VaccinationVaccineModel) items.get(getAdapterPosition())).getDueOn();
                    }
                    hideDetailsText.setText(subtitle1);
                } else {
                    Logger.getInstance().logDebug(logTag, "ChildItem==>OnHeaderClick==>Show");

                    headerLayout.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.L));
                    hideDetailsText.setVisibility(View.GONE);
                    arrowIcon.setText(context.getString(StringRes.f7));
                    detailsLayout.setVisibility(View.VISIBLE);
                    // Opening marks only the tapped item as shown and clears the flag on all
                    // others. notifyDataSetChanged then rebinds every row, so at most one card in
                    // this list stays open.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == getAdapterPosition()) {
                            ((VaccinationVaccineModel) items.get(i)).setSetShow(true);
                        } else {
                            ((VaccinationVaccineModel) items.get(i)).setSetShow(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            } else if (id == ViewIds.Jm) {
                String evntSrc = "";
                // Given items open the form in view-detail mode with isReminderGiven set to true.
                // All other statuses open it in mark-done mode.
                boolean isReminderGiven = false;
                if (((VaccinationVaccineModel) items.get(getAdapterPosition())).getStatus().equalsIgnoreCase("Given")) {
                    evntSrc = "view detail clicked";
                    isReminderGiven = true;
                } else {
                    evntSrc = "mark done clicked";
                    isReminderGiven = false;
                }

                ((ActivityVaccinationViewDeatail) context).setChildIndex(getAdapterPosition());
                ((ActivityVaccinationViewDeatail) context).setStageIndex(dosePosition);

                Logger.getInstance().logDebug(logTag, "current dose title:" + (((VaccinationVaccineModel) items.get(getAdapterPosition())).getStatus()));

                // Picks the date to send. Overdue items use the due date, given items use the
                // given date, and any other status uses today's date formatted "dd-MMM-yyyy" with
                // Locale.US, or "" if formatting throws.
                String vaccinatedDate = ((VaccinationVaccineModel) items.get(getAdapterPosition())).getDueOn();
                if (((VaccinationVaccineModel) items.get(getAdapterPosition())).getStatus().equalsIgnoreCase("overdue")) {
                    vaccinatedDate = ((VaccinationVaccineModel) items.get(getAdapterPosition())).getDueOn();
                } else if (((VaccinationVaccineModel) items.get(getAdapterPosition())).getStatus().equalsIgnoreCase("given")) {
                    vaccinatedDate = ((VaccinationVaccineModel) items.get(getAdapterPosition())).getGivenOn();
                } else {
                    try {
                        Calendar cal = Calendar.getInstance();
                        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        vaccinatedDate = dateFormat.format(cal.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        vaccinatedDate = "";
                    }
                }
                VaccinationVaccineModel model = ((VaccinationVaccineModel) items.get(getAdapterPosition()));
                try {
                    // If status is null, toString throws, the exception is caught, and mDetailText
                    // keeps its earlier value when it is sent below.
                    mDetailText = status.toString();
                    FirebaseAnalyticsHelper.trackVaccineTrackerActions(context, evntSrc, model.getStageTitle(), model.getTitle(),
                            model.getDueOn(), model.getReminderDate(), mDetailText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The given, upcoming and overdue counts are read from config, so config must not
                // be null when the action is tapped.
                IntentUtils.startMarkVaccinationStatusForResult((ActivityVaccinationViewDeatail) context, childName,
                        model.getDoseId(),
                        childId,
                        model.getVaccineId(),
                        isReminderGiven,
                        vaccinatedDate,
                        model.getTitle(),
                        model.getDoseTitle(),
                        model.getStatus(),
                        model.isInjectable(),
                        false,
                        showEdit, source, model.getStageTitle(), model.getReminderDate(),
                        config.getGivenCount(), config.getUpcomingCount(), config.getOverdueCount(), mDetailText
                );
            } else if (id == ViewIds.f6) { //edit reminder
                ((ActivityVaccinationViewDeatail) context).setChildIndex(getAdapterPosition());
                ((ActivityVaccinationViewDeatail) context).setStageIndex(dosePosition);

                // Fills a new VaccinationInfoModel from childName, childId and the tapped item,
                // then starts the add-reminder screen for a result. This happens after the child
                // and stage indexes are stored on the activity.
                VaccinationInfoModel infoModel = new VaccinationInfoModel();
                infoModel.setChildId(childName);
                infoModel.setStageId(childId);
                infoModel.setDoseTitle(((VaccinationVaccineModel) items.get(getAdapterPosition())).getDoseTitle());
                infoModel.setVaccineTitle(((VaccinationVaccineModel) items.get(getAdapterPosition())).getTitle());
                infoModel.setDoseId(((VaccinationVaccineModel) items.get(getAdapterPosition())).getDoseId());
                infoModel.setVaccineId(((VaccinationVaccineModel) items.get(getAdapterPosition())).getVaccineId());
                infoModel.setVaccineStatus(((VaccinationVaccineModel) items.get(getAdapterPosition())).getStatus());
                infoModel.setVaccineDueOn(((VaccinationVaccineModel) items.get(getAdapterPosition())).getDueOn());
                infoModel.setInjectable(((VaccinationVaccineModel) items.get(getAdapterPosition())).isInjectable());
                VaccinationVaccineModel model = ((VaccinationVaccineModel) items.get(getAdapterPosition()));
                try {
                    FirebaseAnalyticsHelper.trackVaccineTrackerActions(context, "edit reminder set clicked", model.getStageTitle(),
                            model.getTitle(), model.getDueOn(), model.getReminderDate(), status.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IntentUtils.startVaccinationAddReminderForResult((ActivityVaccinationViewDeatail) context, infoModel);
            } else if (id == ViewIds.Pn) {
                // Shows a static info dialog with no title and no extra action.
                DialogUtils.showAlertDialog(context, null, context.getResources().getString(StringRes.Fd), null);
            }
        }
    }

    /**
     * Replaces every setting except the context and then rebinds all rows. Open and expanded state
     * come from the flags on the new items.
     */
    public void updateData(ArrayList items, String childName, String childId,
                           ReminderFilter status, int dosePosition, boolean showEdit,
                           String source, VaccinationStagesModel config) {
        this.childName = childName;
        this.childId = childId;
        this.items = items;
        this.status = status;
        this.dosePosition = dosePosition;
        this.showEdit = showEdit;
        this.source = source;
        this.config = config;
        notifyDataSetChanged();
    }

}
