/*
 * Counts down on a TextView and then leaves the splash screen. Each tick writes the remaining
 * whole seconds with a red first two characters; when the time runs out it starts MainActivity and
 * finishes the context, which must be a SplashActivity.
 */
package com.example.paidkyb.addfunction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.paidkyb.MainActivity;

public class CountDownTimerUtils2 extends CountDownTimer {
    private TextView mTextView;
    private Context context;


    public CountDownTimerUtils2(Context context,TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates: 2999 ms left shows "2s", 999 ms shows "0s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The span covers characters 0 to 2, so "2s" is fully red while "10s" colours only "10".
        spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTextView.setText(spannableString);
    }

    /**
     * The context is cast to SplashActivity, so building the timer with any other context throws
     * ClassCastException here after MainActivity has already been started.
     */
    @Override
    public void onFinish() {
        //跳转页面

        context.startActivity(new Intent(context,MainActivity.class));
        ((SplashActivity)context).finish();
    }


}
