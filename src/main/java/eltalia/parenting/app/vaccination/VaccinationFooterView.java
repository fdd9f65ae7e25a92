/*
 * Footer view for vaccination screens that inflates its own layout and wires three text links. The
 * FAQ and disclaimer links open community web views, and the contact link opens the feedback
 * screen. Each link checks the network first and shows a long toast with the no-connection string
 * when offline. A showFooterNote XML attribute, false by default, decides whether the footer note
 * is visible.
 */
package eltalia.parenting.app.vaccination;

import analytics.IntentUtils;

import app.common.AppUtils2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.res.LayoutRes;
import app.res.StringRes;
import res.StyleableRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.parenting.app.community.CommunityWebViewActivity;

public class VaccinationFooterView extends LinearLayout {
	
	private RobotoTextView faqText, disclaimerText, contactText, footerNote;
    LinearLayout footerContainer;


    /**
     * Used for XML inflation; delegates with no default style attribute.
     */
    public VaccinationFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VaccinationFooterView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before the attributes are read, because it assigns footerNote.
        initLayout(context);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.VaccinationFooterView);

        if (a.getBoolean(StyleableRes.VaccinationFooterView_showFooterNote, false)) {
        	footerNote.setVisibility(VISIBLE);
        } else
        {
        	footerNote.setVisibility(GONE);
        }
        // The TypedArray is returned once the attribute has been read, and it must not be used
        // after this.
        a.recycle();
    }

    
    private void initLayout(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as a child, so the layout_ attributes on the
        // XML root are not applied to it.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(LayoutRes.vaccinationFooterView, null);

        faqText = (RobotoTextView) linearLayout.findViewById(ViewIds.faqText);
        disclaimerText = (RobotoTextView) linearLayout.findViewById(ViewIds.disclaimerText);
        contactText = (RobotoTextView) linearLayout.findViewById(ViewIds.contactText);
        footerNote = (RobotoTextView) linearLayout.findViewById(ViewIds.footerNote);
        footerContainer = (LinearLayout) linearLayout.findViewById(ViewIds.footerContainer);

        // The container is forced visible whatever the layout file sets.
        footerContainer.setVisibility(VISIBLE);

        addView(linearLayout);


        faqText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked on each click rather than once at setup, so the link works again once
                // connectivity returns.
                if (AppUtils2.isNetworkAvailable(context)) {

                    IntentUtils.openCommunityWebView(context, CommunityWebViewActivity.WebViewType.VACCINATION_FAQ);

                } else {
                    Toast.makeText(context, StringRes.noInternetConnection, Toast.LENGTH_LONG).show();
                }

            }
        });

        disclaimerText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AppUtils2.isNetworkAvailable(context)) {

                    IntentUtils.openCommunityWebView(context, CommunityWebViewActivity.WebViewType.DISCLAIMER);

                } else {
                    Toast.makeText(context, StringRes.noInternetConnection, Toast.LENGTH_LONG).show();
                }

            }
        });


        contactText.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                if (AppUtils2.isNetworkAvailable(context)) {

                    IntentUtils.startVaccinationFeedback(context);


                } else {
                    Toast.makeText(context, StringRes.noInternetConnection, Toast.LENGTH_LONG).show();
                }

            }
        });

    }
}
