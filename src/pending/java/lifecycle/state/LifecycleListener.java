/*
 * Single-method callback that receives an AppLifecycleEvent when the lifecycle state changes.
 */
package lifecycle.state;

public interface LifecycleListener {

    void onStateChanged(AppLifecycleEvent event);
}
