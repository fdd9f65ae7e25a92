/*
 * Lists the sub-menu entries of the first FcAppMenuModel in orders as rows, each with a name and
 * an optional SVG icon. getItemCount and bindOrderItem both read orders[0].getMenuList(), so the
 * other elements of orders are never shown. A tap on a row's container passes that entry's
 * PageTypeModel to the OrderClickListener.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.InternalImageStorageUtils;
import app.log.Logger;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.model7.FcAppMenuModel;

import java.util.ArrayList;

public class MyOrdersAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList orders;
    private OrderClickListener listener;

    public MyOrdersAdapter(Context context, ArrayList orders, OrderClickListener listener) {
        this.orders = orders;
        this.context = context;
        this.listener = listener;
        // Logs the whole list through its toString on construction, so orders must be non-null
        // here.
        Logger.getInstance().logError("MyOrdersAdapter","listData:"+orders.toString());
    }

    @Override
    public int getItemCount() {
        // Requires orders to hold at least one FcAppMenuModel whose menu list is non-null. An empty
        // list throws here.
        return ((FcAppMenuModel)orders.get(0)).getMenuList().size();
    }

    /**
     * The row at position shows getMenuList()[position]; the cast requires every sub-menu element
     * to be an FcAppMenuModel.
     */
    public void bindOrderItem(OrderViewHolder orderViewHolder, final int position) {
        OrderViewHolder.getNameView(orderViewHolder).setText(((FcAppMenuModel)((FcAppMenuModel)orders.get(0)).getMenuList().get(position)).getName());
        // A non-blank icon URL is trimmed and loaded as SVG into the row image; a null or blank
        // URL hides the image.
        if(((FcAppMenuModel)((FcAppMenuModel)orders.get(0)).getMenuList().get(position)).getIconUrl()!=null && ((FcAppMenuModel)((FcAppMenuModel)orders.get(0)).getMenuList().get(position)).getIconUrl().trim().length()>0) {
            InternalImageStorageUtils.loadSvgIntoView(context,((FcAppMenuModel)((FcAppMenuModel)orders.get(0)).getMenuList().get(position)).getIconUrl().trim(), OrderViewHolder.getImageView(orderViewHolder), "");
            OrderViewHolder.getImageView(orderViewHolder).setVisibility(View.VISIBLE);
        }
        else{
            OrderViewHolder.getImageView(orderViewHolder).setVisibility(View.GONE);

        }

        OrderViewHolder.getContainerLayout(orderViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again at tap time using the bound position, so the tap reports
                // whichever entry is at that index then.
                listener.onOrderSelected(((FcAppMenuModel)(((FcAppMenuModel)orders.get(0)).getMenuList().get(position))).getPageTypeModel());
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v= mInflater.inflate(R.layout.my_order_cell, null);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderItem((OrderViewHolder)holder,position);
    }

    /**
     * Field names differ from their accessors: getNameView returns titleView, and
     * getContainerLayout returns nameView, which is the clickable LinearLayout.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout nameView;
        private TextView titleView;
        private ImageView imageView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // onCreateViewHolder inflates with a null parent, which drops the root's layout_width
            // and layout_height; setting MATCH_PARENT by WRAP_CONTENT here makes the row fill the
            // list width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            nameView= (LinearLayout)itemView.findViewById(R.id.linearLayout);
            titleView = (TextView)itemView.findViewById(R.id.tv_name);
            imageView= (ImageView)itemView.findViewById(R.id.iv_image);
        }

        static TextView getNameView(OrderViewHolder orderViewHolder) {
            return orderViewHolder.titleView;
        }

        static ImageView getImageView(OrderViewHolder orderViewHolder) {
            return orderViewHolder.imageView;
        }

        static LinearLayout getContainerLayout(OrderViewHolder orderViewHolder) {
            return orderViewHolder.nameView;
        }
    }

    public interface OrderClickListener{
        public void onOrderSelected(PageTypeModel pageTypeModel);
    }
}
