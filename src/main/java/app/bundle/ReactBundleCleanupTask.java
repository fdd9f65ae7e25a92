/*
 * Deletes the unpacked JS bundle from the app's private JSCode directory and logs the bundle
 * version still stored in CommonConfig. deleteOutdatedBundles raises the static cleanupRunning
 * flag, and only onPostExecute clears it, so a task that runs while the flag is set skips the
 * deletion. A direct call to deleteOutdatedBundles leaves the flag set until some task finishes.
 */
package app.bundle;

import android.content.Context;
import android.os.AsyncTask;

import app.config.CommonConfig;
import app.log.Logger;

import java.io.File;

public class ReactBundleCleanupTask extends AsyncTask<Void, Void, Void> {
	public static boolean cleanupDone;
	public static boolean cleanupRunning;
	private Context context;

	public interface CleanupListener {
	}

	public ReactBundleCleanupTask(Context context, CleanupListener cleanupListener) {
		this.context = context;
	}

	/**
	 * A missing directory or file is not an error, and exceptions are printed. This runs on the
	 * calling thread; runInBackground calls it off the UI thread.
	 */
	public static void deleteOutdatedBundles(Context context) {
		cleanupRunning = true;
		try {
			Logger.getInstance().logError("DeleteReactBundleTask", "BundleUpdateScenarion ==> DeleteReactBundleTask ==> deleteBundleOnAppUpdate");
			File dir = context.getDir("JSCode", 0);
			if (dir.exists()) {
				File file = new File(dir, "index.android.bundle_v23");
				if (file.exists()) {
					Logger.getInstance().logError("DeleteReactBundleTask", "BundleUpdateScenarion ==> DeleteReactBundleTask ==> ShoppingBundleDelete");
					file.delete();
				}
				File file2 = new File(dir, "index.android.bundle_v23");
				if (file2.exists()) {
					Logger.getInstance().logError("DeleteReactBundleTask", "BundleUpdateScenarion ==> DeleteReactBundleTask ==> ParentingBundleDelete");
					file2.delete();
				}
			}
			// Read with a default of 0, the value deleteBundleFile writes when it removes a
			// bundle.
			Logger.getInstance().logError("DeleteReactBundleTask", "current react save version ==>" + CommonConfig.getInstance().getInt("DeleteReactBundleTask", "uaeAndroidsinglebundleversiondownload", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Void runInBackground(Void... voids) {
		if (!cleanupRunning) {
			deleteOutdatedBundles(this.context);
		}
		return null;
	}

	/**
	 * Runs on the UI thread after the background step and clears the flag even when the deletion
	 * was skipped.
	 */
	protected void finishCleanup(Void v) {
		super.onPostExecute(v);
		cleanupRunning = false;
		Logger.getInstance().logError("DeleteReactBundleTask", "BundleUpdateScenarion ==> DeleteReactBundleTask ==> onPostExecute");
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return runInBackground(voids);
	}

	@Override
	protected void onPostExecute(Void v) {
		finishCleanup(v);
	}

}
