/*
 * Shows a dialog that lists up to three child birthday messages, read from a JSON array stored in
 * preferences, with optional child photos, per-row action links and a confetti animation.
 * newInstance packs the arguments. onCreate checks them against the logged-in profile and
 * dismisses early, after showing a message, when the child cannot be shown. onViewCreated binds
 * the views and parses the stored JSON. When the parser yields one to three units, it calls
 * populateBirthdayUnits, which fills the rows and sizes the photo area by how many photos it
 * showed. populateBirthdayUnits also schedules startConfettiAnimation when a unit's day slot is
 * "birthday". The birthdayUnits list is state shared by the parser callback, the population pass
 * and the row click handlers, which read it again when tapped.
 */
package birthday.ui;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.DialogUtils;

import app.birthday.ImageLoadUtils;

import app.log.Logger;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.config3.AppController2;

import confetti.AnimationRect;
import confetti.ConfettiAnimator;
import confetti.ParticleFactory;

import particles.BitmapParticle;
import particles.Particle;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import eltalia.commonlibrary.android.network.parser.BirthdayUnitJsonParser;

import app.resource.AppStrings;
import app.resource.ColorRes;
import app.resource.DimenRes;
import app.resource.DrawableRes;
import app.resource.LayoutRes;
import app.resource.StyleRes;
import app.resource.ViewIds;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

/**
 * A DialogFragment whose view fields are all filled by bindViews. populateBirthdayUnits and
 * startConfettiAnimation then read those fields without null checks, so neither may run before
 * onViewCreated has bound the views.
 */
public class BirthdayDialog extends DialogFragment
{

    Boolean falseFlag = false;
    Boolean trueFlag = true;
    /**
     * Read from the "type" argument in onViewCreated, falling back to 0 when the argument is
     * absent.
     */
    private int dialogType = 0;
    RelativeLayout closeLayout, animationLayout;
    private TextView firstMessage, firstDetail, firstAction, secondMessage, secondDetail, thirdDetail, secondAction, thirdAction, thirdMessage;
    private LinearLayout firstRow, secondRow, thirdRow, contentLayout, dialogContainer;
    ImageView firstPhoto, secondPhoto, firstPhotoFrame, secondPhotoFrame, decorImage;
    /**
     * A raw list whose elements are ChildDetails, set by the parser's success callback. Every
     * access casts the element. The row click handlers read it again at click time by the fixed
     * indexes 0, 1 and 2, not by a copy taken during population.
     */
    ArrayList birthdayUnits;
    /**
     * Reset at the start of each population pass. It is set when any of the first three units has
     * the day slot "birthday", compared ignoring case, and it alone decides whether confetti
     * starts.
     */
    private boolean hasBirthdayUnit = false;
    /**
     * Empty unless passed in. onCreate looks it up in the profile only when the dialog was opened
     * from a notification.
     */
    private String childId = "";
    private boolean fromNotification = false;

