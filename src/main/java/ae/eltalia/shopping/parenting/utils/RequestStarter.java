/*
 * Each call builds a fresh DeleteFilesTask from the caller's context, screen name, completion
 * listener and origin label, executes it, and returns nothing.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;

import app.tasks.DeleteFilesTask;
import app.tasks.TaskListener;

import java.util.ArrayList;

public abstract class RequestStarter {

    private static ArrayList pendingRequests = new ArrayList();

    private static TaskListener defaultListener = new TaskListener() {

    };

    public static void startRequest(
            Context context,
            String callingScreenName,
            DeleteFilesTask.DeleteCompletionListener deleteCompletionListener,
            String calledFrom
    ) {

        // A new task instance is created for every call, so repeated calls start separate tasks.
        DeleteFilesTask addPostTask =
                new DeleteFilesTask(context, callingScreenName, deleteCompletionListener, calledFrom);
        addPostTask.execute();

    }
}
