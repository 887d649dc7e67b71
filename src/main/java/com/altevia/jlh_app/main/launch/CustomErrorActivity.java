/*
 * Shows the crash screen started by CustomActivityOnCrash and writes the crash details to a log
 * file. onCreate copies all error details from the launching intent into errorLog before initView
 * runs. initView hides the debug section, shows the details in a scrollable text view and appends
 * a Base64-encoded copy to the crash log file. The close button and the back key both close the
 * application. The restart button relaunches the restart activity class carried in that same
 * intent.
 */
package com.altevia.jlh_app.main.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义的App异常捕获界面，主要是记录下App的崩溃日志
 */
public class CustomErrorActivity extends BaseActivity {
    @Bind(R.id.btn_custom_error_activity_app_close)
    Button closeButton;
    @Bind(R.id.btn_custom_error_activity_app_restart)
    Button restartButton;
    @Bind(R.id.tv_custom_error_activity_error_details)
    TextView errorDetailsView;
    @Bind(R.id.ll_custom_error_activity_bottom_btn)
    LinearLayout bottomButtonLayout;
    @Bind(R.id.ll_custom_error_activity_debug_root)
    LinearLayout debugRootLayout;

    /**
     * Filled once in onCreate and then read by both the text view and saveErrorLog.
     */
    private StringBuffer errorLog = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_error_activity);
        ButterKnife.bind(this);
        // Must run before initView, since initView both displays and saves this text.
        errorLog.append(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));
        initView();
    }

    private void initView(){
        debugRootLayout.setVisibility(View.GONE);
        // Lets the text view scroll through a long stack trace.
        errorDetailsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        errorDetailsView.setText(errorLog.toString());
        saveErrorLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_custom_error_activity_app_close, R.id.btn_custom_error_activity_app_restart})
    public void onClick(View v) {
        // Only the two button ids reach this method; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_custom_error_activity_app_close:
                CustomActivityOnCrash.closeApplication(this, CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
                return;
            case R.id.btn_custom_error_activity_app_restart:
                // The restart target class comes from the crash intent, not from a fixed activity.
                Class<?> defaultHandlerActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
                Intent intent = new Intent(this, defaultHandlerActivityClass);
                CustomActivityOnCrash.restartApplicationWithIntent(this, intent,
                        CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
                return;
        }
    }

    /**
     * 保存App运行的故障信息到文件中(追加的方式)
     */
    private void saveErrorLog(){
        // Nothing is written when there are no error details or external storage is not mounted.
        if(CommonUtils.isEmpty(errorLog.toString())||
                !CommonUtils.isSdCardMounted())return;
        StringBuffer filePath = new StringBuffer();
        filePath.append(CommonUtils.getCrashLogPath());
        if(!CommonUtils.fileExists(filePath.toString())){//文件不存在就先创建文件夹,再创建文件
            // For a log path such as /sdcard/app/crash.log, this takes /sdcard/app as the
            // directory to create.
            String fileDir = filePath.toString().substring(0, filePath.lastIndexOf("/"));
            CommonUtils.createDirectory(fileDir);
        }
        File file = new File(filePath.toString());
        FileOutputStream fileOutputStream = null;
        try {
            // The true argument opens the file in append mode, so earlier crash entries are kept.
            fileOutputStream = new FileOutputStream(file, true);
            // Each crash adds one Base64-encoded block of the whole log, followed by CRLF.
            fileOutputStream.write(EncryptUtils.encodeBase64(errorLog.toString(), 2).getBytes());
            fileOutputStream.write("\r\n".getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // The finally block also runs when a write throws, so the stream is closed in that
            // case too.
            try {
                if(null != fileOutputStream){
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the app instead of returning to the activity that crashed.
        CustomActivityOnCrash.closeApplication(this, CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
    }
}
