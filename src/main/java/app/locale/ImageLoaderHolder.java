/*
 * Singleton that exposes a static, nullable ImageLoader through getImageLoader, so callers must
 * handle null.
 */
package app.locale;

import com.zendevia.imageloading.ImageLoader;

import org.jetbrains.annotations.Nullable;

public final class ImageLoaderHolder {
	public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

	@Nullable
	private static ImageLoader imageLoader;

	private ImageLoaderHolder() {
	}

	@Nullable
	public final ImageLoader getImageLoader() {
		return imageLoader;
	}
}