    /**
     * Stores the arguments under the keys "type", "childId" and "isFromNotification". onCreate and
     * onViewCreated read them back with the defaults 0, "" and false, so the keys must stay in
     * step on both sides.
     */
    public static BirthdayDialog newInstance(int type, String childId, boolean isFromNotification)
    {
        BirthdayDialog dialogFragment = new BirthdayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("childId", childId);
        bundle.putBoolean("isFromNotification", isFromNotification);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Must run before populateBirthdayUnits, which uses every field bound here. The ids belong to
     * the dialog layout inflated in onCreateView, so a view missing from that layout leaves its
     * field null.
     */
    public void bindViews(View view)
    {
        closeLayout = view.findViewById(ViewIds.rlClose);
        animationLayout = view.findViewById(ViewIds.rlAnimation);
        dialogContainer = view.findViewById(ViewIds.llContainer);
        firstRow = view.findViewById(ViewIds.llMessage);
        secondRow = view.findViewById(ViewIds.llDetail2);
        thirdRow = view.findViewById(ViewIds.llCancel);
        contentLayout = view.findViewById(ViewIds.llButtonLayout);
        firstMessage = view.findViewById(ViewIds.tvMessage);
        firstDetail = view.findViewById(ViewIds.tvDetail);
        firstAction = view.findViewById(ViewIds.tvAction);
        secondMessage = view.findViewById(ViewIds.tvMessage2);
        secondDetail = view.findViewById(ViewIds.tvDetail2);
        secondAction = view.findViewById(ViewIds.tvAction2);
        thirdDetail = view.findViewById(ViewIds.tvDetail3);
        thirdMessage = view.findViewById(ViewIds.tvMessage3);
        thirdAction = view.findViewById(ViewIds.tvAction3);
        firstPhoto = view.findViewById(ViewIds.ivBabyBoy);
        secondPhoto = view.findViewById(ViewIds.ivBabyGirl);
        decorImage = view.findViewById(ViewIds.ivDecoration);
        firstPhotoFrame = view.findViewById(ViewIds.ivPhotoFrame1);
        secondPhotoFrame = view.findViewById(ViewIds.ivPhotoFrame2);

        // Tapping the close area dismisses the whole dialog.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        // On Android, setOnClickListener marks the view clickable even when the listener is null.
        // Taps on the content container are therefore consumed by it instead of passing to the
        // views beneath, such as the close area.
        dialogContainer.setOnClickListener(null);

    }

    /**
     * Lays out up to three units from birthdayUnits, one per row, styling each unit's two message
     * strings with text spans. Photos fill two slots in order: unit 0's photo takes the first
     * slot, and unit 1's photo takes the first slot if it is still free, otherwise the second. The
     * number of photos shown then selects one of three decoration layouts. It expects
     * birthdayUnits to be non-empty and the views to be bound.
     */
    public void populateBirthdayUnits()
    {
        // Starts from a known state, with the optional rows and both photo slots hidden. The loop
        // below then shows only what the units need, so calling this again does not leave views
        // from an earlier pass visible.
        contentLayout.setVisibility(View.VISIBLE);
        thirdRow.setVisibility(View.GONE);
        secondRow.setVisibility(View.GONE);
        secondPhoto.setVisibility(View.GONE);
        secondPhotoFrame.setVisibility(View.GONE);
        firstPhoto.setVisibility(View.GONE);
        firstPhotoFrame.setVisibility(View.GONE);
        hasBirthdayUnit = false;

        // A single unit gets its own background colour and 10 dp of bottom padding on the first
        // row. Two or more units get the other colour and 16 dp. Each value is converted to pixels
        // and rounded, and the other three paddings are kept.
        if (birthdayUnits.size() == 1)
        {
            firstRow.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.singleUnitBackground));
            firstRow.setPadding(firstRow.getPaddingLeft(), firstRow.getPaddingTop(), firstRow.getPaddingRight(),
                    Math.round(AppUtils2.dpToPxFloat(getActivity(), 10)));
        } else
        {
            firstRow.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.multiUnitBackground));
            firstRow.setPadding(firstRow.getPaddingLeft(), firstRow.getPaddingTop(), firstRow.getPaddingRight(),
                    Math.round(AppUtils2.dpToPxFloat(getActivity(), 16)));
        }

        // Counts the photo slots made visible. After the loop it is 0, 1 or 2, and it picks the
        // decoration layout below.
        int photosDisplayed = 0;
        for (int i = 0; i < birthdayUnits.size(); i++)
        {
            // Units beyond the third are skipped, since the layout has only three rows.
            if (i >= 3)
                break;
            // A match is checked ignoring case. Once the flag is set it stays true for the rest of
            // the pass.
            if (((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitDaySlot().equalsIgnoreCase("birthday") && !hasBirthdayUnit)
            {
                hasBirthdayUnit = true;
            }
            // The first message is styled with the larger message styles. The second, built
            // further down, uses the detail styles. Every span object here is created anew for
            // each unit, so spans from one unit's strings are not shared with the next unit.
            SpannableString message1StandardPart = new SpannableString(((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitMsg1());
            TextAppearanceSpan standardTextSpan = new TextAppearanceSpan(getActivity(), StyleRes.birthdayMessageText);
            TextAppearanceSpan standardTextSpan1 = new TextAppearanceSpan(getActivity(), StyleRes.birthdayDetailText);
            TextAppearanceSpan myTextSpan1 = new TextAppearanceSpan(getActivity(), StyleRes.birthdayMessageName);
            TextAppearanceSpan myTextSpan2 = new TextAppearanceSpan(getActivity(), StyleRes.birthdayDetailName);
            TextAppearanceSpan myTextSpan3 = new TextAppearanceSpan(getActivity(), StyleRes.birthdayMessageHighlight);
            TextAppearanceSpan myTextSpan4 = new TextAppearanceSpan(getActivity(), StyleRes.birthdayDetailHighlight);

            ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), ColorRes.childNameColor));
            ForegroundColorSpan foregroundSpan21 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), ColorRes.messageColor));
            ForegroundColorSpan foregroundSpan22 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), ColorRes.messageColor));
            ForegroundColorSpan foregroundSpan3 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), ColorRes.detailColor));

            CustomTypefaceSpan fontSpan1 = new CustomTypefaceSpan(getActivity(), "Roboto-Medium.ttf");
            CustomTypefaceSpan fontSpan21 = new CustomTypefaceSpan(getActivity(), "Roboto-Medium.ttf");
            CustomTypefaceSpan fontSpan22 = new CustomTypefaceSpan(getActivity(), "Roboto-Regular.ttf");
            // Base styling covers the whole first message: message text appearance, message colour
            // and the regular font. The narrower spans added afterwards cover the child name and
            // keywords and are layered over this base.
            message1StandardPart.setSpan(standardTextSpan, 0, message1StandardPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message1StandardPart.setSpan(foregroundSpan22, 0, message1StandardPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message1StandardPart.setSpan(fontSpan22, 0, message1StandardPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // When the name is followed by "'s", the span also covers the two suffix characters
            if (!((ChildDetails) birthdayUnits.get(i)).getChildName().trim().isEmpty() && message1StandardPart.toString().contains(((ChildDetails) birthdayUnits.get(i)).getChildName() + "'s"))
            {
                // The range starts at the first occurrence of the name and runs two characters
                // past it. For example, the name "Ava" in "Ava's big day" gives 0 to 3 + 2 = 5,
                // covering "Ava's". The name style, the name colour and the medium font all get
                // this same range.
                message1StandardPart.setSpan(myTextSpan1, message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan1, message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan1, message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (message1StandardPart.toString().contains(((ChildDetails) birthdayUnits.get(i)).getChildName()))
            {
                // Here the name appears without the "'s" suffix, so only its own characters are
                // styled. For example, "Ava" in "Wish Ava well" gives the range 5 to 8.
                message1StandardPart.setSpan(myTextSpan1, message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan1, message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan1, message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message1StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // Keyword ranges use indexOf, so only the first occurrence of each keyword is styled.
            // The added 5 and 8 are the lengths of "happy" and "birthday". Lower- and upper-case
            // forms are checked separately because contains is case-sensitive. For example, "Happy
            // Birthday" gives the range 0 to 5 for "Happy" and 6 to 14 for "Birthday".
            if (message1StandardPart.toString().contains("happy"))
            {
                message1StandardPart.setSpan(myTextSpan3, message1StandardPart.toString().indexOf("happy"), message1StandardPart.toString().indexOf("happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan21, message1StandardPart.toString().indexOf("happy"), message1StandardPart.toString().indexOf("happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan21, message1StandardPart.toString().indexOf("happy"), message1StandardPart.toString().indexOf("happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message1StandardPart.toString().contains("Happy"))
            {
                message1StandardPart.setSpan(myTextSpan3, message1StandardPart.toString().indexOf("Happy"), message1StandardPart.toString().indexOf("Happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan21, message1StandardPart.toString().indexOf("Happy"), message1StandardPart.toString().indexOf("Happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan21, message1StandardPart.toString().indexOf("Happy"), message1StandardPart.toString().indexOf("Happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message1StandardPart.toString().contains("birthday"))
            {
                message1StandardPart.setSpan(myTextSpan3, message1StandardPart.toString().indexOf("birthday"), message1StandardPart.toString().indexOf("birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan21, message1StandardPart.toString().indexOf("birthday"), message1StandardPart.toString().indexOf("birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan21, message1StandardPart.toString().indexOf("birthday"), message1StandardPart.toString().indexOf("birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message1StandardPart.toString().contains("Birthday"))
            {
                message1StandardPart.setSpan(myTextSpan3, message1StandardPart.toString().indexOf("Birthday"), message1StandardPart.toString().indexOf("Birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan21, message1StandardPart.toString().indexOf("Birthday"), message1StandardPart.toString().indexOf("Birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan21, message1StandardPart.toString().indexOf("Birthday"), message1StandardPart.toString().indexOf("Birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // "B'day" is five characters long, hence the + 5.
            if (message1StandardPart.toString().contains("B'day"))
            {
                message1StandardPart.setSpan(myTextSpan3, message1StandardPart.toString().indexOf("B'day"), message1StandardPart.toString().indexOf("B'day") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(foregroundSpan21, message1StandardPart.toString().indexOf("B'day"), message1StandardPart.toString().indexOf("B'day") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message1StandardPart.setSpan(fontSpan21, message1StandardPart.toString().indexOf("B'day"), message1StandardPart.toString().indexOf("B'day") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The second message gets the detail text appearance, the detail colour and the same
            // regular-font span object as the first message. Attaching that object to a different
            // string gives it an independent range there.
            SpannableString message2StandardPart = new SpannableString(((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitMsg2());
            message2StandardPart.setSpan(standardTextSpan1, 0, message2StandardPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message2StandardPart.setSpan(foregroundSpan3, 0, message2StandardPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message2StandardPart.setSpan(fontSpan22, 0, message2StandardPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Follows the same name rules as the first message, including the two-character "'s"
            // extension, but uses the detail-sized name style. The name colour and medium-font
            // span objects are shared with the first message.
            if (!((ChildDetails) birthdayUnits.get(i)).getChildName().trim().isEmpty() && message2StandardPart.toString().contains(((ChildDetails) birthdayUnits.get(i)).getChildName() + "'s"))
            {
                message2StandardPart.setSpan(myTextSpan2, message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan1, message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan1, message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (message2StandardPart.toString().contains(((ChildDetails) birthdayUnits.get(i)).getChildName()))
            {
                message2StandardPart.setSpan(myTextSpan2, message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan1, message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan1, message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()), message2StandardPart.toString().indexOf(((ChildDetails) birthdayUnits.get(i)).getChildName()) + ((ChildDetails) birthdayUnits.get(i)).getChildName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // Runs the same keyword checks and range lengths as for the first message, but with
            // the detail-sized highlight style.
            if (message2StandardPart.toString().contains("happy"))
            {
                message2StandardPart.setSpan(myTextSpan4, message2StandardPart.toString().indexOf("happy"), message2StandardPart.toString().indexOf("happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan21, message2StandardPart.toString().indexOf("happy"), message2StandardPart.toString().indexOf("happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan21, message2StandardPart.toString().indexOf("happy"), message2StandardPart.toString().indexOf("happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message2StandardPart.toString().contains("Happy"))
            {
                message2StandardPart.setSpan(myTextSpan4, message2StandardPart.toString().indexOf("Happy"), message2StandardPart.toString().indexOf("Happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan21, message2StandardPart.toString().indexOf("Happy"), message2StandardPart.toString().indexOf("Happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan21, message2StandardPart.toString().indexOf("Happy"), message2StandardPart.toString().indexOf("Happy") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message2StandardPart.toString().contains("birthday"))
            {
                message2StandardPart.setSpan(myTextSpan4, message2StandardPart.toString().indexOf("birthday"), message2StandardPart.toString().indexOf("birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan21, message2StandardPart.toString().indexOf("birthday"), message2StandardPart.toString().indexOf("birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan21, message2StandardPart.toString().indexOf("birthday"), message2StandardPart.toString().indexOf("birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message2StandardPart.toString().contains("Birthday"))
            {
                message2StandardPart.setSpan(myTextSpan4, message2StandardPart.toString().indexOf("Birthday"), message2StandardPart.toString().indexOf("Birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan21, message2StandardPart.toString().indexOf("Birthday"), message2StandardPart.toString().indexOf("Birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan21, message2StandardPart.toString().indexOf("Birthday"), message2StandardPart.toString().indexOf("Birthday") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (message2StandardPart.toString().contains("B'day"))
            {
                message2StandardPart.setSpan(myTextSpan4, message2StandardPart.toString().indexOf("B'day"), message2StandardPart.toString().indexOf("B'day") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(foregroundSpan21, message2StandardPart.toString().indexOf("B'day"), message2StandardPart.toString().indexOf("B'day") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message2StandardPart.setSpan(fontSpan21, message2StandardPart.toString().indexOf("B'day"), message2StandardPart.toString().indexOf("B'day") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Row 0 always exists when this runs. Its detail text and action link are shown
            // together, and only when the unit's redirection label is non-null and not blank.
            // Otherwise both are hidden, and the second message is not displayed for this unit.
            if (i == 0)
            {
                if (((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel() != null && !((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel().trim().isEmpty())
                {
                    firstDetail.setVisibility(View.VISIBLE);
                    firstAction.setVisibility(View.VISIBLE);
                    firstDetail.setText(message2StandardPart);
                    firstAction.setText(((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel());

                    firstAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Reads birthdayUnits when tapped, by fixed index rather than the loop
                            // variable. It tags the page model with a ref2 value built from the
                            // day slot, so the slot "birthday" gives
                            // "birthdayunit_birthday_popup". It then launches that page from the
                            // hosting activity and closes the dialog.
                            PageTypeModel pageTypeModel = ((ChildDetails) birthdayUnits.get(0)).getPageTypeModel();
                            pageTypeModel.setRef2Param("birthdayunit_" + ((ChildDetails) birthdayUnits.get(0)).getBirthdayUnitDaySlot() + "_popup");
                            ActivityLauncherUtils.launchPageType(getActivity(), pageTypeModel, "", "");

                            dismiss();
                        }
                    });
                } else
                {
                    firstDetail.setVisibility(View.GONE);
                    firstAction.setVisibility(View.GONE);
                }

                // The first message is always shown, whether or not the unit has a label.
                firstMessage.setText(message1StandardPart);
                // A non-null, non-blank photo URL makes the first slot and its frame visible and
                // counts one photo. The image loads into the first slot with the placeholder
                // drawable and a log tag.
                if (((ChildDetails) birthdayUnits.get(i)).getChildPhoto() != null && !((ChildDetails) birthdayUnits.get(i)).getChildPhoto().trim().isEmpty())
                {
                    firstPhoto.setVisibility(View.VISIBLE);
                    firstPhotoFrame.setVisibility(View.VISIBLE);
                    photosDisplayed++;
                    ImageLoadUtils.loadImageDirect(((ChildDetails) birthdayUnits.get(i)).getChildPhoto(), firstPhoto, DrawableRes.childPhotoPlaceholder, "BirthdayDialog");
                } else
                {
                    firstPhoto.setVisibility(View.GONE);
                    firstPhotoFrame.setVisibility(View.GONE);
                }
            }

            if (i == 1)
            {
                // Row 1 starts hidden and is shown only here, so it appears only when there are
                // two or more units.
                secondRow.setVisibility(View.VISIBLE);
                // Applies the same label rule as row 0: the detail text and action link appear
                // together only for a non-blank label.
                if (((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel() != null && !((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel().trim().isEmpty())
                {
                    secondDetail.setVisibility(View.VISIBLE);
                    secondAction.setVisibility(View.VISIBLE);
                    secondDetail.setText(message2StandardPart);
                    secondAction.setText(((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel());
                    secondAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Reads unit 1 at click time and builds the ref2 value from its own
                            // day slot.
                            PageTypeModel pageTypeModel = ((ChildDetails) birthdayUnits.get(1)).getPageTypeModel();
                            pageTypeModel.setRef2Param("birthdayunit_" + ((ChildDetails) birthdayUnits.get(1)).getBirthdayUnitDaySlot() + "_popup");
                            ActivityLauncherUtils.launchPageType(getActivity(), pageTypeModel, "", "");
                            dismiss();
                        }
                    });
                } else
                {
                    secondDetail.setVisibility(View.GONE);
                    secondAction.setVisibility(View.GONE);
                }

                secondMessage.setText(message1StandardPart);
                if (((ChildDetails) birthdayUnits.get(i)).getChildPhoto() != null && !((ChildDetails) birthdayUnits.get(i)).getChildPhoto().trim().isEmpty())
                {
                    // If unit 0 had no photo, unit 1's photo goes into the first slot. So photos
                    // (none, present) give one photo in the first slot, and (present, present)
                    // give two, filling both slots.
                    if (photosDisplayed == 0)
                    {
                        photosDisplayed++;
                        firstPhoto.setVisibility(View.VISIBLE);
                        firstPhotoFrame.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageDirect(((ChildDetails) birthdayUnits.get(i)).getChildPhoto(), firstPhoto, DrawableRes.childPhotoPlaceholder, "BirthdayDialog");
                    } else
                    {
                        photosDisplayed++;
                        secondPhoto.setVisibility(View.VISIBLE);
                        secondPhotoFrame.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageDirect(((ChildDetails) birthdayUnits.get(i)).getChildPhoto(), secondPhoto, DrawableRes.childPhotoPlaceholder, "BirthdayDialog");

                    }
                } else
                {
                    // Unit 1 has no photo, so the slot it would have used is hidden again. When
                    // nothing was shown yet, that is the first slot.
                    if (photosDisplayed == 0)
                    {
                        firstPhoto.setVisibility(View.GONE);
                        firstPhotoFrame.setVisibility(View.GONE);
                    } else
                    {
                        secondPhoto.setVisibility(View.GONE);
                        secondPhotoFrame.setVisibility(View.GONE);
                    }

                }
            }

            if (i == 2)
            {
                // Row 2 is shown only for a third unit.
                thirdRow.setVisibility(View.VISIBLE);
                // Both branches below leave the third row's detail and action hidden. With a
                // label, their text and click handler are still set, so only the message line is
                // visible in this row.
                thirdDetail.setVisibility(View.GONE);
                thirdAction.setVisibility(View.GONE);
                if (((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel() != null && !((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel().trim().isEmpty())
                {
                    thirdDetail.setVisibility(View.GONE);
                    thirdAction.setVisibility(View.GONE);
                    thirdDetail.setText(message2StandardPart);
                    thirdAction.setText(((ChildDetails) birthdayUnits.get(i)).getBirthdayUnitRedirectionLabel());
                    thirdAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Reads unit 2 at click time and builds the ref2 value from its own
                            // day slot.
                            PageTypeModel pageTypeModel = ((ChildDetails) birthdayUnits.get(2)).getPageTypeModel();
                            pageTypeModel.setRef2Param("birthdayunit_" + ((ChildDetails) birthdayUnits.get(2)).getBirthdayUnitDaySlot() + "_popup");
                            ActivityLauncherUtils.launchPageType(getActivity(), pageTypeModel, "", "");
                            dismiss();
                        }
                    });
                } else
                {
                    thirdDetail.setVisibility(View.GONE);
                    thirdAction.setVisibility(View.GONE);
                }

                thirdMessage.setText(message1StandardPart);
                // With a third unit, both photo slots are hidden and the count is reset to 0.
                // Three rows therefore always use the no-photo decoration layout, whatever photos
                // the first two units had.
                firstPhoto.setVisibility(View.GONE);
                firstPhotoFrame.setVisibility(View.GONE);
                secondPhoto.setVisibility(View.GONE);
                secondPhotoFrame.setVisibility(View.GONE);
                photosDisplayed = 0;
            }

        }

        // These layout params are edited in place and reapplied below. Only the decoration's top
        // margin, the first photo's size and the first frame's top margin change, and all other
        // margins are kept.
        RelativeLayout.LayoutParams decorLayoutParams = (RelativeLayout.LayoutParams) decorImage.getLayoutParams();
        RelativeLayout.LayoutParams photoFrameLayoutParams = (RelativeLayout.LayoutParams) firstPhotoFrame.getLayoutParams();
        ViewGroup.LayoutParams photoLayoutParams = firstPhoto.getLayoutParams();

        // No photo: decoration top margin 0, a 110 dp square photo area, the frame pulled up 10
        // dp, and the no-photo decoration drawable.
        if (photosDisplayed == 0)
        {
            decorLayoutParams.setMargins(decorLayoutParams.leftMargin, Math.round(AppUtils2.dpToPxFloat(getActivity(), 0)), decorLayoutParams.rightMargin, decorLayoutParams.bottomMargin);
            photoLayoutParams.width = Math.round(AppUtils2.dpToPxFloat(getActivity(), 110));
            photoLayoutParams.height = Math.round(AppUtils2.dpToPxFloat(getActivity(), 110));
            decorImage.setImageResource(DrawableRes.decorationNoPhoto);
            photoFrameLayoutParams.setMargins(photoFrameLayoutParams.leftMargin, Math.round(AppUtils2.dpToPxFloat(getActivity(), -10)), photoFrameLayoutParams.rightMargin, photoFrameLayoutParams.bottomMargin);
        } else if (photosDisplayed == 1)
        {
            // One photo: the decoration moves down 28 dp, the photo grows to a 140 dp square, and
            // the frame is pulled up 20 dp, with the one-photo drawable.
            decorLayoutParams.setMargins(decorLayoutParams.leftMargin, Math.round(AppUtils2.dpToPxFloat(getActivity(), 28)), decorLayoutParams.rightMargin, decorLayoutParams.bottomMargin);
            photoLayoutParams.width = Math.round(AppUtils2.dpToPxFloat(getActivity(), 140));
            photoLayoutParams.height = Math.round(AppUtils2.dpToPxFloat(getActivity(), 140));
            decorImage.setImageResource(DrawableRes.decorationOnePhoto);
            photoFrameLayoutParams.setMargins(photoFrameLayoutParams.leftMargin, Math.round(AppUtils2.dpToPxFloat(getActivity(), -20)), photoFrameLayoutParams.rightMargin, photoFrameLayoutParams.bottomMargin);
        } else if (photosDisplayed == 2)
        {
            // Two photos: the same sizes and margins as the no-photo case, but with the two-photo
            // decoration drawable.
            decorLayoutParams.setMargins(decorLayoutParams.leftMargin, Math.round(AppUtils2.dpToPxFloat(getActivity(), 0)), decorLayoutParams.rightMargin, decorLayoutParams.bottomMargin);
            photoLayoutParams.width = Math.round(AppUtils2.dpToPxFloat(getActivity(), 110));
            photoLayoutParams.height = Math.round(AppUtils2.dpToPxFloat(getActivity(), 110));
            decorImage.setImageResource(DrawableRes.decorationTwoPhotos);
            photoFrameLayoutParams.setMargins(photoFrameLayoutParams.leftMargin, Math.round(AppUtils2.dpToPxFloat(getActivity(), -10)), photoFrameLayoutParams.rightMargin, photoFrameLayoutParams.bottomMargin);
        }
        // The edited params are set back on each view so it lays out again with the new values.
        decorImage.setLayoutParams(decorLayoutParams);
        firstPhotoFrame.setLayoutParams(photoFrameLayoutParams);
        firstPhoto.setLayoutParams(photoLayoutParams);

        // Confetti runs only when a unit's day slot is "birthday". The Handler posts to the
        // calling thread's looper and runs the animation 300 ms later. startConfettiAnimation
        // reads animationLayout's width at that moment.
        if (hasBirthdayUnit)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    startConfettiAnimation();
                }
            }, 300);
        }

    }

    /**
     * Checks the arguments against the current profile before any view is built. Whatever the
     * outcome of the checks, the dialog theme is still applied at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Missing arguments fall back to an empty id and false, which skips the child check below.
        childId = getArguments().getString("childId", "");
        fromNotification = getArguments().getBoolean("isFromNotification", false);
        // Close when logged out, or when the notified child is no longer in the profile
        if (UserProfile.getInstance() == null || !UserProfile.getInstance().isLoggedIn())
        {
            DialogUtils.showMessageDialog(getActivity(), getString(AppStrings.bdayChildRemovedMsg));
            dismiss();
        } else
        {
            // Only dialogs opened from a notification check the child. The profile needs at least
            // one non-expected child, and childId must match one of its children. Failing either
            // check shows the removed-child message and dismisses.
            if (fromNotification)
            {
                if (UserProfile.getInstance().getNonExpectedChildren() != null && UserProfile.getInstance().getNonExpectedChildren().size() > 0)
                {
                    if (UserProfile.getInstance().getChildById(childId) == null)
                    {
                        DialogUtils.showMessageDialog(getActivity(), getString(AppStrings.bdayChildRemovedMsg));
                        dismiss();
                    }
                } else
                {
                    DialogUtils.showMessageDialog(getActivity(), getString(AppStrings.bdayChildRemovedMsg));
                    dismiss();
                }
            }
        }
        // DialogFragment reads the style when it creates the dialog, so it is set here, before
        // onCreateDialog runs.
        setStyle(STYLE_NORMAL, StyleRes.birthdayDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added to the window. DialogFragment
        // adds its content after this method returns, so the title bar is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With the two-argument inflate, the view is attached to container when container is
        // non-null, and that root is what is returned.
        View view = inflater.inflate(LayoutRes.dialogBirthday, container);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    /**
     * Views are bound before the JSON is parsed, because the success callback populates them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the field; it does not affect the layout in this method.
        dialogType = getArguments().getInt("type", 0);
        // The colour resource becomes the window's background drawable.
        getDialog().getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
        bindViews(view);
        try
        {

            // The units come from the "birthdayUnitJson" string in the other preferences, with
            // null as the fallback. If the value is missing or is not a JSON array, an exception
            // is thrown and the catch below absorbs it. In that case the bound views stay
            // unpopulated.
            JSONArray jsonArray = new JSONArray(AppPrefsHelper.getOtherPrefs().getString("BirthdayDialog", "birthdayUnitJson", null));
            Logger.getInstance().logError("BirthdayDialog", "   jsonArray   :  " + jsonArray.toString());
            BirthdayUnitJsonParser birthdayUnitJsonParser = new BirthdayUnitJsonParser();
            birthdayUnitJsonParser.parseBirthdayUnits(jsonArray, new BirthdayUnitJsonParser.BirthdayUnitListener() {
                @Override
                public void onError(String msg, int errorCode)
                {
                    // A parse error closes the dialog.
                    dismiss();
                }

                @Override
                public void onSuccess(ArrayList unitsList)
                {
                    // Stored before populating, because populateBirthdayUnits and the row click
                    // handlers read this field. Sizes 1 to 3 all take the same path. An empty list
                    // or more than three units leaves the layout unfilled, even though
                    // populateBirthdayUnits itself would cap at three rows.
                    birthdayUnits = unitsList;
                    switch (unitsList.size())
                    {
                        case 1:
                            populateBirthdayUnits();
                            break;
                        case 2:
                            populateBirthdayUnits();
                            break;
                        case 3:
                            populateBirthdayUnits();
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e)
        {
            // Any failure while reading or parsing is only printed, and the dialog stays open with
            // its layout defaults.
            e.printStackTrace();
        }
    }

    /**
     * Builds 14 square confetti bitmaps and runs a repeating ConfettiAnimator inside
     * animationLayout. Each new particle draws one of those bitmaps, chosen at random.
     */
    private void startConfettiAnimation()
    {
        Resources res = getResources();
        // The particle edge length in pixels. It is used both to scale every bitmap and to place
        // the emission line one particle height above the layout.
        final int x_windmill = res.getDimensionPixelSize(DimenRes.confettiSize);

        int screenAnimationOffset = res.getDimensionPixelOffset(DimenRes.confettiOffset);
        int buffer = res.getDimensionPixelOffset(DimenRes.confettiBuffer);

        final ArrayList<Bitmap> windmill = new ArrayList<>();
        // Each drawable is decoded, then scaled to x_windmill by x_windmill without filtering. The
        // order of this list does not matter, since each particle picks its index at random.
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti2), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti8), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti9), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti10), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti11), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti12), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti13), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti14), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti1), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti3), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti4), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti5), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti6), x_windmill, x_windmill, false));
        windmill.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, DrawableRes.confetti7), x_windmill, x_windmill, false));

        Logger.getInstance().logError("BirthdayDialog", "rlAnimation w:" + animationLayout.getWidth());
        // Particles enter along a line just above the top edge of the animation layout
        AnimationRect firstAnimationRect = new AnimationRect(0, -x_windmill, animationLayout.getWidth(), -x_windmill);


        // The animator gets the application context rather than the activity, and draws into
        // animationLayout. The emission rectangle is a zero-height line across the layout's width,
        // whose value was read when this method ran.
        new ConfettiAnimator(AppController2.getInstance().getAppContext(), new ParticleFactory() {
            @Override
            public Particle createParticle(Random random)
            {

                // nextInt with the list size yields 0 to 13, so any of the 14 bitmaps can be
                // picked for each particle.
                int index = random.nextInt(windmill.size());
                return new BitmapParticle(windmill.get(index));
            }
        }, firstAnimationRect, animationLayout)
                .setStartPoint(0, screenAnimationOffset).setEndPoint(buffer, screenAnimationOffset).setAngles(180.0f, 90.0f).setRepeating(true).setRepeatCount(0).setDuration(10000)
                .setSpeed(20).setListener(new ConfettiAnimator.Listener() {
            // The listener callbacks are left empty, so the animation runs without reacting to its
            // start, end or particle events.
            @Override
            public void onAnimationStarted(ConfettiAnimator animator)
            {
            }

            @Override
            public void onAnimationEnded(ConfettiAnimator animator)
            {
            }

            @Override
            public void onParticleAdded(Particle particle)
            {
            }

            @Override
            public void onParticleRemoved(Particle particle)
            {
            }
        }).start();
    }
}
