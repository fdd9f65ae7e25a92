package time.range;

/**
 * Holds the start time, duration and end time of a time range.
 */

public class TimeRange {


  /**
   * The three values are stored independently; no setter keeps endTime equal to startTime plus
   * duration.
   */
  private float startTime;
  private float duration;
  private float endTime;

  public TimeRange() {

  }


  public float getStartTime() {
    return startTime;
  }

  public float getDuration() {
    return duration;
  }

  public float getEndTime() {
    return endTime;
  }

  public void setDuration(float inValue) {
    duration = inValue;
  }

  public void setStartTime(float inValue) {
    startTime = inValue;
  }

  public void setEndTime(float inValue) {
    endTime = inValue;
  }

}
