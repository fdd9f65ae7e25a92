/*
 * Binds each element of an untyped list of ShareItemModel objects to a recycled cell that shows
 * the app's icon and name, and reports a tap on the whole cell with that model. Each element is
 * cast when it is bound. The listener may be null, and taps then do nothing.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import app.model3.ShareItemModel;

/**
 * Grid of the apps that can take a share (Share.showShareAppList): each cell shows the app's icon
 * and label, and a tap hands the app to the listener.
 */
public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.AppViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(ShareItemModel appModel);
    }

    private final ArrayList apps;
    private final OnAppClickListener listener;

    public ShareAppAdapter(ArrayList apps, OnAppClickListener listener) {
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // The model is captured on each bind, so a recycled cell's click listener is replaced and
        // always reports the app the cell currently shows.
        final ShareItemModel app = (ShareItemModel) apps.get(position);
        holder.icon.setImageDrawable(app.getAppIcon());
        holder.name.setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAppClick(app);
                }
            }
        });
    }

    /**
     * Looks the icon and label views up once per inflated cell, so binding does no view searches.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_app_icon);
            name = itemView.findViewById(R.id.share_app_name);
        }
    }
}
