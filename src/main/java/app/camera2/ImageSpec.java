/*
 * Abstract description of an image's resolution and its rotation in degrees.
 */
package app.camera2;

import android.util.Size;

public abstract class ImageSpec {
    public abstract Size getResolution();

    public abstract int getRotationDegrees();
}
