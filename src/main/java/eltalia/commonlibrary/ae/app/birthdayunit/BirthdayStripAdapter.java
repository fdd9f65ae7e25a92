/*
 * Shows a horizontal or full-width strip of birthday cards, one per ChildDetails entry, in one of
 * two layouts chosen by layoutType: a compact card when it is 4 and a detailed card otherwise.
 * onCreateViewHolder picks the holder class, and onBindViewHolder fills in the ribbon, margins,
 * styled message text and photo for the child at that position. Detailed cards also run a two-step
 * height pass through posted Handler tasks: bindings first sample their measured heights into
 * maxStripHeight, then the binding of the last visible item sets heightsSettled and rebinds every
 * row at that height. updateChildList and setLayoutType reset this pass. setLayoutManager must be
 * called before any detailed card is bound, because the settle check asks the layout manager which
 * item is last visible. Item taps go to the OnStripClickListener.
 */
package eltalia.commonlibrary.ae.app.birthdayunit;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import resources.ArrayRes;
import app.resource.ColorRes;
import app.resource.DrawableRes;
import app.resource.LayoutRes;
import app.resource.StyleRes;
import app.resource.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Random;

public class BirthdayStripAdapter extends RecyclerView.Adapter {
    /**
     * Receives the adapter position of a tapped card from both holder click handlers.
     */
    OnStripClickListener clickListener;
    /**
     * Cast to Activity when a detailed card is bound, when a compact holder is created for a list
     * of more than one child, and when a detailed message link is tapped. Those paths need an
     * Activity context.
     */
    Context context;
    /**
     * Only the delayed settle check in onBindViewHolder reads this, through
     * findLastVisibleItemPosition. It must be set before detailed cards are bound.
     */
    LinearLayoutManager layoutManager;
    /**
     * Raw list whose elements are cast to ChildDetails wherever they are read. Each child's photo,
     * name, message and label strings are trimmed or searched directly, so they are expected to be
     * non-null.
     */
    private ArrayList childList;
    /**
     * Read by getItemViewType and onCreateViewHolder to choose the compact (4) or detailed layout.
     * It also picks the ribbon and margins for type 1 and the analytics slot name when a CTA link
     * is tapped.
     */
    private int layoutType;
    /**
     * Set by changeSelection and by item taps. The rows it names are refreshed when it changes.
     */
    private int selectedPosition = 0;
    /**
     * Set to the tapped adapter position in both holder click handlers.
     */
    private int clickedPosition = 0;
    /**
     * Colour ints loaded once from a resource array. A randomly picked entry becomes the
     * placeholder shown while a child photo loads.
     */
    int[] stripColors;
    /**
     * Index of the last picked placeholder colour. Each photo bind overwrites it with a new value
     * from 0 to 14.
     */
    int colorIndex;
    Random random;
    /**
     * Tallest detailed strip height in pixels seen during the current sampling pass. It only grows
     * until updateChildList resets it to zero.
     */
    int maxStripHeight = 0;
    /**
     * False while detailed strips are still being measured. When true, onBindViewHolder forces
     * each detailed strip to maxStripHeight instead of its inflated height.
     */
    boolean heightsSettled = false;

    /**
     * Loads the placeholder colours immediately, so context must already be able to resolve
     * resources. The list is kept by reference, so later changes to it show on the next bind.
     */
    public BirthdayStripAdapter(ArrayList childList, Context context, int layoutType, OnStripClickListener clickListener) {
        this.childList = childList;
        this.context = context;
        this.clickListener = clickListener;
        this.layoutType = layoutType;
        heightsSettled = false;
        random = new Random();
        // stripColors is indexed with values up to 14 when photos load, so this array is expected
        // to hold at least fifteen entries.
        stripColors = context.getResources().getIntArray(ArrayRes.resId);
    }

    @Override
    public int getItemCount() {
        // Throws if childList is null, because there is no guard here.
        return childList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so changing layoutType switches the whole strip
        // between compact and detailed holders at once.
        return layoutType;
    }

    public void updateChildList(ArrayList childList) {
        // The new list replaces the old one by reference. selectedPosition and clickedPosition are
        // left as they were, even if the new list is shorter.
        this.childList = childList;
        // Clearing the flag makes the next binds sample heights again and equalise them.
        // maxStripHeight starts again from zero.
        maxStripHeight = 0;
        heightsSettled = false;
        notifyDataSetChanged();
    }

