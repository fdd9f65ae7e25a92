/*
 * Turns a document, content or file Uri into a file system path, and grabs an early frame from a
 * video Uri. getPathFromUri first maps document-provider Uris either straight to a path or to a
 * queryable content Uri plus a selection. It then reads the DATA column through the content
 * resolver, or takes the path of a file Uri. The three is...Document checks choose which mapping
 * applies by comparing the Uri authority.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Resolves file paths and video frames from Uris using MediaStore and document providers.
 */
public abstract class MediaPathResolver {

    /**
     * Returns null whenever no path is found: for unknown schemes, empty query results and any
     * exception during the query.
     */
    public static String getPathFromUri(final Context context, final Uri uri) {

        Uri usableUri = uri;
        String selection = null;
        String[] selectionArgs = null;

        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), usableUri)) {
            if (isExternalStorageDocument(usableUri)) {
                String docId = DocumentsContract.getDocumentId(usableUri);
                // Document ids here have the form volume:relative path. For example,
                // primary:DCIM/a.jpg yields the external storage directory plus /DCIM/a.jpg. The
                // volume part is not used, and an id without a colon throws.
                String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(usableUri)) {
                String id = DocumentsContract.getDocumentId(usableUri);
                try {
                    // A downloads document id must be numeric to be appended as a row id; any
                    // other id makes the method return null.
                    usableUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(usableUri)) {
                String docId = DocumentsContract.getDocumentId(usableUri);
                // Media ids look like image:42. The type picks the MediaStore table and 42 becomes
                // the _id filter; any other type leaves the document Uri in place but still
                // applies the filter.
                String[] split = docId.split(":");
                String type = split[0];

                if ("image".equals(type)) {
                    usableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    usableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    usableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Downloads and media documents also reach this query, with the Uri and the selection
        // rewritten above.
        if ("content".equalsIgnoreCase(usableUri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(usableUri, projection, selection,
                        selectionArgs, null);
                // getColumnIndexOrThrow throws if the provider has no DATA column, and a null
                // cursor fails here as well; both cases land in the catch and give null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                // The cursor is closed on every path, including the early return of a found path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(usableUri.getScheme())) {

            return usableUri.getPath();
        }
        return null;
    }

    /**
     * getFrameAtTime takes microseconds, so 1 asks for a frame at or near the very start. Any
     * failure returns null.
     */
    public static Bitmap getVideoFrame(final Context context, final Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime(1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The retriever is released on every path. An IOException from release is ignored,
                // so the frame or null still goes back to the caller.
                retriever.release();
            } catch (IOException e) {
            }
        }
    }

    /**
     * These checks compare the exact authority string, so a Uri from any other provider falls
     * through to the scheme check in getPathFromUri.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
