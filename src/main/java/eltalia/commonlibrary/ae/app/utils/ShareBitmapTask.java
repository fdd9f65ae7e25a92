/*
 * Gets a bitmap, either the one passed in or one downloaded from the URL, saves it as a JPEG and
 * gives the saved URI string to a callback. onPostExecute casts its argument to Bitmap and passes
 * it to deliverResult. deliverResult saves and recycles the bitmap, then calls the callback with
 * the URI string, or with an empty string on any failure. Before Android Q the image overwrites a
 * fixed temp.jpg in an FC_SHARE folder on external storage. From Q on, each call inserts a new
 * MediaStore image named after the current time.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.task.BackgroundTask;

import app.config3.AppController2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ShareBitmapTask extends BackgroundTask {
    /**
     * deliverResult sets this to null before calling the callback.
     */
    private Context context;
    private Bitmap bitmap;
    private ShareCallback callback;
    private URL url;

    public interface ShareCallback {
        void onImageShared(String shareImageUri);
    }

    public ShareBitmapTask(final Context context, Bitmap bitmap, URL url,
                           ShareCallback callback) {
        this.context = context;
        this.callback = callback;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    protected void onPostExecute(Object data) {
        deliverResult((Bitmap) data);
    }

    @Override
    protected Bitmap doInBackground() {
        URL imageUrl = this.url;
        Bitmap bitmap = this.bitmap;
        // A supplied bitmap skips the download completely, so url may be null in that case.
        if (bitmap != null)
            return bitmap;

        HttpURLConnection connection = null;
        try {
            // FirebasePerfUrlConnection.instrument wraps the connection so Firebase Performance
            // records this request.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image; deliverResult
            // turns that null into an empty string.
            return BitmapFactory.decodeStream(new BufferedInputStream(input));

        } catch (IOException e) {
            // After an IOException the method returns null through the statement that follows
            // finally; other exceptions are not caught here.
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
        return null;
    }


    public String saveBitmap(Bitmap bitmap) {
        String savedImagePath = "";
        if (bitmap != null) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                String folderName = "/FC_SHARE";
                String fulPath = Environment.getExternalStorageDirectory() + folderName;
                File dir = new File(fulPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Every call reuses this one file name, so each share replaces the previous image.
                String fileUri = fulPath + "/temp" + ".jpg";
                File file = null;
                try {
                    file = new File(fileUri);
                    // createNewFile returns false for an existing file and the result is ignored;
                    // the stream below truncates the file.
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return "";
                }

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    // JPEG at quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);

                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

                return Uri.fromFile(file).toString();
            } else {


                String relativeLocation = Environment.DIRECTORY_PICTURES;
                Date date = new Date();
                CharSequence formattedDate = DateFormat.format("yyyy-MM-dd_hh:mm:ss", date);

                ContentValues contentValues = new ContentValues();

                // The display name is the formatted date plus ".jpg".
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, formattedDate + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // RELATIVE_PATH puts the entry under the shared Pictures directory.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                // The resolver comes from the application context in AppController2, not from the
                // task's context field.
                ContentResolver resolver = AppController2.getInstance().getAppContext().getContentResolver();

                Uri uri = null;

                try {
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    if (uri == null) {
                        return "";
                    }

                    // try-with-resources closes the stream even when compress throws.
                    try (OutputStream stream = resolver.openOutputStream(uri)) {

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                    }

                    savedImagePath = uri.toString();

                } catch (IOException e) {
                    if (uri != null) {
                        // Remove the incomplete MediaStore entry
                        resolver.delete(uri, null, null);
                    }
                    return "";
                }

            }
        }


        return savedImagePath;
    }


    protected void deliverResult(Bitmap data) {
        String str = "";
        if (data != null) {
            Bitmap bmp = data;
            Uri imageUri = null;
            try {
                // Uri.parse("") gives an empty Uri, so the length check below maps a failed save
                // to "".
                imageUri = Uri.parse(saveBitmap(bmp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            str = imageUri != null && imageUri.toString().length() > 0 ? imageUri.toString() : "";
            // The bitmap is recycled after saving, including one the caller supplied, so the
            // caller must not draw it afterwards.
            bmp.recycle();
        }
        context = null;
        // The callback always gets a non-null string, either the URI or "".
        callback.onImageShared(str);
    }
}
