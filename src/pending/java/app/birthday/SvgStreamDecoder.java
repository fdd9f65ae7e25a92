package app.birthday;

import androidx.annotation.NonNull;

import c3.h_2;
import c3.j_2;

import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

import resource.n_2;

public class SvgStreamDecoder implements j_2<InputStream, y3.c_2> {
    @Override
    public boolean b(@NonNull InputStream source, @NonNull h_2 options) {
        // This accepts every stream regardless of options; content that cannot be parsed surfaces
        // as an IOException from a().
        return true;
    }


    @Override
    public e3.c_2<y3.c_2> a(@NonNull InputStream source, int width, int height, @NonNull h_2 options)
            throws IOException {

        y3.c_2 svg;
        try {
            svg = y3.c_2.g(source);
            return new n_2<y3.c_2>(svg);
        } catch (SVGParseException ex) {
            // The parse error is rethrown as IOException, with the original kept as the cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

}
