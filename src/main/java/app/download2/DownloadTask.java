/*
 * Tracks one download's completed, paused and cancelled flags together with its DownloadResult.
 * The flags start false and the result starts null. Each setter changes only its own field, so
 * nothing here ties the flags to each other or to the result.
 */
package app.download2;

public class DownloadTask {

    private DownloadResult result;
    private boolean completed;
    private boolean paused;
    private boolean cancelled;

    public DownloadResult getResult() {
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setResult(DownloadResult result) {
        this.result = result;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
