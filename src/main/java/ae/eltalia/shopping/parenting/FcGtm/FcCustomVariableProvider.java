/*
 * A Tag Manager custom variable that logs the parameter map it receives. It returns null whatever
 * the map contains.
 */
package ae.eltalia.shopping.parenting.FcGtm;

import app.log.Logger;

import androidx.annotation.Keep;

import com.google.android.gms.tagmanager.CustomVariableProvider;

import java.util.Map;

@Keep
public class FcCustomVariableProvider implements CustomVariableProvider {

    private static final String TAG = "FcCustomVariableProvider";
    @Override
    public String getValue(Map<String, Object> map) {
        Logger.getInstance().logError(TAG, "getValue >> map: "+map);
        if (map != null) {
            Logger.getInstance().logError(TAG, "getValue >> map.toString(): "+map.toString());
        }
        return null;
    }
}
