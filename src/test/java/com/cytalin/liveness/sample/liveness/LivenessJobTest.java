/*
 * Tests the sample liveness activity end to end. A face image fed to the camera should yield a
 * successful result carrying the captured frames. Getting no frames, or having no front camera,
 * should yield a failure with no data. The result extra is parsed as a count followed by
 * length-prefixed JPEGs.
 */
package com.cytalin.liveness.sample.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.altevia.jlh_app.device.PhoneTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Liveness: the front camera's frames packed into the result, and its failures. */
public class LivenessJobTest extends PhoneTestBase {

    @Test
    public void theFramesOfTheFaceArePackedIntoTheSuccessfulResult() throws Exception {
        phone.act("intent SampleLivenessActivity");
        Activity liveness = phone.top();
        phone.act("camera stubs/device/scripts/face.png");
        assertShows(phone.act("wait 3"), "result to the caller: 11244 is_success=true livenessDetectionData=byte[");

        DataInputStream frames = new DataInputStream(new ByteArrayInputStream(
                shadowOf(liveness).getResultIntent().getByteArrayExtra("livenessDetectionData")));
        // The data is read back as an int count, then for each frame an int length followed by
        // that many bytes; this face gives three frames.
        int count = frames.readInt();
        assertEquals(3, count);
        for (int i = 0; i < count; i++) {
            byte[] jpeg = new byte[frames.readInt()];
            frames.readFully(jpeg);
            // Each frame must start with the JPEG start-of-image marker 0xFFD8.
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }
        // A read of -1 shows that nothing follows the last frame.
        assertEquals(-1, frames.read());
    }

    @Test
    public void noFramesBeforeTheTimeoutOrNoFrontCameraFails() throws Exception {
        phone.act("intent SampleLivenessActivity");
        Activity liveness = phone.top();
        // With no camera input, waiting 13 seconds runs past the timeout and the result is a
        // failure.
        assertShows(phone.act("wait 13"), "result to the caller: 11244 is_success=false");
        assertFalse(shadowOf(liveness).getResultIntent().hasExtra("livenessDetectionData"));

        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only a back-facing camera is left, so the second launch fails at once with a toast.
        ShadowCamera.addCameraInfo(0, back);
        String screen = phone.act("intent SampleLivenessActivity");
        assertShows(screen, "toast: 无法初始化活体检测", "result to the caller: 11244 is_success=false");
    }
}
