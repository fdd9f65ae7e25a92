/*
 * Reads a whole file into memory on a background thread and hands the bytes to FileBytesCallback
 * in the post-execute step. A missing or unreadable file yields an empty array rather than null.
 */
package app.image.tasks;

import android.os.AsyncTask;

import app.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileToByteArrayTask extends AsyncTask<Void, Void, byte[]> {

    private String filePath;
    private FileBytesCallback callback;

    public FileToByteArrayTask(String filePath, FileBytesCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        File file = new File(filePath);
        // The buffer is sized from File.length cast to int. That length is 0 for a file that does
        // not exist, and opening the stream below then throws FileNotFoundException.
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            try {
                buf.read(bytes, 0, bytes.length);
            } finally {
                // close runs in finally, so the stream is released even when read throws.
                buf.close();
            }
            Logger.getInstance().logDebug("FileToByteArrayTask", "bytes" + bytes);
            return bytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(byte[] result) {
        super.onPostExecute(result);
        // With a null callback the result is simply dropped.
        if (callback != null) {
            callback.onBytesReady(result);
        }
    }

    public interface FileBytesCallback {

        void onBytesReady(byte[] bytes);
    }
}
