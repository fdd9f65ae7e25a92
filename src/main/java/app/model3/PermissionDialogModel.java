/*
 * Carries the text and image for a permission prompt and can pass through a Parcel. writeToParcel
 * writes four strings and then a Bitmap, and the private Parcel constructor reads them back in the
 * same order, so the two sequences must stay aligned. The image always comes back as a
 * BitmapDrawable, whatever Drawable type was written.
 */
package app.model3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import app.config3.AppController2;

public class PermissionDialogModel implements Parcelable {
      private String title = "";
      private String description = "";
      private String action = "";
      /**
       * Stays an empty string when the four-argument constructor is used.
       */
      private String action1 = "";
      private Drawable imageDrawable;

      /**
       * Lets Android rebuild instances from a Parcel through the private constructor below.
       */
      public static final Creator<PermissionDialogModel> CREATOR = new Creator<PermissionDialogModel>() {
            public PermissionDialogModel createFromParcel(Parcel p) {
                  return new PermissionDialogModel(p);
            }

            public PermissionDialogModel[] newArray(int size) {
                  return new PermissionDialogModel[size];
            }
      };

      public PermissionDialogModel(String title, String description, String action, Drawable imageDrawable) {
            this.title = title;
            this.description = description;
            this.action = action;
            this.imageDrawable = imageDrawable;
      }

      public PermissionDialogModel(String title, String description, String action, String action1, Drawable imageDrawable) {
            this.title = title;
            this.description = description;
            this.action = action;
            this.action1 = action1;
            this.imageDrawable = imageDrawable;
      }

      private PermissionDialogModel(Parcel p) {
            this.title = p.readString();
            this.description = p.readString();
            this.action = p.readString();
            this.action1 = p.readString();
            // A null bitmap is read back when no image was written.
            Bitmap bitmap = p.readParcelable(getClass().getClassLoader());
            // Needs the context returned by AppController2.getInstance() to be available at
            // unparcel time; a null bitmap still yields a BitmapDrawable, just with no bitmap.
            imageDrawable = new BitmapDrawable(AppController2.getInstance().getContext().getResources(), bitmap);
      }


      public String getAction() {
            return action;
      }

      public String getAction1() {
            return action1;
      }

      public String getDescription() {
            return description;
      }

      public Drawable getImageDrawable() {
            return imageDrawable;
      }

      @Override
      public int describeContents() {
            // Zero means no file descriptors are written into the Parcel.
            return 0;
      }

      public String getTitle() {
            return title;
      }

      @Override
      public String toString() {
            return "PermissionsDialogModel{" +
                    "title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", action='" + action + '\'' +
                    ", action1='" + action1 + '\'' +
                    ", imageDrawable=" + imageDrawable +
                    '}';
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(action);
            dest.writeString(action1);
            // Stays null, and null is written, when the drawable is null or lacks a positive
            // intrinsic width and height.
            Bitmap bitmap = null;
            if (imageDrawable instanceof BitmapDrawable) {
                  // Takes the existing bitmap directly, without drawing a copy.
                  bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
            } else if (imageDrawable != null && imageDrawable.getIntrinsicWidth() > 0
                    && imageDrawable.getIntrinsicHeight() > 0) {
                  // Other Drawable types are rendered into a Bitmap at their intrinsic size.
                  bitmap = Bitmap.createBitmap(imageDrawable.getIntrinsicWidth(),
                          imageDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                  // The ARGB_8888 bitmap above uses four bytes per pixel, so a 48 by 48 drawable
                  // needs 9,216 bytes.
                  Canvas canvas = new Canvas(bitmap);
                  Rect oldBounds = imageDrawable.copyBounds();
                  // The drawable is stretched to fill the whole canvas for drawing.
                  imageDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                  imageDrawable.draw(canvas);
                  // Restoring the old bounds keeps the drawable's on-screen size unchanged for
                  // anything else displaying it.
                  imageDrawable.setBounds(oldBounds);
            }
            // Must come after the four strings, matching the read order in the Parcel constructor.
            dest.writeParcelable(bitmap, flags);
      }
}
