/*
 * Tests the ID-card captor's frame buffer and worker without a licence. The first test fills a
 * FrameBuffer directly. The second feeds synthetic NV21 frames through CaptorBehindLicence, which
 * starts the worker and takes this test as its event handler. The statuses and captured images the
 * worker reports are collected in the two lists. The verify configuration is a static shared
 * across tests, so it is cleared after each one.
 */
package com.cytalin.face.idcardcaptorsdk.captor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameBuffer;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.ImageForVerifyConf;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The captor's rules behind its licence check: frame thinning, statuses and the best frame. */
public class IDCardCaptorWorkerTest extends PhoneTestBase implements IDCardCaptureEventHandlerIf {

    /**
     * Frame size in pixels, used both for the synthetic frames and for the verify configuration.
     */
    private static final int W = 320;
    private static final int H = 240;
    private final List<Integer> statuses = new ArrayList<>();
    private final List<byte[]> captured = new ArrayList<>();

    @After
    public void freshProcess() {
        FrameData.sImageConfigForVerify = null;
    }

    @Test
    public void theFullerTheBufferTheFewerFramesItKeeps() throws Exception {
        FrameBuffer buffer = new FrameBuffer(10);
        for (int id = 1; id <= 20; id++) {
            // All twenty frames go in before any take, so the buffer's keep rate falls as it
            // fills. Ten are kept, its capacity, and 17 to 20 are all dropped.
            buffer.put(new FrameData(null, id, 0));
        }
        List<Integer> kept = new ArrayList<>();
        // take returns null once the buffer is empty, which ends the loop.
        for (FrameData frame; (frame = buffer.take()) != null; ) {
            kept.add(frame.frameId);
        }
        // All below half full, then every 2nd, 3rd and 4th; none once full.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 8, 10, 12, 16), kept);
    }

    @Test
    public void theSharpestOfTheGoodFramesIsCapturedOnce() throws Exception {
        FrameData.sImageConfigForVerify = new ImageForVerifyConf(W, H, 760, 480, 0.8f, 0.1f, 0, 0, false);
        CaptorBehindLicence captor = new CaptorBehindLicence(this);
        byte[] dark = stripes(20, 20);
        byte[] faint = stripes(100, 160);
        byte[] sharp = stripes(40, 220);
        for (byte[] frame : Arrays.asList(dark, faint, sharp, faint, sharp)) {
            captor.doDetection(frame, W, H);
        }
        // Waits up to five seconds, in 0.1-second steps, for a capture. A further 300 ms and a
        // settle let any late callbacks posted to the main looper arrive, so a second capture
        // would show.
        for (long end = System.currentTimeMillis() + 5000; captured.isEmpty() && System.currentTimeMillis() < end; ) {
            phone.waitSeconds(0.1);
        }
        Thread.sleep(300);
        phone.settle();
        captor.uninit();

        // Too dark, then hold still, and the third good frame ends the search.
        assertEquals(Arrays.asList(2, 5, 5), statuses);
        assertEquals(1, captured.size());
        Bitmap best = BitmapFactory.decodeByteArray(captured.get(0), 0, captured.get(0).length);
        assertEquals(760, best.getWidth());
        assertEquals(480, best.getHeight());
        // Row 240 is the middle of the 760 x 480 output, and sampling every fifth pixel finds its
        // darkest red. The faint frame never goes below 100 while the sharp one reaches 40, so a
        // value under 70 means the sharp frame was kept.
        int darkest = 255;
        for (int x = 0; x < 760; x += 5) {
            darkest = Math.min(darkest, Color.red(best.getPixel(x, 240)));
        }
        assertTrue("the high-contrast frame was chosen, darkest " + darkest, darkest < 70);
    }

    /** An NV21 frame of vertical stripes, 4 pixels each, of the two lumas (neutral chroma). */
    private static byte[] stripes(int luma1, int luma2) {
        // A Y plane of W * H bytes followed by interleaved chroma of half that size: 320 * 240 * 3
        // / 2 = 115200 bytes.
        byte[] nv21 = new byte[W * H * 3 / 2];
        for (int i = 0; i < W * H; i++) {
            // Column x takes luma1 when x / 4 is even: columns 0 to 3 get luma1, 4 to 7 get luma2,
            // and so on.
            nv21[i] = (byte) ((i % W) / 4 % 2 == 0 ? luma1 : luma2);
        }
        // 128 in every chroma byte leaves the colour neutral, so the decoded image is grey.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        return nv21;
    }

    @Override
    public void onFrameResult(int status) {
        statuses.add(status);
    }

    @Override
    public void onIDCardCaptured(CapturedIDCardImage image) {
        captured.add(image.idcardImageData);
    }
}