    /**
     * Required before detailed cards bind; the 300 ms settle runnable calls
     * findLastVisibleItemPosition on this manager.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Change selected position
     *
     * @param position Position.
     */
    public void changeSelection(int position) {
        // A repeat selection of the same position does nothing. Otherwise both the old and the new
        // row are refreshed, so only those two rebind, not the whole list.
        if (selectedPosition != position) {
            int previousSelected = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousSelected);
            notifyItemChanged(position);
        }
    }

    public void setLayoutType(int type) {
        this.layoutType = type;
        // Heights are sampled again for the new layout. getItemViewType reports layoutType, so
        // holders of the old type are not rebound for the new one.
        heightsSettled = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Compact branch, used when the holder was created for layoutType 4.
        if(holder instanceof CompactViewHolder) {
            final CompactViewHolder compactViewHolder = (CompactViewHolder) holder;
            // The margins below change this existing params object in place.
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) compactViewHolder.rootLayout.getLayoutParams();
            // The ribbon depends on whether the strip shows several children or just one. For
            // either count, having a photo gives a 12 dp left margin and shows the photo box. No
            // photo means zero margin and INVISIBLE, which hides the box but keeps its space.
            if (childList.size() > 1) {
                if (((ChildDetails) childList.get(position)).getChildPhoto().trim().length() != 0) {
                    leftParams.setMargins(Math.round(AppUtils2.dpToPxFloat(context, 12)), 0, 0, 0);
                    compactViewHolder.ribbonIcon.setImageResource(DrawableRes.ribbonMultiPhoto);
                    compactViewHolder.photoContainer.setVisibility(View.VISIBLE);
                } else {
                    leftParams.setMargins(0, 0, 0, 0);
                    compactViewHolder.ribbonIcon.setImageResource(DrawableRes.ribbonEmpty);
                    compactViewHolder.photoContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (((ChildDetails) childList.get(position)).getChildPhoto().trim().length() != 0) {
                    leftParams.setMargins(Math.round(AppUtils2.dpToPxFloat(context, 12)), 0, 0, 0);
                    compactViewHolder.ribbonIcon.setImageResource(DrawableRes.ribbonSinglePhoto);
                    compactViewHolder.photoContainer.setVisibility(View.VISIBLE);
                } else {
                    leftParams.setMargins(0, 0, 0, 0);
                    compactViewHolder.ribbonIcon.setImageResource(DrawableRes.ribbonEmpty);
                    compactViewHolder.photoContainer.setVisibility(View.INVISIBLE);
                }
            }

            // Span objects are created fresh on each bind because one span instance can sit at
            // only one range within a given text.
            TextAppearanceSpan msgStyle1Span = new TextAppearanceSpan(context, StyleRes.styleMessage1);
            TextAppearanceSpan msgStyle2Span = new TextAppearanceSpan(context, StyleRes.styleMessage2);
            TextAppearanceSpan childNameStyleSpan = new TextAppearanceSpan(context, StyleRes.styleChildName);
            TextAppearanceSpan alternateStyleSpan = new TextAppearanceSpan(context, StyleRes.styleAlternate);
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorHighlight));
            ForegroundColorSpan secondarySpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorSecondary));
            ForegroundColorSpan bodySpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorBody));
            ForegroundColorSpan accentSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorAccent));
            CustomTypefaceSpan mediumFontSpan = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");
            CustomTypefaceSpan mediumItalicFontSpan = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");
            CustomTypefaceSpan regularFontSpan = new CustomTypefaceSpan(context, "Roboto-Regular.ttf");

            SpannableString spannableString;
            // First message line. When it is blank the view is hidden, but setText below still
            // receives the unstyled text.
            spannableString = new SpannableString(((ChildDetails) childList.get(position)).getBirthdayUnitMsg1());
            if (spannableString.toString().trim().length() == 0) {
                compactViewHolder.messageOneView.setVisibility(View.GONE);
            } else {
                compactViewHolder.messageOneView.setVisibility(View.VISIBLE);
                // The whole line gets the message style, body colour and regular font before the
                // name range is styled on top.
                spannableString.setSpan(msgStyle1Span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(bodySpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(regularFontSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // When the name is non-blank and appears followed by "'s", the styled range covers
                // the name plus two characters, so the possessive is included. For example, name
                // "Sam" in "Sam's party" gives indexOf 0 and an end of 0+3+2=5, which covers
                // "Sam's".
                if (((ChildDetails) childList.get(position)).getChildName().trim().length() != 0
                        && spannableString.toString().contains(((ChildDetails) childList.get(position)).getChildName() + "'s")) {
                    spannableString.setSpan(childNameStyleSpan,
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(highlightSpan,
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(mediumFontSpan,
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (spannableString.toString().contains(((ChildDetails) childList.get(position)).getChildName())) {
                    spannableString.setSpan(childNameStyleSpan,
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(highlightSpan,
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(mediumFontSpan,
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            SpannableString spannableString2;
            // Second message line, styled as a whole in the second message style, accent colour
            // and medium font, with the child name highlighted the same way as in the first line.
            spannableString2 = new SpannableString(((ChildDetails) childList.get(position)).getBirthdayUnitMsg2());
            if (spannableString2.toString().trim().length() == 0) {
                compactViewHolder.messageTwoView.setVisibility(View.GONE);
            } else {
                compactViewHolder.messageTwoView.setVisibility(View.VISIBLE);
                spannableString2.setSpan(msgStyle2Span, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(accentSpan, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(mediumFontSpan, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (((ChildDetails) childList.get(position)).getChildName().trim().length() != 0
                        && spannableString2.toString().contains(((ChildDetails) childList.get(position)).getChildName() + "'s")) {
                    spannableString2.setSpan(childNameStyleSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(highlightSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // mediumFontSpan stays on the whole of this text; the name range gets its own
                    // medium span.
                    spannableString2.setSpan(mediumItalicFontSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (spannableString2.toString().contains(((ChildDetails) childList.get(position)).getChildName())) {
                    spannableString2.setSpan(childNameStyleSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(highlightSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(mediumFontSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Text is set only when the line is visible, so a hidden line keeps whatever text
                // the recycled view last had.
                compactViewHolder.messageTwoView.setText(spannableString2);
            }
            compactViewHolder.messageOneView.setText(spannableString);
            // The compact layout shows the redirection label in its own TextView instead of
            // appending it to the second message line.
            compactViewHolder.actionLabelView.setText(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel());
            // Photo loading runs only when there is a photo. The placeholder is a ColorDrawable
            // built from one of the first fifteen strip colours, chosen at random on each bind, so
            // a rebind can change the placeholder colour.
            if(((ChildDetails) childList.get(position)).getChildPhoto().trim().length() != 0) {
                colorIndex = random.nextInt(15);
                int resID = stripColors[colorIndex];
                ImageLoadUtils.loadImageWithDrawable(((ChildDetails) childList.get(position)).getChildPhoto(), compactViewHolder.childPhoto, new ColorDrawable(resID),"AdapterBirthdayStrip");
            }
        } else if(holder instanceof DetailedViewHolder) {
            // Detailed branch, used for every layoutType other than 4.
            final DetailedViewHolder holder1 = (DetailedViewHolder) holder;

            // With more than one child each card is narrower than the screen, so the next card
            // peeks in. For a 1080 px wide display the width is round(1080 / 1.15) = 939 px. A
            // single child fills the parent width.
            if (childList.size() > 1) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                holder1.stripContainer.setLayoutParams(new RecyclerView.LayoutParams(Math.round(width / 1.15f), RecyclerView.LayoutParams.WRAP_CONTENT));
                holder1.stripContainer.invalidate();
            } else {
                holder1.stripContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder1.stripContainer.invalidate();
            }

            // Once heights are settled, every detailed strip is forced to the tallest height
            // measured, so short rows line up with the longest one. Until then each strip keeps
            // its inflated height.
            RelativeLayout.LayoutParams heightParams = (RelativeLayout.LayoutParams) holder1.stripRootLayout.getLayoutParams();
            heightParams.height = heightsSettled ? maxStripHeight : holder1.stripBaseHeight;
            holder1.stripRootLayout.setLayoutParams(heightParams);

            // Margins are set on these params and then applied with setLayoutParams once both
            // branches finish.
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) holder1.leftLayout.getLayoutParams();
            // The background drawable depends on the child count. The right margin of 50 dp keeps
            // text clear of the right-hand ribbon whenever that ribbon is used.
            if (childList.size() > 1) {
                holder1.backgroundLayout.setBackground(context.getResources().getDrawable(DrawableRes.backgroundMulti));
                if (((ChildDetails) childList.get(position)).getChildPhoto().trim().length() != 0) {
                    // For layoutType 1 a card with a photo still uses the right-side ribbon and 50
                    // dp right margin. Other types use the photo ribbon and no margin.
                    if (layoutType == 1) {
                        leftParams.setMargins(0, 0, Math.round(AppUtils2.dpToPxFloat(context, 50)), 0);
                        holder1.ribbonIcon.setImageResource(DrawableRes.ribbonMultiRight);
                    } else {
                        holder1.ribbonIcon.setImageResource(DrawableRes.ribbonMultiPhotoAlt);
                        leftParams.setMargins(0, 0, 0, 0);
                    }
                    holder1.photoContainer.setVisibility(View.VISIBLE);
                } else {
                    // Without a photo the box is GONE, so its space collapses. A 10 dp left margin
                    // stands in for it here, and 5 dp in the single-child case below.
                    leftParams.setMargins(Math.round(AppUtils2.dpToPxFloat(context, 10)), 0, Math.round(AppUtils2.dpToPxFloat(context, 50)), 0);
                    holder1.ribbonIcon.setImageResource(DrawableRes.ribbonMultiRight);
                    holder1.photoContainer.setVisibility(View.GONE);
                }
            } else {
                holder1.backgroundLayout.setBackground(context.getResources().getDrawable(DrawableRes.backgroundSingle));
                if (((ChildDetails) childList.get(position)).getChildPhoto().trim().length() != 0) {
                    if (layoutType == 1) {
                        leftParams.setMargins(0, 0, Math.round(AppUtils2.dpToPxFloat(context, 50)), 0);
                        holder1.ribbonIcon.setImageResource(DrawableRes.ribbonSingleRight);
                    } else {
                        leftParams.setMargins(0, 0, 0, 0);
                        holder1.ribbonIcon.setImageResource(DrawableRes.ribbonSinglePhotoAlt);
                    }
                    holder1.photoContainer.setVisibility(View.VISIBLE);
                } else {
                    leftParams.setMargins(Math.round(AppUtils2.dpToPxFloat(context, 5)), 0, Math.round(AppUtils2.dpToPxFloat(context, 50)), 0);
                    holder1.ribbonIcon.setImageResource(DrawableRes.ribbonSingleRight);
                    holder1.photoContainer.setVisibility(View.GONE);
                }
            }
            // Applying the params again makes the changed margins take effect in the next layout
            // pass.
            holder1.leftLayout.setLayoutParams(leftParams);

            SpannableString spannableString;
            // First message line of the detailed card. Unlike the compact branch, it is styled and
            // shown with no blank check.
            spannableString = new SpannableString(((ChildDetails) childList.get(position)).getBirthdayUnitMsg1());
            TextAppearanceSpan msgStyle1Span = new TextAppearanceSpan(context, StyleRes.styleMessage1);
            TextAppearanceSpan msgStyle2Span = new TextAppearanceSpan(context, StyleRes.styleLabel);
            TextAppearanceSpan msgStyle3Span = new TextAppearanceSpan(context, StyleRes.styleMessage2);
            TextAppearanceSpan childNameStyleSpan = new TextAppearanceSpan(context, StyleRes.styleChildName);
            TextAppearanceSpan alternateStyleSpan = new TextAppearanceSpan(context, StyleRes.styleAlternate);
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorHighlight));
            ForegroundColorSpan secondarySpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorSecondary));
            ForegroundColorSpan bodySpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorBody));
            ForegroundColorSpan accentSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorAccent));
            ForegroundColorSpan linkSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorLink));
            CustomTypefaceSpan mediumFontSpan = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");
            CustomTypefaceSpan mediumItalicFontSpan = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");
            CustomTypefaceSpan regularFontSpan = new CustomTypefaceSpan(context, "Roboto-Regular.ttf");

            // Tapping the text before the label opens the birthday popup for the current
            // layoutType. updateDrawState removes the default link underline while keeping the
            // other link paint settings from the superclass.
            ClickableSpan clickableSpanStart = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // position is captured when this span is built, so a tap reads the child at
                    // that index in whatever list childList holds at tap time.
                    Logger.getInstance().logError("AdapterBirthdayStrip", "  Page type model  :  " + ((ChildDetails) childList.get(position)).getPageTypeModel().toString());
                    AppUtils2.showBirthdayPopup((Activity)context, layoutType,"", false);
                }

                @Override
                public void updateDrawState(TextPaint ds){
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            // Same behaviour as the leading span, attached to the trailing text after the label.
            ClickableSpan clickableSpanEnd = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Logger.getInstance().logError("AdapterBirthdayStrip", "  Page type model  :  " + ((ChildDetails) childList.get(position)).getPageTypeModel().toString());
                    AppUtils2.showBirthdayPopup((Activity)context, layoutType,"",false);
                }

                @Override
                public void updateDrawState(TextPaint ds){
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            // The label itself launches the child's page type, not the popup. Before launching, it
            // stamps an analytics ref2 parameter onto the child's PageTypeModel.
            ClickableSpan clickableSpanCTA = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Logger.getInstance().logError("AdapterBirthdayStrip", "  Page type model  :  " + ((ChildDetails) childList.get(position)).getPageTypeModel().toString());
                    PageTypeModel pageTypeModel = ((ChildDetails) childList.get(position)).getPageTypeModel();
                    // Slot names by layoutType: 1 gives homescreen, 2 FC_account, 3
                    // Parenting_account, 4 memories. Any other value leaves it empty.
                    String logSlot = layoutType == 1 ? "homescreen" : layoutType == 2 ? "FC_account" : "";
                    if (layoutType == 4) {
                        logSlot = "memories";
                    } else if (layoutType == 3) {
                        logSlot = "Parenting_account";
                    }
                    // For example, a day slot of "today" on layoutType 1 gives
                    // "birthdayunit_today_homescreen". The model object is changed in place, so
                    // the value remains on the child afterwards.
                    pageTypeModel.setRef2Param("birthdayunit_" + ((ChildDetails) childList.get(position)).getBirthdayUnitDaySlot() + "_" + logSlot);
                    Logger.getInstance().logError("AdapterBirthdayStrip", pageTypeModel.toString());
                    ActivityLauncherUtils.launchPageType(context, pageTypeModel,"", "");
                }

                @Override
                public void updateDrawState(TextPaint ds){
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            // The whole first line gets the message style, accent colour and regular font. The
            // name range then gets separate span objects, because setSpan on an attached instance
            // would move it.
            spannableString.setSpan(msgStyle1Span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(accentSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(regularFontSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (((ChildDetails) childList.get(position)).getChildName().trim().length() != 0
                    && spannableString.toString().contains(((ChildDetails) childList.get(position)).getChildName() + "'s")) {
                // Calling setSpan with a span object already attached to this text moves that
                // span; it does not duplicate it. The name range therefore gets its own span
                // objects.
                spannableString.setSpan(new TextAppearanceSpan(context, StyleRes.styleMessage1),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(highlightSpan,
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (spannableString.toString().contains(((ChildDetails) childList.get(position)).getChildName())) {
                spannableString.setSpan(new TextAppearanceSpan(context, StyleRes.styleMessage1),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(highlightSpan,
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                        spannableString.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The label is appended after two spaces, with one trailing space. For msg2 "Plan a
            // party" and label "Book now" the text is "Plan a party  Book now " (length 23), and
            // the label starts at index 14.
            SpannableString spannableString2 = new SpannableString(((ChildDetails) childList.get(position)).getBirthdayUnitMsg2()+ "  "+((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()+" ");
            // The line is hidden when msg2 and the label are both blank, because the added spaces
            // trim away to nothing.
            if (spannableString2.toString().trim().length() == 0) {
                holder1.messageTwoView.setVisibility(View.GONE);
            } else {
                holder1.messageTwoView.setVisibility(View.VISIBLE);
                // lastIndexOf is used so the range finds the appended label even if the same words
                // also appear in msg2. In the example the leading clickable range is 0 to 14.
                spannableString2.setSpan(clickableSpanStart,0, spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The trailing range starts after the trimmed label: 14+8=22 to 23 in the example,
                // so it covers only the final space.
                spannableString2.setSpan(clickableSpanEnd, spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()) + ((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().trim().length(), spannableString2.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The CTA range covers exactly the trimmed label, 14 to 22 in the example. Taps on
                // the label go to the page launch rather than the popup.
                spannableString2.setSpan(clickableSpanCTA, spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()), spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()) + ((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The style and colour end at the total length minus the label length: 23-8=15 in
                // the example. They cover msg2, both spaces and the first label character, which
                // the label spans below then override.
                spannableString2.setSpan(msgStyle1Span, 0, spannableString2.length()-((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(accentSpan, 0, spannableString2.length()-((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The font range uses the trimmed label length. It matches the two ranges above
                // only when the label has no surrounding whitespace.
                spannableString2.setSpan(regularFontSpan, 0, spannableString2.length()-((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Name highlighting in the second line follows the same "'s" rule as the first
                // line, with fresh span objects where an instance is already attached to this
                // text.
                if (((ChildDetails) childList.get(position)).getChildName().trim().length() != 0
                        && spannableString2.toString().contains(((ChildDetails) childList.get(position)).getChildName() + "'s")) {
                    spannableString2.setSpan(new TextAppearanceSpan(context, StyleRes.styleMessage1),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(highlightSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (spannableString2.toString().contains(((ChildDetails) childList.get(position)).getChildName())) {
                    spannableString2.setSpan(new TextAppearanceSpan(context, StyleRes.styleMessage1),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(highlightSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(mediumFontSpan,
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()),
                            spannableString2.toString().indexOf(((ChildDetails) childList.get(position)).getChildName()) + ((ChildDetails) childList.get(position)).getChildName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The label gets the label text style and link colour over its untrimmed length,
                // applied after the message spans so they take precedence on overlap.
                spannableString2.setSpan(msgStyle2Span, spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()),
                        spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()) + ((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(linkSpan, spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()),
                        spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()) + ((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The label range gets its own regular font span, so regularFontSpan stays in
                // place.
                spannableString2.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()), spannableString2.toString().lastIndexOf(((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel()) + ((ChildDetails) childList.get(position)).getBirthdayUnitRedirectionLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder1.messageTwoView.setText(spannableString2);
                // LinkMovementMethod is what passes taps on the text to the ClickableSpans.
                // Without it the popup and CTA spans would never fire.
                holder1.messageTwoView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            holder1.messageOneView.setText(spannableString);


            // Same random placeholder colour and photo load as in the compact branch.
            if(((ChildDetails) childList.get(position)).getChildPhoto().trim().length() != 0) {
                colorIndex = random.nextInt(15);
                int resID = stripColors[colorIndex];
                ImageLoadUtils.loadImageWithDrawable(((ChildDetails) childList.get(position)).getChildPhoto(), holder1.childPhoto, new ColorDrawable(resID),"AdapterBirthdayStrip");
            }

            // On a freshly bound or recycled view this is the height from the previous layout,
            // because the new layout pass has not run yet.
            Logger.getInstance().logError("AdapterBirthdayStrip", "  holder.rlRootLayout.getHeight()  :   " + holder1.stripRootLayout.getHeight());
            // Track the tallest strip so all strips can be given the same height
            if(!heightsSettled) {
                // The 100 ms delay lets a layout pass run first, so getHeight returns the height
                // measured for this binding. Each unsettled bind can raise maxStripHeight, and
                // only items bound before settling contribute a sample.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(maxStripHeight < holder1.stripRootLayout.getHeight()) {
                            maxStripHeight = holder1.stripRootLayout.getHeight();
                        }
                    }
                }, 100);
            }

            // The settle check is scheduled on every detailed bind. It acts only when no earlier
            // check has settled the heights and this binding's position equals the last visible
            // item at that moment. The 300 ms delay lets the 100 ms height samples from the same
            // bind round run first.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!heightsSettled && position == layoutManager.findLastVisibleItemPosition()) {
                        heightsSettled = true;
                        // Each child's default flag is written back with its own current value
                        // before the full refresh.
                        for (int i = 0; i < childList.size(); i++) {
                            ((ChildDetails) childList.get(i)).setDefaultChild(((ChildDetails) childList.get(i)).isDefaultChild());
                        }
                        // The full refresh rebinds every row with heightsSettled true, so each
                        // detailed strip gets maxStripHeight. New samples stop until
                        // updateChildList or setLayoutType clears the flag.
                        notifyDataSetChanged();
                    }
                }
            }, 300);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The choice reads the layoutType field, not viewType. The two hold the same value because
        // getItemViewType returns the field.
        if(layoutType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layoutCompact, parent, false);
            CompactViewHolder compactViewHolder = new CompactViewHolder(view);
            return compactViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layoutDetailed, parent, false);
            DetailedViewHolder viewHolder = new DetailedViewHolder(view);
            return viewHolder;
        }

    }

    /**
     * Holder for the compact card. Its width is fixed once here from the list size at creation
     * time.
     */
    public class CompactViewHolder  extends RecyclerView.ViewHolder {
        ImageView childPhoto, ribbonIcon;
        TextView messageOneView, messageTwoView, actionLabelView;
        RelativeLayout photoContainer, rootLayout;

        public CompactViewHolder(View itemView) {
            super(itemView);
            childPhoto = (ImageView) itemView.findViewById(ViewIds.ivChildPhoto);
            ribbonIcon = (ImageView) itemView.findViewById(ViewIds.ivTag);
            messageOneView = (TextView) itemView.findViewById(ViewIds.tvText1);
            messageTwoView = (TextView) itemView.findViewById(ViewIds.tvText2);
            actionLabelView = (TextView) itemView.findViewById(ViewIds.tvCTA);
            photoContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlChildPhoto);
            rootLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlMessage);

            // For several children the card is round(width / 1.1) pixels wide; a 1080 px display
            // gives 982. A recycled holder keeps this width even if the list size changes later.
            if (childList.size() > 1) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                itemView.setLayoutParams(new RecyclerView.LayoutParams(Math.round(width / 1.1f), RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }

            // A tap records the position, refreshes all rows and then notifies the listener.
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed, and that value is passed on unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    clickedPosition = pos;
                    selectedPosition = pos;
                    notifyDataSetChanged();
                    clickListener.onItemClick(pos);
                }
            });
        }
    }

    /**
     * Holder for the detailed card. Its width is set on every bind instead, through
     * stripContainer.
     */
    public class DetailedViewHolder  extends RecyclerView.ViewHolder {
        ImageView childPhoto, ribbonIcon;
        TextView messageOneView, messageTwoView, actionLabelView;
        RelativeLayout photoContainer, leftLayout, backgroundLayout, stripRootLayout;
        LinearLayout stripContainer;
        int stripBaseHeight;

        public DetailedViewHolder(View itemView) {
            super(itemView);
            childPhoto = (ImageView) itemView.findViewById(ViewIds.ivChildPhoto);
            ribbonIcon = (ImageView) itemView.findViewById(ViewIds.ivTag);
            messageOneView = (TextView) itemView.findViewById(ViewIds.tvText1);
            messageTwoView = (TextView) itemView.findViewById(ViewIds.tvText2);
            actionLabelView = (TextView) itemView.findViewById(ViewIds.tvCTA);
            photoContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlChildPhoto);
            leftLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlMessage);
            backgroundLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlBackground);
            stripRootLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlStripLayout);
            // This is the strip's height from its inflated layout params. It may be a pixel size
            // or a WRAP_CONTENT or MATCH_PARENT constant, and it is restored on each bind until
            // heights settle.
            stripBaseHeight = stripRootLayout.getLayoutParams().height;
            stripContainer = (LinearLayout) itemView.findViewById(ViewIds.llContainer);

            // Same tap handling as the compact holder: the position is recorded, all rows refresh,
            // and the listener is notified.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    clickedPosition = pos;
                    selectedPosition = pos;
                    notifyDataSetChanged();
                    clickListener.onItemClick(pos);
                }
            });
        }
    }

    /**
     * Implemented by the host to react to a card tap. It receives the adapter position of the
     * tapped card.
     */
    public interface OnStripClickListener {
        void onItemClick(int pos);
    }
}
