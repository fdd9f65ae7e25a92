/*
 * Runs a load supplied by a TaskCallback and reports the result back to the same callback. Each
 * call is tagged with the request key given at construction, so one callback can tell several
 * tasks apart.
 */
package eltalia.commonlibrary.android.network.parser;

import app.config.ExecutorAsyncTask;

public class ParserAsyncTask extends ExecutorAsyncTask {
    private String requestKey;
    private TaskCallback callback;

    public ParserAsyncTask(String requestKey, TaskCallback taskCallback){

        super();
        this.requestKey = requestKey;
        this.callback = taskCallback;
    }

    @Override
    protected Object doInBackground(Object... objects) {

        return callback.fetchData(requestKey);
    }

    @Override
    protected void onPostExecute(Object fetchedData) {
        super.onPostExecute(fetchedData);
        // A null result from fetchData is reported as error 116 instead of onDataLoaded.
        if (fetchedData != null){
            callback.onDataLoaded(requestKey,fetchedData);

        }else {
            callback.onError(requestKey, 116);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    public interface TaskCallback{

        Object fetchData(String requestKey);
        void onDataLoaded(String requestKey, Object obj);
        void onError(String requestKey, int errorCode);
    }
}
