/*
 * Builds a horizontally scrolling strip of best-selling products from a list of BestSellerModel
 * entries. The constructor stores the context and the list, then inflates everything at once in
 * buildLayout, so the strip shows the list as it was at construction. Each card shows an image,
 * the brand and the price. When the product is discounted, the card also shows the discounted
 * price and strikes through the original. Tapping a card opens that product's detail page, and the
 * view-all link opens a listing of all best sellers; both taps check for a network first and
 * otherwise show a settings dialog.
 */
package app.boutique.ui;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.config3.VolleyManager;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import app.model7.BestSellerModel;

public class BestSellerView extends LinearLayout
{
    private Context context;
    /**
     * Raw list; every entry must be a BestSellerModel, because each card casts its entry to one.
     */
    private ArrayList products;
    /**
     * Passed to the image loader and to the product-detail model as the source tag.
     */
    private String logTag="CustomViewBestSeller";


    public BestSellerView(Context context,ArrayList products)
    {
        super(context);
        this.context=context;
        this.products=products;
        // The layout is built only here, so changing products afterwards does not change the
        // cards.
        buildLayout();
    }

    private void buildLayout()
    {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Section layout holding the title, the view-all link and the scroll view that receives
        // the cards.
        LinearLayout sectionView = (LinearLayout) inflater.inflate(R.layout.bestseller_model_subview, null);
        TextView titleview=(TextView) sectionView.findViewById(R.id.title);
        TextView viewall= (TextView) sectionView.findViewById(R.id.viewAllTv);
        LinearLayout viewallLayout=(LinearLayout) sectionView.findViewById(R.id.viewCompLayout);

        viewall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(AppUtils2.isNetworkAvailable(context))
                {
                    openListing();
                }
                else
                    DialogUtils.showSettingsDialog(context);

            }
        });

        HorizontalScrollView horizontalScrollView=(HorizontalScrollView)sectionView.findViewById(R.id.scrollview);


        // Cards go into this row, and the row becomes the scroll view's only child, since a
        // HorizontalScrollView hosts a single direct child.
        LinearLayout container=new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        container.setLayoutParams(layoutParams);
        VolleyManager.getInstance().getRequestQueue();

        // One card per entry, in list order; an empty list leaves an empty row under the title.
        for(int i=0;i<products.size();i++)
        {
            final BestSellerModel bestSellerModel=(BestSellerModel)products.get(i);
            View view = (LinearLayout) inflater.inflate(R.layout.view_best_seller, null);

            ImageView imgview=(ImageView) view.findViewById(R.id.bsImage);
            ViewSizeUtils.setProportionalSize(context,imgview,3.0f,1.0f);
            // The thumbnail URL is a fixed image path followed by the product id and a fixed
            // suffix; the placeholder drawable shows until the image loads.
            ImageLoadUtils.loadImage(context,"http://cdn.example/images/products/thumb/"+bestSellerModel.getProductId()+"a.jpg",imgview,R.drawable.placeholder, PageSource.OTHER,logTag);

            TextView brandName=(TextView) view.findViewById(R.id.brand);
            brandName.setText(bestSellerModel.getBrandName());

            TextView discprice=(TextView)view.findViewById(R.id.discprice);
            TextView mrp=(TextView)view.findViewById(R.id.mrp);

            // The original price always shows, prefixed by the value from AppUtils2.getCnid() and
            // a space.
            mrp.setText(AppUtils2.getCnid() + " " +bestSellerModel.getProductMrp());

            // The discount must parse as an integer, or parseInt throws and the build stops. A
            // discount above zero shows the discounted price and strikes through the original;
            // zero or below hides the discounted price.
            if(Integer.parseInt(bestSellerModel.getDiscount()) > 0)
            {
                discprice.setText(AppUtils2.getCnid() + " " +bestSellerModel.getDiscPrice());

                // OR-ing keeps the existing paint flags and adds only strike-through.
                mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else
            {
                discprice.setVisibility(GONE);
            }


            // A final copy of the loop index, so the listener can read it; the listener looks the
            // product up again by this position instead of using bestSellerModel.
            final int j=i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(AppUtils2.isNetworkAvailable(context))
                    {
                        Logger.getInstance().logError("Inside onClick of bestSeller Item :","productId :"+((BestSellerModel)products.get(j)).getProductId() +" ProductInfoId :"+((BestSellerModel)products.get(j)).getProductInfoId());
                        // The product id and the info id become strings by concatenation with an
                        // empty string; the null argument and the false flag are passed as given.
                        ProductDetailIntentModel mdetailIntentModel = new ProductDetailIntentModel(context, false, ((BestSellerModel)products.get(j)).getProductId() + "", ((BestSellerModel)products.get(j)).getProductInfoId() + "", null, logTag);


                // The category, page, view, sort and page-type fields are set to empty strings,
                // while the position records the card's index in the strip.
                mdetailIntentModel.setCatId("");
                mdetailIntentModel.setPageNo("");
                mdetailIntentModel.setPosition(j + "");
                mdetailIntentModel.setViewType("");
                mdetailIntentModel.setSortType("");
                mdetailIntentModel.setPageType("");


                // The clear-top flag is set on the model before the product detail screen is
                // launched from it.
                mdetailIntentModel.setClearTop(true);
                        ActivityLauncher.openProductDetail(mdetailIntentModel);

                }
                else
                    DialogUtils.showSettingsDialog(context);
            }
            });

            container.addView(view);
        }

        // The filled row is attached only after every card is added, and then the whole section is
        // added to this view.
        horizontalScrollView.addView(container);
        addView(sectionView);



    }

    public void openListing()
    {
        // The request targets all brands with no sale filter, sorted by best seller, with an extra
        // clause limiting results to best-selling items. The model travels to
        // BoutiqueListingActivity as the "page_type_model" extra.
        PageTypeModel pageTypeModel = new PageTypeModel();
        pageTypeModel.setBrandId("");
        pageTypeModel.setSale("0");
        pageTypeModel.setSort("BestSeller");
        pageTypeModel.setOptionalFilterForPremium(" AND PA.bestseller > 0 ");
        pageTypeModel.setPageTypeForPremium("ALL_BRAND_MODEL");
        pageTypeModel.setPageTypeValue("premium");

        Intent mIntent = new Intent(context, BoutiqueListingActivity.class);
        mIntent.putExtra("page_type_model", pageTypeModel);
        context.startActivity(mIntent);
    }

}
