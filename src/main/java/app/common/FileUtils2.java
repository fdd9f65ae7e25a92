/*
 * File helpers for quiet deletion, reading a whole stream into a string, and zip extraction.
 * Before writing each entry, extraction checks that its resolved path lies inside the target
 * folder. unzip uses checkZipEntryPath for that check and deleteQuietly to remove the archive on
 * failure. The public int fields are standalone values: 60000, and the HTTP status codes 402 and
 * 403.
 */
package app.common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileUtils2 {
	public static int connectTimeout = 60000;
	public static int httpPaymentRequired = 402;
	public static int httpForbidden = 403;
	public static void deleteQuietly(File file){
		try {
			// A null or missing file is a no-op, so callers can pass any file.
			if(file == null || !file.exists()){
				return;
			}
			// A failed delete is tried once more; exceptions are printed, never thrown.
			if(file.delete() == false){
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// This exception is raised when a Zip Path Traversal is detected.
	private static void checkZipEntryPath(final File entry, final String intendedDir) throws Exception {
		// Canonical paths resolve ".." and symbolic links, so an entry named "../x" under "/d"
		// becomes "/x" and is rejected.
		final String canonicalDestinationPath = new File(intendedDir).getCanonicalPath();
		final String canonicalPathOfFileToExtract = entry.getCanonicalPath();
		// the entry must be the destination itself or lie below it, not in a sibling with the same prefix
		if (!canonicalPathOfFileToExtract.equals(canonicalDestinationPath)
				&& !canonicalPathOfFileToExtract.startsWith(canonicalDestinationPath + File.separator)) {
			throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPathOfFileToExtract));
		}
	}
	
	public static String readStreamToString(InputStream is) {
		final int bufferSize = 1024;
		ByteArrayOutputStream fos = null;
		try {
			fos = new ByteArrayOutputStream(bufferSize);
			byte [] data = new byte[bufferSize];
			int count;
			while (( count = is.read(data) ) != -1) {
				fos.write(data, 0, count);
			}
			// Bytes are decoded with the platform default charset, which is UTF-8 on Android; a
			// read error returns null instead of a partial string.
			return fos.toString();
		} catch (Exception e) {
			return null;
		} finally{
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * A rejected entry stops extraction and leaves earlier entries on disk. Any other failure
	 * deletes the source zip and is rethrown as an IOException.
	 */
	public static void unzip(File zip, File extractTo) throws IOException {
		ZipInputStream zip2 = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
		try {
			ZipEntry ze;
			int count;
			byte[] buffer = new byte[8192];
			while ((ze = zip2.getNextEntry()) != null) {
				// The entry name is joined to extractTo before the check, so the check sees the
				// real destination path.
				File file = new File(extractTo, ze.getName());
				File dir = ze.isDirectory() ? file : file.getParentFile();
				try {
					checkZipEntryPath(file ,extractTo.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
					return ;
				}
				// Parent folders are created for every file entry, so archives without explicit
				// directory entries still extract.
				if (!dir.isDirectory() && !dir.mkdirs())
					throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
				// A directory entry only needs the folder made above; no file is written for it.
				if (ze.isDirectory())
					continue;
				FileOutputStream fout = new FileOutputStream(file);
				try {
					// read on a ZipInputStream stops at the end of the current entry, so each file
					// gets only its own bytes.
					while ((count = zip2.read(buffer)) != -1)
						fout.write(buffer, 0, count);                    
				} finally {
					fout.close();
				}
			}
		} catch (Exception e) {
			FileUtils2.deleteQuietly(zip);
			// An IOException passes through unchanged; any other exception is wrapped in one.
			throw (e instanceof IOException) ? (IOException) e : new IOException(e);
		} finally {
			zip2.close();
		}
		
	}
}
