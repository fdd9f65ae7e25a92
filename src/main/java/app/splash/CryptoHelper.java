package app.splash;

import android.net.Uri;

import java.io.File;

import app.log.AppContextHolder;

/**
 * Where a config file of the download list lives: NAME among the bundled assets and
 * files/public/NAME in the app's storage, NAME being the last path segment of its URL.
 */
final class CryptoHelper {

    private CryptoHelper() {
    }

    static String getAssetPath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name != null ? name : url;
    }

    static String getFilePath(String url) {
        File publicDir = new File(AppContextHolder.getInstance().getContext().getFilesDir(), "public");
        return new File(publicDir, getAssetPath(url)).getPath();
    }
}
