/*
 * Shows a grid of PagedFilterConfig items in a RecyclerView with GridViewHolder cells.
 * setProductList stores the list and refreshes, and each bind picks a checked or unchecked
 * background from the item's enabled flag. Each image loads over a placeholder of a randomly
 * chosen colour. The Context and the placeholder colours are read in onCreateViewHolder, which
 * runs before that holder is bound.
 */
package listing;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.memories.PagedFilterConfig;
import app.res.ArrayIds;
import app.res.DrawableIds;
import app.res.LayoutRes;

import java.util.ArrayList;
import java.util.Random;

public class ProductGridAdapter extends RecyclerView.Adapter<GridViewHolder> {


    private ArrayList productList;
    private Context context;
    private String tag = "AdapterUploadPickTagProducts";
    private ItemActionListener listener;
    private int colorIndex;

    /**
     * Placeholder colours from a resource array; it must hold at least 15 entries, because binding
     * indexes it with values 0 to 14.
     */
    private int colorValues[];

    private Random random;

    public ProductGridAdapter(ItemActionListener listener) {
        this.listener = listener;
        random = new Random();
    }

    public void bindProductItem(GridViewHolder holder, int i) {
        holder.name.setVisibility(View.GONE);
        holder.layout.setVisibility(View.VISIBLE);
        // An enabled item gets the checked background; the name view is always hidden.
        boolean isChecked = ((PagedFilterConfig) productList.get(i)).isEnabled();
        if (isChecked) {
            holder.layout.setBackgroundResource(DrawableIds.checkedProductBackground);

        } else {
            holder.layout.setBackgroundResource(DrawableIds.uncheckedProductBackground);

        }

        // nextInt(15) gives 0 to 14, so the same item may get a different placeholder colour on
        // each bind.
        colorIndex = random.nextInt(15);

        ImageLoadUtils.loadImageWithPlaceholder(context, ((PagedFilterConfig) productList.get(i)).getType(), holder.image, new ColorDrawable(colorValues[colorIndex]), PageSource.PRODUCT_LISTING_GRID, tag);


    }


    @Override
    public int getItemCount() {
        if (productList == null) return 0;
        else {
            return productList.size();
        }
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // The colour array is reloaded each time a holder is created.
        colorValues = context.getResources().getIntArray(ArrayIds.placeholderColors);
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.productGridItem, viewGroup, false);
        GridViewHolder viewHolder = new GridViewHolder(view, listener);
        return viewHolder;

    }

    /**
     * productList must be non-null, since its size is read first; the list itself is kept, not
     * copied.
     */
    public void setProductList(ArrayList productList) {

        new StringBuilder().append("size updated list:").append(productList.size());
        this.productList = productList;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(GridViewHolder viewHolder, int i) {

        bindProductItem(viewHolder, i);
    }
}
