/*
 * Carries one session history entry between Android components as a Parcelable. It holds an id,
 * user id, user name, the int torriNix, session start and stop, duration, date and start time;
 * every field except torriNix is a String. writeToParcel and the Parcel constructor must handle
 * the same nine fields in the same order. CREATOR rebuilds an instance by calling the protected
 * constructor. userId, userName, stopSession and startTime have setters but no getters, so they
 * come back out only through the parcel or toString.
 */
package app.fetus;

import android.os.Parcel;
import android.os.Parcelable;

public class NorlaVanHistoryInfo implements Parcelable {
    private String id;
    private String userId;
    private String userName;
    private int torriNix;
    private String startSession;
    private String stopSession;
    private String duration;
    private String date;
    private String startTime;

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public int getTorriNix() {
        return torriNix;
    }

    public String getStartSession() {
        return startSession;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTorriNix(int torriNix) {
        this.torriNix = torriNix;
    }

    public void setStartSession(String startSession) {
        this.startSession = startSession;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopSession(String stopSession) {
        this.stopSession = stopSession;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "ModelNorlaVanHistoryInfo{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", torriNix=" + torriNix +
                ", startSession='" + startSession + '\'' +
                ", stopSession='" + stopSession + '\'' +
                ", duration='" + duration + '\'' +
                ", date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }

    /**
     * Returns 0 because the object writes no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in this order: id, userId, userName, torriNix, startSession, stopSession,
     * duration, date, startTime. If this order changes without the same change in the Parcel
     * constructor, every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.torriNix);
        dest.writeString(this.startSession);
        dest.writeString(this.stopSession);
        dest.writeString(this.duration);
        dest.writeString(this.date);
        dest.writeString(this.startTime);
    }

    /**
     * Leaves every string null and torriNix at 0. writeString accepts null, and readString
     * returns it unchanged.
     */
    public NorlaVanHistoryInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. For example, the fourth value must
     * be read with readInt, because torriNix was written fourth with writeInt.
     */
    protected NorlaVanHistoryInfo(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.torriNix = in.readInt();
        this.startSession = in.readString();
        this.stopSession = in.readString();
        this.duration = in.readString();
        this.date = in.readString();
        this.startTime = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type. newArray builds typed
     * arrays when a list or array of entries is unparcelled.
     */
    public static final Parcelable.Creator<NorlaVanHistoryInfo> CREATOR = new Parcelable.Creator<NorlaVanHistoryInfo>() {
        @Override
        public NorlaVanHistoryInfo createFromParcel(Parcel source) {
            return new NorlaVanHistoryInfo(source);
        }

        @Override
        public NorlaVanHistoryInfo[] newArray(int size) {
            return new NorlaVanHistoryInfo[size];
        }
    };
}
