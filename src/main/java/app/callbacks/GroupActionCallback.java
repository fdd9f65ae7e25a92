/*
 * Receives the GroupAction result of an action through its single onResult method.
 */
package app.callbacks;

import app.config.GroupAction;

public interface GroupActionCallback {
  void onResult(GroupAction action);
}
