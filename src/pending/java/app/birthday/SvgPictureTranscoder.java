package app.birthday;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c3.h_2;
import resource.n_2;

/**
 * No sizing happens here; a PictureDrawable takes its intrinsic size from the Picture's own width
 * and height.
 */
public class SvgPictureTranscoder implements p3.e_2<y3.c_2, PictureDrawable> {

    @Nullable
    @Override
    public e3.c_2<PictureDrawable> a(@NonNull e3.c_2<y3.c_2> toTranscode, @NonNull h_2 options) {

        y3.c_2 svg = toTranscode.get();
        Picture picture = svg.j();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new n_2<>(drawable);
    }
}
