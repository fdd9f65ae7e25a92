/*
 * Shows a themed dialog built from the dialog_cart layout with its footer hidden, holding product,
 * price, quantity and message views. The constructor inflates the layout, finds those views and
 * wires the view-cart link, which closes the dialog and, when productModel has been set, opens
 * CartActivity with the product name. productModel is a package-visible field filled from outside
 * this class.
 */
package app.filter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.CartActivity;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model7.ListingProductModel;
import app.widget.MessageDialog2;
import listeners.ClickCallback;

public class CartDialog extends MessageDialog2 {

    private TextView messageText;

    private TextView viewCartText;

    private TextView commonMessageText;

    private ImageView productImage;

    private TextView salePriceText;

    private TextView quantityText;

    private TextView messageOneText;

    private TextView productNameText;

    /**
     * While it is null, the view-cart link only closes the dialog.
     */
    ListingProductModel productModel;

    private Context context;

    ClickCallback clickCallback;

    private String tag = "CartDialog";

    public CartDialog(Context context, ClickCallback clickCallback) {
        // The theme wrapper styles only the dialog itself; the plain context is kept for starting
        // the cart activity.
        super(new ContextThemeWrapper(context, R.style.DialogTheme));
        this.clickCallback = clickCallback;
        this.context = context;
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_cart, null);
        setCustomView(inflate);
        setFooterVisible(Boolean.FALSE);
        initViews(inflate);
        setListeners();
    }

    private void initViews(View view) {
        this.productImage = (ImageView) view.findViewById(R.id.imageViewCartDialogProduct);
        this.productNameText = (TextView) view.findViewById(R.id.textViewCartDialogProductname);
        this.salePriceText = (TextView) view.findViewById(R.id.textViewCartDialogCartSaleprice);
        this.quantityText = (TextView) view.findViewById(R.id.textViewCartDialogQuantity);
        this.messageOneText = (TextView) view.findViewById(R.id.textViewCartDialogMsgOne);
        this.messageText = (TextView) view.findViewById(R.id.textViewCartDialogMsg);
        this.viewCartText = (TextView) view.findViewById(R.id.textViewCartDialogViewCart);
        this.commonMessageText = (TextView) view.findViewById(R.id.textViewCartDialogCommonMsg);
    }

    private void setListeners() {
        this.viewCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the null check, so the tap always dismisses it.
                CartDialog.this.dismiss();
                if (CartDialog.this.productModel == null) {
                    return;
                }
                Intent intent = new Intent(CartDialog.this.context, (Class<?>) CartActivity.class);
                // Only the product name travels in the intent, under the key "product_name".
                intent.putExtra("product_name", CartDialog.this.productModel.getProductName());
                CartDialog.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
    }
}
