/*
 * Holds the fetus id, session start and start time for starting a session; only fetusId can be
 * read back, and toString prints all three fields.
 */
package app.fetus;

public class StartFetusSession {
    private String fetusId;
    private String startSession;
    private String startTime;

    public String getFetusId() {
        return fetusId;
    }

    public void setFetusId(String fetusid) {
        this.fetusId = fetusid;
    }

    public void setStartSession(String startSession) {
        this.startSession = startSession;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "ModelStartFetusSession{" +
                "fetusid='" + fetusId + '\'' +
                ", startSession='" + startSession + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
