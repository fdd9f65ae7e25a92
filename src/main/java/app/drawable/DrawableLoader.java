package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

/** Utility class for loading drawable resources. */
public abstract class DrawableLoader {
    /**
     * Set to false for good the first time the AppCompat classes fail to load. It is volatile so
     * every thread sees the switch and skips the AppCompat path.
     */
    private static volatile boolean useAppCompatResources = true;

    /**
     * Returns a {@link android.graphics.drawable.Drawable} for the given resource id, loaded through
     * AppCompatResources while that works and through the framework resources otherwise.
     *
     * @param context the context to use to retrieve the drawable
     * @param resourceId The id of the drawable resource to load.
     * @param theme The theme to resolve the drawable with.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static Drawable loadDrawable(
            @NonNull Context context, @DrawableRes int resourceId, @Nullable Resources.Theme theme) {
        // Both roles get the same context, so the package names always match and an
        // IllegalStateException from AppCompat is rethrown to the caller.
        return loadDrawableInternal(context, context, resourceId, theme);
    }

    /**
     * Returns a {@link android.graphics.drawable.Drawable} for the given resource id, resolved with
     * a separate resource context.
     *
     * @param context the context whose package name is compared with the resource context's
     * @param resourceContext The context to use for resolving the drawable.
     * @param resourceId The id of the drawable resource to load.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static Drawable loadDrawableWithContext(
            @NonNull Context context,
            @NonNull Context resourceContext,
            @DrawableRes int resourceId) {
        return loadDrawableInternal(context, resourceContext, resourceId, /*theme=*/ null);
    }

    /**
     * Tries AppCompat first. A missing class disables AppCompat for every later call. A missing
     * resource falls back to framework resources for this call only. A state error is retried
     * through ContextCompat only when the two contexts belong to different packages.
     */
    @Nullable
    private static Drawable loadDrawableInternal(
            @NonNull Context context,
            @NonNull Context resourceContext,
            @DrawableRes int resourceId,
            @Nullable Resources.Theme theme) {
        try {
            if (useAppCompatResources) {
                return loadFromAppCompat(resourceContext, resourceId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Not rethrown. Control falls through to the framework load below.
            useAppCompatResources = false;
        } catch (IllegalStateException e) {
            // Rethrow when both contexts belong to the same package; otherwise load the drawable
            // through ContextCompat.
            if (context.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(resourceContext, resourceId);
        } catch (Resources.NotFoundException e) {
            // Fall through to loading from the framework resources.
        }
        // With no theme given, the resource context's own theme is used, as happens for every call
        // from loadDrawableWithContext.
        return loadFromResources(
                resourceContext, resourceId, theme != null ? theme : resourceContext.getTheme());
    }

    @Nullable
    private static Drawable loadFromResources(
            @NonNull Context context, @DrawableRes int resourceId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resourceId, theme);
    }

    @Nullable
    private static Drawable loadFromAppCompat(
            @NonNull Context context, @DrawableRes int resourceId, @Nullable Resources.Theme theme) {
        // Without a theme the context is used unchanged, so its own theme applies.
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, resourceId);
    }
}
