// Stand-in for React Native's OpenSourceMergedSoMapping: the library mapping handed to
// SoLoader.init.
package com.facebook.react.soloader;

import com.facebook.soloader.ExternalSoMapping;

public class OpenSourceMergedSoMapping implements ExternalSoMapping {

    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }
}
