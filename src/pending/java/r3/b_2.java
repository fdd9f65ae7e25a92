package r3;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Two hooks: a receives a config object, b receives the glide instance and its Registry.
 */
public interface b_2 {
    void a(Context context, com.bumptech.glide.d_2 config);

    void b(Context context, com.bumptech.glide.c_2 glide, Registry registry);
}
