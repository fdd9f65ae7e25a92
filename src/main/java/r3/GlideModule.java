package r3;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Two hooks: applyOptions receives a config object, registerComponents receives the glide instance
 * and its Registry.
 */
public interface GlideModule {
    void applyOptions(Context context, com.bumptech.glide.GlideBuilder config);

    void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry);
}
