/*
 * Bounded queue of camera frames between a producer calling put() and a consumer calling take(),
 * keeping fewer frames as it fills. put() counts every call in mSequenceId and keeps the frame
 * only when shouldPushToBuffer accepts that count and no cooldown is active. It then offers the
 * frame without blocking. take() waits at most 200 ms, and clearBuffer() empties the queue under
 * mMutex.
 */
package com.cytalin.face.idcardcaptorsdk.captor.datatype;

import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class FrameBuffer {

    private static final String TAG = "FrameBuffer";
    private LinkedBlockingDeque<FrameData> mBuffer;
    private int mBufferCapacity;

    private Long mSequenceId = 0L;

    /**
     * Frames are rejected while the clock reads earlier than this value; it is only ever set here,
     * to the construction time.
     */
    private long mRejectUntil = System.currentTimeMillis();

    private Object mMutex = new Object();

    public FrameBuffer(int capacity) {
        mBuffer = new LinkedBlockingDeque<>(capacity);
        mBufferCapacity = capacity;
    }


    public boolean put(FrameData data) {
        boolean res = false;
        if (mBuffer != null) {
            try {
                mSequenceId++;
                boolean shouldFrameKeptForBuffer = shouldPushToBuffer(mSequenceId);
                boolean shouldFrameRejectedForCoolDown = shouldCooldownReject();
                if (shouldFrameKeptForBuffer && !shouldFrameRejectedForCoolDown) {
                    // offer() never blocks: if the deque is already at capacity, the frame is
                    // dropped and false is returned.
                    res = mBuffer.offer(data);
                }
            } catch (NullPointerException e) {
                LogUtil.e(TAG, "buffer put:", e);
            }
        }
        return res;
    }

    public FrameData take() throws InterruptedException {
        if (mBuffer == null) {
            return null;
        }
        FrameData res;
        try {
            res = mBuffer.poll(200, TimeUnit.MILLISECONDS);
            if (res == null) {
                return null;
            }
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "buffer take: ", e);
            return null;
        }
        return res;
    }

    public void clearBuffer() {
        if (mBuffer != null) {
            synchronized (mMutex) {
                try {
                    mBuffer.clear();
                } catch (NullPointerException e) {
                }
            }
        }
    }

    private boolean shouldCooldownReject() {
        return System.currentTimeMillis() < mRejectUntil;
    }

    // The fuller the buffer, the fewer frames are kept (every step-th frame).
    private boolean shouldPushToBuffer(long sequenceId) {
        float percentage = (float) mBuffer.size() / (float) mBufferCapacity;
        int step;
        if (percentage < 0.5f) {
            return true;
        } else if (percentage >= 0.5f && percentage < 0.8f) {
            step = 2;
        } else if (percentage >= 0.8f && percentage < 0.9f) {
            step = 3;
        } else if (percentage >= 0.9f) {
            step = 4;
        } else {
            step = 100000;
        }
        // Example with capacity 10: size 6 gives 0.6 and step 2, so only even sequence ids are
        // kept. Size 9 gives 0.9 and step 4, keeping ids 4, 8, 12.
        return sequenceId % step == 0L;
    }

}
