// Stand-in for SoLoader's ExternalSoMapping: the type of the library mapping that SoLoader.init
// takes.
package com.facebook.soloader;

public interface ExternalSoMapping {
}
