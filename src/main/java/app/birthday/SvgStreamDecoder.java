/*
 * A Glide decoder that parses an InputStream into an AndroidSVG document. Its SVG output is the
 * input type that SvgPictureTranscoder accepts.
 */
package app.birthday;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgStreamDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // This accepts every stream regardless of options; content that cannot be parsed surfaces
        // as an IOException from decode().
        return true;
    }


    /**
     * The requested width and height are ignored. A parse error is wrapped in an IOException, the
     * exception type this Glide decode method may throw for a failed load.
     */
    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
            throws IOException {

        SVG svg;
        try {
            svg = SVG.getFromInputStream(source);
            return new SimpleResource<SVG>(svg);
        } catch (SVGParseException ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

}
