/*
 * Declares volume, speed, play and pause operations for named tracks, plus checks whether a track
 * connector can be played or paused.
 */
package player.control;

import track.TrackConnector;

/**
 * Playback control operations for tracks.
 */

public interface PlaybackControl {

  public void setTrackVolume(String trackName, float inValue);

  public boolean canPlay(TrackConnector inputTrackConnector);

  public void setTrackSpeed(String trackName, float value);

  public boolean canPause(TrackConnector inputTrackConnector);


  // GENERAL METHODS

  public void pause();

  public void play();

}
