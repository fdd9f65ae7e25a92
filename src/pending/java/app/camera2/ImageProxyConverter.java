/*
 * Re-wraps the ImageProxy carried in an ImagePacket. The new image info keeps the original tag
 * bundle, timestamp and flash state, but takes rotation and the sensor-to-buffer transform from
 * the packet, and the wrapper takes its size and crop rect from the packet as well. apply is the
 * untyped Stage entry; it casts and delegates to convert.
 */
package app.camera2;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.SettableImageProxy;

import imaging.FrameInfo;
import imaging.FrameInfoFactory;

import pipeline.ImagePacket;
import pipeline.Stage;

public class ImageProxyConverter implements Stage {

    public ImageProxy convert(ImagePacket input) {
        ImageProxy image = (ImageProxy) input.getData();
        FrameInfo newImageInfo = FrameInfoFactory.create(
                image.getImageInfo().getTagBundle(),
                image.getImageInfo().getTimestamp(),
                input.getRotationDegrees(),
                input.getSensorToBufferTransform(),
                image.getImageInfo().getFlashState()
        );
        ImageProxy wrapped = new SettableImageProxy(image, input.getSize(), newImageInfo);
        wrapped.setCropRect(input.getCropRect());
        return wrapped;
    }

    @Override
    public Object apply(Object input) {
        return convert((ImagePacket) input);
    }
}
