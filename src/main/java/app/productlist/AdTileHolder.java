/*
 * Row holder for an ad tile. It finds its container in the item view and exposes a request builder
 * field for callers.
 */
package app.productlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import app.res.ViewIds;

public class AdTileHolder extends RecyclerView.ViewHolder {
    public ViewGroup adContainer;
    public AdManagerAdRequest.Builder adRequestBuilder;

    public AdTileHolder(View itemView, MemoryActionListener listener) {
        super(itemView);
        // The cast requires the view with this id to be a RelativeLayout.
        adContainer = (RelativeLayout) itemView.findViewById(ViewIds.b);
    }
}
