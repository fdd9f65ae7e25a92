/*
 * Mutable holder for a media item's URI, file, size, count, duration, text labels and selection
 * flag, created empty and filled through setters.
 */
package app.post;

import android.net.Uri;

import java.io.File;

public class MediaAttachment {
    private Uri uri;
    /**
     * The names cross: label backs getTitle and setTitle, while label2 backs getLabel and
     * setLabel.
     */
    private String label;
    private String subtitle;
    private File file;
    private int size;
    private String label2;
    /**
     * False until setSelected is called; nothing else in the class changes it.
     */
    private boolean selected;
    private int count;
    /**
     * Stored as given; no unit or range is enforced.
     */
    private long duration;

    public MediaAttachment() {
    }

    public String getLabel() {
        return label2;
    }

    public String getTitle() {
        return label;
    }

    public Uri getUri() {
        return uri;
    }

    public int getSize() {
        return size;
    }
    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label2 = label;
    }

    public void setFile(File file){
        this.file=file;
    }

    public void setTitle(String title){
        this.label=title;
    }


    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSize(int size) {
        this.size = size;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
