/*
 * Holds state for one image: its path, edit flag, optional in-memory Bitmap, local and server
 * names, and a message. Values are set by the constructors and setters and read through getters or
 * toString.
 */
package app.model3;

import android.graphics.Bitmap;

public class ImageModel {

      private boolean edit = false;
      private String imagePath;
      /**
       * Set only by the four-argument constructor and read only by toString.
       */
      private int percentage;
      private String backMessage;
      private Bitmap bitmap;
      /**
       * Starts as an empty string in both constructors.
       */
      private String imageName = "";
      private String imageServerName;

      /**
       * imageServerName starts as an empty string here.
       */
      public ImageModel(boolean edit, String imagePath, int percentage, String backMessage) {
            this.edit = edit;
            this.imagePath = imagePath;
            this.percentage = percentage;
            this.backMessage = backMessage;
            this.imageServerName = "";
      }

      /**
       * Leaves edit false, percentage 0, and imagePath and imageServerName null; only imageName
       * starts empty.
       */
      public ImageModel(String backMessage) {
            this.backMessage = backMessage;
      }


      public String getBackMessage() {
            return backMessage;
      }

      public Bitmap getBitmap() {
            return bitmap;
      }

      public String getImageName() {
            return imageName;
      }

      public String getImagePath() {
            return imagePath;
      }

      public String getImageServerName() {
            return imageServerName;
      }


      public boolean isEdit() {
            return edit;
      }

      /**
       * The Bitmap reference is stored as given; the model neither copies nor recycles it.
       */
      public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
      }

      public void setEdit(boolean edit) {
            this.edit = edit;
      }


      public void setImageName(String imageName) {
            this.imageName = imageName;
      }

      public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
      }

      public void setImageServerName(String imageServerName) {
            this.imageServerName = imageServerName;
      }

      @Override
      public String toString() {
            // The bitmap prints through Bitmap's own toString, not as pixel data.
            return "ImageModel{" +
                    "isEdit=" + edit +
                    ", imagePath='" + imagePath + '\'' +
                    ", percentage=" + percentage +
                    ", backMessage='" + backMessage + '\'' +
                    ", bitmap=" + bitmap +
                    ", imageName='" + imageName + '\'' +
                    ", imageServerName='" + imageServerName + '\'' +
                    '}';
      }
}
