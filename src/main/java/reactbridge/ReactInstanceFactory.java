package reactbridge;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

/**
 * Gives the React instance manager of the application's React Native host.
 */
public final class ReactInstanceFactory {

    private ReactInstanceFactory() {
    }

    public static ReactInstanceManager create(Application application) {
        return ((ReactApplication) application).getReactNativeHost().getReactInstanceManager();
    }
}
