/*
 * Lets the user filter and pick from one provider's contacts and reports the result through
 * ContactSelectionListener. onCreate sets the layout, initViews binds the views and sets the logo,
 * title and count, and setListeners wires the buttons and search field. An InviteFriendsAdapter is
 * attached only when there are contacts. Typing filters through the adapter, and Done passes the
 * list on only when at least one entry is selected.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;

import app.adapter.InviteFriendsAdapter;
import app.common.ViewSizeUtils;
import app.model7.CloudSpongeContactInfoModel;

import java.util.ArrayList;

public class ContactPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Raw list whose elements are cast to CloudSpongeContactInfoModel on Done; the selection state
     * is read from each element, not kept in this class.
     */
    private ArrayList contacts;
    private InviteFriendsAdapter contactAdapter;
    private Context context;
    private ImageView providerLogo;
    private TextView contactCountView;
    private ContactSelectionListener listener;
    private TextView backButton, titleView, clearButton, doneButton;
    private ListView contactList;
    private EditText searchField;
    private String providerName;

    public ContactPickerDialog(Context context, ArrayList contacts, String providerName, ContactSelectionListener listener) {
        super(context);
        this.context = context;
        this.providerName = providerName;
        this.contacts = contacts;
        this.listener = listener;
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the dialog's content.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.title_back);
        contactList = (ListView) findViewById(R.id.contact_list);
        searchField = (EditText) findViewById(R.id.edittext_search);
        clearButton = (TextView) findViewById(R.id.edittext_clear);
        providerLogo = (ImageView) findViewById(R.id.provider_logo_view);
        titleView = (TextView) findViewById(R.id.title);
        doneButton = (TextView) findViewById(R.id.button_done);

        ViewSizeUtils.setProportionalSize(context, providerLogo, 8.5333F, 1.0F);

        // A case-insensitive match on one provider name picks its logo, and any other name falls
        // back to the other drawable.
        if (providerName.equalsIgnoreCase("Yahoo"))
            providerLogo.setImageResource(R.drawable.yahoo);
        else
            providerLogo.setImageResource(R.drawable.gmail);

        titleView.setText(providerName);

        contactCountView = (TextView) findViewById(R.id.contact_count);
        // Set once from the full list size, e.g. 12 entries shows "12 Contacts".
        contactCountView.setText(contacts.size() + " Contacts");
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter is null when the list was empty, so typing then does nothing.
                if (contactAdapter != null)
                    contactAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edittext_clear:
                // Clearing the field fires onTextChanged with an empty string, which is passed to
                // the filter.
                searchField.setText("");
                break;

            case R.id.title_back:
                listener.onBackClicked();
                break;

            case R.id.button_done:
                // Scans the full list rather than only the filtered rows, and stops at the first
                // selected entry.
                int size = contacts.size();
                boolean contactSelected = false;
                for (int i = 0; i < size; i++) {
                    if (((CloudSpongeContactInfoModel) contacts.get(i)).isSelected()) {
                        contactSelected = true;
                        break;
                    }
                }
                // The listener gets the whole list, selected and unselected entries alike.
                if (contactSelected)
                    listener.onContactsSelected(contacts);
                else
                    AppUtils.showToast(context, "Please Select at least one Contact!");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_picker_dialog);

        initViews();
        setListeners();

        // With a null or empty list no adapter is set, and the list view stays empty.
        if (contacts != null && contacts.size() > 0) {
            contactAdapter = new InviteFriendsAdapter(context, contacts);
            contactList.setAdapter(contactAdapter);
        }
    }

    public interface ContactSelectionListener {
        void onContactsSelected(ArrayList<CloudSpongeContactInfoModel> selectedContacts);

        void onBackClicked();
    }
}
