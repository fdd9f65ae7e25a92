/*
 * A background task that downloads one URL into a file in app-private storage and returns null
 * whatever the outcome. Any earlier copy of the file is deleted before the request, and a failure
 * deletes the partial file. The file therefore exists afterwards only when the copy loop ran to
 * the end of the stream.
 */
package app.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import app.config.ExecutorAsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads url into the app-private "EltaLia" directory under folderName. The file name is the
 * url with every "/" replaced by "$", e.g. "a/b.png" becomes "a$b.png".
 */
public class FileDownloadTask extends ExecutorAsyncTask {
	private String url;
	private String folderName;
	private Context context;

	public FileDownloadTask(Context context, String folder, String url) {
		this.url = url;
		this.folderName = folder;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		ContextWrapper cw = new ContextWrapper(this.context.getApplicationContext());
		// getDir creates the directory under the app's data directory if it is missing.
		File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);
		File folder=new File(directory, folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The same URL always maps to the same file name, so a later download of that URL replaces
		// the earlier file.
		String localFileName=url.replace("/","$");
		File file = new File(folder,localFileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			URL urls = new URL(url);
			URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urls.openConnection());
			conn.connect();
			// try-with-resources closes both streams even when reading or writing fails partway.
			try (InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(urls), 8192);
				 OutputStream output = new FileOutputStream(file)) {
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
			}
		} catch (Exception e) {
			e.getMessage();
			// Removing the file on error keeps a half-written download from being taken for a
			// complete one.
			file.delete();
			Log.w("FileDownloadTask", "Download failed", e);
		}
		return null;
	}
}
