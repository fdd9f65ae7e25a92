/*
 * Creates an empty photo file in the app's external pictures folder and hands its FileProvider
 * content URI to the camera app as the output. On return it passes that URI back as its result.
 * The URI survives recreation, so the camera's answer can still be matched to the file.
 */
package eltalia.commonlibrary.ae.app.camerautils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes the bumpie photo through the device's camera app and returns it to TempActivity as the
 * "imageUri" string extra.
 */
public class BumpieCameraActivity extends AppCompatActivity {

    private static final int REQUEST_CAPTURE = 1;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity only restores the URI; the camera launched earlier is still the one
        // whose result arrives.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            return;
        }
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bumpie_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(this, "ae.eltalia.shopping.parenting", photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to imageUri, so the returned data intent is not read.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("imageUri", imageUri.toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
