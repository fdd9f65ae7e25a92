/*
 * Shows the user's product reviews in a RecyclerView, one ProductReviewModel per row. Each row
 * lets the user change the star rating, which is sent at once through SaveRatingOnlyRequestHelper,
 * open and save a review form through SaveRatingReviewDataRequestHelper, discard the form, delete
 * the review or expand long text. All per-row state lives in the models in reviewList: form open,
 * edit text, rating, expanded and approval. This lets bindReview rebuild any recycled row from its
 * model, while the text watchers write typed text back by adapter position. Results leave through
 * ReviewActionListener, and statusFilter decides when onReviewUpdated fires.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CustomRatingBar;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ReviewAnalytics;

import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.config.AppConstants;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import app.model7.ProductReviewModel;
import app.request2.ReviewDeleteRequestHelper;
import app.request2.SaveRatingOnlyRequestHelper;
import app.request2.SaveRatingReviewDataRequestHelper;

/**
 * Adapter class for product reviews
 */
public class ProductReviewListAdapter extends RecyclerView.Adapter {
    // Holds all review data
    private ArrayList reviewList = new ArrayList();
    // Review action listener
    private ReviewActionListener listener;
    private boolean hasPendingUpdate = false;
    private Context context;

    /**
     * Compared only with PENDING. It gates the onReviewUpdated calls and, in confirmDiscard when
     * offline, the reset of the rating to zero.
     */
    private AppConstants.PostStatus statusFilter;

    // Constructor
    public ProductReviewListAdapter(Context context, AppConstants.PostStatus postStatus, ReviewActionListener secondaryUpdateListener) {
        this.listener = secondaryUpdateListener;
        this.context = context;
        this.statusFilter = postStatus;
    }

