// Stand-in for the face SDK's SWIG JNI class of its native ID-card captor, in plain Java (no native
// library exists). Pointers are ids into the maps below. Init is the SDK's licence check: no licence has
// been issued for this build, so it refuses every one. Behind it a captor scores the card box of each
// NV21 frame (brightness, edges, sharpness of the luma), keeps the best frame, hands it out as ARGB at
// the configured size and saves frames as JPEG.
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.IDCardStatus;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.ImageUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class idcard_captor_android_wrapperJNI {

    /** Frames that must pass every check before the best of them is ready. */
    private static final int GOOD_FRAMES_NEEDED = 3;
    private static final int MIN_BRIGHTNESS = 50;
    private static final int MAX_BRIGHTNESS = 210;
    /** A sample counts as an edge when its luma changes by more than this to the next sample. */
    private static final int EDGE_STEP = 40;
    private static final double MIN_EDGE_SHARE = 0.02;
    /** Mean squared luma gradient (Tenengrad) below which a frame counts as blurred. */
    private static final double MIN_SHARPNESS = 120;
    private static final int JPEG_QUALITY = 90;

    private static final AtomicLong sNextPtr = new AtomicLong(1);
    private static final Map<Long, Captor> sCaptors = new ConcurrentHashMap<>();
    private static final Map<Long, BestFrame> sBestFrames = new ConcurrentHashMap<>();
    private static final Map<Long, int[]> sPixels = new ConcurrentHashMap<>();

    private static final class Captor {
        int framesSeen;
        int goodFrames;
        double bestScore = -1;
        byte[] bestData;
        ImageForVerifyConf bestConf;
    }

    private static final class BestFrame {
        int width;
        int height;
        long pixels;
    }

    public static long new_IDCardCaptorAndroidWrapper() {
        long ptr = sNextPtr.getAndIncrement();
        sCaptors.put(ptr, new Captor());
        return ptr;
    }

    public static void delete_IDCardCaptorAndroidWrapper(long ptr) {
        sCaptors.remove(ptr);
    }

    /** The licence check. No licence exists for this build: every licence is refused. */
    public static int IDCardCaptorAndroidWrapper_Init(long ptr, IDCardCaptorAndroidWrapper self, String license) {
        return IDCardStatus.STATUS_LICENSE_REFUSED;
    }

    public static int IDCardCaptorAndroidWrapper_Reset(long ptr, IDCardCaptorAndroidWrapper self) {
        Captor captor = sCaptors.get(ptr);
        if (captor == null) {
            return IDCardStatus.STATUS_BAD_FRAME;
        }
        synchronized (captor) {
            captor.framesSeen = 0;
            captor.goodFrames = 0;
            captor.bestScore = -1;
            captor.bestData = null;
            captor.bestConf = null;
        }
        return 0;
    }

    /**
     * Scores the card box of one frame. Returns 0 once GOOD_FRAMES_NEEDED frames passed every check,
     * or preDetectTopFrameNum frames were seen with at least one that passed; else the status of this
     * frame (IDCardStatus). doDefenceDetect asks for a recapture check that this stand-in does not have.
     */
    public static int IDCardCaptorAndroidWrapper_AppendFrame(long ptr, IDCardCaptorAndroidWrapper self, byte[] data,
                                                             long confPtr, ImageForVerifyConf conf, int frameId,
                                                             long capturedTime, int preDetectTopFrameNum,
                                                             boolean doDefenceDetect) {
        Captor captor = sCaptors.get(ptr);
        if (captor == null || !isFrame(data, conf)) {
            return IDCardStatus.STATUS_BAD_FRAME;
        }
        int width = conf.previewWidth;
        int[] box = conf.getCardBox();
        int step = Math.max(1, Math.min(box[2] - box[0], box[3] - box[1]) / 160);
        long sum = 0;
        long samples = 0;
        long edges = 0;
        double energy = 0;
        for (int y = box[1]; y + step < box[3]; y += step) {
            int row = y * width;
            for (int x = box[0]; x + step < box[2]; x += step) {
                int lum = data[row + x] & 0xFF;
                int gx = (data[row + x + step] & 0xFF) - lum;
                int gy = (data[row + step * width + x] & 0xFF) - lum;
                sum += lum;
                samples++;
                energy += gx * gx + gy * gy;
                if (Math.abs(gx) + Math.abs(gy) > EDGE_STEP) {
                    edges++;
                }
            }
        }
        int status;
        double score = 0;
        if (samples == 0) {
            status = IDCardStatus.STATUS_NO_CARD;
        } else {
            double mean = sum / (double) samples;
            energy /= samples;
            if (mean < MIN_BRIGHTNESS) {
                status = IDCardStatus.STATUS_TOO_DARK;
            } else if (mean > MAX_BRIGHTNESS) {
                status = IDCardStatus.STATUS_TOO_BRIGHT;
            } else if (edges < MIN_EDGE_SHARE * samples) {
                status = IDCardStatus.STATUS_NO_CARD;
            } else if (energy < MIN_SHARPNESS) {
                status = IDCardStatus.STATUS_BLURRED;
            } else {
                status = 0;
                score = Math.sqrt(energy) * (1 - Math.abs(mean - 128) / 128);
            }
        }
        synchronized (captor) {
            captor.framesSeen++;
            if (status == 0) {
                captor.goodFrames++;
                if (score > captor.bestScore) {
                    captor.bestScore = score;
                    captor.bestData = data.clone();
                    captor.bestConf = conf;
                }
            }
            if (captor.goodFrames >= GOOD_FRAMES_NEEDED
                    || (captor.goodFrames > 0 && captor.framesSeen >= preDetectTopFrameNum)) {
                return 0;
            }
            return status == 0 ? IDCardStatus.STATUS_HOLD_STILL : status;
        }
    }

    /** Writes the card box of the frame, at the configured output size, as a JPEG file. */
    public static int IDCardCaptorAndroidWrapper_SaveFrame(long ptr, IDCardCaptorAndroidWrapper self, byte[] data,
                                                           long confPtr, ImageForVerifyConf conf, int frameId,
                                                           long capturedTime, String filepath) {
        if (!sCaptors.containsKey(ptr) || !isFrame(data, conf) || filepath == null) {
            return IDCardStatus.STATUS_BAD_FRAME;
        }
        byte[] jpeg = ImageUtil.convertARGBDataToJpegByteArray(cardImage(data, conf), outWidth(conf),
                outHeight(conf), JPEG_QUALITY);
        if (jpeg == null) {
            return IDCardStatus.STATUS_SAVE_FAILED;
        }
        try (FileOutputStream out = new FileOutputStream(filepath)) {
            out.write(jpeg);
            return 0;
        } catch (IOException e) {
            return IDCardStatus.STATUS_SAVE_FAILED;
        }
    }

    /** A new record of the best frame so far: ARGB of its card box at the output size; 0 x 0 if none. */
    public static long IDCardCaptorAndroidWrapper_GetBestFrame(long ptr, IDCardCaptorAndroidWrapper self) {
        long framePtr = new_IdcardOcrBestFrameForJava();
        Captor captor = sCaptors.get(ptr);
        if (captor != null) {
            synchronized (captor) {
                if (captor.bestData != null) {
                    BestFrame frame = sBestFrames.get(framePtr);
                    frame.width = outWidth(captor.bestConf);
                    frame.height = outHeight(captor.bestConf);
                    frame.pixels = sNextPtr.getAndIncrement();
                    sPixels.put(frame.pixels, cardImage(captor.bestData, captor.bestConf));
                }
            }
        }
        return framePtr;
    }

    public static long new_IdcardOcrBestFrameForJava() {
        long ptr = sNextPtr.getAndIncrement();
        sBestFrames.put(ptr, new BestFrame());
        return ptr;
    }

    public static void delete_IdcardOcrBestFrameForJava(long ptr) {
        BestFrame frame = sBestFrames.remove(ptr);
        if (frame != null) {
            sPixels.remove(frame.pixels);
        }
    }

    public static void IdcardOcrBestFrameForJava_width_set(long ptr, IdcardOcrBestFrameForJava self, int value) {
        BestFrame frame = sBestFrames.get(ptr);
        if (frame != null) {
            frame.width = value;
        }
    }

    public static int IdcardOcrBestFrameForJava_width_get(long ptr, IdcardOcrBestFrameForJava self) {
        BestFrame frame = sBestFrames.get(ptr);
        return frame == null ? 0 : frame.width;
    }

    public static void IdcardOcrBestFrameForJava_height_set(long ptr, IdcardOcrBestFrameForJava self, int value) {
        BestFrame frame = sBestFrames.get(ptr);
        if (frame != null) {
            frame.height = value;
        }
    }

    public static int IdcardOcrBestFrameForJava_height_get(long ptr, IdcardOcrBestFrameForJava self) {
        BestFrame frame = sBestFrames.get(ptr);
        return frame == null ? 0 : frame.height;
    }

    public static void IdcardOcrBestFrameForJava_pPixels_set(long ptr, IdcardOcrBestFrameForJava self, long value) {
        BestFrame frame = sBestFrames.get(ptr);
        if (frame != null) {
            frame.pixels = value;
        }
    }

    public static long IdcardOcrBestFrameForJava_pPixels_get(long ptr, IdcardOcrBestFrameForJava self) {
        BestFrame frame = sBestFrames.get(ptr);
        return frame == null || !sPixels.containsKey(frame.pixels) ? 0 : frame.pixels;
    }

    public static int[] IdcardOcrBestFrameForJava_getImage(long ptr, IdcardOcrBestFrameForJava self) {
        BestFrame frame = sBestFrames.get(ptr);
        return frame == null ? null : sPixels.get(frame.pixels);
    }

    public static void IdcardOcrBestFrameForJava_freePixels(long ptr, IdcardOcrBestFrameForJava self) {
        BestFrame frame = sBestFrames.get(ptr);
        if (frame != null) {
            sPixels.remove(frame.pixels);
            frame.pixels = 0;
        }
    }

    /** A whole NV21 frame of the configured preview size (even sides). */
    private static boolean isFrame(byte[] data, ImageForVerifyConf conf) {
        return data != null && conf != null && conf.previewWidth > 1 && conf.previewHeight > 1
                && conf.previewWidth % 2 == 0 && conf.previewHeight % 2 == 0
                && data.length >= conf.previewWidth * conf.previewHeight * 3 / 2;
    }

    private static int[] cardImage(byte[] data, ImageForVerifyConf conf) {
        int[] box = conf.getCardBox();
        return CameraUtil.nv21ToArgb(data, conf.previewWidth, conf.previewHeight, box[0], box[1], box[2],
                box[3], outWidth(conf), outHeight(conf), conf.mirror);
    }

    /** The configured output size; the card box's own size where none is configured. */
    private static int outWidth(ImageForVerifyConf conf) {
        int[] box = conf.getCardBox();
        return conf.outWidth > 0 ? conf.outWidth : box[2] - box[0];
    }

    private static int outHeight(ImageForVerifyConf conf) {
        int[] box = conf.getCardBox();
        return conf.outHeight > 0 ? conf.outHeight : box[3] - box[1];
    }
}
