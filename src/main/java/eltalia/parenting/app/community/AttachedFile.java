/*
 * Mutable holder for one attached file's upload state: name, extension, URI, path, list position,
 * integer type, progress and an uploaded flag. AttachedFileAdapter reads these values to draw each
 * row.
 */
package eltalia.parenting.app.community;

import android.net.Uri;

import java.io.File;

public class AttachedFile {

    /**
     * AttachedFileAdapter treats exactly 100 as finished.
     */
    private long progress;
    /**
     * The adapter compares this with ".jpg", so it keeps the leading dot. It must not be null for
     * rows that are not uploaded.
     */
    private String extension;
    private int position;
    private File file;
    private String name;
    private Uri uri;
    private int type;
    private String path;
    /**
     * When true, the adapter hides the row's container entirely.
     */
    private boolean uploaded;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
