/*
 * Wraps a text, a flag and a link so they can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a matched pair that writes and reads
 * the same three values.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableTextFlag implements Parcelable {
    private String text;
    private boolean flag;
    private String link;

    public ParcelableTextFlag(String text, boolean flag, String link) {
        this.text = text;
        this.flag = flag;
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public boolean isFlag() {
        return flag;
    }

    // Implementing the Parcelable interface
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes text, flag and link in that order, and the Parcel constructor reads them in the
        // same order. Both must change together, or values will be read from the wrong positions.
        dest.writeString(text);
        // The flag goes out as one byte, 1 for true and 0 for false. On reading, any non-zero byte
        // counts as true.
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(link);
    }

    /**
     * Android uses this static field to rebuild single instances and arrays when reading from a
     * Parcel.
     */
    public static final Creator<ParcelableTextFlag> CREATOR = new Creator<ParcelableTextFlag>() {
        @Override
        public ParcelableTextFlag createFromParcel(Parcel in) {
            return new ParcelableTextFlag(in);
        }

        @Override
        public ParcelableTextFlag[] newArray(int size) {
            return new ParcelableTextFlag[size];
        }
    };

    public ParcelableTextFlag(Parcel in) {
        text = in.readString();
        flag = in.readByte() != 0;
        link = in.readString();
    }
}
