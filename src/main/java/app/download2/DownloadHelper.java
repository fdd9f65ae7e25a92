package app.download2;

import android.content.Context;

import downloadcore.DownloadComponents;
import downloadcore.DownloadStartup;
import downloadqueue.DownloadQueue;
import downloadrequest.DownloadRequestBuilder;

/**
 * Static facade over the download components. Call init or initWithConfig before building or
 * cancelling requests.
 */
public abstract class DownloadHelper {

    /**
     * cancel a download request.
     * @param sessionId id of the download
     */
    public static void cancel(int sessionId){
        // Cancellation goes to the queue and matches the request by session id.
        DownloadQueue.cancel(sessionId);
    }

    /**
     * create a new download request
     * @param url download file URL
     * @param dirPath directory of local path, where you want to store file
     * @param fileName name of file
     */
    public static DownloadRequestBuilder newRequest(String url,
                                      String dirPath, String fileName){
        return new DownloadRequestBuilder(url,dirPath,fileName);
    }



    /**
     * init DownloadHelper with default configuration
     * @param context context
     */
    public static void init(Context context){
        // Uses the builder defaults: 20000 for both timeouts and a new DefaultDownloadCache.
        initWithConfig(context,DownloadConfig.newBuilder().build());
    }



    /**
     * initialize DownloadHelper with a specific configuration
     * @param context context
     * @param config download configuration
     */
    public static void initWithConfig(Context context, DownloadConfig config){
        // The components get the context and config before startup begins.
        DownloadComponents.getInstance().init(context,config);
        DownloadStartup.start();
    }
}
