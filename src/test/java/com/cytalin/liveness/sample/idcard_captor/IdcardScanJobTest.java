/*
 * Drives the sample ID-card scan activity. Its own captor is swapped through reflection for either
 * CaptorBehindLicence or a recorder, and camera frames arrive through onPreviewFrame. The first
 * test follows a frame from the camera to the server upload and the result back to the caller. The
 * second checks which preview frames reach doDetection, and the third checks the JPEG quality
 * chosen by compressBitmapToByte. The static verify config is reset before each test because
 * onPreviewFrame builds it from the first frame.
 */
package com.cytalin.liveness.sample.idcard_captor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.device.PhoneTestBase;
import com.cytalin.camerasdk.CameraManager;
import com.cytalin.face.idcardcaptorsdk.captor.CaptorBehindLicence;
import com.cytalin.face.idcardcaptorsdk.captor.IDCardCaptor;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.liveness.sample.idcard_captor.view_controller.SampleIdcardCaptorMainActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Live ID-card scan, behind the captor's licence check, and the rules it rests on. */
public class IdcardScanJobTest extends PhoneTestBase {

    @Before
    public void freshProcess() {
        // The verify config is built once per process; each test is a fresh phone.
        FrameData.sImageConfigForVerify = null;
    }

    @Test
    public void theCardTheCameraSeesIsCapturedUploadedAndReturned() throws Exception {
        signedIn("13800000035");
        phone.act("intent SampleIdcardCaptorActivity");
        SampleIdcardCaptorActivity scan = (SampleIdcardCaptorActivity) phone.top();
        // Its own captor stopped at the licence check; its parts behind the check take over.
        setCaptor(scan, new CaptorBehindLicence(scan));
        phone.act("camera stubs/device/scripts/idcard.png");
        String screen = phone.act("wait 4");

        // The server read the best frame's JPEG as a card (it recognises no text: empty fields).
        assertShows(screen, "result to the caller: 12332 s_tag_intent={\"cardNo\":\"\",\"name\":\"\",\"validPeriod\":\"\",\"issueAuthority\":\"\"}");
        // The upload is checked by method and path in the server's request log.
        assertTrue(server.requests().contains("POST /api/common/scan/idcardImage"));
        // The best frame, the card box at 760 x 480, was shown turned upright.
        ImageView shown = (ImageView) scan.findViewById(R.id.cytalin_face_idcardSkeletonImageView);
        // The shown bitmap's width and height are swapped relative to the 760 x 480 box.
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(480, bitmap.getWidth());
        assertEquals(760, bitmap.getHeight());
    }

    @Test
    public void framesOneToNineAreDroppedThenEveryFifthIsDetected() throws Exception {
        phone.act("intent SampleIdcardCaptorActivity");
        SampleIdcardCaptorActivity scan = (SampleIdcardCaptorActivity) phone.top();
        // A one-element array lets the anonymous captor read the loop counter, which it could not
        // capture as a plain mutable local.
        final int[] frame = {0};
        final List<Integer> detected = new ArrayList<>();
        setCaptor(scan, new IDCardCaptor() {
            @Override
            public void doDetection(byte[] data, int width, int height) {
                detected.add(frame[0]);
            }
        });
        // Camera 1 is opened only to build the proxy whose preview size sets the frame length;
        // all-zero bytes are enough, since the recorder ignores them.
        CameraManager.CameraProxy camera = new CameraManager.CameraProxy(Camera.open(1));
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (frame[0] = 1; frame[0] <= 21; frame[0]++) {
            scan.onPreviewFrame(nv21, camera, 1);
            // The first frame, though dropped, measures the card box for all that follow.
            assertNotNull(FrameData.sImageConfigForVerify);
        }
        // Frames 1 to 9 never reach the captor; from frame 10 on, every fifth does, giving 10, 15
        // and 20 out of 21.
        assertEquals("[10, 15, 20]", detected.toString());
    }

    @Test
    public void theJpegQualityStopsAtTenWhenTheImageCannotFitTheLimit() {
        Bitmap noise = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise, and so each JPEG, identical on every run; random pixels
        // compress poorly, which keeps the output large.
        Random random = new Random(35);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        // With the second argument at 1, the result equals the quality-10 encoding, the floor
        // named in the test; at 100 it equals the quality-90 encoding.
        assertArrayEquals(jpeg(noise, 10), SampleIdcardCaptorActivity.compressBitmapToByte(noise, 1));
        assertArrayEquals(jpeg(noise, 90), SampleIdcardCaptorActivity.compressBitmapToByte(noise, 100));
        // The two encodings differ in size, so the two equalities above tell different outcomes
        // apart.
        assertTrue(jpeg(noise, 90).length > jpeg(noise, 10).length);
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void setCaptor(SampleIdcardCaptorMainActivity activity, IDCardCaptor captor) throws Exception {
        // The field is declared on SampleIdcardCaptorMainActivity, so it is looked up there rather
        // than on the subclass, and made accessible before being set.
        Field field = SampleIdcardCaptorMainActivity.class.getDeclaredField("mCaptor");
        field.setAccessible(true);
        field.set(activity, captor);
    }
}
