/*
 * Feeds a RecyclerView with a product listing drawn in one of several layouts chosen by
 * ProductViewType, with filter-section banner rows mixed into the same list and an optional
 * trailing footer that fetches similar boutiques into a horizontal strip. getItemCount and
 * getItemViewType must agree on one row layout: every entry of products first, then, when the
 * footer is on, an optional spacer and the footer as the last row. onCreateViewHolder turns each
 * view-type code into a holder class, and onBindViewHolder dispatches on that class. Inserted ads,
 * counted through the context cast, are left out only when deciding whether a spacer is needed.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueAdapter;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.boutique.SimilarBoutiquesAdapter;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.ProductListItemView;
import ae.eltalia.shopping.parenting.view.ProductTileView;
import app.config3.AppController2;
import app.constants.ShopSection;
import app.filter.FilterSectionView;
import app.listing2.BoutiqueViewMoreRequestHelper;
import app.listing3.ItemActionListener;
import app.log.Logger;
import app.widget.ListItemDecoration;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import app.model7.ListingProductModel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class BoutiqueRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Holds the model of the filter banner bound most recently by onBindViewHolder; the item
     * holders keep their own separate selectedProduct fields.
     */
    ListingProductModel selectedProduct = new ListingProductModel();
    public Context context;
    public ViewPager viewPager;
    /**
     * Raw list mixing products, inserted ads and filter-section entries; every element is cast to
     * ListingProductModel when typed or bound.
     */
    private ArrayList products;
    /**
     * Decides the view-type code for product rows and is handed to each ProductListItemView built
     * in the last branch of onCreateViewHolder.
     */
    private ProductViewType viewType = ProductViewType.GRIDVIEW;
    private final OnProductActionListener clickHandler;
    private final String footerLabel;
    /**
     * When true the row count grows by one or two; see getItemCount.
     */
    private boolean footerShown = false;
    /**
     * Like pageType, copied into a product view only when its holder is created, so setCategoryId
     * and setPageType reach only holders created afterwards.
     */
    private String listingCategoryId = "";
    private String pageType;
    ItemActionListener itemListener;
    FilterCallback bannerListener;
    private String listingType;
    BoutiqueAdapter.BoutiqueActionListener filterType;

    //update view state
    public void setProducts(ArrayList products) {
        // Every row count and view type is derived from this list, so all rows are redrawn.
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag and makes no notify call, so the footer rows show up once the
     * RecyclerView next refreshes, for example through setProducts.
     */
    public void addFooter() {
        footerShown = true;
    }

    /**
     * ctx must be a BoutiqueListingActivity, because the count and view-type code cast it to read
     * getInsertedAdCount.
     */
    public BoutiqueRecyclerViewAdapter(Context ctx, ArrayList products, ProductViewType viewType,
                                       OnProductActionListener clickHandler, ItemActionListener listener, FilterCallback bannerListener, String listingType
            , BoutiqueAdapter.BoutiqueActionListener filterType) {
        context = ctx;
        this.listingType = listingType;
        this.filterType = filterType;

        this.products = products;
        this.viewType = viewType;
        Logger.getInstance().logError("Tag", "viewNo = " + viewType);
        footerLabel = context.getResources().getString(R.string.fc_oops_we_could_not_find_any_product_for_your_selection);
        this.clickHandler = clickHandler;
        this.itemListener = listener;
        this.bannerListener = bannerListener;
        footerShown = false;
    }

    /**
     * Holder for grid, single, list and any other non-tile product rows, wrapping a
     * ProductListItemView built in code.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ProductListItemView itemView;
        private ListingProductModel selectedProduct;

        public ItemViewHolder(View v) {
            super(v);
            this.itemView = (ProductListItemView) v;
        }

        /**
         * Sets the shared model's premium flag to "0", pads the row 8dp left and right converted
         * to pixels for the screen density (8dp at density 2.0 gives 16 px), and wires a click
         * that reports the position captured at bind time with the row's image view. Returns the
         * row so onBindViewHolder can invalidate it.
         */
        public View bindItem(final int position) {
            selectedProduct = (ListingProductModel) products.get(position);
            selectedProduct.setPremium("0");
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            itemView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displaymetrics),
                    0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displaymetrics), 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.getInstance().logError("Selected Item Position","Position :"+position);
                    itemListener.onItemImageClick(v, position, itemView.getIvNetWorkView());
                }
            });
            Logger.getInstance().logError("BoutiqueRecyclerViewAdapter", "resultp   :" + selectedProduct.toString());

            itemView.bindProduct(position, selectedProduct);

            return itemView;
        }
    }

    /**
     * Holder for tile-view product cells wrapping a ProductTileView.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        ProductTileView productView;
        private ListingProductModel selectedProduct;

        public ProductViewHolder(View v) {
            super(v);
            productView = (ProductTileView) v;
        }

        /**
         * Binds like bindItem but without padding; a long press sends the position to
         * onTabSelected and returns true so the press is consumed and no click follows.
         */
        public View bindProduct(final int position) {
            selectedProduct = (ListingProductModel) products.get(position);
            selectedProduct.setPremium("0");
            productView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    Logger.getInstance().logError("BoutiqueRecyclerViewAdapter", "onLongClick");
                    itemListener.onTabSelected(position);
                    return true;
                }

            });
            productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemImageClick(v, position, productView.getIvNetWorkView());

                }
            });
            productView.bindProduct(position, selectedProduct);

            return productView;
        }

        /**
         * Called once from onCreateViewHolder, so the tile keeps the value current when it was
         * created.
         */
        public void setListingCategoryId(String listingCategoryId) {
            this.productView.setListingCategoryId(listingCategoryId);
        }

        public void setPageType(String pageType) {
            this.productView.setPageType(pageType);
        }
    }

    public void setCategoryId(String listingCategoryId) {
        this.listingCategoryId = listingCategoryId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * The FilterSectionView is created in code without layout params, so full width and wrapped
     * height are set here.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        FilterSectionView bannerView;

        public BannerViewHolder(View v) {
            super(v);
            this.bannerView = (FilterSectionView) v;
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.common_background));
        }
    }

    class SpacerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout spacer;

        public SpacerViewHolder(View v) {
            super(v);

            spacer = (RelativeLayout) v.findViewById(R.id.spacer);
        }

        /**
         * INVISIBLE rather than GONE keeps the spacer's space, so in tile view it fills the empty
         * half of the last product row before the footer.
         */
        public View hideSpacer(int position) {
            spacer.setVisibility(View.INVISIBLE);
            return spacer;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public int position = 0;

        public LinearLayout boutiqueList;
        RecyclerView boutiqueRecycler;

        /**
         * Builds the horizontal boutique strip, mirrored when the app layout config asks for a
         * reversed layout, and starts the request at once, so a request is made each time a footer
         * holder is created rather than each time it is bound.
         */
        public FooterViewHolder(View view) {
            super(view);
            itemView = view;

            Logger.getInstance().logError("BoutiqueRecyclerViewAdapter", "footer-->FooterViewHolder");
            boutiqueList = (LinearLayout) view.findViewById(R.id.boutiqueList);

            boutiqueRecycler = (RecyclerView) view.findViewById(R.id.boutiqueRecycler);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, AppController2.layoutConfig.isReverseLayout());


            ListItemDecoration listItemDecoration = new ListItemDecoration(context,
                    7, 0, true, false);



            boutiqueRecycler.addItemDecoration(listItemDecoration);
            boutiqueRecycler.setLayoutManager(layoutManager);

            loadBoutiques(boutiqueRecycler);
        }



        /**
         * Requests boutiques for the adapter's listingType; only a non-null, non-empty result
         * attaches a SimilarBoutiquesAdapter and makes boutiqueList visible, a null or empty
         * result changes nothing, and an error is only logged.
         */
        private void loadBoutiques(final RecyclerView recyclerView) {
            BoutiqueViewMoreRequestHelper boutiqueViewMoreRequestHelper = new BoutiqueViewMoreRequestHelper(new BoutiqueViewMoreRequestHelper.ViewMoreListener() {
                @Override
                public void onEventsLoaded(ArrayList boutiques) {

                    if (boutiques != null) {
                        if (boutiques.size() > 0) {
                            SimilarBoutiquesAdapter boutiqueAdapter = new SimilarBoutiquesAdapter(
                                    context, boutiques, ShopSection.TODAYS_BOUTIQUE, filterType, "listing");
                            boutiqueList.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(boutiqueAdapter);
                        }
                    }
                }
                @Override
                public void onError() {
                    Logger.getInstance().logError("BoutiqueRecyclerViewAdapter", "footer-->FooterViewHolder-->onBoutiqueViewMoreError");
                }
            });
            boutiqueViewMoreRequestHelper.requestViewMore(listingType);
        }
    }

    /**
     * Codes: 8 footer, 3 spacer, 4 filter banner, 1 tile, 5 grid, 6 single, 7 list, 2 any other
     * layout. The footer and spacer checks must run before products.get, because those rows sit at
     * products.size() and beyond. Example: 7 entries with 2 inserted ads, tile view, footer on,
     * last entry not a filter item: 5 is odd, so the count is 9, position 8 is the footer, 7 the
     * spacer and 0 to 6 come from the list.
     */
    @Override
    public int getItemViewType(int position) {
        //ONLY THE LAST POSITION IS USED AS THE FOOTER
        if (footerShown && position == getItemCount() - 1) {
            Logger.getInstance().logError("BoutiqueRecyclerViewAdapter", "footer-->getItemViewType->footer");
            return 8;
        }
        //IN TILE VIEW WITH AN ODD NUMBER OF PRODUCTS, A SPACER FILLS THE ROW BEFORE THE FOOTER
        if (viewType == ProductViewType.TILEVIEW && footerShown
                && (products.size() - ((BoutiqueListingActivity)context).getInsertedAdCount()) % 2 != 0
                && !((ListingProductModel) products.get(products.size() - 1)).isFilterViewType()
                && position == getItemCount() - 2) {
            return 3;
        }
        //FOR AN ITEM FROM FILTER VIEW
        if (((ListingProductModel) products.get(position)).isFilterViewType()) {
            return 4;
        }

        //FOR AN ITEM IN TILE VIEW
        if (viewType == ProductViewType.TILEVIEW) {
            return 1;
        }

        // A viewType outside the four named layouts gives code 2, which onCreateViewHolder handles
        // in its last branch together with 5, 6 and 7.
        if (viewType == ProductViewType.GRIDVIEW) {
            return 5;
        } else
            return viewType == ProductViewType.SINGLEVIEW ? 6 : viewType == ProductViewType.LISTVIEW ? 7 : 2;
    }

    public boolean isFooterAdded() {
        return footerShown;
    }

    /**
     * Like addFooter, only clears the flag.
     */
    public void resetFooter() {
        footerShown = false;
    }

    /**
     * Ads are subtracted only for the odd-or-even test; the returned count still includes every
     * list entry, plus two rows (spacer and footer) or one (footer) when the footer is on. A null
     * list gives 0 rows even with the footer on.
     */
    @Override
    public int getItemCount() {

        if ((products) != null) {
            int productCount = (products).size() - ((BoutiqueListingActivity)context).getInsertedAdCount();
            int count = (products).size();

            if (footerShown) {
                //IN TILE VIEW WITH AN ODD NUMBER OF PRODUCTS, ADD A SPACER AND THE FOOTER
                //OTHERWISE ONLY THE FOOTER IS ADDED
                if (viewType == ProductViewType.TILEVIEW && productCount % 2 != 0
                        && !((ListingProductModel) products.get(products.size() - 1)).isFilterViewType()) {
                    count += 2;
                } else {
                    count += 1;
                }
            }

            return count;

        }

        return 0;
    }

    /**
     * Codes 8, 1, 3 and 4 get dedicated holders; every other code gets an ItemViewHolder whose
     * layout comes from the adapter's viewType field, which the parameter of the same name hides
     * here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 8) {
            Logger.getInstance().logError("BoutiqueRecyclerViewAdapter", "footer-->onCreateViewHolder footer");
            viewHolder = new FooterViewHolder(li.inflate(R.layout.view_footer_list, null));
        } else if (viewType == 1) {
            ProductTileView view = new ProductTileView(parent.getContext(), clickHandler);
            ProductViewHolder productViewHolder=new ProductViewHolder(view);
            productViewHolder.setPageType(pageType);
            productViewHolder.setListingCategoryId(listingCategoryId);
            viewHolder=productViewHolder;
        } else if (viewType == 3) {
            viewHolder = new SpacerViewHolder(li.inflate(R.layout.empty_view, null));
        } else if (viewType == 4) {
            viewHolder = new BannerViewHolder(new FilterSectionView(parent.getContext(), 1508, this.bannerListener));
        } else {

            ProductListItemView itemView = new ProductListItemView(context, this.viewType, clickHandler);
            itemView.setPageType(pageType);
            itemView.setListingCategoryId(listingCategoryId);

            viewHolder = new ItemViewHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Each bind method returns its view so it is invalidated after the new data is set; banner
     * rows go through the adapter-level selectedProduct, and footer rows need no binding because
     * their content loads when the holder is created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof ItemViewHolder) {
            ((ItemViewHolder) vh).bindItem(position).invalidate();
        } else if (vh instanceof ProductViewHolder) {
            ((ProductViewHolder) vh).bindProduct(position).invalidate();
        } else if (vh instanceof SpacerViewHolder) {
            ((SpacerViewHolder) vh).hideSpacer(position).invalidate();
        } else if (vh instanceof BannerViewHolder) {
            selectedProduct = (ListingProductModel) products.get(position);
            ((BannerViewHolder) vh).bannerView.applyFilterState(position, selectedProduct);
        } else {
            FooterViewHolder footerView = (FooterViewHolder) vh;
        }
    }
}
