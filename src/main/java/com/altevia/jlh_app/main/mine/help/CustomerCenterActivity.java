/*
 * Shows the customer-service screen and turns the phone number shown in its layout into a call
 * prompt. onCreate reads the number once from the TextView and keeps it in phoneNumber. Tapping
 * the view opens a confirm dialog through TooltipUtils, and that dialog's positive action opens
 * the system dialer with a tel: URI holding the number. ACTION_DIAL only fills in the dialer; it
 * does not place the call.
 */
package com.altevia.jlh_app.main.mine.help;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class CustomerCenterActivity extends BaseActivity {

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_center);
        initTitleBar();
        TextView custom_service_phone = (TextView) findViewById(R.id.custom_service_phone);
        // The text is copied exactly as the layout displays it. Any spaces or dashes therefore end
        // up in the tel: URI as well.
        phoneNumber = custom_service_phone.getText().toString();
        custom_service_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TooltipUtils.showDialog(CustomerCenterActivity.this, phoneNumber, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, a displayed "400-123" becomes "tel:400-123", which opens
                        // the dialer with that number filled in.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        // setFlags replaces any existing flags on the intent. With NEW_TASK, the
                        // dialer starts in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No dialer is installed; stay on this screen.
                        }
                    }
                },
                        null,"呼叫","取消"
                        );
            }
        });

    }
    private void initTitleBar() {
        // The builder is not kept, because the title bar is configured only once here.
        new TitleBarBuilder(this, R.id.tb_customercenter_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setDefaultLeftClick()
                .setTitle("客服中心");
    }

}
