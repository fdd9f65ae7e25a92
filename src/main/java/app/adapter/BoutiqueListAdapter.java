/*
 * Adapts a list of listing products for a sticky-header list view, with one shared header drawn
 * above the product rows. Each row is a ProductListItemView built in code with the current display
 * mode and the host's product-action listener, and tapping a row reports its position through
 * onVariantsClicked. The header shows a title with an item count, plus sort and filter buttons
 * whose clicks this adapter forwards to the OnHeaderButtonListener given at construction.
 * setItemCount, setHeaderEnabled and setCheckboxVisible only store values, which the header reads
 * the next time it is drawn. setItems swaps the list and asks the view to redraw.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.ProductListItemView;
import app.log.Logger;
import app.model7.ListingProductModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BoutiqueListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer, View.OnClickListener {
    /**
     * Display mode handed to each row view when getView first creates it; rows already built keep
     * the mode they were created with.
     */
    ProductViewType displayMode = ProductViewType.GRIDVIEW;
    Context context;
    ArrayList items;
    String headerTitle;
    /**
     * Count shown in the header title; callers set it, and it is not derived from the list size.
     */
    int itemCount = 0;
    boolean headerEnabled = true;
    boolean checkboxVisible = false;

    /**
     * Holds the product bound most recently by getView and is replaced on every row bind.
     */
    ListingProductModel selectedProduct = new ListingProductModel();
    String filterText;
    private PageTypeModel filterModel;
    private int filterType = 1;

    OnHeaderButtonListener headerListener;
    listeners.OnProductActionListener itemClickListener;

    public BoutiqueListAdapter(Context context, ArrayList productList, ProductViewType displayMode, OnHeaderButtonListener listener) {

        this.context = context;
        items = productList;
        this.displayMode = displayMode;
        headerListener = listener;
        Logger.getInstance().logError("Tag", "viewNo = " + displayMode);

        headerTitle = context.getResources().getString(R.string.filterSortProducts);
        // The context must be the host's product-action listener, or construction throws
        // ClassCastException.
        itemClickListener = (listeners.OnProductActionListener) context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public long getHeaderId(int position) {

        // Every position reports header id 0, so the sticky list groups all rows under a single
        // header.
        return 0;
    }

    /**
     * Builds or reuses the header view, then applies the button state and the title on every call,
     * so values stored by the setters appear once the header is redrawn.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_list_header_boutique, parent, false);

            holder.sortButton = (LinearLayout) convertView
                    .findViewById(R.id.sort_buttonsitem);
            // Sort and filter clicks both go to this adapter's onClick, which passes the clicked
            // view itself on to the header listener.
            holder.sortButton.setOnClickListener(this);
            holder.headerContainer = (RelativeLayout) convertView
                    .findViewById(R.id.headerlayoutitem);
            holder.filterButton = (LinearLayout) convertView
                    .findViewById(R.id.filter_buttonsitem);
            holder.filterButton.setOnClickListener(this);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.headerText);
            holder.subtitleText = (TextView) convertView
                    .findViewById(R.id.subheaderText);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.headerSetcountText);
            holder.arrowDown = (ImageView) convertView
                    .findViewById(R.id.imgFilter);

            holder.arrowUp = (ImageView) convertView
                    .findViewById(R.id.imgFilterthumb);
            convertView.setTag(holder);

        } else {
            // A reused header carries its holder in the view tag, which was set when the view was
            // first inflated.
            holder = (HeaderViewHolder) convertView.getTag();

        }

        // With the header enabled every button is switched on; otherwise updateHeaderButtons
        // disables them and reads checkboxVisible to decide about the sort button.
        if (headerEnabled) {
            enableHeaderButtons(holder);
        } else {
            updateHeaderButtons(checkboxVisible, holder);
        }

        setHeaderTitle(itemCount, headerTitle, holder);


        return convertView;
    }

    /**
     * Holder for a product row; the row view is itself the tagged view, so the holder only keeps a
     * typed reference to it.
     */
    class ItemViewHolder {
        public ProductListItemView itemView;
    }

    class HeaderViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public TextView countText;
        public RelativeLayout headerContainer;
        public LinearLayout sortButton;
        public LinearLayout filterButton;
        public ImageView arrowUp;
        public ImageView arrowDown;
    }

    /**
     * Section indexing returns fixed values: position 0 and section 0 for any input, and
     * getSections gives null.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The list entry must be a ListingProductModel, or the cast throws ClassCastException. Its
        // premium flag is reset to "0" on the list entry itself before binding.
        selectedProduct = (ListingProductModel) items.get(position);

        selectedProduct.setPremium("0");

        ItemViewHolder holder = null;

        View view = convertView;

        if (convertView == null) {
            holder = new ItemViewHolder();

            ProductListItemView productView = new ProductListItemView(context, displayMode, itemClickListener);


            holder.itemView = productView;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Converts the 10 dp left and 9 dp right card padding to pixels for the screen
            // density, truncating the result; at density 2.0 this gives 20 px and 18 px. The
            // padding is set only when a row is first created, and recycled rows keep it.
            int cardPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            int cardPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, metrics);
            holder.itemView.setPadding(cardPaddingLeft, 0, cardPaddingRight, 0);

            view = productView;
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();

        }

        // The listener is replaced on every bind because a recycled row may now show a different
        // position, and the captured position is the one onVariantsClicked receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getInstance().logError("Selected Item Position", "Position :" + position);
                itemClickListener.onVariantsClicked(position);
            }
        });

        Logger.getInstance().logError("ListViewAdapter", "resultp   :" + selectedProduct.toString());

        holder.itemView.bindProduct(position, selectedProduct);

        // hideLabels follows bindProduct on every bind, including binds of recycled rows.
        holder.itemView.hideLabels();


        return view;
    }

    public void setSearchText(String filterText) {
        this.filterText = filterText;
    }

    public void setFilter(PageTypeModel objFilter, int iPageTypeId) {
        this.filterModel = objFilter;
        filterType = iPageTypeId;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * at the next redraw.
     */
    public void setItems(ArrayList productList) {
        items = productList;
        notifyDataSetChanged();
    }

    /**
     * Stored only, because this setter does not notify the view; the header shows the new count
     * when it is next drawn.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setCheckboxVisible(boolean visible) {
        this.checkboxVisible = visible;
    }

    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }

    /**
     * Handles clicks from the header's sort and filter buttons. A click is dropped when no header
     * listener was given.
     */
    @Override
    public void onClick(View v) {
        if (headerListener != null) {
            headerListener.OnButtonClick(v);
        }
    }

    public interface OnHeaderButtonListener {
        public void OnButtonClick(View buttonView);

    }

    /**
     * The first parameter receives checkboxVisible from getHeaderView. The header container and
     * the filter button are always disabled here, while the sort button is disabled only when that
     * flag is false and is otherwise left as it was.
     */
    private void updateHeaderButtons(boolean headerEnabled,
                                     HeaderViewHolder viewHolder) {
        if (!headerEnabled) {
            viewHolder.sortButton.setEnabled(false);
        }


        viewHolder.headerContainer.setEnabled(false);
        viewHolder.filterButton.setEnabled(false);
    }

    // enable all header buttons
    private void enableHeaderButtons(HeaderViewHolder viewHolder) {
        viewHolder.sortButton.setEnabled(true);

        viewHolder.headerContainer.setEnabled(true);
        viewHolder.filterButton.setEnabled(true);


    }

    /**
     * Builds the header text from the title and, for a positive count, appends the count in
     * brackets; for example, a count of 12 adds " (12)". A count of zero or less shows the bare
     * title, and the same test picks the count view's color.
     */
    private void setHeaderTitle(int count, String headerTitle,
                                HeaderViewHolder viewHolder) {
        StringBuffer sf = new StringBuffer(headerTitle);
        if (count > 0) {
            sf.append(" (" + count + ")");
            viewHolder.countText.setTextColor(ContextCompat.getColor(context, R.color.text_color_purple));
        } else {

            viewHolder.countText.setTextColor(ContextCompat.getColor(context, R.color.text_tab_selected));

        }

        viewHolder.titleText.setText(sf.toString());
    }

}
