// Stand-in for Google Tag Manager's CustomTagProvider (the tag service is not rebuilt): a
// function tag that the container runs with its parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {
    void execute(Map<String, Object> parameters);
}
