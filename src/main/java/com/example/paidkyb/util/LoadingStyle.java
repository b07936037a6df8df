/*
 * A plain TextView used as the refresh header, showing grey centred text on a white background.
 */
package com.example.paidkyb.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The pull-to-refresh header of the lists.
 */
public class LoadingStyle extends TextView {

    public LoadingStyle(Context context) {
        super(context);
        setText("正在刷新...");
        setTextColor(Color.parseColor("#999999"));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // 12dp becomes 24px at density 2.0 (12 × 2 + 0.5, truncated), and it is applied only above
        // and below the text.
        int padding = PxUtils.dp2px(context, 12);
        setPadding(0, padding, 0, padding);
    }
}
