// Stand-in for the uCrop fork's FileUtils: copies a file, and turns a content Uri into a file in
// the cache folder.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyFile(String sourcePath, String destinationPath) throws IOException {
        if (sourcePath.equals(destinationPath)) {
            return;
        }
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(destinationPath)) {
            copy(in, out);
        }
    }

    /** A copy of what the Uri holds, named after its last path segment. */
    public static File from(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment() == null ? "image" : new File(uri.getLastPathSegment()).getName();
        File file = new File(context.getCacheDir(), "ucrop_" + System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException("cannot open " + uri);
            }
            copy(in, out);
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
