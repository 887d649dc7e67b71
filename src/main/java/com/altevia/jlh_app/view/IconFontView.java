package com.altevia.jlh_app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altevia.jlh_app.global.App;

/**
 * 功能：图标字体控件, a TextView drawn with the app's icon font (assets/iconfont/iconfont.ttf).
 */
public class IconFontView extends TextView {

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (App.iconFont != null) {
            setTypeface(App.iconFont);
        }
    }
}
