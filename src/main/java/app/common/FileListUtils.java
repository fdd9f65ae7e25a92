package app.common;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.util.ArrayList;

public abstract class FileListUtils {

    /**
     * Lists the direct entries of EltaLia/folderName, subfolders included, without recursion.
     * Returns an empty list when the folder is missing or not a directory.
     */
    public static ArrayList listStoredFilePaths(Context context, String folderName) {

        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        ArrayList filePathList = new ArrayList();
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);
        File f = new File(directory, folderName);
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                filePathList.add(files[i].getAbsolutePath());
            }
        }
        return filePathList;
    }
}
