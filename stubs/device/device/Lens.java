package device;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The phone's camera lens: a picture taken is a JPEG of what the camera sees (the device's camera
 * action), upright. Active with @Config(shadows = Lens.class).
 */
@Implements(Camera.class)
public class Lens extends ShadowCamera {

    static volatile Bitmap scene;

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (scene != null) {
                scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
