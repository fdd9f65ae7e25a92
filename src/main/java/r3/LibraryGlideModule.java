/*
 * Base class offering a Glide component-registration hook whose default implementation does
 * nothing.
 */
package r3;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class LibraryGlideModule {
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
    }
}
