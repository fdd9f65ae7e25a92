/*
 * Builds a four-row accordion, placed inside a NestedScrollView, for inviting friends by email,
 * Facebook or a share link and for showing earned credits. The constructor creates the row models,
 * inflates every row with its hidden detail panel, then loads the user's credits when a network is
 * available. Email addresses can be typed or imported: choosing Gmail or Yahoo fetches a consent
 * URL for a WebViewDialog, whose WebViewCallback and EventsCallback lead back to importContacts,
 * and the picked addresses fill the email field. Sending checks the list, posts it, then reloads
 * credits. Row taps collapse the previously selected row and expand or close the tapped one.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ContactPickerDialog;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.EmailProviderDialog;
import ae.eltalia.shopping.parenting.utils.FacebookShare;
import ae.eltalia.shopping.parenting.utils.SlidingDrawerAnimations;
import ae.eltalia.shopping.parenting.utils.WebViewDialog;

import app.adapter.MemberListAdapter;
import app.common.InputValidator;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.AppConstants;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import app.models.InvitesAndCreditsModel;
import app.request2.ClSpongeGetContactRequestHelper;
import app.request2.InvCreditImportContactHelper;
import app.request2.InvitesAndCreditsHelper;
import app.request2.SendInvitesByEmailRequestHelper;
import app.model7.CloudSpongeContactInfoModel;
import app.model7.ClSpongeMainContactModel;
import app.model7.InvitesCreditsModel;
import app.model7.UserConsentModel;
import eltalia.commonlibrary.api.network.model.FacebookShareModel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class InvitesCreditsView extends LinearLayout implements View.OnClickListener, SendInvitesByEmailRequestHelper.SendInvitesCallback {


    /**
     * Vertical holder for the row views; created in the constructor and filled by buildList.
     */
    private LinearLayout container;
    /**
     * Last credits list received by loadInvites; the credits row only expands when this holds at
     * least one entry.
     */
    private ArrayList invitedFriends;
    private MemberListAdapter adapter;
    private EmailProviderDialog contactsDialog;
    private ContactPickerDialog contactsPicker;
    private SendInvitesByEmailRequestHelper inviteRequest;
    private UserProfile preferences;
    /**
     * Scratch reference that buildItems reuses for each model it adds.
     */
    private InvitesAndCreditsModel currentItem;
    /**
     * Index of the row last opened or tapped, or -1 when none; InvitationClickListener uses it to
     * collapse the previous row.
     */
    private int selectedIndex = -1;
    /**
     * Row models in fixed order: 0 email, 1 Facebook, 2 share link, 3 credits. Other code reads
     * positions directly, such as items.get(3) in loadInvites and the position switch in the click
     * listener.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * Created only when the credits row is inflated; loadInvites sets the adapter on its list
     * view.
     */
    private CreditsHolder creditsHolder;
    /**
     * After buildList this points at the last row's holder, the credits row, whose title
     * loadInvites overwrites with the total.
     */
    InvitationHolder currentHolder = null;
    private Resources resources;
    /**
     * Row views by index, each tagged with its InvitationHolder; click handling looks up the
     * previously selected row here.
     */
    ArrayList itemViews = new ArrayList<>();
    /**
     * Package-visible so WebViewCallback can dismiss the consent dialog.
     */
    WebViewDialog webDialog;
    /**
     * Also read by WebViewCallback to start the events request.
     */
    Activity activity;
    private NestedScrollView scrollView;
    /**
     * Extra pixels added to a row's bottom edge when scrolling to it.
     */
    private int scrollOffset;
    /**
     * Provider label, Gmail or Yahoo, set when a provider is picked and passed to the contact
     * picker.
     */
    private String sourceName;
    /**
     * Detail-panel widgets assigned by addItemView; they exist only after buildList has inflated
     * the email and link rows.
     */
    private TextView emailLabel, linkText;
    private Button sendEmailButton, facebookButton, copyLinkButton;
    private EditText emailInput;


    /***************************ViewHolder For Items******************************/
    public static class InvitationHolder {
        LinearLayout row;
        TextView titleView;
        LinearLayout detailsLayout;
        ImageView iconView;
        View divider;
        int position;
        /**
         * Defaults to true, but buildList sets every new holder to false so rows start collapsed.
         */
        boolean expanded = true;
    }

    /**
     * Wraps the list view inside the credits row's detail panel.
     */
    public static class CreditsHolder {
        ListView listView;
    }

    /***************************Constructor******************************/
    public InvitesCreditsView(Activity activity, NestedScrollView scroll, int offset) {
        super(activity);

        this.activity = activity;
        scrollView = scroll;
        scrollOffset = offset;
        // Rows go into this inner container rather than directly into this view.
        container = new LinearLayout(activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        resources = this.getResources();
        preferences = UserProfile.getInstance(activity);
        // Order matters: buildList needs the models from buildItems, and loadInvites needs the
        // creditsHolder and currentHolder that buildList sets. Reversing these calls would leave
        // those fields null.
        buildItems();
        buildList();

        // Without a network the credits are never requested; only the settings dialog is shown.
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadInvites();
        } else {
            app.common.DialogUtils.showSettingsDialog(activity);
        }

    }

    /************************** Network load ************************************/
    private void loadInvites() {

        // Credits are only requested for a logged-in user; a null or empty id shows a toast
        // instead.
        String userId = preferences.getUserId();
        String auth = preferences.getAuth();
        if (userId != null && !userId.equalsIgnoreCase("")) {
            ((BaseActivity) activity).showProgressDialog();
            // The progress dialog shown just above is hidden in both callbacks.
            new InvitesAndCreditsHelper(userId, auth,
                    new InvitesAndCreditsHelper.Listener() {
                        @Override
                        public void onError(String errorMessage, int statusCode) {
                            ((BaseActivity) activity).hideProgressDialog();
                        }

                        @Override
                        public void onInvitesAndCredits(ArrayList<InvitesCreditsModel> invitesAndCreditsList) {
                            ((BaseActivity) activity).hideProgressDialog();
                            invitedFriends = invitesAndCreditsList;
                            Logger.getInstance().logError("CustomViewInvitesAndCredits", invitesAndCreditsList.toString());

                            // Sums the credit strings, counting unreadable ones as 0: credits
                            // "10.5", "abc" and "2" give 12.5.
                            int arraySize = invitesAndCreditsList.size();
                            double totalAmount = 0.0d;

                            for (int i = 0; i < arraySize; i++) {
                                String creditedAmount = invitesAndCreditsList.get(i).getCredit();
                                totalAmount = (totalAmount + parseAmount(creditedAmount));
                            }
                            // Two fixed decimals with an English dot separator whatever the device
                            // locale, so 12.5 prints as "12.50".
                            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                            // currentHolder here is the credits row holder left by buildList, so
                            // its title becomes the row 3 name followed by the total.
                            currentHolder.titleView.setText(((InvitesAndCreditsModel) items.get(3)).getInvitationName() + decimalFormat.format(totalAmount));
                            // An empty list leaves any existing adapter untouched, although the
                            // title still shows the name followed by 0.00.
                            if (invitesAndCreditsList.size() > 0) {
                                adapter = new MemberListAdapter(activity, invitesAndCreditsList);
                                creditsHolder.listView.setAdapter(adapter);
                                AppConstants.fitListViewHeight(creditsHolder.listView);
                            }
                        }
                    });
        } else {
            AppUtils.showToast(activity, "User Need to Log In");
        }
    }

    /***************************Build Items******************************/
    private void buildItems() {
        // Fixed count of four. Each branch builds one model, and its type string is what
        // addItemView matches to pick the detail layout.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                currentItem = new InvitesAndCreditsModel();
                currentItem.setInvitationName("Email Invitations");
                currentItem.setInvitationType("emailInvitation");
                items.add(currentItem);

            } else if (i == 1) {

                currentItem = new InvitesAndCreditsModel();
                currentItem.setInvitationName("Facebook Invitations");
                currentItem.setInvitationType("facebookInvitation");
                items.add(currentItem);

            } else if (i == 2) {
                currentItem = new InvitesAndCreditsModel();
                currentItem.setInvitationName("Share Your Link");
                currentItem.setInvitationType("shareYourLink");
                items.add(currentItem);

            } else if(i == 3) {
                currentItem = new InvitesAndCreditsModel();
                currentItem.setInvitationName("Your Credit(s): " +AppUtils2.getCnid());
                currentItem.setInvitationType("yourCredits");
                items.add(currentItem);
            }
        }

    }

    /****************************** open Web View **************************/
    private void openWebView(String URL, String subMenuId) {
        // subMenuId is the import id; WebViewCallback keeps it so the events and contact requests
        // after consent refer to the same import.
        webDialog = new WebViewDialog(activity, URL, new WebViewCallback(InvitesCreditsView.this, subMenuId));
        webDialog.show();
    }

    /****************************** open Alert **************************/
    private void showAlert(String responseString) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // Message text is parsed as HTML. With a null or blank response the dialog still appears,
        // but with no message, no OK button and default cancelability.
        if (responseString != null && responseString.trim().length() > 0) {
            alert.setMessage(Html.fromHtml(responseString));
            alert.setCancelable(false);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /***************************Build Details******************************/
    private void addItemView(InvitationHolder holder, String menuType, LinearLayout rowContainer) {

        View theView = null;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Types are matched case-insensitively against the strings set in buildItems. Each branch
        // inflates without attaching, so the view is added to rowContainer at the end, and it
        // keeps its widgets in fields.
        if (menuType.equalsIgnoreCase("emailInvitation")) {
            theView = inflater.inflate(R.layout.inv_credit_email, InvitesCreditsView.this, false);
            emailLabel = theView.findViewById(R.id.tvInvFriend);
            emailInput = theView.findViewById(R.id.etInvitationEmail);
            sendEmailButton = theView.findViewById(R.id.btnInvSend);

            // While a finger is on the email field, the scroll parents are asked not to intercept
            // touches, so the field can scroll its own text; the request is lifted on ACTION_UP.
            // Returning false lets the field still handle the event.
            emailInput.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.etInvitationEmail) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
            ViewSizeUtils.setProportionalSize(activity, sendEmailButton, 1.758f, 5.05f);
            // The label and the send button both route to onClick: the label starts a provider
            // import and the button sends.
            emailLabel.setOnClickListener(InvitesCreditsView.this);
            sendEmailButton.setOnClickListener(InvitesCreditsView.this);

        } else if (menuType.equalsIgnoreCase("facebookInvitation")) {
            theView = inflater.inflate(R.layout.inv_credit_facebook, InvitesCreditsView.this, false);
            facebookButton = theView.findViewById(R.id.btnInvFacebook);
            ViewSizeUtils.setProportionalSize(activity, facebookButton, 1.758f, 5.05f);
            facebookButton.setOnClickListener(InvitesCreditsView.this);

        } else if (menuType.equalsIgnoreCase("shareYourLink")) {
            theView = inflater.inflate(R.layout.inv_credit_share_link, InvitesCreditsView.this, false);
            linkText = theView.findViewById(R.id.tvInvLink);
            // The link text is the referral URL built from the user's referral name; the copy
            // button copies this text.
            linkText.setText(UrlConfig.getInstance().getReferralUrl(UserProfile.getInstance(activity).getUserReferralName()));
            copyLinkButton = theView.findViewById(R.id.btnInvtationLink);
            ViewSizeUtils.setProportionalSize(activity, copyLinkButton, 1.758f, 5.05f);

            copyLinkButton.setOnClickListener(InvitesCreditsView.this);

        } else if (menuType.equalsIgnoreCase("yourCredits")) {
            theView = inflater.inflate(R.layout.inv_credits, InvitesCreditsView.this, false);
            // Only this branch creates creditsHolder, which loadInvites needs.
            creditsHolder = new CreditsHolder();
            creditsHolder.listView = theView.findViewById(R.id.listView);
        }

        rowContainer.addView(theView);
    }

    /**************************Work With ClSponge *************************************/
    void importContacts(String importId) {
        ((BaseActivity) activity).showProgressDialog();

        // Called from EventsCallback once consent has finished; importId names the import started
        // in openWebView.
        new ClSpongeGetContactRequestHelper(activity, importId, new ClSpongeGetContactRequestHelper.ClSpongeGetContactCallback() {
            @Override
            public void onError(String message, int responseCode) {
                Logger.getInstance().logError("CustomViewInvitesAndCredits", "CONTACT LIST ERROR: " + message);
                AppUtils.showToast(activity, "Unable to import contact(s). Please try again.");
                ((BaseActivity) activity).hideProgressDialog();
            }

            @Override
            public void onSuccess(ClSpongeMainContactModel clsGetContactResponseModel) {
                ((BaseActivity) activity).hideProgressDialog();
                Logger.getInstance().logError("CustomViewInvitesAndCredits", "CONTACT LIST : " + clsGetContactResponseModel.toString());
                // An empty or missing list shows a toast instead of the picker.
                ArrayList<CloudSpongeContactInfoModel> contactsList = clsGetContactResponseModel.getClsContactInfoModelList();
                if (contactsList != null && contactsList.size() > 0) {
                    contactsPicker = new ContactPickerDialog(activity, contactsList, sourceName, new ContactPickerDialog.ContactSelectionListener() {
                        String selectedEmails = "";

                        @Override
                        public void onContactsSelected(ArrayList<CloudSpongeContactInfoModel> contacts) {
                            contactsPicker.dismiss();

                            // The field is cleared and refilled only when the picker returns a
                            // non-empty list, and only entries marked selected are added.
                            if (contacts != null && contacts.size() > 0) {
                                emailInput.setText("");
                                for (int i = 0; i < contacts.size(); i++) {
                                    if (contacts.get(i).isSelected()) {
                                        if (selectedEmails.length() > 0) {
                                            selectedEmails = selectedEmails + ", " + contacts.get(i).getEmailAddress();
                                        } else {
                                            selectedEmails = contacts.get(i).getEmailAddress();
                                        }
                                    }
                                }
                                emailInput.setText(selectedEmails);
                            }
                        }

                        @Override
                        public void onBackClicked() {
                            contactsPicker.dismiss();
                        }
                    });

                    // Not cancelable, so the picker closes only through a selection or its back
                    // action.
                    contactsPicker.setCancelable(false);
                    contactsPicker.show();
                } else {
                    Toast.makeText(activity, "No Contacts Found !", Toast.LENGTH_LONG).show();
                    ((BaseActivity) activity).hideProgressDialog();
                }
            }
        });
    }

    /****************************Utility Method to Scroll******************************/
    public void scrollToView(View view) {
        // Waits 300 ms, then animates the scroll view over 500 ms to scrollX 0 and scrollY equal
        // to the view's bottom edge, in its parent's coordinates, plus scrollOffset. A bottom of
        // 420 with an offset of 80 scrolls to 500.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int navBarPadding = scrollOffset;
                int itemHeight = (int) ((float) view.getBottom() + navBarPadding);
                ObjectAnimator scrollLeft = ObjectAnimator.ofInt(scrollView, "scrollX", 0);
                ObjectAnimator scrollDown = ObjectAnimator.ofInt(scrollView, "scrollY", itemHeight);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.playTogether(scrollLeft, scrollDown);
                animatorSet.start();
            }
        }, 300);

        scrollView.postInvalidate();
    }

    /***************************Utility Method To Parse Double Amount****************************/
    public double parseAmount(String amount) {

        // Text that is not a number yields 0 rather than throwing, so one bad credit value does
        // not stop the total in loadInvites: "12.5" gives 12.5 and "abc" gives 0.
        double realAmount = 0;
        try {
            realAmount = Double.parseDouble(amount);

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return realAmount;

    }


    @Override
    public void onInvitesSent(String responseMessage) {
        // Clears the field, shows the server's reply, then reloads credits so the credits row and
        // list reflect the new invites.
        emailInput.setText("");
        ((BaseActivity) activity).hideProgressDialog();
        showAlert(responseMessage);
        loadInvites();
    }

    @Override
    public void onError(String errorMessage, int errorcode) {
        ((BaseActivity) activity).hideProgressDialog();
        // Send failures are only logged; the user sees no message.
        Logger.getInstance().logInfo("CustomViewInvitesAndCredits", "Error Code: " + errorcode + " Error Message: " + errorMessage);
    }

    /***************************Clicks Handling******************************/
    @Override
    public void onClick(View v) {
        // The ids come from the detail widgets wired in addItemView.
        int clickedController = v.getId();
        switch (clickedController) {
            case R.id.tvInvFriend:
                // Clears previous addresses before a new import.
                emailInput.setText("");
                if (AppUtils2.isNetworkAvailable(activity)) {
                    contactsDialog = new EmailProviderDialog(activity, new EmailProviderDialog.ProviderListener() {
                        @Override
                        public void onProviderSelected(String selectedProvider) {
                            // Only Gmail and Yahoo start an import, matched case-insensitively;
                            // any other value leaves the dialog open.
                            if (selectedProvider.equalsIgnoreCase("GMAIL")) {
                                contactsDialog.dismiss();
                                sourceName = "Gmail";
                                importFromProvider("GMAIL");
                            } else if (selectedProvider.equalsIgnoreCase("YAHOO")) {
                                contactsDialog.dismiss();
                                sourceName = "Yahoo";
                                importFromProvider("YAHOO");
                            }
                        }

                        // Asks for a consent URL for the chosen provider; on success the URL opens
                        // in the web view, tagged with the returned import id.
                        private void importFromProvider(String importId) {
                            new InvCreditImportContactHelper(activity, importId, new InvCreditImportContactHelper.Listener() {
                                @Override
                                public void onError(String errorMessage, int statusCode) {
                                    Logger.getInstance().logError("CustomViewInvitesAndCredits", "onFailureResponse errorMessage : " + errorMessage);
                                    AppUtils.showToast(activity, "Unable to connect with Cloud Sponge, please try again ! ");
                                }

                                @Override
                                public void onContactsImported(UserConsentModel userConsentModel) {
                                    // A null reply is ignored silently. A status other than
                                    // "success", or an empty URL, shows the connection toast, and
                                    // a missing status shows the consent-data toast.
                                    if (userConsentModel != null) {
                                        String status = userConsentModel.getStatus();
                                        String conscentURL = userConsentModel.getUrl();
                                        if (status != null && status.length() > 0) {
                                            if (status.equalsIgnoreCase("success") && conscentURL.length() > 0) {
                                                openWebView(userConsentModel.getUrl(), userConsentModel.getImportId());
                                            } else {
                                                AppUtils.showToast(activity, "Unable to connect with Cloud Sponge, please try again ! ");
                                            }
                                        } else {
                                            AppUtils.showToast(activity, "Failed to get User Conscent Data, please Try again ! ");
                                        }

                                    }
                                }
                            });
                        }
                    });
                    contactsDialog.show();
                } else {

                    AppUtils.showToast(activity, activity.getResources().getString(R.string.error_network_connectivity));
                }

                break;
            case R.id.btnInvtationLink:
                AppUtils.showToast(activity, "Text has been Copied to Clip Board");
                // The link text is trimmed before copying, and the toast appears before the copy
                // happens.
                copyToClipboard(linkText.getText().toString().trim());
                break;
            case R.id.btnInvSend:
                AppUtils2.hideKeyboard(activity);
                if (AppUtils2.isNetworkAvailable(activity)) {
                    if (emailInput.getText().toString().trim().length() > 0) {
                        String emailString = emailInput.getText().toString().trim();
                        String emailArray = emailString.replaceAll(" ", "");

                        String[] emails=emailArray.split(",");
                        String email="";
                        boolean flag=false;

                        // Stops at the first invalid address and keeps it for the alert dialog.
                        for(int i=0; i < emails.length; i++) {
                            if (!InputValidator.isValidEmail(emails[i])) {
                                flag = true;
                                email=emails[i];
                                break;
                            }
                        }

                        // an input made only of commas yields no addresses and is treated as invalid
                        if (!flag && emails.length > 0) {
                            // Counts the split entries, so 51 comma-separated addresses are
                            // rejected with a toast and nothing is sent.
                            if(emails.length>50) {
                                AppUtils.showToast(activity, "At a time you cannot Invite more than 50 Friends.!");
                            }else {
                                ((BaseActivity) activity).showProgressDialog();
                                inviteRequest = new SendInvitesByEmailRequestHelper();
                                // Sends the space-free comma-joined string, not the array, with
                                // the user's mail as sender and their auth token. The result comes
                                // back through onInvitesSent or onError.
                                inviteRequest.sendRequest(UserProfile.getInstance(activity).getMail(), emailArray, resources.getString(R.string.invite_email_subject),
                                        InvitesCreditsView.this, UserProfile.getInstance(activity).getAuth());
                            }
                        } else {
                            DialogUtils.showInvalidEmailDialog(activity, "Alert!", email);
                        }
                    } else {
                        AppUtils.showToast(activity, "Please Input Comma Seperated Email Address for Invitation !");
                    }

                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.error_network_connectivity));
                }
                break;
            case R.id.btnInvFacebook:
                if (AppUtils2.isNetworkAvailable(activity)) {
                    // Shares the base URL with the localized title, the description and the logo
                    // through Messenger; nothing here reports back.
                    FacebookShareModel fbshare = new FacebookShareModel();
                    fbshare.setContentDescription(resources.getString(R.string.inv_share_description));
                    fbshare.setContentTitle(resources.getString(R.string.inv_share_title));
                    fbshare.setContentUrl(UrlConfig.getInstance().getBaseUrl());
                    fbshare.setImageUrl(UrlConfig.getInstance().getLogoUrl());
                    FacebookShare.shareViaMessenger(activity, fbshare);
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.error_network_connectivity));
                }
                break;
        }
    }

    /****************************Utility Method for Copy  Link ******************************/
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copied as plain text; the label is the clip's description, not its content.
        ClipData clip = ClipData.newPlainText("text label", text);
        clipboard.setPrimaryClip(clip);
    }

    /****************************Build List and Item Holder ******************************/
    public void buildList() {

        // For each model, reuses the row view at the same index in itemViews or inflates a new
        // one. On the first call itemViews is empty, so every row is inflated.
        for (int i = 0; i < items.size(); i++) {

            View view = null;
            LayoutInflater inflater;
            currentHolder = null;

            if (itemViews.size() > i) {
                view = (View) itemViews.get(i);
            }
            if (view == null) {
                currentHolder = new InvitationHolder();
                inflater = LayoutInflater.from(activity);
                view = (LinearLayout) inflater.inflate(R.layout.inv_credit_item, InvitesCreditsView.this, false);
                currentHolder.row = view.findViewById(R.id.row);
                currentHolder.iconView = view.findViewById(R.id.imgArrow);
                currentHolder.titleView = view.findViewById(R.id.txtInvitationTitle);
                currentHolder.detailsLayout = view.findViewById(R.id.detailsLayout);
                currentHolder.divider = view.findViewById(R.id.divider);
                // Details start hidden and collapsed. The holder is stored on the view's tag so
                // later lookups through itemViews can reach it.
                currentHolder.detailsLayout.setVisibility(View.GONE);
                currentHolder.position = i;
                currentHolder.expanded = false;
                view.setTag(currentHolder);
                itemViews.add(i, view);
            } else {
                currentHolder = (InvitationHolder) view.getTag();
            }
            container.addView(view);
            // Each listener captures its row index and holder, which the click logic compares with
            // selectedIndex.
            currentHolder.row.setOnClickListener(new InvitationClickListener(i, currentHolder));

            // Every row except the last shows a divider: with four items, rows 0 to 2 show it and
            // the credits row hides it.
            if (i != items.size() - 1) {
                currentHolder.divider.setVisibility(View.VISIBLE);
            } else {
                currentHolder.divider.setVisibility(View.GONE);
            }
            currentHolder.titleView.setText(((InvitesAndCreditsModel) items.get(i)).getInvitationName());
            String invitationType = ((InvitesAndCreditsModel) items.get(i)).getInvitationType();

            // Fills this row's hidden detail panel with the layout for its type.
            addItemView(currentHolder, invitationType, currentHolder.detailsLayout);
            Logger.getInstance().logError("CustomViewInvitesAndCredits", "invitationType" + invitationType + "Item holder:" + container.getChildCount());
            Logger.getInstance().logError("CustomViewInvitesAndCredits", "getInvtationName" + ((InvitesAndCreditsModel) items.get(i)).getInvitationName());


        }

    }


    /******************************** Item click implementation Class ****************************/
    class InvitationClickListener implements View.OnClickListener {

        /**
         * Row index; equal to holder.position, since both come from buildList's loop.
         */
        int index;
        InvitationHolder holder;

        public InvitationClickListener(int position, InvitationHolder holder) {
            index = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Hides the soft keyboard from whichever view has focus; any failure is printed and
            // ignored so the click still goes ahead.
            try {
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Scrolls the tapped row into view.
            scrollToView(v);

            // Collapses the previously selected row before handling this one: with row 0 open,
            // tapping row 2 closes row 0 and turns its arrow down. The credits row at index 3 is
            // hidden at once instead of animated.
            if (selectedIndex != -1 && selectedIndex != index && itemViews.size() > 0) {
                InvitationHolder currentHolder = (InvitationHolder) ((View) itemViews.get(selectedIndex)).getTag();
                currentHolder.expanded = false;
                if (selectedIndex == 3) {
                    currentHolder.detailsLayout.setVisibility(View.GONE);
                } else {
                    SlidingDrawerAnimations.collapseWithAnimation(currentHolder.detailsLayout);
                }
                currentHolder.iconView.setImageResource(R.drawable.inv_down_arrow);
            }

            if (!holder.expanded) {

                // Rows 0 to 2 always expand here: the panel is made visible before the expand
                // animation runs, and the arrow turns up.
                switch (holder.position) {
                    case 0:

                        selectedIndex = index;
                        holder.expanded = true;
                        holder.detailsLayout.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.inv_up_arrow);
                        SlidingDrawerAnimations.expandWithAnimation(holder.detailsLayout);
                        break;
                    case 1:
                        selectedIndex = index;
                        holder.expanded = true;
                        holder.detailsLayout.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.inv_up_arrow);
                        SlidingDrawerAnimations.expandWithAnimation(holder.detailsLayout);
                        break;
                    case 2:
                        selectedIndex = index;
                        holder.expanded = true;
                        holder.detailsLayout.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.inv_up_arrow);
                        SlidingDrawerAnimations.expandWithAnimation(holder.detailsLayout);
                        break;
                    case 3:

                        // The credits row only opens once loadInvites has stored a non-empty list.
                        // Otherwise a toast shows, yet selectedIndex still records row 3, so a
                        // later tap on another row treats it as the previous row.
                        if (invitedFriends != null && invitedFriends.size() > 0) {
                            selectedIndex = index;
                            holder.expanded = true;
                            holder.detailsLayout.setVisibility(View.VISIBLE);
                            holder.iconView.setImageResource(R.drawable.inv_up_arrow);
                            SlidingDrawerAnimations.expandWithAnimation(holder.detailsLayout);

                        } else {
                            selectedIndex = index;
                            AppUtils.showToast(activity, "You have not Invited any Friends Yet!, Please Invite Your Friends.");
                        }

                        break;
                }
            } else {
                // Tapping an open row closes it and clears selectedIndex if that row was the
                // selected one.
                holder.expanded = false;
                holder.iconView.setImageResource(R.drawable.inv_down_arrow);
                if (index == 3) {
                    holder.detailsLayout.setVisibility(View.GONE);
                } else {
                    SlidingDrawerAnimations.collapseWithAnimation(holder.detailsLayout);
                }
                if (selectedIndex == index) {
                    selectedIndex = -1;
                }
            }
        }
    }
}
