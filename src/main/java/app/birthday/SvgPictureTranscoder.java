/*
 * A Glide transcoder that turns a decoded SVG document into a PictureDrawable by recording it into
 * a Picture.
 */
package app.birthday;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgPictureTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Nullable
    @Override
    public Resource<PictureDrawable> transcode(@NonNull Resource<SVG> toTranscode, @NonNull Options options) {

        SVG svg = toTranscode.get();
        // The document is recorded once, and the drawable replays this Picture each time it draws.
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        // The drawable is wrapped as-is; nothing here resizes it to the requested dimensions.
        return new SimpleResource<>(drawable);
    }
}
