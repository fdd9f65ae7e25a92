/*
 * Shows a title-less popup with info and share buttons for one brand. showBrandDialog stores the
 * brand and share type, then shows the dialog. Tapping a button dismisses it and either opens the
 * brand info or starts the Share activity with a ShareModel built from the brand. A tap does
 * nothing beyond dismissing until showBrandDialog has set a brand.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;

import app.config.UrlConfig;
import app.log.Logger;
import app.model7.BrandModel;
import app.model3.ShareModel;

import eltalia.commonlibrary.ae.app.utils.Share;

public class BrandBannerDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private TextView infoButton, shareButton;

    private String tag = "BrandListingBannerDialog";

    private BrandModel brand;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();

            if (brand == null)
                return;

            Logger.getInstance().logError(tag, "BrandModel: " + brand.toString());

            switch (view.getId()) {

                case R.id.button_info:
                    openBrandInfo(brand);
                    break;

                case R.id.button_share:
                    shareBrand(brand, shareType);
                    break;
            }
        }
    };

    /**
     * Share type from the last showBrandDialog call, and -1 until then; types 4 and 5 choose the
     * image URL and extra fields in shareBrand.
     */
    int shareType = -1;

    /**
     * Dialog Box For Brands
     */
    public BrandBannerDialog(Context context) {

        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.brand_popup_layout);

        // Brand Popup
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.brand_popup_layout, null);

        infoButton = (TextView) dialog.findViewById(R.id.button_info);
        shareButton = (TextView) dialog.findViewById(R.id.button_share);

        // Both buttons call this class's own onClick below.
        infoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    private void openBrandInfo(BrandModel brand) {
        Logger.getInstance().logError(tag, "brandInfo model: " + brand.toString());
        DialogUtils.showBrandInfo(context, brand);
    }

    private void shareBrand(BrandModel brand, int shareType) {

        String sharingUrl = brand.getBrandSharingUrl();

        String imgUrl = "";
        // Type 4 uses the premium brand grid image and sets the brand name. Type 5 uses the event
        // listing image and fills the boutique name and short description from the brand. Any
        // other type keeps an empty image URL and sets neither.
        if (shareType == 4)
            imgUrl = UrlConfig.getInstance().getPremiumBrandGridImageUrl(brand.getBrandId() + "");
        else if (shareType == 5)
            imgUrl = UrlConfig.getInstance().getEventListingUrl(brand.getBrandId() + "");

        ShareModel shareModel = new ShareModel(shareType, sharingUrl, imgUrl);

        if (shareType == 4) {
            shareModel.setBrandName(brand.getBrandName());

        } else if (shareType == 5) {
            shareModel.setBoutiqueName(brand.getBrandName());
            shareModel.setBoutiqueShortDescription(brand.getBrandDescription());
        }

        // The sharing URL is also set as the article URL for every type.
        shareModel.setArticleUrl(sharingUrl);

        Intent intent = new Intent(context, Share.class);

        intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);

        context.startActivity(intent);
    }

    /**
     * The buttons are bound in the constructor, so this works at any time after construction.
     */
    public void setInfoText(String text) {
        infoButton.setText(text);
    }

    public void showBrandDialog(BrandModel brandModel, int shareType) {
        this.brand = brandModel;
        this.shareType = shareType;

        Logger.getInstance().logError(tag, "BrandModel: " + brandModel.toString());

        // Skips show when the dialog is already visible, so a second call only swaps the brand and
        // share type.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, so the dialog closes even when no brand has been set.
        dialog.dismiss();

        if (brand == null)
            return;

        Logger.getInstance().logError(tag, "BrandModel: " + brand.toString());

        switch (view.getId()) {

            case R.id.button_info:
                openBrandInfo(brand);
                break;

            case R.id.button_share:
                shareBrand(brand, shareType);
                break;
        }

    }


}
