/*
 * Reuses the FAQ screen's text layout but fills it from a string resource, with no request, and
 * the toolbar's up arrow finishes the activity.
 */
package com.example.paidkyb.main.my.activity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.R;

/**
 * 商务合作: the cooperation text.
 */
public class CooperationActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cooperation_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.cooperation_text);
    }
}
