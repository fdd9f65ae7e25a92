/*
 * Gets Glide request managers for an activity or context and casts them to ImageManager; the casts
 * succeed only when Glide is set up to create ImageManager instances.
 */
package app.images;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public abstract class Images {
    public static ImageManager with(Activity activity) {
        return (ImageManager) Glide.with(activity);
    }

    public static ImageManager with(Context context) {
        return (ImageManager) Glide.with(context);
    }
}
