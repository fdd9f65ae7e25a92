package app.birthday;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import c3.a_2;
import t3.j_2;

public class SvgLayerListener implements RequestListener<PictureDrawable> {

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, j_2<PictureDrawable> target, a_2 dataSource, boolean isFirstResource) {
        ImageView view = (ImageView) ((t3.f_2) target).i();
        // Canvas.drawPicture is not supported on hardware-accelerated canvases on older Android
        // releases, so the view draws through a software layer.
        view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide go on and set the drawable on the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, j_2<PictureDrawable> target, boolean isFirstResource) {
        ImageView view = (ImageView) ((t3.f_2) target).i();
        // After a failure the view drops back to no layer, so a recycled view does not keep the
        // software layer.
        view.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        return false;
    }
}
