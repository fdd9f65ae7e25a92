/*
 * Downloads a zipped JavaScript bundle from a URL into the app's private JSCode directory, unpacks
 * it, and checks the unpacked bundle for its end marker. onPreExecute raises the static isRunning
 * flag and takes a partial wake lock. doInBackground goes through runDownload to downloadBundle,
 * and onPostExecute hands the result to handleResult, which releases the lock and, on a null
 * (success) result, stores the bundle version and starts UnzipTask. UnzipTask reads the zip path
 * and directory that downloadBundle saved in fields, so it can only run after a download has set
 * them.
 */
package app.bundle;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.config.CommonConfig;
import app.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleFetchTask extends AsyncTask<String, Void, String> {
	/**
	 * Log tag, also passed as the first argument of every CommonConfig write in this class.
	 */
	private static String TAG = "FetchUpdateTask";
	/**
	 * Static, so it is shared by all instances; it is true from onPreExecute until handleResult
	 * ends.
	 */
	public static boolean isRunning = false;
	private String bundleUrl;
	/**
	 * Version written under uaeAndroidsinglebundleversiondownload once a download returns null.
	 */
	private int bundleVersion;
	private Context context;
	/**
	 * Cleared in onPreExecute and set in downloadBundle's finally block once the streams close
	 * without error, on success or failure alike.
	 */
	private boolean downloadComplete = false;
	/**
	 * Absolute zip path and its directory, filled by downloadBundle and read later by UnzipTask;
	 * both are empty until a download starts.
	 */
	private String downloadedFilePath = "";
	private String downloadDirPath = "";
	/**
	 * Held from onPreExecute until handleResult, so the CPU keeps running during the download.
	 */
	private PowerManager.WakeLock wakeLock;

	public BundleFetchTask(Context context, int version, String backURL , FetchCallback fetchCallback) {
		Logger.getInstance().logDebug(TAG, "constructor" + backURL);
		this.context = context;
		this.bundleUrl = backURL;
		this.bundleVersion = version;
	}

	public interface FetchCallback {
	}

	/**
	 * Returns true on the first line holding the marker. A missing file or a read error gives
	 * false and deletes nothing; an existing file without the marker is deleted along with file2.
	 */
	public static boolean isBundleComplete(File file, File file2) {
		boolean found = false;
		if (file != null && file.exists()) {
			// The bundle counts as complete once a line holds the __r(0); marker
			try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
				while (true) {
					String readLine = bufferedReader.readLine();
					if (readLine == null) {
						break;
					} else if (readLine.contains("__r(0);")) {
						found = true;
						break;
					}
				}
				if (!found) {
					Logger.getInstance().logError(TAG, "BACK SUPPORT JS File endo of of file not found");
					deleteBundleFile(file);
					if (file2 != null) {
						deleteBundleFile(file2);
					}
				} else {
					Logger.getInstance().logError(TAG, "BACK SUPPORT JS File endo of file found success");
				}
			} catch (Exception unused) {
			}
		}
		return found;
	}

	/**
	 * Null or missing files are ignored. Otherwise the stored bundle version is reset to 0 before
	 * deleting, so the setting no longer names a removed bundle, and a failed delete is tried once
	 * more. Exceptions are printed, not thrown.
	 */
	public static void deleteBundleFile(File file) {

		try {
			if (file == null || !file.exists()) {
				return;
			}
			CommonConfig.getInstance().putInt(TAG, "uaeAndroidsinglebundleversiondownload", 0);
			if (!file.delete()) {
				Logger.getInstance().logError(TAG, "BACK SUPPORT JS File deleted Succ");
				file.delete();
				return;
			}
			Logger.getInstance().logError(TAG, "BACK SUPPORT JS File deleted previously");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns null on success, an empty string when the size on disk differs from Content-Length,
	 * and otherwise an error text, either the HTTP status line or the exception's toString();
	 * handleResult treats only null as success.
	 */
	private String downloadBundle(String str, Context context) {
		HttpURLConnection httpURLConnection = null;
		OutputStream outputStream = null;
		DataInputStream dataInputStream = null;
		try {
			// Mode 0 is MODE_PRIVATE; it is the same directory ReactBundleCleanupTask deletes
			// from.
			File dir = context.getDir("JSCode", 0);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file3 = new File(dir, "index.android.bundle_v23.zip");
			// Saved before any network work, so UnzipTask, started later from handleResult, can
			// find the zip and its target directory.
			downloadedFilePath = file3.getAbsolutePath();
			downloadDirPath = dir.getAbsolutePath();
			dir.createNewFile();
			URL url = new URL(str);
			// Wrapping the connection lets Firebase Performance record the request.
			httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			httpURLConnection.setRequestProperty("connection", "keep-alive");
			httpURLConnection.setRequestProperty("content-type", "application/zip");
			int contentLength = httpURLConnection.getContentLength();
			dataInputStream = new DataInputStream(FirebasePerfUrlConnection.openStream(url));
			if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
			}
			// The buffer is sized to Content-Length, and readFully blocks until exactly that many
			// bytes arrive or throws EOFException. An unknown length of -1 makes this allocation
			// throw, and the catch turns that into an error string.
			byte[] bArr = new byte[contentLength];
			dataInputStream.readFully(bArr);
			dataInputStream.close();
			DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file3));
			outputStream = dataOutputStream;
			dataOutputStream.write(bArr);
			dataOutputStream.flush();
			dataOutputStream.close();
			Logger.getInstance().logError(TAG, "buffer length==>" + contentLength + "  ==  contentLength ==>" + contentLength);
			Logger.getInstance().logError(TAG, "buffer length==>" + contentLength + "  ==  filePathLength ==>" + file3.length());
			if (contentLength != file3.length()) {
				// Written size differs from the announced length: not a usable bundle
				return "";
			}
			File file4 = new File(dir, "index.android.bundle_v23.zip");
			DataOutputStream dataOutputStream2 = new DataOutputStream(new FileOutputStream(file4));
			dataOutputStream2.write(bArr);
			dataOutputStream2.flush();
			dataOutputStream2.close();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().logError(TAG, "error:" + e.toString());
			return e.toString();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (dataInputStream != null) {
					dataInputStream.close();
				}
				downloadComplete = true;
			} catch (IOException unused) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}


	/**
	 * Compares canonical paths, so .. segments and symlinks are resolved, and throws unless the
	 * entry is the target directory or lies beneath it. With target /d, an entry ../x resolves to
	 * /x and throws; the appended separator keeps /dx from passing as a child of /d.
	 */
	private static void checkZipEntryPath(File file, String str) throws Exception {
		String canonicalPath = new File(str).getCanonicalPath();
		String canonicalPath2 = file.getCanonicalPath();
		if (!canonicalPath2.equals(canonicalPath) && !canonicalPath2.startsWith(canonicalPath + File.separator)) {
			throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath2));
		}
	}

	/**
	 * Inner class so it can read the enclosing task's downloadedFilePath and downloadDirPath;
	 * errors from unzipBundle are printed, and the result is always null.
	 */
	public class UnzipTask extends AsyncTask<Object, Object, Object> {

		public UnzipTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				unzipBundle(new File(BundleFetchTask.this.downloadedFilePath), new File(BundleFetchTask.this.downloadDirPath));
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e2) {
				e2.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		return runDownload(urls);
	}


	/**
	 * Ignores the URLs passed to execute and downloads from the URL given to the constructor.
	 */
	protected String runDownload(String... urls) {
		return downloadBundle(this.bundleUrl, this.context);
	}


	/**
	 * The wake lock is released first, whatever the outcome. On a null result the version is
	 * stored before unpacking checks the bundle; if that check fails, deleteBundleFile sets it
	 * back to 0.
	 */
	protected void handleResult(String str) {
		try {
			this.wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.getInstance().logDebug(TAG, "on post:" + str);
		Logger.getInstance().logError("FORCEFULL-BUNDLE", "3==FetchUpdateTask==>>onPostExecute()==>>shopping Bundle downloaded successfully===>>>");
		if (str == null) {
			CommonConfig.getInstance().putInt(TAG, "uaeAndroidsinglebundleversiondownload", this.bundleVersion);
			try {
				new UnzipTask().execute(new Object[0]);
			} catch (Exception e2) {
				e2.printStackTrace();
				StringBuilder sb = new StringBuilder();
				sb.append("onPostExecute: ");
				sb.append(e2.getLocalizedMessage());
			}
		}
		isRunning = false;
	}


	/**
	 * Copies each entry into file2 through an 8 KB buffer and creates directories as needed. An
	 * entry that escapes file2 stops extraction there and keeps earlier entries; any other
	 * exception deletes the zip. The stream is closed on every exit.
	 */
	public void unzipBundle(File file, File file2) throws IOException {
		ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			byte[] buffer = new byte[8192];
			while (true) {
				ZipEntry nextEntry = zipInputStream.getNextEntry();
				if (nextEntry == null) {
					return;
				}
				File file3 = new File(file2, nextEntry.getName());
				// For a directory entry the entry itself is the directory to create; for a file it
				// is the file's parent.
				File parentFile = nextEntry.isDirectory() ? file3 : file3.getParentFile();
				try {
					// Checked before mkdirs, so an escaping entry creates nothing outside file2.
					checkZipEntryPath(file3, file2.toString());
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
					throw new FileNotFoundException("Failed to ensure directory: " + parentFile.getAbsolutePath());
				}
				if (nextEntry.isDirectory()) {
					continue;
				}
				FileOutputStream fileOutputStream = new FileOutputStream(file3);
				try {
					while (true) {
						// -1 marks the end of the current entry, not of the whole archive.
						int read = zipInputStream.read(buffer);
						if (read == -1) {
							break;
						}
						fileOutputStream.write(buffer, 0, read);
					}
				} finally {
					fileOutputStream.close();
					// Only the JS bundle ends with the marker; images and other files beside it don't
					if (file3.getName().equals("index.android.bundle_v23")) {
						// Passing the zip as the second file means a bundle without its marker
						// removes both the extracted file and the zip.
						BundleFetchTask.isBundleComplete(file3, file);
					}
				}
			}
		} catch (Exception unused) {
			deleteBundleFile(file);
		} finally {
			zipInputStream.close();
		}
	}


	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			this.isRunning = true;
			// A partial wake lock keeps the CPU on while the screen may turn off. If this step
			// throws, wakeLock stays null, and the release in handleResult fails into its own
			// catch.
			this.wakeLock = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			this.wakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.downloadComplete = false;
	}
}
