/*
 * Downloads an image from a URL on a background thread and decodes it into a Bitmap. The result is
 * handed to the callback in the post-execute step, and any failure delivers null.
 */
package app.image.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.callback.BitmapCallback;
import app.common.AnalyticsTracker;
import app.config.ExecutorAsyncTask;
import app.log.Logger;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapDownloadTask extends ExecutorAsyncTask<Void, Void, Bitmap> {


    private String url;

    private BitmapCallback listener;

    private String TAG = "TaskBitmapDownload";

    public BitmapDownloadTask(String url, BitmapCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.getInstance().logError(TAG, "onPreExecute");
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Logger.getInstance().logError(TAG, "doInBackground");
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL urlConnection = new URL(url);

            // The connection is wrapped by Firebase Performance Monitoring so the request is
            // recorded as a network trace.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlConnection.openConnection());
            connection.setDoInput(true);
            connection.connect();


            // try-with-resources closes the stream and finally disconnects the connection, whether
            // decoding succeeds or not; decodeStream itself returns null for data it cannot
            // decode.
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only printed, while I/O failures below are also reported through
            // AnalyticsTracker.
            e.printStackTrace();
        } catch (IOException e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Logger.getInstance().logError(TAG, "onPostExecute");
        // Called with null as well, so the listener has to handle a failed download.
        listener.onBitmapLoaded(bitmap);
    }
}
