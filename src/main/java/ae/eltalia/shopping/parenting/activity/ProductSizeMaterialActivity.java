/*
 * Lists a product's body measurements in centimetres and inches together with its care details.
 * onCreate takes a ProductColorModel from the intent, closing the screen when it is missing, and
 * bindProductData looks up every view, fills both unit columns, hides rows whose measurement is
 * zero or whose care text is empty, and sets the note. The two mode buttons swap their backgrounds
 * and rewrite one unit column. An optional ShareModel from the intent enables the toolbar share
 * action.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import app.model3.ShareModel;
import app.model7.ProductColorModel;
import app.navigation.BaseProductDetailsActivity;
import app.navigation.SimpleCallback;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.utils.Share;

import app.log.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProductSizeMaterialActivity extends BaseProductDetailsActivity implements View.OnClickListener {
    /**
     * Set in onCreate before bindProductData runs, because showCmValues and showInchValues read
     * this field rather than a parameter.
     */
    private ProductColorModel productColorModel;

    /**
     * Each cm view and the inch view with the same number show the same measurement in the two
     * units.
     */
    private RobotoTextView cmValueOne;
    private RobotoTextView inchValueOne;

    private RobotoTextView cmValueTwo;
    private RobotoTextView inchValueTwo;

    private RobotoTextView cmValueThree;
    private RobotoTextView inchValueThree;


    private RobotoTextView cmValueFour;
    private RobotoTextView inchValueFour;

    private RobotoTextView cmValueFive;
    private RobotoTextView inchValueFive;

    private RobotoTextView cmValueSix;
    private RobotoTextView inchValueSix;

    private RobotoTextView cmValueSeven;
    private RobotoTextView inchValueSeven;

    private Button cmModeButton;
    private Button inchModeButton;

    private RobotoTextView materialView;
    private RobotoTextView ironingInstructionView;
    private RobotoTextView instructionView;
    private RobotoTextView washTypeView;
    private RobotoTextView productDescView;
    private RobotoTextView noteView;

    /**
     * Comes from the P_MODEL extra; the share action is installed only when it is non-null.
     */
    private ShareModel shareModel;

    /**
     * Needs the layout set and the field assigned first; onCreate passes the field itself, so the
     * parameter and the field are the same model.
     */
    private void bindProductData(ProductColorModel productColorModel) {

        cmValueOne = (RobotoTextView) findViewById(R.id.inchmodeshoulder2);
        inchValueOne = (RobotoTextView) findViewById(R.id.inchmodeshoulder3);

        cmValueTwo = (RobotoTextView) findViewById(R.id.cmmodechest2);
        inchValueTwo = (RobotoTextView) findViewById(R.id.cmmode3chest3);

        cmValueThree = (RobotoTextView) findViewById(R.id.cmmode4length2);
        inchValueThree = (RobotoTextView) findViewById(R.id.cmmode4length3);

        materialView = (RobotoTextView) findViewById(R.id.cmmode11material2);
        ironingInstructionView = (RobotoTextView) findViewById(R.id.cmmode10ironinginstruction2);
        instructionView = (RobotoTextView) findViewById(R.id.cmmode9instruction2);
        washTypeView = (RobotoTextView) findViewById(R.id.cmmode8washtype2);
        noteView = (RobotoTextView) findViewById(R.id.cmmode12productDesc2);
        productDescView = (RobotoTextView) findViewById(R.id.cmmode12productDesc);

        cmValueFour = (RobotoTextView) findViewById(R.id.cmmode5waist2);
        cmValueFive = (RobotoTextView) findViewById(R.id.cmmode6lengthfromtop2);
        cmValueSix = (RobotoTextView) findViewById(R.id.cmmode7lengthtobottom2);

        inchValueFour = (RobotoTextView) findViewById(R.id.cmmode5waist3);
        inchValueFive = (RobotoTextView) findViewById(R.id.cmmode6lengthfromtop6);
        inchValueSix = (RobotoTextView) findViewById(R.id.cmmode7lengthtobottom6);
        cmValueSeven = (RobotoTextView) findViewById(R.id.cmmodeSleeve2);
        inchValueSeven = (RobotoTextView) findViewById(R.id.inchModeSleeve);

        cmModeButton = (Button) findViewById(R.id.cm_mode_button);
        inchModeButton = (Button) findViewById(R.id.inch_mode_button);

        cmModeButton.setOnClickListener(this);
        inchModeButton.setOnClickListener(this);

        // Both columns are filled at the start, so each unit's text views hold values before any
        // button is pressed.
        showCmValues();
        showInchValues();

        // Hide the rows of measurements that are not available
        if (productColorModel.getShoulder() == 0) {
            // A measurement of exactly zero counts as missing, and each such check hides two views
            // for that row.
            findViewById(R.id.cmshouldetextbelow2).setVisibility(View.GONE);
            findViewById(2131362874).setVisibility(View.GONE);
        }
        if (productColorModel.getChest() == 0) {
            findViewById(R.id.cmmode3chest2).setVisibility(View.GONE);
            findViewById(2131362869).setVisibility(View.GONE);
        }
        // Checked against the same getter that feeds the third cm and inch pair.
        if (productColorModel.getLengthTopToBottom() == 0) {
            findViewById(2131365438).setVisibility(View.GONE);
            findViewById(2131362870).setVisibility(View.GONE);
        }

        if (productColorModel.getWaist() == 0) {
            findViewById(2131365445).setVisibility(View.GONE);
            findViewById(2131362877).setVisibility(View.GONE);
        }

        if (productColorModel.getLengthFromTop() == 0) {
            findViewById(2131365440).setVisibility(View.GONE);
            findViewById(2131362872).setVisibility(View.GONE);
        }

        // Checked against the same getter that feeds the sixth cm and inch pair.
        if (productColorModel.getLengthFromBottom() == 0) {
            findViewById(2131365439).setVisibility(View.GONE);
            findViewById(2131362871).setVisibility(View.GONE);
        }
        if (productColorModel.getSleeve() == 0) {
            findViewById(2131365444).setVisibility(View.GONE);
            findViewById(R.id.cmmodeSleeve6).setVisibility(View.GONE);
        }

        // Html.fromHtml parses the markup and concatenating with an empty string turns the result
        // into plain text, so <b>Cotton</b> shows as Cotton without styling.
        materialView.setText("" + Html.fromHtml(productColorModel.getMaterialName()));
        ironingInstructionView.setText("" + Html.fromHtml(productColorModel.getIroningInstruction()));
        washTypeView.setText("" + Html.fromHtml(productColorModel.getWashType()));
        String text = Html.fromHtml(productColorModel.getInstruction()).toString();
        instructionView.setText("" + text);
        productDescView.setText(productColorModel.getProductDesc());

        // The empty checks use the raw strings, so text made only of tags such as <p></p> is not
        // empty and its row stays visible; all four care getters must return non-null because
        // methods are called on them.
        if (productColorModel.getMaterialName().equalsIgnoreCase("")) {
            findViewById(R.id.cmmode11material4).setVisibility(View.GONE);
            findViewById(R.id.cmmode11marker9).setVisibility(View.GONE);
        }
        if (productColorModel.getInstruction().equalsIgnoreCase("")) {
            findViewById(R.id.cmwashtype9instruction4).setVisibility(View.GONE);
            findViewById(R.id.cmmode11marker10).setVisibility(View.GONE);
        }
        if (productColorModel.getIroningInstruction().equalsIgnoreCase("")) {
            findViewById(R.id.cmmode10ironinginstruction3).setVisibility(View.GONE);
            findViewById(R.id.cmmode11marker7).setVisibility(View.GONE);
        }
        // An empty wash type hides a single view, unlike the other care fields, which hide two.
        if (productColorModel.getWashType().equalsIgnoreCase("")) {
            findViewById(R.id.cmmode8ironinginstruction4).setVisibility(View.GONE);
        }
        // The care section's outer view is hidden only when all four care strings are empty.
        if (productColorModel.getMaterialName().equalsIgnoreCase("") && productColorModel.getInstruction().equalsIgnoreCase("") && productColorModel.getIroningInstruction().equalsIgnoreCase("") && productColorModel.getWashType().equalsIgnoreCase("")) {
            findViewById(R.id.cmmode11material1).setVisibility(View.GONE);
        }

        noteView.setText(getResources().getString(R.string.STR_SIZE_MEASUREMENT_NOTE));
    }

    /**
     * Each value goes through AppUtils.formatPrice with false and gets a cm suffix; a zero still
     * renders, though its row has been hidden.
     */
    private void showCmValues() {

        cmValueOne.setText(AppUtils.formatPrice(productColorModel.getShoulder(), false) + " cm");
        cmValueTwo.setText(AppUtils.formatPrice(productColorModel.getChest(), false) + " cm");
        cmValueThree.setText(AppUtils.formatPrice(productColorModel.getLengthTopToBottom(), false) + " cm");

        cmValueFour.setText(AppUtils.formatPrice(productColorModel.getWaist(), false) + " cm");
        cmValueFive.setText(AppUtils.formatPrice(productColorModel.getLengthFromTop(), false) + " cm");
        cmValueSix.setText(AppUtils.formatPrice(productColorModel.getLengthFromBottom(), false) + " cm");
        cmValueSeven.setText(AppUtils.formatPrice(productColorModel.getSleeve(), false) + " cm");
    }

    /**
     * Each inch value is the stored measurement times one fixed factor, so a stored 10 gives
     * 3.937... before formatting. A spaced bar precedes each value.
     */
    private void showInchValues() {
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        // A stored 25.4 becomes 10.0 before formatting.
        inchValueOne.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getShoulder() * 0.39370078740157480315, false) + " inch");
        inchValueTwo.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getChest() * 0.39370078740157480315, false) + " inch");
        inchValueThree.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getLengthTopToBottom() * 0.39370078740157480315, false) + " inch");

        inchValueFour.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getWaist() * 0.39370078740157480315, false) + " inch");
        inchValueFive.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getLengthFromTop() * 0.39370078740157480315, false) + " inch");
        inchValueSix.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getLengthFromBottom() * 0.39370078740157480315, false) + " inch");
        inchValueSeven.setText("  " + "|" + "  " + AppUtils.formatPrice(productColorModel.getSleeve() * 0.39370078740157480315, false) + " inch");
    }

    @Override
    public void onStop2() {

    }

    /**
     * The pressed button takes greenborderbg and the other greenroundcornerbg; only the chosen
     * unit's views are rewritten, so the other column keeps its text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cm_mode_button:
                inchModeButton.setBackgroundResource(R.drawable.greenroundcornerbg);
                cmModeButton.setBackgroundResource(R.drawable.greenborderbg);
                showCmValues();
                break;

            case R.id.inch_mode_button:
                cmModeButton.setBackgroundResource(R.drawable.greenroundcornerbg);
                inchModeButton.setBackgroundResource(R.drawable.greenborderbg);
                showInchValues();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindProductData, whose lookups search it.
        setContentView(R.layout.new_size_material_activity);

        Intent intent = getIntent();

        productColorModel = (ProductColorModel) intent.getSerializableExtra("productColorModel");
        // Without a model there is nothing to show, so the screen closes and returns before any
        // view is bound.
        if (productColorModel == null) {
            finish();
            return;
        }
        bindProductData(productColorModel);


        // Disable toolbar scrolling
        disableToolbarScroll();

        setToolbarTitle(productColorModel.getProductName());
        try {
            // Any failure reading the extra or installing the action is printed and swallowed,
            // leaving the screen without sharing.
            shareModel = (ShareModel) intent.getSerializableExtra("P_MODEL");
            if (shareModel != null) {
                setActionCallback(new SimpleCallback() {
                    @Override
                    public void onComplete() {
                        try {
                            if (shareModel != null) {
                                Logger.getInstance().debug("ProductSizeMaterialActivity",
                                        ":shareModel delivery:" + shareModel.toString());
                                Intent intentShare = null;
                                intentShare = new Intent(ProductSizeMaterialActivity.this, Share.class);
                                intentShare.putExtra(Share.SHARE_MODEL_KEY, shareModel);
                                startActivity(intentShare);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resume clears offline mode and asks for the options menu to be rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setOfflineMode(false);
        invalidateOptionsMenu();
    }
}
