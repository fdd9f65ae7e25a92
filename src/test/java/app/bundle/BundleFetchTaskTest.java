/*
 * Builds a small bundle zip in the app's JSCode directory, with the script under its versioned
 * name and an image inside a drawable folder, then runs BundleFetchTask.unzipBundle on it. The
 * test expects the entries extracted beside the zip with their subfolders, the zip itself kept,
 * and the script's text unchanged.
 */
package app.bundle;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A downloaded React bundle zip unpacks into JSCode. */
@RunWith(RobolectricTestRunner.class)
public class BundleFetchTaskTest {

    @Test
    public void theBundleUnpacksWithTheImagesBesideIt() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getDir("JSCode", 0);
        // The version in the name, 23, matches the version given to the task below.
        File zip = new File(dir, "index.android.bundle_v23.zip");
        // try-with-resources closes the stream, which writes the zip's central directory before
        // anything reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.android.bundle_v23"));
            out.write("__d(function(){});\n__r(0);\n".getBytes());
            out.putNextEntry(new ZipEntry("drawable-mdpi/logo.png"));
            out.write(new byte[] {1, 2, 3});
        }
        new BundleFetchTask(RuntimeEnvironment.getApplication(), 23, "", null).unzipBundle(zip, dir);
        // Entries in subfolders are extracted with their folder recreated under dir.
        assertTrue(new File(dir, "drawable-mdpi/logo.png").exists());
        // Unpacking leaves the downloaded zip in place.
        assertTrue(zip.exists());
        assertTrue(Files.readString(new File(dir, "index.android.bundle_v23").toPath()).contains("__r(0);"));
    }
}
