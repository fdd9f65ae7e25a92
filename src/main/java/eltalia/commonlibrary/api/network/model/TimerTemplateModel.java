/*
 * Holds the settings for a countdown-timer notification template: type, counter color and font
 * size, current and end times, end message and whether to remove it from the panel automatically.
 * It is a plain mutable bean that stores values exactly as set.
 */
package eltalia.commonlibrary.api.network.model;

public class TimerTemplateModel {

    /**
     * No field has an initializer, so until a setter runs the boolean reads false, the numbers 0
     * and the strings null.
     */
    private boolean removeFromPanelAuto;
    private String templateType;
    private String timerCounterColor;
    private int timerCounterFontSize;
    /**
     * Both times are longs stored as given; this class never compares them or computes a remaining
     * duration.
     */
    private long timerCurrentTime;
    private String timerEndMessage;
    private long timerEndTime;


    public String getTemplateType() {
        return templateType;
    }

    public String getTimerCounterColor() {
        return timerCounterColor;
    }

    /**
     * The font size is a plain int with no lower or upper bound checked here, so 0 or a negative
     * value is kept as set.
     */
    public int getTimerCounterFontSize() {
        return timerCounterFontSize;
    }

    public long getTimerCurrentTime() {
        return timerCurrentTime;
    }

    public String getTimerEndMessage() {
        return timerEndMessage;
    }

    public long getTimerEndTime() {
        return timerEndTime;
    }

    public boolean isRemoveFromPanelAuto() {
        return removeFromPanelAuto;
    }

    public void setRemoveFromPanelAuto(boolean removeFromPanelAuto) {
        this.removeFromPanelAuto = removeFromPanelAuto;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTimerCounterColor(String timerCounterColor) {
        this.timerCounterColor = timerCounterColor;
    }

    public void setTimerCounterFontSize(int timerCounterFontSize) {
        this.timerCounterFontSize = timerCounterFontSize;
    }

    public void setTimerCurrentTime(long timerCurrentTime) {
        this.timerCurrentTime = timerCurrentTime;
    }

    public void setTimerEndMessage(String timerEndMessage) {
        this.timerEndMessage = timerEndMessage;
    }

    public void setTimerEndTime(long timerEndTime) {
        this.timerEndTime = timerEndTime;
    }
}
