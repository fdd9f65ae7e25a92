/*
 * Turns a captured ImageProxy and its request into an ImagePacket for the next Stage. process
 * reads EXIF for JPEG-family formats, then checks CaptureNode.exifRotation.shouldUseExif for the
 * image. When that holds, size, crop rect and sensor transform are recomputed from the gap between
 * the request rotation and the EXIF rotation. Otherwise the request's crop, rotation and transform
 * pass through unchanged. Capture metadata is attached in both cases.
 */
package app.camera2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.internal.utils.ImageUtil;

import capture.CaptureResultImageInfo;

import checks.Checks;

import imageutil.ExifData;
import imageutil.TransformMath;

import pipeline.ImagePacket;
import pipeline.Stage;

import java.io.IOException;

final class JpegImageProcessor implements Stage {

    public ImagePacket process(LocaleUtils.InputPacket inputPacket) {
        ImageProxy image = inputPacket.getImage();
        LocationStore request = inputPacket.getRequest();

        ExifData exif2 = null;
        // EXIF is read only for formats ImageUtil.isJpegFormats accepts. Otherwise exif2 stays null and
        // reaches the default result as null.
        if (ImageUtil.isJpegFormats(image.getFormat())) {
            try {
                exif2 = ExifData.fromImage(image);
                // Resets the first plane's buffer to position 0 after extraction, so the next
                // reader of the JPEG bytes starts at the beginning.
                image.getPlanes()[0].getBuffer().rewind();
            } catch (IOException e) {
                // The IOException is wrapped and rethrown unchecked through sneakyThrow, so
                // process need not declare it; the throw keyword only satisfies the compiler,
                // because sneakyThrow never returns.
                throw sneakyThrow(new ImageCaptureException(
                        1,
                        "Failed to extract EXIF data.",
                        e));
            }
        }

        // If shouldUseExif holds for a format that isJpegFormats rejected, exif2 is still null and
        // the check fails here.
        if (CaptureNode.exifRotation.shouldUseExif(image)) {
            Checks.checkNotNull(exif2, "JPEG image must have exif.");
            return  createExifResult(request, exif2, image);
        } else {
            return createDefaultResult(request, exif2, image);
        }
    }

    @Override
    public Object apply(Object input) {
        return process((LocaleUtils.InputPacket) input);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown as is,
        // without a throws clause at the call site.
        throw (T) thrown;
    }

    private static ImagePacket createDefaultResult(
            LocationStore request,
            ExifData exifData,
            ImageProxy image) {
        return ImagePacket.create(image,
                exifData,
                request.getCropRect(),
                request.getRotationDegrees(),
                request.getSensorToBufferTransform(),
                getMetadata(image));
    }

    private static ImagePacket createExifResult(
            LocationStore request,
            ExifData exifData,
            ImageProxy image) {
        Size inputSize = new Size(image.getWidth(), image.getHeight());
        // Difference between the request rotation and the EXIF rotation, e.g. 270 - 90 = 180 and
        // 90 - 90 = 0; a negative result such as 0 - 90 = -90 is normalized only inside
        // getRotatedSize, while rectToRect receives the raw value.
        int imageRotationDegrees = request.getRotationDegrees() - exifData.getRotation();
        Size rotatedImageSize = getRotatedSize(imageRotationDegrees, inputSize);

        Matrix sensorToBufferTransform = TransformMath.rectToRect(
                new RectF(0, 0, inputSize.getWidth(), inputSize.getHeight()),
                new RectF(0, 0, rotatedImageSize.getWidth(), rotatedImageSize.getHeight()),
                imageRotationDegrees
        );
        // The request crop is carried into the rotated buffer space by the same matrix.
        Rect cropRect = mapCropRect(request.getCropRect(), sensorToBufferTransform);
        // The request transform is applied first and the rotation matrix after it.
        Matrix sensorToJpegTransform = concatMatrices(request.getSensorToBufferTransform(), sensorToBufferTransform);
        // The EXIF rotation, not the request rotation, becomes the packet's rotation.
        return ImagePacket.createRotated(image,
                exifData,
                rotatedImageSize,
                cropRect,
                exifData.getRotation(),
                sensorToJpegTransform,
                getMetadata(image));
    }

    private static CameraCaptureResult getMetadata(ImageProxy image) {
        // Capture metadata exists only on CaptureResultImageInfo. Other images get CameraCaptureResult.EmptyCameraCaptureResult.create().
        if (image.getImageInfo() instanceof CaptureResultImageInfo) {
            return ((CaptureResultImageInfo) image.getImageInfo()).getCaptureResult();
        } else {
            return CameraCaptureResult.EmptyCameraCaptureResult.create();
        }
    }

    /** Transforms input size by a rotation value. */
    private static Size getRotatedSize(int rotationDegrees, Size bufferSize) {
        boolean swap = TransformMath.isSideways(TransformMath.normalizeDegrees(rotationDegrees));
        return swap ? new Size(bufferSize.getHeight(), bufferSize.getWidth()) : bufferSize;
    }

    /** Transform a crop rect by a matrix. */
    private static Rect mapCropRect(Rect cropRect, Matrix matrix) {
        RectF cropRectF = new RectF(cropRect);
        matrix.mapRect(cropRectF);
        // Orders the edges so that left <= right and top <= bottom before round() snaps each edge
        // to the nearest integer.
        cropRectF.sort();
        Rect result = new Rect();
        cropRectF.round(result);
        return result;
    }

    /** Concat two matrices into a new matrix. */
    private static Matrix concatMatrices(Matrix matrix1, Matrix matrix2) {
        // Copies matrix1 so the caller's matrix is left unmodified; postConcat makes the result
        // apply matrix1 first, then matrix2.
        Matrix result = new Matrix(matrix1);
        result.postConcat(matrix2);
        return result;
    }
}