    /**
     * Inner, not static, so its constructor and text watchers can reach the adapter's context and
     * reviewList.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        ImageView secondaryImage;
        TextView helpfulButton;
        TextView deleteReviewButton;
        TextView productName;
        TextView brandName;
        TextView priceText;
        TextView badgeText;
        TextView statusText;
        LinearLayout editFooter;
        TextView writeReviewButton;
        TextView badgeIcon;
        TextView titleError;
        TextView ratingError;
        TextView nameError;
        TextView descriptionError;
        TextView editLink;
        TextView cancelButton;
        TextView deleteButton;
        TextView reviewTitleText;
        TextView reviewBodyText;
        TextView viewMoreButton;
        TextView publishedDateText;
        TextView firstBadgeRow;
        TextView secondBadgeRow;
        View colorBar;
        CustomRatingBar ratingBar;
        LinearLayout editLayout;
        LinearLayout reviewLayout;
        EditText titleInput;
        EditText descriptionInput;
        EditText nameInput;
        LinearLayout badgeLayout;
        TextView labelText;
        TextView countText;
        LinearLayout colorLayout;
        LinearLayout footerLayout;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.review_product_image);
            secondaryImage = itemView.findViewById(R.id.leaf_drag_handle);
            helpfulButton = itemView.findViewById(R.id.IdBtnMarkAsHelpful);
            deleteReviewButton = itemView.findViewById(R.id.IdtxtDeleteReview);
            productName = itemView.findViewById(R.id.IdTxtProName);
            brandName = itemView.findViewById(R.id.idTxtBrandName);
            priceText = itemView.findViewById(R.id.IdTxtPrice);
            badgeText = itemView.findViewById(R.id.txtDisc);
            statusText = itemView.findViewById(R.id.idTxtWLDis);
            editFooter = itemView.findViewById(R.id.editfooter);
            writeReviewButton = itemView.findViewById(R.id.btnPostReview);
            badgeIcon = itemView.findViewById(R.id.idtxtPost);
            titleError = itemView.findViewById(R.id.idtxterrortitle);
            ratingError = itemView.findViewById(R.id.idtxterrorrating);
            nameError = itemView.findViewById(R.id.idtxterrorname);
            descriptionError = itemView.findViewById(R.id.idtxterrordescription);
            editLink = itemView.findViewById(R.id.txtedit);
            cancelButton = itemView.findViewById(R.id.IdTxtCancelReview);
            deleteButton = itemView.findViewById(R.id.IdTxtDel);
            reviewTitleText = itemView.findViewById(R.id.idtxttitle);
            reviewBodyText = itemView.findViewById(R.id.reviewbody);
            viewMoreButton = itemView.findViewById(R.id.idTxtViewMore);
            publishedDateText = itemView.findViewById(R.id.idTxtPublished);
            firstBadgeRow = itemView.findViewById(R.id.footer);
            secondBadgeRow = itemView.findViewById(R.id.idtxtapproved);
            colorBar = itemView.findViewById(R.id.colorView);
            ratingBar = itemView.findViewById(R.id.user_rating);
            editLayout = itemView.findViewById(R.id.edit_layout);
            reviewLayout = itemView.findViewById(R.id.IdRltProReview);
            titleInput = itemView.findViewById(R.id.IdETTitle);
            descriptionInput = itemView.findViewById(R.id.publishedreview);
            nameInput = itemView.findViewById(R.id.iETName);
            badgeLayout = itemView.findViewById(R.id.IdLLPending);
            labelText = itemView.findViewById(R.id.label);
            countText = itemView.findViewById(R.id.count);
            colorLayout = itemView.findViewById(R.id.llcolor);
            footerLayout = itemView.findViewById(R.id.ll_footer);

            // Done once per holder rather than per bind, so the size survives recycling.
            ViewSizeUtils.setProportionalSize(context, productImage, 3.2F, 0.82644F);

            // Enable underline in edit link
            SpannableString editSpan = new SpannableString(editLink.getText().toString());
            // The underline covers the link text as inflated from the layout. Any later setText on
            // editLink would replace the span.
            editSpan.setSpan(new UnderlineSpan(), 0, editSpan.length(), 0);
            editLink.setText(editSpan);

            // Each keystroke, and each programmatic setText from bindEditData or
            // clearReviewFields, is copied into the model at the holder's current adapter
            // position. This keeps the edit fields in the model, so a rebound row can restore
            // them.
            titleInput.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence sequence, int i, int j, int k) {
                    ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(getAdapterPosition());
                    reviewModel.setEditReviewTitle(sequence.toString());
                }

                public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
                }

                public void afterTextChanged(Editable editable) {
                }
            });

            nameInput.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence sequence, int i, int j, int k) {
                    ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(getAdapterPosition());
                    reviewModel.setEditName(sequence.toString());
                }

                public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
                }

                public void afterTextChanged(Editable editable) {
                }
            });

            // Fills the edit body that saveReview sends; validateReview requires at least 8
            // characters of it after trimming.
            descriptionInput.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence sequence, int i, int j, int k) {
                    ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(getAdapterPosition());
                    reviewModel.setEditReview(sequence.toString());
                }

                public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
                }

                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }

    /**
     * The delete request is sent from the onNegative callback, while onPositive does nothing. Both
     * success and error call onRefreshRequired, so the host reloads the list either way; this
     * adapter never removes the row itself.
     */
    private void showDeleteDialog(final int position) {
        DialogUtils.showConfirmDialog(context, context.getResources().getString(R.string.delete_post), context.getResources().getString(R.string.you_want_to_delete_this_post), context.getResources().getString(R.string.no), new DialogUtils.DialogCallback() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                // The model is looked up when the dialog callback runs, using the position
                // captured when the dialog was shown.
                final ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(position);
                new ReviewDeleteRequestHelper().sendDeleteReview(new ReviewDeleteRequestHelper.ReviewDeleteListener() {
                    @Override
                    public void onSuccess(String message) {
                        listener.onRefreshRequired();
                    }

                    @Override
                    public void onError(String message) {
                        listener.onRefreshRequired();
                    }
                }, reviewModel.getProductId(), UserProfile.getInstance(context).getUserId(), UserProfile.getInstance(context).getAuth());
            }
        });
    }

    /**
     * Switches the row from the saved review to the form and sets the model's form flag, so later
     * rebinds keep the form open. The saved name, body and title are copied into the edit fields
     * first, because bindEditData reads those fields to fill the inputs.
     */
    private void enterEditMode(ReviewViewHolder holder, int position) {
        holder.reviewLayout.setVisibility(View.GONE);
        holder.editLayout.setVisibility(View.VISIBLE);
        ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(position);
        reviewModel.setReviewFormOpen(true);

        // Pre-fill data
        reviewModel.setEditName(reviewModel.getUserName());
        reviewModel.setEditReview(reviewModel.getReviewData());
        reviewModel.setEditReviewTitle(reviewModel.getReviewTitle());
        bindEditData(holder, position);
    }

    /**
     * Validates the inputs and, when online, closes the form and sends the model's edit fields,
     * which the text watchers have kept equal to the inputs. The success callback commits the
     * inputs as the saved review and refreshes all rows. When offline, only the settings dialog
     * appears and the form stays open.
     */
    private void saveReview(ReviewViewHolder holder) {

        // The model is captured once here, and every callback below uses this reference rather
        // than looking up a position again.
        final ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(holder.getAdapterPosition());

        if (validateReview(holder)) {

            if (AppUtils2.isNetworkAvailable(context)) {

                // The form is hidden before any response arrives. On error the form flag stays
                // false, and the typed text remains only in the model's edit fields.
                holder.writeReviewButton.setVisibility(View.VISIBLE);

                holder.editLayout.setVisibility(View.GONE);

                reviewModel.setReviewFormOpen(false);

                SaveRatingReviewDataRequestHelper saveRatingReviewDataRequestHelper = new SaveRatingReviewDataRequestHelper(new SaveRatingReviewDataRequestHelper.SaveRatingReviewDataListener() {
                    // The progress dialog calls cast context to BaseActivity, so this adapter must
                    // be built with a BaseActivity context.
                    @Override
                    public void onRatingComplete() {
                        ((BaseActivity) context).showProgressDialog();
                    }

                    @Override
                    public void onReviewError(String error) {
                        Logger.getInstance().logError("ProductReviewListAdapter", "saveRatingReviewDataRequestFailure");
                        ((BaseActivity) context).hideProgressDialog();
                    }

                    @Override
                    public void onRequestFinished() {
                        ((BaseActivity) context).hideProgressDialog();
                    }

                    // Runs the same commit path whichever value success holds.
                    @Override
                    public void onReviewResult(boolean success) {


                        Logger.getInstance().logError("ProductReviewListAdapter", "saveRatingReviewDataRequestSuccess");

                        ReviewAnalytics.trackReviewSubmit(false, reviewModel.getProductId(),
                                "", reviewModel.getSubCatId() + "", "", holder.ratingBar.getRating() + ""
                                , "my_reviews");

                        // The float rating is cast to long, which drops any fraction, so 3.5 stars
                        // is reported as 3.
                        FirebaseAnalyticsHelper.trackProductReviewSubmitted(context,
                                reviewModel.getProductId(),
                                reviewModel.getProductName(),
                                "",
                                "" + reviewModel.getSubCatId(),
                                "",
                                (long) holder.ratingBar.getRating(),
                                holder.descriptionInput.getText().toString(),
                                UrlConfig.buildThumbUrl(reviewModel.getProductId(), false),
                                reviewModel.getMrp(),
                                false,
                                holder.ratingBar.getNumStars()
                        );

                        ((BaseActivity) context).hideProgressDialog();

                        // The edit fields and the saved fields both take the inputs, so a later
                        // enterEditMode prefill and the display in setEditLayout match what was
                        // sent.
                        reviewModel.setEditName(holder.nameInput.getText().toString());
                        reviewModel.setEditReviewTitle(holder.titleInput.getText().toString());
                        reviewModel.setEditReview(holder.descriptionInput.getText().toString());

                        reviewModel.setUserName(holder.nameInput.getText().toString());
                        reviewModel.setReviewTitle(holder.titleInput.getText().toString());
                        reviewModel.setReviewData(holder.descriptionInput.getText().toString());

                        // Approval 0 makes setEditLayout show firstBadgeRow and hide badgeLayout,
                        // badgeIcon and secondBadgeRow on the rebind that follows.
                        reviewModel.setApproved(0);
                        notifyDataSetChanged();


                        ae.eltalia.shopping.parenting.utils.DialogUtils.showHighlightedDialog(context, reviewModel.getProductName(),
                                UserProfile.getInstance(context).getMail(), new ae.eltalia.shopping.parenting.utils.DialogUtils.DialogDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });

                        // Only a list filtered to PENDING asks the host to update after a save.
                        if (statusFilter == AppConstants.PostStatus.PENDING) {
                            listener.onReviewUpdated();
                        }
                    }
                });

                // The stored rating is truncated to an int before sending, so 4.5 goes as "4".
                // subCatId becomes a string by concatenation.
                saveRatingReviewDataRequestHelper.sendReview(context, reviewModel.getProductId(),
                        UserProfile.getInstance(context).getUserId(), reviewModel.getEditName(), reviewModel.getEditReviewTitle(),
                        reviewModel.getEditReview(), reviewModel.getSubCatId() + "", (int) reviewModel.getRatings() + "",
                        UserProfile.getInstance(context).getMail(), UserProfile.getInstance(context).getAuth());

            } else {
                DialogUtils.showSettingsDialog(context);
            }
        }
    }

    /**
     * Reached from the btnPostReview click. It notifies onEditStarted, wipes the edit fields and
     * inputs, and opens an empty form in place of the write button.
     */
    private void cancelReviewEdit(ReviewViewHolder holder) {
        listener.onEditStarted();
        ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(holder.getAdapterPosition());
        clearReviewFields(holder, reviewModel);

        // Setting the flag to true makes the empty form survive rebinds.
        reviewModel.setReviewFormOpen(true);
        holder.writeReviewButton.setVisibility(View.GONE);

        holder.editLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The model fields are cleared first. The setText calls then fire the text watchers, which
     * write the same empty strings into the model at the holder's position.
     */
    private void clearReviewFields(ReviewViewHolder holder, final ProductReviewModel reviewModel) {
        reviewModel.setEditName("");
        reviewModel.setEditReviewTitle("");
        reviewModel.setEditReview("");
        holder.nameInput.setText("");
        holder.titleInput.setText("");
        holder.descriptionInput.setText("");
    }

    /**
     * Shows the colour row first and hides it again when the colour is null, blank or unparseable.
     * Color.parseColor accepts #RRGGBB or #AARRGGBB. For example, "FF0000" becomes "#FF0000" and
     * paints red, while "red" becomes "#red", throws, and lands in the catch that hides the row.
     */
    private void setColorBar(ReviewViewHolder holder, String color) {
        holder.labelText.setVisibility(View.VISIBLE);
        holder.colorBar.setVisibility(View.VISIBLE);
        holder.colorLayout.setVisibility(View.VISIBLE);

        if (color == null || color.trim().length() <= 0) {
            holder.colorBar.setVisibility(View.INVISIBLE);
            holder.labelText.setVisibility(View.INVISIBLE);
            holder.colorLayout.setVisibility(View.GONE);
        } else {
            try {
                holder.colorBar.setBackgroundColor(Color.parseColor("#" + color));
                holder.colorBar.setVisibility(View.VISIBLE);
                holder.labelText.setVisibility(View.VISIBLE);
                holder.colorLayout.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
                holder.colorBar.setVisibility(View.INVISIBLE);
                holder.labelText.setVisibility(View.INVISIBLE);
                holder.colorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener is shared by all nine views of the row. It keeps the position given at bind
     * time, and each notifyDataSetChanged in this adapter rebinds the rows and replaces it.
     */
    private void bindClickListeners(ReviewViewHolder holder, int position) {
        ReviewClickListener clickListener = new ReviewClickListener(holder, position);
        holder.writeReviewButton.setOnClickListener(clickListener);
        holder.cancelButton.setOnClickListener(clickListener);
        holder.deleteButton.setOnClickListener(clickListener);
        holder.helpfulButton.setOnClickListener(clickListener);
        holder.deleteReviewButton.setOnClickListener(clickListener);
        holder.viewMoreButton.setOnClickListener(clickListener);
        holder.productImage.setOnClickListener(clickListener);
        holder.productName.setOnClickListener(clickListener);
        holder.editLink.setOnClickListener(clickListener);
    }

    /**
     * getReviewData() is trimmed before the check, so it must not be null here. A non-blank body
     * shows the saved review, its collapse state and its approval badges; a blank body hides the
     * review layout.
     */
    private void setEditLayout(final ReviewViewHolder holder, final ProductReviewModel productReviewModel) {
        Logger.getInstance().logError("ProductReviewListAdapter", "setEditLayout productReviewModel==>" + productReviewModel);
        final String text = productReviewModel.getReviewData().trim();

        if (text != null && text.length() > 0) {
            // Review is not empty

            holder.reviewLayout.setVisibility(View.VISIBLE);
            holder.writeReviewButton.setVisibility(View.GONE);

            holder.reviewTitleText.setText(productReviewModel.getReviewTitle());

            // The full text is set with no line limit first, so the delayed line count measures
            // every line of the review.
            holder.reviewBodyText.setText("view less");
            holder.reviewBodyText.setMaxLines(Integer.MAX_VALUE);
            holder.reviewBodyText.setText(text);
            // getLineCount is 0 until the TextView has been laid out, so the check waits 100 ms.
            // For example, a five-line review that is not expanded is cut to 2 lines and shows
            // "view more". A review of 2 lines or fewer hides the button.
            holder.reviewBodyText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().logError("ProductReviewListAdapter", "postDelayed==>" + holder.reviewBodyText.getLineCount());
                    if (holder.reviewBodyText.getLineCount() > 2) {
                        if (productReviewModel.isExpanded()) {
                            holder.viewMoreButton.setText("view less");
                            holder.reviewBodyText.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            holder.viewMoreButton.setText("view more");
                            holder.reviewBodyText.setMaxLines(2);
                        }
                        holder.viewMoreButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewMoreButton.setVisibility(View.GONE);
                    }
                }
            }, 100);


            // Approval 0 shows firstBadgeRow only. Approval 1 shows badgeLayout and badgeIcon with
            // "Published On: " followed by the response date. Approval 2 shows secondBadgeRow
            // only. Any other value leaves the visibilities as bindReview set them.
            switch (productReviewModel.getApproved()) {
                case 0:
                    holder.badgeLayout.setVisibility(View.GONE);
                    holder.firstBadgeRow.setVisibility(View.VISIBLE);
                    holder.badgeIcon.setVisibility(View.GONE);
                    holder.secondBadgeRow.setVisibility(View.GONE);
                    break;

                case 1:
                    holder.reviewLayout.setVisibility(View.VISIBLE);
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                    holder.badgeLayout.setVisibility(View.VISIBLE);

                    String publishedDateText = "Published On: " + productReviewModel.getResponseDate();
                    holder.publishedDateText.setText(publishedDateText);

                    hideFirstBadge(holder);
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                    hideSecondBadge(holder);
                    break;

                case 2:
                    holder.badgeLayout.setVisibility(View.GONE);
                    hideFirstBadge(holder);
                    holder.badgeIcon.setVisibility(View.GONE);
                    holder.secondBadgeRow.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Review is empty

            holder.reviewLayout.setVisibility(View.GONE); // Hide review layout
        }
    }

    /**
     * Each setText fires that input's text watcher, which writes the same value straight back into
     * the model.
     */
    private void bindEditData(ReviewViewHolder holder, int position) {
        ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(position);
        Logger.getInstance().logError("ProductReviewListAdapter", "setEditReviewData ==>" + reviewModel.toString());

        holder.nameInput.setText(reviewModel.getEditName());
        holder.titleInput.setText(reviewModel.getEditReviewTitle());
        holder.descriptionInput.setText(reviewModel.getEditReview());
    }

    /**
     * Hides the badge for null, blank, "0" or "zero", compared after trimming and ignoring case.
     * For example, " 0 " hides it and "M" shows it. The shown text is the untrimmed original.
     */
    private void bindBadge(ReviewViewHolder holder, String text) {

        if (text == null || text.trim().length() <= 0 || (text.trim().equalsIgnoreCase("zero") || text.trim().equalsIgnoreCase("0"))) {
            holder.badgeText.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
            holder.footerLayout.setVisibility(View.GONE);
        } else {
            holder.badgeText.setText(text);
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the default state, with the rating bar shown and the edit footer hidden. This
     * undoes the swap RatingChangeListener makes for 3 seconds if a rebind happens first.
     */
    private void showRatingView(ReviewViewHolder holder) {
        holder.ratingBar.setVisibility(View.VISIBLE);
        holder.editFooter.setVisibility(View.GONE);
    }

    /**
     * Appends without checking for duplicates, so paged loads add to the rows already shown.
     */
    public void addReviews(ArrayList arrayList) {
        reviewList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Reached by tapping the product image or name. It only passes the product id to the host and
     * leaves reviewList unchanged.
     */
    private void requestDelete(int position) {
        ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(position);
        listener.onReviewDelete(reviewModel.getProductId());
    }

    /**
     * Implemented by the host. Each callback here is fired from a click handler or a request
     * callback in this adapter.
     */
    public interface ReviewActionListener {
        void onRefreshRequired();

        void onEditStarted();

        void onReviewUpdated();

        void onReviewDelete(String productId);

        void onSubmitClicked();
    }

    // ---------- ViewHolder methods ----------

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.product_review_row_item_test, viewGroup, false);
        return new ReviewViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReview((ReviewViewHolder) holder, position);
    }

    /**
     * Does not notify the RecyclerView, so the old rows stay on screen until a notify call, such
     * as the one in addReviews.
     */
    public void clear() {
        reviewList.clear();
    }

    /**
     * Reads the model at the holder's adapter position rather than at the position parameter.
     * Every view whose state depends on the model is reset here, so a recycled holder shows
     * nothing of the row it last held.
     */
    public void bindReview(final ReviewViewHolder holder, int position) {

        ProductReviewModel productReviewModel = (ProductReviewModel) reviewList.get(holder.getAdapterPosition());

        holder.productName.setText(productReviewModel.getProductName());
        holder.brandName.setText(productReviewModel.getProductDesc());
        // Shows the getCnid() result, a space, then the MRP.
        holder.priceText.setText(AppUtils2.getCnid() + " " + productReviewModel.getMrp());

        // Reset listener before setting rating
        holder.ratingBar.setOnRatingBarChangeListener(null);
        // setRating fires OnRatingBarChangeListener even when the user did not touch the bar.
        // Detaching the listener around this line keeps every bind from sending a rating request.
        holder.ratingBar.setRating(productReviewModel.getRatings());
        holder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(holder));
        showRatingView(holder);

        setColorBar(holder, productReviewModel.getColor());
        bindBadge(holder, productReviewModel.getSize());

        // Load image
        ImageLoadUtils.loadImage(context, UrlConfig.getInstance().getThumbImageTrimUrl(productReviewModel.getProductId()),
                holder.productImage, R.drawable.imageplacholder, PageSource.CART, "ProductReviewListAdapter");

        // Sets badgeIcon for every review. setEditLayout sets it again for reviews with a
        // non-blank body.
        if (productReviewModel.getApproved() == 0) {
            holder.badgeIcon.setVisibility(View.GONE);
        } else if (productReviewModel.getApproved() == 1) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
        } else if (productReviewModel.getApproved() == 2) {
            holder.badgeIcon.setVisibility(View.GONE);
        }

        if (productReviewModel.isEditing()) {
            holder.secondaryImage.setVisibility(View.VISIBLE);
        } else {
            holder.secondaryImage.setVisibility(View.GONE);
        }

        bindClickListeners(holder, holder.getAdapterPosition());

        // The form is restored from the model flag, and its inputs are refilled from the edit
        // fields. This keeps a recycled holder from showing another row's form.
        if (productReviewModel.isReviewFormOpen()) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.writeReviewButton.setVisibility(View.GONE);
            bindEditData(holder, holder.getAdapterPosition());
        } else {
            holder.writeReviewButton.setVisibility(View.VISIBLE);
            holder.editLayout.setVisibility(View.GONE);
        }

        // Both badge rows are hidden here, so only the approval cases 0 and 2 in setEditLayout can
        // show them again.
        hideFirstBadge(holder);
        hideSecondBadge(holder);

        setEditLayout(holder, productReviewModel);
    }

    /**
     * A new instance is attached on every bind. When online, it stores the new rating, shows
     * editFooter for 3 seconds and sends the rating. When offline, it puts the bar back to the
     * model's rating.
     */
    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

        ReviewViewHolder ratingHolder;
        /**
         * Set on each change. The result callback and the offline branch read this field rather
         * than the model captured in onRatingChanged.
         */
        ProductReviewModel pendingReview = null;

        public RatingChangeListener(ReviewViewHolder holder) {
            ratingHolder = holder;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            ratingHolder.ratingError.setVisibility(View.GONE);
            final ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(ratingHolder.getAdapterPosition());
            this.pendingReview = reviewModel;
            Logger.getInstance().logError("ProductReviewListAdapter", "is expanded==>" + reviewModel.isExpanded());

            if (AppUtils2.isNetworkAvailable(context)) {
                // The old rating and flag are kept so a failed request can roll them back.
                final float previousRating = reviewModel.getRatings();
                final boolean previousRatingChanged = reviewModel.isRatingChanged();
                reviewModel.setRatings(rating);

                ratingHolder.editFooter.setVisibility(View.VISIBLE);
                ratingHolder.ratingBar.setVisibility(View.GONE);

                // A Handler built without a Looper posts to the current thread's Looper. Here that
                // is the UI thread that delivered the rating change.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ratingHolder.editFooter.setVisibility(View.GONE);
                        ratingHolder.ratingBar.setVisibility(View.VISIBLE);
                    }
                }, 3000);

                // confirmDiscard reads this flag. The request that follows sends the new rating
                // cast to int, so 4.5 is sent as "4".
                reviewModel.setRatingChanged(true);

                // Send rating on every change
                new SaveRatingOnlyRequestHelper(new SaveRatingOnlyRequestHelper.SaveRatingOnlyListener() {
                    @Override
                    public void onRatingComplete() {
                    }

                    @Override
                    public void onRatingError(String error) {
                        // Rolls back only if the model still holds the rating this request sent.
                        // For example, if the user rates 3 and then 5 and the request for 3 fails,
                        // the model holds 5, so nothing changes.
                        if (reviewModel.getRatings() == rating) {
                            reviewModel.setRatings(previousRating);
                            reviewModel.setRatingChanged(previousRatingChanged);
                            notifyDataSetChanged();
                        }


                    }

                    @Override
                    public void onRequestFinished() {

                    }

                    @Override
                    public void onRatingResult(boolean success) {
                        Logger.getInstance().logError("ProductReviewListAdapter", "saveRatingOnlyRequestSuccess==>" + success);

                        // With the form open, no update is sent here. In that case saveReview, or
                        // confirmDiscard when the rating changed, calls onReviewUpdated for a
                        // PENDING list later.
                        if (!pendingReview.isReviewFormOpen() && statusFilter == AppConstants.PostStatus.PENDING) {
                            listener.onReviewUpdated();
                        }

                        // The rating sent to analytics is read from the bar when the response
                        // arrives and cast to int, dropping any fraction.
                        int rating = (int) ratingHolder.ratingBar.getRating();
                        ReviewAnalytics.trackRatingSubmit(false, pendingReview.getProductId(),
                                "", pendingReview.getSubCatId() + "", "", rating + ""
                                , "my_reviews");

                        FirebaseAnalyticsHelper.trackProductReviewSubmitted(context,
                                pendingReview.getProductId(),
                                pendingReview.getProductName(),
                                "",
                                "" + pendingReview.getSubCatId(),
                                "",
                                (long) ratingHolder.ratingBar.getRating(),
                                ratingHolder.descriptionInput.getText().toString(),
                                UrlConfig.buildThumbUrl(pendingReview.getProductId(), false),
                                pendingReview.getMrp(),
                                true,
                                ratingHolder.ratingBar.getNumStars()
                        );
                    }
                }).sendRating(context, reviewModel.getProductId(), UserProfile.getInstance(context).getUserId(),
                        "" + (int) rating, UserProfile.getInstance(context).getAuth());
            } else {
                // The model was not changed on this path. The bar is reset to the model's rating
                // with this listener detached, so the reset does not re-enter onRatingChanged.
                DialogUtils.showSettingsDialog(context);
                ratingHolder.ratingBar.setOnRatingBarChangeListener(null);
                ratingHolder.ratingBar.setRating(pendingReview.getRatings());
                ratingHolder.ratingBar.setOnRatingBarChangeListener(this);
            }
        }
    }

    /**
     * Dispatches by view id, as coded. IdBtnMarkAsHelpful opens the form with the saved text,
     * IdTxtCancelReview saves, btnPostReview opens an empty form, and txtedit calls
     * onSubmitClicked. IdTxtDel asks to discard the form, the image and the name request deletion
     * through the host, IdtxtDeleteReview deletes after a dialog, and idTxtViewMore toggles
     * expansion.
     */
    class ReviewClickListener implements View.OnClickListener {

        ReviewViewHolder holder;
        int position;

        public ReviewClickListener(ReviewViewHolder reviewViewHolder, int position) {
            this.holder = reviewViewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.IdBtnMarkAsHelpful:
                    enterEditMode(holder, position);
                    break;

                case R.id.IdTxtCancelReview:
                    saveReview(holder);
                    break;

                case R.id.btnPostReview:
                    cancelReviewEdit(holder);
                    break;

                case R.id.txtedit:
                    listener.onSubmitClicked();
                    break;

                case R.id.IdTxtDel:
                    confirmDiscard(holder, position);
                    break;

                case R.id.review_product_image:
                case R.id.IdTxtProName:
                    requestDelete(position);
                    break;

                case R.id.IdtxtDeleteReview:
                    showDeleteDialog(position);
                    break;

                case R.id.idTxtViewMore:
                    toggleExpand(holder, position);
                    break;
            }
        }
    }

    /**
     * Runs all four checks without stopping early, so every failing field shows its error at once.
     * The rating must be above 0, the name and title non-blank after trimming, and the body at
     * least 8 characters after trimming. For example, "Good toy" passes and " nice " fails. The
     * rating error uses GONE, while the others use INVISIBLE.
     */
    private boolean validateReview(ReviewViewHolder holder) {
        boolean isValid = true;

        // Validate rating
        if (holder.ratingBar.getRating() <= 0.0f) {
            holder.ratingError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            holder.ratingError.setVisibility(View.GONE);
        }

        // Validate name
        if (holder.nameInput.getText().toString().trim().length() == 0) {
            holder.nameError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            holder.nameError.setVisibility(View.INVISIBLE);
        }

        // Validate review title
        if (holder.titleInput.getText().toString().trim().length() == 0) {
            holder.titleError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            holder.titleError.setVisibility(View.INVISIBLE);
        }

        // Validate review body
        if (holder.descriptionInput.getText().toString().trim().length() < 8) {
            holder.descriptionError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            holder.descriptionError.setVisibility(View.INVISIBLE);
        }

        return isValid;
    }

    private void hideFirstBadge(ReviewViewHolder holder) {
        holder.firstBadgeRow.setVisibility(View.GONE);
    }

    private void hideSecondBadge(ReviewViewHolder holder) {
        holder.secondBadgeRow.setVisibility(View.GONE);
    }

    /**
     * The discard runs in onNegative. It closes the form, clears the edit fields and shows the
     * saved review, or the write button when there is no saved body.
     */
    private void confirmDiscard(final ReviewViewHolder holder, int position) {
        final ProductReviewModel productReviewModel = (ProductReviewModel) reviewList.get(position);

        DialogUtils.showConfirmDialog(context, context.getResources().getString(R.string.review_will_be_permanently_deleted), "NO", "YES", new DialogUtils.DialogCallback() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                holder.editLayout.setVisibility(View.GONE);

                productReviewModel.setReviewFormOpen(false);

                // Clear old inputs
                clearReviewFields(holder, productReviewModel);

                String t = productReviewModel.getReviewData();

                if (t != null && t.trim().length() > 0) {
                    holder.reviewLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.writeReviewButton.setVisibility(View.VISIBLE);
                }

                // This only matters if the rating changed while the form was open. Online, a
                // PENDING list is updated and the flag is cleared. Offline, a PENDING list resets
                // the rating to zero on both the bar and the model. That setRating runs with the
                // row's RatingChangeListener attached, so onRatingChanged fires as well.
                if (productReviewModel.isRatingChanged()) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        if (statusFilter == AppConstants.PostStatus.PENDING) {

                            listener.onReviewUpdated();
                        }

                        productReviewModel.setRatingChanged(false);
                    } else {
                        DialogUtils.showSettingsDialog(context);

                        if (statusFilter == AppConstants.PostStatus.PENDING) {
                            holder.ratingBar.setRating(0.0f);
                            productReviewModel.setRatings(0.0f);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Decides from the button's current text rather than the model flag. It flips both and stores
     * expanded in the model, so the delayed check in setEditLayout restores the same state after a
     * rebind.
     */
    private void toggleExpand(ReviewViewHolder holder, int position) {
        ProductReviewModel reviewModel = (ProductReviewModel) reviewList.get(position);
        if (holder.viewMoreButton.getText().toString().trim().equalsIgnoreCase("view more")) {
            holder.viewMoreButton.setText("view less");
            holder.reviewBodyText.setMaxLines(Integer.MAX_VALUE);
            reviewModel.setExpanded(true);
        } else {
            holder.viewMoreButton.setText("view more");
            holder.reviewBodyText.setMaxLines(2);
            reviewModel.setExpanded(false);
        }
    }
}
