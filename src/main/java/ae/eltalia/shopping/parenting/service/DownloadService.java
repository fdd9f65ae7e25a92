/*
 * Downloads a file named in an intent into the app-private cache folder and reports the outcome by
 * broadcast, and offers static helpers that read and write files there. onHandleIntent takes the
 * URL and the broadcast flag from the intent, then starts a DownloadTask. The task derives the
 * file name from the URL, skips the network when isFileCached finds the file, and otherwise
 * fetches the bytes and stores them through writeWebResFile. readWebResFile later opens a file by
 * name from the same FC_WEB_REC folder, so the broadcast message is the name a caller passes back
 * to it.
 */
package ae.eltalia.shopping.parenting.service;

import app.log.Logger;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * IntentService for the DOWNLOAD action. Its files live in the app-private "EltaLia" directory,
 * under the "FC_WEB_REC" subfolder.
 */
public class DownloadService extends IntentService {

    /**
     * Each DOWNLOAD intent sets this before its task is built; the task then keeps its own copy.
     */
    private boolean broadcast = true;

    public DownloadService() {
        super("DownloadService");
    }




    /**
     * Returns an open stream that the caller must close, or null when the FC_WEB_REC folder is
     * missing or the file cannot be opened; exceptions are printed, not thrown.
     */
    public static InputStream readWebResFile(String fileName, Context context) {

        FileInputStream inputStream = null;
        Logger.getInstance().logError("DownloadService" , "WebRes==>" + "readWebResFile==>"+"fileName==>"+fileName);


        String fileName2 = fileName;


        try {

            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
            File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);

            File file = new File(directory, "FC_WEB_REC");

            if (file.exists() == false) {
                return null;
            }
            File file2 = new File(file.getAbsolutePath(), fileName2);

            Logger.getInstance().logError("DownloadService" , "WebRes==>" + "readWebResFile==>"+"directory.getAbsolutePath==>"+directory.getAbsolutePath());

            // A missing file throws FileNotFoundException here, which is an IOException, so the
            // catch leaves the stream null.
            inputStream = new FileInputStream(file2);
        } catch (IOException ex) {

            ex.printStackTrace();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return inputStream;
    }




    /**
     * Creates the folder and file when missing, then replaces the file's contents with data. When
     * the write fails, the partial file is deleted and the IOException is passed to the caller, so
     * nothing half-written counts as cached.
     */
    public static void writeWebResFile(Context context , byte[] data , String directoryName , String fileName) throws IOException {

        Logger.getInstance().logError("DownloadService" , "WebRes==>" + "DownloadService==>"+"directoryName==>"+directoryName);
        Logger.getInstance().logError("DownloadService" , "WebRes==>" + "DownloadService==>"+"fileName==>"+fileName);

        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);

        // directoryName is relative to the EltaLia directory; the download task passes FC_WEB_REC,
        // the folder that readWebResFile and isFileCached look in.
        File file = new File(directory, directoryName);

        if (file.exists() == false) {
            file.mkdirs();
        }
        File file2 = new File(file.getAbsolutePath(), fileName);

        if (file2.exists() == false) {
            file2.createNewFile();
        }


        // Opening without append truncates any existing file, so a re-download replaces the old
        // bytes; try-with-resources closes the stream before the catch runs.
        try (FileOutputStream fos = new FileOutputStream(file2)) {
            fos.write(data);
        } catch (IOException ex) {
            file2.delete();
            throw ex;
        }
    }

    /**
     * Checks existence only, so any file of that name, even an empty one, counts as cached;
     * writeWebResFile deletes files whose write failed.
     */
    public boolean isFileCached(String directoryName , String fileName){

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);

        File file = new File(directory, directoryName);

        if (file.exists() == false) {
            return false;
        }

        File file2 = new File(file.getAbsolutePath(), fileName);

        if (file2.exists() == false) {
            return false;
        }

        return true;
    }


    /**
     * execute() hands doInBackground to AsyncTask's background executor, so onHandleIntent can
     * return before the file is written.
     */
    private void downloadFile(String urlStr)
    {
        DownloadTask objDownloadTask = new DownloadTask(DownloadService.this , urlStr);
        objDownloadTask.execute();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            String action = intent.getAction();
            if ("com.example.sampleuser.graph.action.DOWNLOAD".equals(action)) {
                final String urlStr = intent.getStringExtra("com.example.sampleuser.graph.extra.URL");
                // When the extra is absent, the result is broadcast. The task copies this field
                // when it is created.
                broadcast = intent.getBooleanExtra("is_broadcast_service", true);
                Logger.getInstance().logError("Service", urlStr);
                downloadFile(urlStr);
            }
        }




    }



    class DownloadTask extends AsyncTask<Void, Void, String> {



        Context context;
        String url;
        /**
         * The finally block reads this copy, so the flag in force when the task was built decides
         * whether it broadcasts, even if a later intent changes the service's field.
         */
        boolean broadcast = DownloadService.this.broadcast;

        public DownloadTask(Context context , String url) {
            this.context = context;
            this.url = url;
        }

        /**
         * Yields the file name when the file was already cached or was just written, and the name
         * prefixed with ~ on any failure, so the initial Download failed. value is replaced on
         * every path. Example: a URL ending in /media/logo.png yields logo.png, or ~logo.png if
         * the fetch throws; a null URL fails in substring and yields just ~.
         */
        @Override
        protected String doInBackground(Void... meta) {

            Logger.getInstance().logError("DownloadService" , "WebRes==>" + "DownloadService==>"+"downloadImage==>"+url);

            String message = "Download failed.";
            String fileName = "";

            try {

                // the file name is the last path segment of the URL
                fileName = url.substring(url.lastIndexOf('/') + 1);
                // A URL ending in a slash leaves an empty name, and throwing sends it to the
                // catch, whose message is then just ~.
                if (fileName.isEmpty()) {
                    throw new IOException("No file name in URL");
                }

                if(isFileCached("FC_WEB_REC" , fileName) == false){
                    Logger.getInstance().logError("DownloadService", "Downloading file");
                    try (InputStream in = new java.net.URL(url).openStream()) {
                        // readAllBytes holds the whole body in memory before a single write; the
                        // try-with-resources closes the network stream even when the write throws.
                        writeWebResFile(context , in.readAllBytes() , "FC_WEB_REC" , fileName);
                    }
                }else{
                    message = fileName;
                    Logger.getInstance().logError("DownloadService" , "File exited already==>"+fileName);
                    return message;
                }
                message = fileName;

            }catch (Exception ex){
                ex.printStackTrace();
                message = "~"+fileName;
                return message;
            }finally {
                if(broadcast){
                    Intent resultIntent = new Intent("com.example.sampleuser.graph.action.DOWNLOAD");
                    resultIntent.putExtra("com.example.sampleuser.graph.extra.message", message);
                    sendBroadcast(resultIntent);
                }
            }


            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Logger.getInstance().logError("DownloadService" , "onPostExecute==>"+message);
        }

    }




}
