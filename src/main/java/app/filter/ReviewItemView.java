/*
 * Shows one customer review as a list item. The constructor inflates the layout and wires the
 * expand/collapse toggle. setCustReview fills in the text, the rating, the location and the
 * size/colour footer, and setReviewlistModel applies the saved expanded state. Two model
 * references are kept: review supplies the displayed data, while reviewModel holds the expanded
 * flag that the toggle writes back, so a reused list item keeps each review's state.
 */
package app.filter;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import app.model7.ReviewListModel;

public class ReviewItemView extends RelativeLayout {

    private ReviewListModel review;
    private RobotoTextView quoteText;
    private RobotoTextView nameText;
    private RatingBar ratingBar;
    private RobotoTextView bodyText;
    private RobotoTextView footerText;
    private RobotoTextView toggleButton;
    private TextView toggleLabel;
    private ImageView photoView;
    private RelativeLayout locationLayout;
    private RobotoTextView reviewerLabel;
    private RobotoTextView locationText;
    private RobotoTextView verifiedText;
    private RobotoTextView ratingLabel;
    private RobotoTextView sellerText;
    public View divider;
    private LinearLayout footerLayout;
    /**
     * Holds the expanded flag. The toggle writes to whichever model was most recently set here,
     * while displayed text comes from review.
     */
    private ReviewListModel reviewModel;
    /**
     * The toggle decides its state by comparing the button's current text with this string.
     */
    private String expandText;
    private String collapseText;
    private Context context;

    public ReviewItemView(Context context, ReviewListModel reviewModel) {
        super(context);
        this.context = context;
        expandText = context.getResources().getString(R.string.txt_expand);
        collapseText = context.getResources().getString(R.string.txt_collapse);
        this.reviewModel = reviewModel;
        initViews();
    }

    private void initViews() {
        // AbsListView.LayoutParams lets the view be used directly as a list row.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_customerreviews, null);
        nameText = (RobotoTextView) view.findViewById(R.id.txvNameCreviewList);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingRatingBar);
        verifiedText = (RobotoTextView) view.findViewById(R.id.txvResponseReviews);
        quoteText = (RobotoTextView) view.findViewById(R.id.txvRTitleCreviewList);
        bodyText = (RobotoTextView) view.findViewById(R.id.txvBodyCreviewList);
        footerText = (RobotoTextView) view.findViewById(R.id.txvDateCreviewList);
        toggleButton = (RobotoTextView) view.findViewById(R.id.txvLoadmoreList);
        toggleLabel = (TextView) view.findViewById(R.id.txvLessOrMoreTextReviews);
        locationLayout = (RelativeLayout) view.findViewById(R.id.rlAreaReviews);
        reviewerLabel = (RobotoTextView) view.findViewById(R.id.txvReviewerReviews);
        locationText = (RobotoTextView) view.findViewById(R.id.txvCityReviews);
        photoView = (ImageView) view.findViewById(R.id.imgDPReviews);
        sellerText = (RobotoTextView) view.findViewById(R.id.txvDescriptionReviews);
        ratingLabel = (RobotoTextView) view.findViewById(R.id.txvOutOfRatingReviews);
        divider = view.findViewById(R.id.viewDividerReviews);
        footerLayout = (LinearLayout) view.findViewById(R.id.llDateReviews);

        toggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text shown tells the current state. For example, while it reads expandText a
                // tap shows all lines, switches to collapseText and stores expanded = true.
                if (toggleButton.getText().equals(expandText)) {
                    toggleButton.setText(collapseText);
                    reviewModel.setExpanded(true);
                    bodyText.setMaxLines(Integer.MAX_VALUE);
                    toggleLabel.setText(context.getString(R.string.txv_less));


                } else {
                    toggleButton.setText(expandText);
                    // Three lines is the same limit bindReview uses to decide whether the toggle
                    // appears at all.
                    bodyText.setMaxLines(3);
                    reviewModel.setExpanded(false);
                    toggleLabel.setText(context.getString(R.string.txv_more));

                }

            }
        });
        addView(view);
    }

    private void bindReview() {


        // The review title is wrapped in double quotes.
        quoteText.setText("\"" + review.getReviewtitle() + "\"");

        nameText.setText(review.getUsername());
        ratingBar.setRating(review.getRating());

        bodyText.setText(review.getReviewdata());
        footerText.setText(review.getCreatedate());

        reviewerLabel.setText(review.getResponseDate());
        reviewerLabel.append(":");

        locationText.setText(review.getFcResponse());
        if (review.isBuyerVerified()) {
            verifiedText.setVisibility(View.VISIBLE);
            verifiedText.setText("VERIFIED BUYER");
        } else {
            verifiedText.setVisibility(View.GONE);

        }

        // The line count is known only after layout, so the check is posted to run after the text
        // has been measured. For example, a body of 5 lines shows the toggle and one of 2 lines
        // hides it.
        bodyText.post(new Runnable() {
            @Override
            public void run() {

                if (bodyText.getLineCount() > 3) {
                    toggleButton.setVisibility(View.VISIBLE);
                    toggleLabel.setVisibility(View.VISIBLE);
                } else {
                    toggleButton.setVisibility(View.GONE);
                    toggleLabel.setVisibility(View.GONE);
                }

            }
        });

        // Hides the location area and the photo when the text is blank or the literal word "null",
        // in any case.
        if (locationText.getText().toString().trim().length() > 0
                && locationText != null
                && !locationText.getText().toString().equalsIgnoreCase("null")) {
            locationLayout.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
        }


        // The footer is handled only when quantity is non-null. Color.parseColor throws
        // IllegalArgumentException on a bad value; it is caught here, and the footer is then
        // hidden.
        try {
            if (review.getProductQuantity() != null) {
                // With no colour the footer needs both size and quantity. If either is blank the
                // footer is hidden, and otherwise it shows a bold size and quantity line that
                // takes the full weight.
                if (review.getProductColor().trim().length() == 0) {
                    if (review.getProductSize().trim().equalsIgnoreCase("") || review.getProductQuantity().trim().equalsIgnoreCase("")) {
                        footerLayout.setVisibility(View.GONE);
                    } else {
                        sellerText.setText((Html.fromHtml(context.getResources().getText(R.string.txt_selected) + " " + context.getResources().getText(R.string.txt_size) + " <b>" + review.getProductSize() + "</b> " + context.getResources().getText(R.string.txt_and) + " " + context.getResources().getText(R.string.txt_size) + "<b> " + context.getResources().getText(R.string.txt_of) + " " + review.getProductQuantity() + "</b>")));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sellerText.getLayoutParams();
                        params.weight = 1.0f;
                        ratingLabel.setVisibility(View.GONE);
                        sellerText.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // With a colour the footer needs both size and colour. The divider then shows
                    // that colour as a swatch next to the size text.
                    if (review.getProductSize().trim().equalsIgnoreCase("") || review.getProductColor().trim().equalsIgnoreCase("")) {
                        footerLayout.setVisibility(View.GONE);
                    } else {
                        sellerText.setText((Html.fromHtml(context.getResources().getText(R.string.txt_selected) + " " + context.getResources().getText(R.string.txt_size) + " <b>" + review.getProductSize() + "</b>")));
                        // A size of "0" hides only the size text, and the colour swatch and label
                        // stay visible.
                        if (review.getProductSize().trim().equalsIgnoreCase("0")) {
                            sellerText.setVisibility(View.GONE);
                        } else {
                            sellerText.setVisibility(View.VISIBLE);
                        }
                        ratingLabel.setText(context.getResources().getText(R.string.txt_colour) + " " + context.getResources().getText(R.string.txt_size));
                        ratingLabel.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        // The stored value is prefixed with '#', so for example "ff0000" becomes
                        // "#ff0000". parseColor accepts six or eight hex digits after the '#'.
                        divider.setBackgroundColor(Color.parseColor("#" + review.getProductColor()));

                        footerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the displayed review and binds all its fields again.
     */
    public void setCustReview(ReviewListModel review) {
        this.review = review;
        bindReview();
    }

    /**
     * Sets the toggle text, line limit and label to match the stored flag without changing it,
     * mirroring what the toggle click does.
     */
    public void setReviewlistModel(ReviewListModel reviewModel) {
        this.reviewModel = reviewModel;
        if (reviewModel.isExpanded()) {
            toggleButton.setText(collapseText);
            bodyText.setMaxLines(Integer.MAX_VALUE);
            toggleLabel.setText(context.getString(R.string.txv_less));

        } else {
            toggleButton.setText(expandText);
            bodyText.setMaxLines(3);
            toggleLabel.setText(context.getString(R.string.txv_more));

        }
    }
}
