/*
 * Shows a list of return tickets in a RecyclerView, one row per OsrTicketModel, and shows a single
 * placeholder row when the list is null or empty. The constructor takes the query-type labels and
 * a ReturnActionListener. setData then supplies the tickets, the chosen query-type index and the
 * ship-company names, and every binding and holder reads these shared fields. For tickets whose
 * status is "AWB Pending", onBindViewHolder shows an AWB form, and what the user types or picks is
 * copied into the ticket's note, comment, sortOrder, label and flag fields so a recycled row can
 * restore it. Taps, spinner picks and the final submit all go to the listener, and proof selection
 * reports back through a ProofCallback bound to the row.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import api.model.OsrTicketModel;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.filter.OsrTicketDialogFragment;
import app.log.Logger;

import java.util.ArrayList;

/**
 * Row zero carries the header controls (query-type spinner and policy text) as well as its own
 * ticket. The query-type link row appears on one row only, and the cash-section text and AWB form
 * depend on each ticket's status string.
 */
public class ReturnTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Declares no methods. Its only use in this class is as the type of the last parameter of
     * styleClickableText.
     */
    public interface ViewCallback {

    }


    private Activity activity;
    /**
     * Raw list whose elements are cast to OsrTicketModel in onBindViewHolder and in both text
     * watchers. It stays null until setData runs, and getItemCount then reports one placeholder
     * row.
     */
    private ArrayList items;
    /**
     * Same array as the query-type labels given to the constructor. It is indexed by spinner
     * position and read only for logging.
     */
    private String[] reasons;
    /**
     * Indexed both by ticket.sortOrder and by spinner position. Index 0 is ignored by the
     * ship-company spinner listener, and an entry equal to "Other" (any case) turns on the
     * free-text reason field. It must be set through setData before any row in the AWB Pending
     * state is bound.
     */
    private String[] shipCompanies;
    /**
     * Built once in the constructor and set on the spinnerQtype of every holder.
     */
    private ArrayAdapter qtypeAdapter;
    /**
     * Read only in the ReturnViewHolder constructor, so a new value from setData reaches only
     * holders that are created afterwards.
     */
    private int selectedPosition;
    private ReturnActionListener listener;
    /**
     * Forwarded to openQtypeDetail and to listener.openAwbTracking. It is set only in the
     * constructor.
     */
    private String qtypeId;

    /**
     * The qtypes array is both the spinner content and the reasons array used for logging, so its
     * order matches the positions reported to onQtypeSelected.
     */
    public ReturnTicketsAdapter(Activity activity, String[] qtypes, String qtypeId, ReturnActionListener listener) {
        this.activity = activity;
        reasons = qtypes;
        this.listener = listener;
        this.qtypeId = qtypeId;
        qtypeAdapter = new ArrayAdapter(activity, R.layout.spinner_row_osrticket_qtype, qtypes);
        qtypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    }

    /**
     * Keeps the caller's list reference, not a copy. The text watchers write user input straight
     * into those ticket objects, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(ArrayList items, int selection, String[] shipCompanies) {
        this.items = items;
        selectedPosition = selection;
        this.shipCompanies = shipCompanies;
        notifyDataSetChanged();
    }

    /**
     * There is only one view type, so every row inflates the same layout. All one-time wiring
     * (spans, query-type spinner, text watchers) happens in the ReturnViewHolder constructor.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_return_item, parent, false);

        ReturnViewHolder vh = new ReturnViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holderMy, int position) {
        // This cast holds because onCreateViewHolder only ever returns ReturnViewHolder.
        final ReturnViewHolder holder = (ReturnViewHolder) holderMy;

        // Picks the one row that shows the query-type link. With two or more tickets it is the
        // last row; with one ticket, or with the empty placeholder, it is row 0. For example, with
        // 3 tickets only position 2 shows it, and positions 0 and 1 are set to GONE.
        if (items != null && items.size() > 0) {
            if (items.size() == 1) {
                if (position == 0) {
                    holder.layoutQtype.setVisibility(View.VISIBLE);
                    holder.layoutQtype.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQtypeDetail(qtypeId);
                        }
                    });
                }
            } else if (position == (items.size() - 1)) {
                holder.layoutQtype.setVisibility(View.VISIBLE);
                holder.layoutQtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openQtypeDetail(qtypeId);
                    }
                });
            } else {
                holder.layoutQtype.setVisibility(View.GONE);
            }
        } else {
            if (position == 0) {
                holder.layoutQtype.setVisibility(View.VISIBLE);
                holder.layoutQtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openQtypeDetail(qtypeId);
                    }
                });
            } else {
                holder.layoutQtype.setVisibility(View.GONE);
            }
        }


        // Header views belong to row 0 only. Every other row hides them and shows the action bar
        // and summary instead.
        if (position == 0) {
            holder.spinnerQtype.setVisibility(View.VISIBLE);
            holder.returnsInfoText.setVisibility(View.VISIBLE);
            if (items == null || items.size() == 0) {
                holder.layoutActionBar.setVisibility(View.GONE);
                holder.layoutReturnSummary.setVisibility(View.GONE);
                holder.layoutAwbForm.setVisibility(View.GONE);
                holder.tvCashSection.setVisibility(View.GONE);
                holder.tvEmptyMessage.setVisibility(View.VISIBLE);
                // This early return is required: the empty placeholder row has no ticket, and
                // items.get below would fail on a null or empty list.
                return;
            } else {
                holder.layoutActionBar.setVisibility(View.VISIBLE);
                holder.layoutReturnSummary.setVisibility(View.VISIBLE);
                holder.layoutAwbForm.setVisibility(View.VISIBLE);
                holder.tvCashSection.setVisibility(View.VISIBLE);
                holder.tvEmptyMessage.setVisibility(View.GONE);

            }
        } else {
            holder.spinnerQtype.setVisibility(View.GONE);
            holder.returnsInfoText.setVisibility(View.GONE);
            holder.layoutActionBar.setVisibility(View.VISIBLE);
            holder.layoutReturnSummary.setVisibility(View.VISIBLE);
            holder.tvEmptyMessage.setVisibility(View.GONE);
        }

        // Here the list is non-null and position is in range, because the empty case returned
        // above and getItemCount equals the list size.
        final OsrTicketModel ticket = (OsrTicketModel) items.get(position);


        // The thumbnail URL is built from the product id. Tapping the image or the product name
        // both call openTracking with the trimmed product id.
        ImageLoadUtils.loadImage(activity, UrlConfig.getInstance().getThumbImageTrimUrl(ticket.getProductId()), holder.ivCart, R.drawable.ph, PageSource.CART, "OSRReturnTicketsAdapter");
        holder.ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openTracking(ticket.getProductId().trim());
            }
        });

        // The badge follows isActive. Both branches set visibility so a recycled holder does not
        // keep the previous ticket's badge.
        if (ticket.isActive()) {
            holder.ivBadge.setVisibility(View.VISIBLE);
        } else {
            holder.ivBadge.setVisibility(View.GONE);
        }

        holder.tvProductName.setText(ticket.getProductName());
        holder.tvProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openTracking(ticket.getProductId().trim());
            }
        });
        holder.tvProductCode.setText(ticket.getProductDesc());
        // When a non-zero delivery charge exists, a blue "[?]" marker is added after the price and
        // tapping the price opens a dialog for this ticket. Otherwise the click listener is
        // removed so a recycled row does not open a dialog for an earlier ticket. A null or 0
        // charge gives the plain formatted price.
        String price = "";
        if (ticket.getDeliveryCharge() != null && ticket.getDeliveryCharge() != 0) {
            price = AppUtils.formatPriceWithCurrency(ticket.getActualPrice()) + " <font color=#2979FF> [?]</font>";

            holder.tvProductPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OsrTicketDialogFragment dialog = OsrTicketDialogFragment.newInstance(activity, ticket);
                    dialog.show(activity.getFragmentManager(), "PRODUCT_WISE_VAT");
                }
            });
        } else {
            price = AppUtils.formatPriceWithCurrency(ticket.getActualPrice());
            holder.tvProductPrice.setOnClickListener(null);
        }

        // Html.fromHtml is needed so the font tag in the marker renders as coloured text. The
        // plain price also goes through it.
        holder.tvProductPrice.setText(Html.fromHtml(price));


        // The colour string is given without a leading '#', which is added here. Color.parseColor
        // throws IllegalArgumentException for a malformed value, and the cast fails if the
        // background is not a GradientDrawable. Either failure is caught and hides both the
        // indicator and the refund note.
        if (ticket.getColor() != null && ticket.getColor().trim().length() > 0) {
            try {
                GradientDrawable drawable = (GradientDrawable) holder.viewColorIndicator.getBackground();
                drawable.setColor(Color.parseColor("#" + ticket.getColor()));
                holder.viewColorIndicator.setVisibility(View.VISIBLE);
                holder.tvRefundNote.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.viewColorIndicator.setVisibility(View.GONE);
                holder.tvRefundNote.setVisibility(View.GONE);
            }

        } else {
            holder.viewColorIndicator.setVisibility(View.GONE);
            holder.tvRefundNote.setVisibility(View.GONE);
        }


        // The returned quantity row is shown only for a non-zero value, turned into text by string
        // concatenation.
        if (ticket.getSrReturnQty() != 0) {
            holder.tvQuantityReturned.setText("" + ticket.getSrReturnQty());
            holder.tvQuantityReturned.setVisibility(View.VISIBLE);

        } else {
            holder.tvQuantityReturned.setVisibility(View.GONE);
        }

        // getSize is shown in the reason row unless it is null, blank or the trimmed text "0" (for
        // example, " 0 " is hidden).
        if (ticket.getSize() != null && ticket.getSize().trim().length() > 0 && !ticket.getSize().trim().equalsIgnoreCase("0")) {
            holder.tvReason.setText(ticket.getSize());
            holder.layoutReturnReason.setVisibility(View.VISIBLE);
            holder.tvReason.setVisibility(View.VISIBLE);

        } else {
            holder.layoutReturnReason.setVisibility(View.GONE);
            holder.tvReason.setVisibility(View.GONE);
        }

        // The poid is drawn underlined across its full length. Tapping it sends the trimmed poid
        // and qtypeId to openAwbTracking.
        if (ticket.getPoid() != null && ticket.getPoid().trim().length() > 0) {
            String awbNo = ticket.getPoid();
            SpannableString spantrack = new SpannableString(awbNo);
            spantrack.setSpan(new UnderlineSpan(), 0, awbNo.length(), 0);
            holder.tvTrackingLink.setText(spantrack);
            holder.layoutTrackingLink.setVisibility(View.VISIBLE);
            holder.tvTrackingLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openAwbTracking(ticket.getPoid().trim(), qtypeId);
                }
            });
        } else {
            holder.layoutTrackingLink.setVisibility(View.GONE);
        }


        // The issue id is shown in the quantity row when non-zero. The same value is sent as a
        // string, as the third submitReturn argument.
        if (ticket.getIssueId() != 0) {
            holder.tvQuantity.setText("" + ticket.getIssueId());
            holder.layoutQuantity.setVisibility(View.VISIBLE);

        } else {
            holder.layoutQuantity.setVisibility(View.GONE);
        }


        // Each of the next optional rows follows the same rule: fill the text when the value is
        // non-blank, otherwise hide the whole row.
        if (ticket.getCreatedDate() != null && ticket.getCreatedDate().trim().length() > 0) {
            holder.tvSizeText.setText(ticket.getCreatedDate());
            holder.layoutSizeText.setVisibility(View.VISIBLE);

        } else {
            holder.layoutSizeText.setVisibility(View.GONE);
        }

        if (ticket.getIssueStatus() != null && ticket.getIssueStatus().trim().length() > 0) {
            holder.tvStatus.setText(ticket.getIssueStatus());
            holder.layoutStatus.setVisibility(View.VISIBLE);

        } else {
            holder.layoutStatus.setVisibility(View.GONE);
        }

        // The amount is prefixed with AppUtils2.getCnid() and a space. For example, an amount of
        // 150.0 displays as that prefix, a space, then "150.0".
        if (ticket.getCashRefundAmount() != 0) {
            holder.tvPrice.setText(AppUtils2.getCnid() + " " + ticket.getCashRefundAmount());
            holder.layoutPrice.setVisibility(View.VISIBLE);

        } else {
            holder.layoutPrice.setVisibility(View.GONE);
        }

        if (ticket.getCashRefundDate() != null && ticket.getCashRefundDate().trim().length() > 0) {
            holder.tvLink.setText(ticket.getCashRefundDate());
            holder.layoutLink.setVisibility(View.VISIBLE);

        } else {
            holder.layoutLink.setVisibility(View.GONE);
        }

        if (ticket.getTypeName() != null && ticket.getTypeName().trim().length() > 0) {
            holder.tvDate.setText(ticket.getTypeName());
            holder.layoutDate.setVisibility(View.VISIBLE);

        } else {
            holder.layoutDate.setVisibility(View.GONE);
        }
        // The pickup button needs reverse pick to be "yes", compared without trimming and ignoring
        // case, and a non-empty reverse-pick AWB. getReversePickAwb is dereferenced without a null
        // check, so it must be non-null whenever the first test passes. The click passes the AWB
        // as both the first and fourth argument, with a fixed carrier label as the third.
        if (ticket.getReversePickAvailable() != null && ticket.getReversePickAvailable().equalsIgnoreCase("yes") &&
                !(ticket.getReversePickAwb().equalsIgnoreCase(""))){
            holder.btnXpressbees.setVisibility(View.VISIBLE);
            holder.btnXpressbees.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.requestXpressbeesPickup(ticket.getReversePickAwb(), ticket.getIssueStatus(), "Xpressbees", ticket.getReversePickAwb());

                }
            });
        } else {
            holder.btnXpressbees.setVisibility(View.GONE);
        }

        // This test trims before comparing, unlike the button test above. A value of " yes " hides
        // the button (the untrimmed compare fails) and also hides the self-shipping rows (the
        // trimmed compare matches). A null value hides both self-shipping rows.
        if (ticket.getReversePickAvailable() != null && !ticket.getReversePickAvailable().trim().equalsIgnoreCase("yes")) {
            if (ticket.getSelfShippingAwb() != null && ticket.getSelfShippingAwb().trim().length() > 0) {
                holder.tvPickup.setText(ticket.getSelfShippingAwb());
                holder.layoutPickup.setVisibility(View.VISIBLE);

            } else {
                holder.layoutPickup.setVisibility(View.GONE);
            }

            if (ticket.getSelfShippingCompany() != null && ticket.getSelfShippingCompany().trim().length() > 0) {
                holder.tvDelivery.setText(ticket.getSelfShippingCompany());
                holder.layoutDelivery.setVisibility(View.VISIBLE);

            } else {
                holder.layoutDelivery.setVisibility(View.GONE);
            }
        } else {
            holder.layoutPickup.setVisibility(View.GONE);
            holder.layoutDelivery.setVisibility(View.GONE);
        }


        // The AWB Pending state overrides the earlier choices: it shows the form and hides the
        // cash text and both self-shipping rows.
        if (ticket.getIssueStatus() != null && ticket.getIssueStatus().equalsIgnoreCase("AWB Pending")) {
            holder.layoutAwbForm.setVisibility(View.VISIBLE);
            holder.tvCashSection.setVisibility(View.GONE);
            holder.layoutPickup.setVisibility(View.GONE);
            holder.layoutDelivery.setVisibility(View.GONE);

            Logger.getInstance().logError("OSRReturnTicketsAdapter", position + " >> osrTicketModel.view_AwbForm_AwbNo: " + ticket.note);

            // The AWB text is restored from ticket.note, which the etAwbNumber watcher keeps up to
            // date as the user types.
            holder.etAwbNumber.setText(ticket.note);

            // ticket.selected holds the "AWB missing" error from the last submit attempt, so the
            // error survives rebinding. INVISIBLE keeps the layout space reserved.
            if (ticket.selected) {
                holder.tvAwbError.setVisibility(View.VISIBLE);
            } else {
                holder.tvAwbError.setVisibility(View.INVISIBLE);
            }

            // Focus is cleared and the keyboard hidden before the spinner opens, and the 300 ms
            // delay lets the hide take effect first. The activity must be a BaseActivity, or the
            // cast throws on tap.
            holder.tvShipCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.etAwbNumber.hasFocus()) {
                        holder.etAwbNumber.clearFocus();
                    }
                    ((BaseActivity) activity).hideKeyboard(activity);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            holder.spinnerShipCompany.performClick();
                        }
                    }, 300);
                }
            });

            // A sortOrder of -1 means no ship company has been chosen; any other value is an index
            // into shipCompanies. Any company other than "Other" wipes the saved comment and the
            // reason field.
            if (ticket.sortOrder != -1) {
                holder.tvShipCompany.setText(shipCompanies[ticket.sortOrder]);

                if (shipCompanies[ticket.sortOrder].equalsIgnoreCase("Other")) {
                    holder.etOtherReason.setVisibility(View.VISIBLE);
                    holder.tvOtherError.setVisibility(View.INVISIBLE);
                } else {
                    holder.etOtherReason.setVisibility(View.GONE);
                    holder.tvOtherError.setVisibility(View.GONE);
                    ticket.comment = "";
                    holder.etOtherReason.setText("");
                }
            } else {
                holder.tvShipCompany.setText("");
                holder.etOtherReason.setVisibility(View.GONE);
                holder.tvOtherError.setVisibility(View.GONE);
                ticket.comment = "";
                holder.etOtherReason.setText("");
            }

            // A new adapter over shipCompanies is made on every bind, so the spinner always
            // reflects the array from the latest setData.
            ArrayAdapter shipCompanyAdapter = new ArrayAdapter(activity, R.layout.spinner_row_osrticket_qtype_content, shipCompanies);
            shipCompanyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            holder.spinnerShipCompany.setAdapter(shipCompanyAdapter);

            // Restores the ticket's saved choice. The listener below ignores position 0, so the
            // spinner resting on the first entry never records a company.
            holder.spinnerShipCompany.setSelection(ticket.sortOrder);
            holder.spinnerShipCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The first entry counts as "nothing chosen": selecting it leaves sortOrder,
                    // the flags and the views unchanged.
                    if (position == 0) {
                    } else {
                        Logger.getInstance().logError("OSRReturnTicketsAdapter", "spinnerShipCompany >> onItemSelected: " + shipCompanies[position]);

                        holder.tvShipError.setVisibility(View.INVISIBLE);
                        // Saves the pick and clears the ship-company and other-reason error flags.
                        // For example, picking index 3 where shipCompanies[3] is "Other" sets
                        // sortOrder to 3 and shows the free-text field with its error hidden.
                        ticket.sortOrder = position;
                        ticket.enabled = false;
                        ticket.flagged = false;
                        holder.tvShipCompany.setText(shipCompanies[position]);

                        if (shipCompanies[position] != null && shipCompanies[position].equalsIgnoreCase("Other")) {
                            holder.etOtherReason.setVisibility(View.VISIBLE);
                            holder.tvOtherError.setVisibility(View.INVISIBLE);
                        } else {
                            holder.etOtherReason.setVisibility(View.GONE);
                            holder.tvOtherError.setVisibility(View.GONE);
                            ticket.comment = "";
                            holder.etOtherReason.setText("");
                        }


                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
            // ticket.enabled holds the "no ship company" error from the last submit attempt, and
            // is restored here on rebind.
            if (ticket.enabled) {
                holder.tvShipError.setVisibility(View.VISIBLE);
            } else {
                holder.tvShipError.setVisibility(View.INVISIBLE);
            }

            // Restores the free-text reason. The etOtherReason watcher keeps ticket.comment in
            // step with later typing.
            holder.etOtherReason.setText(ticket.comment);
            // The error view has three states: VISIBLE when the last submit flagged a missing
            // reason, INVISIBLE when the reason field is shown (to keep its space), and GONE when
            // the field is hidden.
            if (ticket.flagged) {
                holder.tvOtherError.setVisibility(View.VISIBLE);
            } else if (holder.etOtherReason.getVisibility() == View.VISIBLE) {
                holder.tvOtherError.setVisibility(View.INVISIBLE);
            } else {
                holder.tvOtherError.setVisibility(View.GONE);
            }

            // This callback is bound to this ticket and holder. It stores the proof label and
            // extra on the ticket and swaps the upload prompt for the uploaded-file views. A null
            // or empty label is ignored.
            final ProofCallback callback = new ProofCallback() {
                @Override
                public void onProofSelected(String label, String url) {
                    if (label != null && label.length() > 0) {
                        ticket.label = label;
                        ticket.extra = url;
                        holder.tvUploadProof.setVisibility(View.GONE);
                        holder.layoutUpload.setVisibility(View.GONE);
                        holder.tvUploadedFile.setText(ticket.label);
                        holder.tvUploadedFile.setVisibility(View.VISIBLE);
                        holder.tvProofName.setVisibility(View.VISIBLE);


                    }
                }

                @Override
                public void onProofCleared() {
                    ticket.label = "";
                    ticket.extra = "";
                    holder.tvUploadProof.setVisibility(View.VISIBLE);
                    holder.layoutUpload.setVisibility(View.VISIBLE);
                    holder.tvUploadedFile.setText(ticket.label);
                    holder.tvUploadedFile.setVisibility(View.GONE);
                    holder.tvProofName.setVisibility(View.GONE);

                }
            };
            // Picking a new proof and opening an existing one go to two different listener
            // methods, but both receive the same ticket and callback.
            holder.tvUploadProof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.pickProof(ticket, callback);
                }
            });

            View.OnClickListener openProof = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.uploadProof(ticket, callback);
                }
            };
            holder.tvProofName.setOnClickListener(openProof);
            holder.tvUploadedFile.setOnClickListener(openProof);


            // ticket.label must be non-null here because it is trimmed without a check. The
            // callbacks above only ever set it to a non-empty label or to "".
            if (ticket.label.trim().length() == 0) {
                holder.tvUploadProof.setVisibility(View.VISIBLE);
                holder.layoutUpload.setVisibility(View.VISIBLE);
                holder.tvUploadedFile.setVisibility(View.GONE);
                holder.tvProofName.setVisibility(View.GONE);

            } else {
                holder.tvUploadedFile.setText(ticket.label);
                holder.tvUploadProof.setVisibility(View.GONE);
                holder.layoutUpload.setVisibility(View.GONE);
                holder.tvUploadedFile.setVisibility(View.VISIBLE);
                holder.tvProofName.setVisibility(View.VISIBLE);
            }

            // The return address is trimmed and sent as the tracking-page address, so it must be
            // non-null when this is tapped.
            holder.tvTrackAwb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openTrackingPage(ticket.getReturnAddress().trim());

                }
            });
            // Submit validates the form, records each error on the ticket so a rebind can restore
            // it, and calls submitReturn only when every check passes.
            holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The AWB is read from the field itself, not from ticket.note.
                    String awb = holder.etAwbNumber.getText().toString().trim();


                    String shipCompany = "";
                    if (ticket.sortOrder != -1) {
                        shipCompany = shipCompanies[ticket.sortOrder];
                    }

                    String comment = holder.etOtherReason.getText().toString().trim();
                    String proofName = ticket.label;

                    // Because && binds tighter than ||, this fails when the AWB is empty, or no
                    // company is chosen, or the company is "Other" with an empty reason. For
                    // example, AWB "123", company "Other" and reason "" fails, and only the
                    // other-reason error is shown.
                    if (awb.length() == 0 || shipCompany.trim().length() <= 0 || shipCompany.equalsIgnoreCase("Other") && comment.length() <= 0) {
                        // Each check sets or clears its own error view and flag independently, so
                        // several errors can show at once.
                        if (awb.length() == 0) {
                            holder.tvAwbError.setVisibility(View.VISIBLE);
                            ticket.selected = true;
                        } else {
                            holder.tvAwbError.setVisibility(View.INVISIBLE);
                            ticket.selected = false;
                        }
                        if (shipCompany.trim().length() == 0) {
                            holder.tvShipError.setVisibility(View.VISIBLE);
                            ticket.enabled = true;
                        } else {
                            holder.tvShipError.setVisibility(View.INVISIBLE);
                            ticket.enabled = false;
                        }
                        if (shipCompany.equalsIgnoreCase("Other") && comment.length() == 0) {
                            holder.tvOtherError.setVisibility(View.VISIBLE);
                            ticket.flagged = true;

                        } else {
                            // Here the other-reason error uses GONE, not INVISIBLE, so it takes no
                            // space until the next bind reapplies the three-state rule.
                            holder.tvOtherError.setVisibility(View.GONE);
                            ticket.flagged = false;

                        }
                    } else {
                        // The free-text reason replaces the company name when "Other" is chosen.
                        // For example, "Other" with reason "Own courier" sends "Own courier" as
                        // the second argument, and an issue id of 42 is sent as "42".
                        String reason = (shipCompany.equalsIgnoreCase("Other")) ? comment : shipCompany;

                        listener.submitReturn(awb, reason, ticket.getIssueId() + "", proofName, ticket.getProductId().trim(), ticket.getSrReturnQty(), ticket.getActualPrice());
                    }
                }
            });

        } else if (ticket.getIssueStatus() != null && ticket.getIssueStatus().equalsIgnoreCase("AWB Submitted")) {
            // A submitted AWB hides the form and shows the clickable cash-section text.
            holder.layoutAwbForm.setVisibility(View.GONE);
            holder.tvCashSection.setVisibility(View.VISIBLE);
        } else {
            // Any other status, including null, hides both the form and the cash text.
            holder.layoutAwbForm.setVisibility(View.GONE);
            holder.tvCashSection.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 1 for a null or empty list, so the placeholder row with the empty message exists.
     * With 4 tickets it returns 4.
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size() != 0) {
            return items.size();
        }
        return 1;
    }


    /**
     * The manage-returns query URL is built from the given query type and opened through
     * IntentUtils in the hosting activity.
     */
    private void openQtypeDetail(String qtype) {
        Logger.getInstance().logError("OSRReturnTicketsAdapter", "mQtype:" + qtype);
        String url = UrlConfig.getInstance().getManageReturnQueryUrl(qtype);
        IntentUtils.openCarnivalPage(activity, url);
    }


    /**
     * This is an inner class, so each holder reads the adapter's activity, listener, items,
     * qtypeAdapter and selectedPosition. Everything in its constructor runs once per created
     * holder, not on every bind.
     */
    class ReturnViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutQtype;
        TextView tvEmptyMessage, tvAwbError, tvOtherError, tvUploadedFile, tvBrand, tvCashSection, tvProductPrice;
        LinearLayout layoutPrice, layoutLink, layoutDate, layoutDelivery, layoutPickup, layoutTrackingLink, layoutQuantity, layoutSizeText, layoutStatus, layoutReturnReason, layoutUpload;
        LinearLayout layoutAwbForm, layoutActionBar, layoutReturnSummary, layoutHidden;
        EditText etAwbNumber, etOtherReason;
        TextView tvSizeText, tvStatus, tvPickup, tvDelivery, tvTrackingLink, tvDate, btnXpressbees, tvPrice, tvLink, tvTrackAwb, tvProofName;
        Spinner spinnerShipCompany, spinnerQtype;
        View viewColorIndicator;
        TextView tvProductName, tvReason, tvQuantity, tvQuantityReturned, tvProductCode, tvSubtitle, tvOrderInfo;
        TextView tvUploadProof, tvRefundNote, tvShipCompany, tvShipError, btnSubmit;
        ImageView ivCart, ivBadge;
        TextView returnsInfoText;

        public ReturnViewHolder(View v) {
            super(v);
            spinnerQtype = (Spinner) v.findViewById(R.id.spinner_qtype);
            returnsInfoText = (TextView) v.findViewById(R.id.returns_info_text);
            ivCart = (ImageView) v.findViewById(R.id.img_cart);
            ivBadge = (ImageView) v.findViewById(R.id.img_badge);
            tvTrackingLink = (TextView) v.findViewById(R.id.tv_tracking_link);
            layoutQtype = (RelativeLayout) v.findViewById(R.id.layout_qtype);

            tvQuantity = v.findViewById(R.id.tv_quantity);
            tvSizeText = v.findViewById(R.id.tv_size_text);
            tvStatus = v.findViewById(R.id.tv_status);
            tvPickup = v.findViewById(R.id.tv_pickup);
            tvDelivery = v.findViewById(R.id.tv_delivery);
            tvDate = v.findViewById(R.id.tv_date_2);
            tvPrice = v.findViewById(R.id.tv_price);

            tvBrand = v.findViewById(R.id.tv_brand);

            tvProductName = v.findViewById(R.id.tv_product_name);
            tvProductCode = v.findViewById(R.id.tv_product_code);
            tvProductPrice = v.findViewById(R.id.tv_product_price);
            tvSubtitle = v.findViewById(R.id.tv_subtitle);
            tvOrderInfo = v.findViewById(R.id.tv_order_info);
            tvReason = v.findViewById(R.id.tv_reason);
            tvQuantityReturned = v.findViewById(R.id.tv_quantity_items);

            layoutHidden = v.findViewById(R.id.layout_view_more_2);
            layoutReturnReason = v.findViewById(R.id.layout_return_reason);
            layoutSizeText = v.findViewById(R.id.layout_size_text);
            layoutStatus = v.findViewById(R.id.layout_status);
            layoutPrice = v.findViewById(R.id.layout_price);
            layoutLink = v.findViewById(R.id.layout_link);
            layoutDate = v.findViewById(R.id.layout_date);

            layoutAwbForm = v.findViewById(R.id.layout_awb_form);
            layoutPickup = v.findViewById(R.id.layout_pickup);
            layoutDelivery = v.findViewById(R.id.layout_delivery);
            tvCashSection = v.findViewById(R.id.tv_cash_section_info);
            etAwbNumber = v.findViewById(R.id.et_awbnumber);
            etOtherReason = v.findViewById(R.id.et_other_reason);

            tvAwbError = v.findViewById(R.id.tv_error);
            spinnerShipCompany = v.findViewById(R.id.spinner_ship_company);
            tvShipError = v.findViewById(R.id.tv_error1);
            btnSubmit = v.findViewById(R.id.tv_btn_submit);
            btnXpressbees = v.findViewById(R.id.tv_btn_xpressbees);
            tvUploadProof = v.findViewById(R.id.tv_upload_proof);
            layoutUpload = v.findViewById(R.id.layout_upload);
            tvTrackAwb = v.findViewById(R.id.tv_track_awb);
            tvProofName = v.findViewById(R.id.tv_proof_name);
            tvUploadedFile = v.findViewById(R.id.tv_uploaded_file);

            tvLink = v.findViewById(R.id.tv_link);
            viewColorIndicator = v.findViewById(R.id.view_color_indicator);

            layoutReturnSummary = v.findViewById(R.id.layout_return_summary);
            layoutActionBar = v.findViewById(R.id.layout_action_bar);
            layoutTrackingLink = v.findViewById(R.id.layout_tracking_link);
            layoutQuantity = v.findViewById(R.id.layout_quantity);
            tvEmptyMessage = v.findViewById(R.id.tv_empty_message);
            tvOtherError = v.findViewById(R.id.tv_error2);
            tvShipCompany = v.findViewById(R.id.tv_ship_company);
            tvRefundNote = v.findViewById(R.id.tv_refund_note);


            // The span runs from the first "Returns" to the end of the layout text. For example,
            // "Read our Returns policy" makes "Returns policy" a link. If the word is absent,
            // indexOf gives -1 and setSpan throws.
            String text = returnsInfoText.getText().toString();
            SpannableString spanReturns = new SpannableString(text);
            // Resources.getColor with a theme argument needs API level 23 or higher.
            int purpleColour = activity.getResources().getColor(R.color.purple_FF1493, null);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                public void onClick(View widget) {
                    listener.openReturnsPolicy();
                }
            };

            spanReturns.setSpan(new UnderlineSpan(), text.indexOf("Returns"), text.length(), 0);
            spanReturns.setSpan(clickableSpan1, text.indexOf("Returns"), text.length(), 0);
            spanReturns.setSpan(new ForegroundColorSpan(purpleColour),
                    text.indexOf("Returns"), text.length(), 0);

            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            returnsInfoText.setMovementMethod(LinkMovementMethod.getInstance());
            returnsInfoText.setText(spanReturns);


            // The query-type spinner gets its adapter and selection only here, at holder creation.
            // A Spinner also reports its initial selection, so onQtypeSelected can fire without a
            // user tap.
            spinnerQtype.setAdapter(qtypeAdapter);
            spinnerQtype.setSelection(selectedPosition);
            spinnerQtype.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            Logger.getInstance().logError("", reasons[position] + "");
                            listener.onQtypeSelected(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

            // These two labels only get purple underlined styling. Their taps come from the click
            // listeners set in onBindViewHolder.
            styleClickableText(tvUploadProof, tvUploadProof.getText().toString().trim(), 0, tvUploadProof.getText().toString().trim().length(), true, false, null);
            styleClickableText(tvTrackAwb, tvTrackAwb.getText().toString().trim(), 0, tvTrackAwb.getText().toString().trim().length(), true, false, null);

            String cashSection = tvCashSection.getText().toString().trim();
            SpannableString cashSectionString = new SpannableString(cashSection);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                public void onClick(View widget) {
                    listener.openCashSection();
                }
            };

            // The span starts at "Cash" and stops one character before "section.", which excludes
            // the space. For example, "see the Cash Refund section." links "Cash Refund". Both
            // words must be present with "Cash" first, or setSpan throws.
            cashSectionString.setSpan(new UnderlineSpan(), cashSection.indexOf("Cash"), cashSection.indexOf("section.") - 1, 0);
            cashSectionString.setSpan(clickableSpan2, cashSection.indexOf("Cash"), cashSection.indexOf("section.") - 1, 0);
            cashSectionString.setSpan(new ForegroundColorSpan(purpleColour),
                    cashSection.indexOf("Cash"), cashSection.indexOf("section.") - 1, 0);

            tvCashSection.setMovementMethod(LinkMovementMethod.getInstance());
            tvCashSection.setText(cashSectionString);
            layoutHidden.setVisibility(View.GONE);
            // Writes every AWB edit into the ticket at this holder's current adapter position, so
            // typed text survives recycling and is restored from note on rebind.
            etAwbNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Logger.getInstance().logError("OSRReturnTicketsAdapter", getAdapterPosition() + " >> holder.etAWB_Number.getText().toString(): " + etAwbNumber.getText().toString());
                    OsrTicketModel osrTicketModel = (OsrTicketModel) items.get(getAdapterPosition());
                    osrTicketModel.note = etAwbNumber.getText().toString();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Keeps ticket.comment in step with the free-text reason. The bind code and submit
            // read it back.
            etOtherReason.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    OsrTicketModel osrTicketModel = (OsrTicketModel) items.get(getAdapterPosition());
                    osrTicketModel.comment = etOtherReason.getText().toString();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Colours the range [spanStart, spanEnd) of the text, and can add an underline and a clickable
     * span. A movement method is set only when the clickable option is on. The text is always
     * replaced with the styled copy.
     */
    private void styleClickableText(TextView tview, String text, int spanStart, int spanEnd, boolean underline, boolean clickable, final ViewCallback callback) {
        int purpleColour = activity.getResources().getColor(R.color.purple_FF1493, null);

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(purpleColour),
                spanStart,
                spanEnd,
                0);
        if (underline) {
            spannableString.setSpan(new UnderlineSpan(),
                    spanStart,
                    spanEnd,
                    0);
        }
        if (clickable) {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View tv2) {
                    // the callback is always null here, so a click fails
                    throw null;
                }
            };

            spannableString.setSpan(clickableSpan3,
                    spanStart,
                    spanEnd,
                    0);

            tview.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tview.setText(spannableString);
    }


    /**
     * submitReturn's second argument receives the chosen company or the free-text reason, and its
     * qType argument receives the ticket's issue id as a string.
     */
    public interface ReturnActionListener {
        public void onQtypeSelected(int position);

        public void openReturnsPolicy();

        public void openCashSection();

        public void submitReturn(String awbNo, String shipCompany, String qType, String proofname, String pid, int qty, double price);

        public void pickProof(OsrTicketModel osrTicketModel, ProofCallback proofCallback);

        public void uploadProof(OsrTicketModel osrTicketModel, ProofCallback proofCallback);

        public void openTracking(String pid);

        public void openTrackingPage(String trackingURL);

        public void requestXpressbeesPickup(String pid, String reversePickupStatus, String selfShipping, String selfShippingAPI);

        void openAwbTracking(String poid, String qtypeId);
    }

    /**
     * The adapter passes one of these with each pickProof and uploadProof call, and the listener
     * reports the result through it.
     */
    public interface ProofCallback {
        void onProofSelected(String label, String extra);

        void onProofCleared();
    }
}
