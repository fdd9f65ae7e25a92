package app.callbacks;

import app.config.GroupAction;

/**
 * Delivers the single GroupAction that an operation produced.
 */
public interface ResultCallback2 {
  void onResult(GroupAction action);
}
