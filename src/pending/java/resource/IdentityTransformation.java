/*
 * A transformation that leaves resources as they are. It is a single shared instance and
 * contributes nothing to the disk cache key.
 */
package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.pool2.Recyclable;

import app.transform.ResourceTransformation;

/**
 * A {@link ResourceTransformation} that returns the given resource unchanged.
 */
public final class IdentityTransformation implements ResourceTransformation {
  private static final ResourceTransformation INSTANCE = new IdentityTransformation();

  private IdentityTransformation() {
    // Do nothing.
  }

  @SuppressWarnings("unchecked")
  public static IdentityTransformation getInstance() {
    return (IdentityTransformation) INSTANCE;
  }

  /**
   * Writes nothing into the digest, so applying this transformation leaves the cache key
   * unchanged.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @NonNull
  @Override
  public Recyclable transform(@NonNull Context context, @NonNull Recyclable resource, int outWidth, int outHeight) {
    // Returns the very object it was given; outWidth and outHeight are not used.
    return resource;
  }
}
