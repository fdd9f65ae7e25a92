/*
 * A DataLoader for File sources. The generic methods cast the source to File and delegate, so a
 * non-File source throws ClassCastException. isLoadable accepts every file, and buildFileLoadData
 * ignores width, height and options.
 */
package loaders;

import load.DataLoader;
import load.Options;

import app.pool2.Recyclable;

import java.io.File;

public class FileModelLoader implements DataLoader {
    @Override
    public Recyclable buildLoadData(Object source, int width, int height, Options options) {
        return buildFileLoadData((File) source, width, height, options);
    }

    @Override
    public boolean canLoadFile(Object source, Options options) {
        return isLoadable((File) source, options);
    }

    public Recyclable buildFileLoadData(File file, int width, int height, Options options) {
        return new FileRecyclable(file);
    }

    public boolean isLoadable(File file, Options options) {
        return true;
    }
}
