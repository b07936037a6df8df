/*
 * Shows a new-message screen whose back button just closes it, and whose message text calls
 * setfragment on the object returned by MainActivity.InitMainActivity() before closing.
 */
package com.example.paidkyb.main.my.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;

public class NewMessageActivity extends BaseActivity {
    private ImageView img_return;
    private TextView tv_new_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色字，布局延伸到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            //日间模式
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.dc_activity_message);
        img_return = findViewById(R.id.img_return);
        tv_new_msg = findViewById(R.id.tv_new_msg);

        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_new_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static accessor hands back the main activity object so setfragment acts on
                // it. This screen then finishes and returns to it.
                MainActivity.InitMainActivity().setfragment();
                finish();
            }
        });
    }
}
