/*
 * Extends the liveness detection main screen to start verification as soon as the detector reports
 * that it is ready. Each outcome (an initialization failure, a liveness success or a liveness
 * failure) ends in handleLivenessFinish, which sets the result and closes the screen. The result
 * Intent always carries the boolean "is_success", and on success it also carries the full
 * verification package under "livenessDetectionData". Success and failure results are returned
 * 2000 ms after their callback, while an initialization failure shows a toast and returns at once.
 */
package com.cytalin.liveness.sample.liveness;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;
import com.altevia.jlh_app.main.altevia_v4.V4AlteviaApplyCreditVerifyJigoubanFragment;

/**
 * 进入活体验证主界面
 */
public class SampleLivenessActivity extends LivenessDetectionMainActivity {

  public static final String TAG = SampleLivenessActivity.class.getSimpleName();
  public static final int S_RESULT_CODE_LIVENESS = 0x2BEC;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * 活体检测组件初始化完成回调操作
   */
  @Override public void onInitializeSucc() {
    super.onInitializeSucc();
    // Verification is started only from this callback, so the flow begins with no user action once
    // the parent has finished initializing.
    super.startVerification();   //调用startVerification()开启验证流程
  }

  /**
   * 活体检测组件初始化失败回调操作
   */
  @Override public void onInitializeFail(Throwable t) {
    super.onInitializeFail(t);
    Log.e(TAG, "无法初始化活体检测...", t);
    Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();
    Intent intentResult = new Intent();
    intentResult.putExtra("is_success", false);
    handleLivenessFinish(intentResult);
  }


  /**
   * 活体检测成功回调操作
   */
  @Override public void onLivenessSuccess(final LivenessDetectionFrames livenessDetectionFrames) {
    super.onLivenessSuccess(livenessDetectionFrames);
    // The no-argument Handler posts to the current thread's Looper, and the final parameter keeps
    // the frames reachable until the Runnable runs two seconds later.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        Intent intentResult = new Intent();
        intentResult.putExtra("is_success", true);
        intentResult.putExtra("livenessDetectionData", livenessDetectionFrames.verificationPackageFull);
        handleLivenessFinish(intentResult);
      }
    }, 2000);
  }

  /**
   * 活体检测失败回调操作
   */
  @Override public void onLivenessFail(int retCode, final LivenessDetectionFrames livenessDetectionFrames) {
    super.onLivenessFail(retCode, livenessDetectionFrames);
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        Intent intentResult = new Intent();
        intentResult.putExtra("is_success", false);
        handleLivenessFinish(intentResult);
      }
    }, 2000);
  }

  /**
   * 测试结束，返回结果并关闭当前界面
   *
   * @param intent 带有测试结果的intent，供调用方判断当前活体检测结果情况
   */
  private void handleLivenessFinish(Intent intent) {
    // The caller gets the same result code for every outcome, so it must read "is_success" to tell
    // success from failure.
    setResult(S_RESULT_CODE_LIVENESS, intent);
    finish();
  }
}
