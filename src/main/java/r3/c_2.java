package r3;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class c_2 {
    /**
     * Empty by default, so subclasses override it only when they register something.
     */
    public void a(Context context, com.bumptech.glide.Glide glide, Registry registry) {
    }
}
