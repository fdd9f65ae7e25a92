/*
 * Hosts one pick: on creation it takes the shared manager from FilePickerRegistry, attaches itself
 * and starts the permission check, which leads to the picker. Results then come back here: a pick
 * is typed as PDF, image or other, images go on to the cropper, and PDFs or rejects go straight to
 * the listener through finishWithUri. Crop results go to onCropResult, while any non-OK result
 * runs the manager's retry callback, if set, and closes the screen.
 */
package eltalia.commonlibrary.ae.app.filePicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.log.Logger;
import app.picker.FilePickerRegistry;
import app.resource.AppStrings;

public class FileTempActivity extends AppCompatActivity {
    /**
     * Set only when getStreamTypes succeeds; a call that throws leaves whatever an earlier result
     * stored, null at first.
     */
    private String[] streamTypes;

    PickerManager manager;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any request, picker or cropper, ends here without
        // calling the pick listener.
        if (resultCode != Activity.RESULT_OK) {
            Logger.getInstance().logDebug("TempActivity", "image load fail");
            if(manager!=null) {
                if(manager.failureCallback!=null) {
                    manager.failureCallback.onRetry();
                }
            }
            finish();
            return;

        }

        if (requestCode == PickerManager.REQ_CROP && data != null) {


            manager.onCropResult(data);

        } else if (requestCode == PickerManager.REQ_CROP) {
            // A successful crop with no data closes the screen without calling the listener.
            finish();
        } else if (requestCode == PickerManager.REQ_PICK) {
            Uri uri = null;
            String imageExtension = null;
            if(data!=null) {
                uri = data.getData();
            }else{
                // With no returned data the pick is taken to be the manager's output file; while
                // its image name is blank, getOutputUri only picks a name and returns null, so uri
                // can be null here.
                uri = manager.getOutputUri();
            }

            Logger.getInstance().logError("TempActivity", "uri:"+uri);
            manager.onImageSelected(uri);
            ContentResolver cR = getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Content URIs are typed by the resolver's MIME type; any other URI is typed by its
            // path's file extension. A null URI has no type and ends the pick with null.
            if (uri != null && uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                imageExtension = mime.getExtensionFromMimeType(cR.getType(uri));
                try {
                    streamTypes = cR.getStreamTypes(uri, "*/*");
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Traced: a single stream type application/pdf, or no stream types with a pdf
                // extension, keeps pdf; jpeg, jpg and png are kept; anything else, e.g. gif from
                // image/gif, becomes null and is rejected below.
                if(streamTypes!=null && streamTypes.length ==1 && streamTypes[0].equalsIgnoreCase("application/pdf")) {
                    imageExtension = mime.getExtensionFromMimeType(cR.getType(uri));
                }else if (imageExtension != null && (imageExtension.equalsIgnoreCase("jpeg") || imageExtension.equalsIgnoreCase("jpg") || imageExtension.equalsIgnoreCase("png"))) {
                    imageExtension = mime.getExtensionFromMimeType(cR.getType(uri));
                }else if(streamTypes!=null || imageExtension == null || !imageExtension.equalsIgnoreCase("pdf")) {
                    // A "pdf" extension is only kept here when no stream types were reported
                    imageExtension = null;
                }
            } else if (uri != null) {
                // File and other URIs use the path's extension, e.g. /sdcard/a.PNG gives PNG,
                // which the case-insensitive checks below accept.
                imageExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }

            // PDFs are never cropped: they reach the listener as picked, or as null after a toast
            // when the manager disallows them.
            if (imageExtension != null && imageExtension.equalsIgnoreCase("pdf")) {
                if(manager.isPdfAllowed()) {
                    manager.finishWithUri(uri);
                }else{
                    Toast.makeText(FileTempActivity.this, getResources().getString(AppStrings.PDF_NOT_ALLOWED), Toast.LENGTH_LONG).show();
                    manager.finishWithUri(null);
                }
            } else if (imageExtension != null && (imageExtension.equalsIgnoreCase("jpeg") || imageExtension.equalsIgnoreCase("jpg") || imageExtension.equalsIgnoreCase("png"))) {
                if(uri==null) {
                    manager.startCropWithUri();
                }else{
                    // A non-null image URI is cropped through startCropWithFile, whose output is a
                    // file URI from getFileUri.
                    manager.startCropWithFile();
                }
            } else {
                manager.finishWithUri(null);
                Toast.makeText(FileTempActivity.this, "Only JPEG,PNG and PDF files allowed of less then 2MB", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        manager = FilePickerRegistry.getInstance().getListener();
        if (manager != null) {
            // attach re-points the manager that FilePickerBuilder.start() registered at this
            // instance, so its permission request, picker launch and finish() act on this screen.
            manager.attach(this);
            // Made again (after a rotation), the screen still waits for the pick it started.
            if (savedInstanceState == null) manager.checkStoragePermission();
        } else {
            finish();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the registry here means every later pick needs a new FilePickerBuilder.start().
        // A screen made again after a configuration change keeps it.
        if(!isChangingConfigurations() && FilePickerRegistry.getInstance()!=null && FilePickerRegistry.getInstance().getListener()!=null) {
            FilePickerRegistry.getInstance().setListener(null);
            FilePickerRegistry.clearInstance();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes close the screen; a denied or empty grant also ends it inside
        // onPermissionResult.
        if (requestCode == PickerManager.REQ_PERMISSION) {
            manager.onPermissionResult(grantResults);
        } else {
            finish();
        }
    }
}
