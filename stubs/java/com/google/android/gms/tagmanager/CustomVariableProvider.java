// Stand-in for Google Tag Manager's CustomVariableProvider: a function variable that the container
// reads with its parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {
    String getValue(Map<String, Object> parameters);
}
