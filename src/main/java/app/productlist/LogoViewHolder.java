/*
 * Row holder for a logo entry. It looks up the image and the label layout once, at construction,
 * so binding code can reach them directly.
 */
package app.productlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public class LogoViewHolder extends RecyclerView.ViewHolder {
    public ImageView logoImage;
    public LinearLayout labelLayout;

    public LogoViewHolder(View view) {
        super(view);
        logoImage = view.findViewById(ViewIds.Q4);
        labelLayout = view.findViewById(ViewIds.q9);
    }
}
