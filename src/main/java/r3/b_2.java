package r3;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Two hooks: a receives a config object, b receives the glide instance and its Registry.
 */
public interface b_2 {
    void a(Context context, com.bumptech.glide.GlideBuilder config);

    void b(Context context, com.bumptech.glide.Glide glide, Registry registry);
}
