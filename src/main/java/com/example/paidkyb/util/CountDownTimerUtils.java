package com.example.paidkyb.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.paidkyb.R;

/**
 * Drives a resend-code button: each tick disables it and shows the remaining seconds, and onFinish
 * restores it.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Context context;
    private boolean is;

    /**
     * @param textView          The TextView
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     */
    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);//设置不能点击
        // Whole seconds by integer division, so 59999 ms shows as 59s.
        mTextView.setText(millisUntilFinished / 1000 + "s后重新发送");//设置倒计时时间
        mTextView.setTextColor(context.getResources().getColor(R.color.line));
        mTextView.setBackgroundResource(R.drawable.edittext_bg_g);
        //设置按钮为灰色，这时是不能点击的
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);//前两个字符的颜色
        // Colours the first two characters: both digits at 10s and above, the digit and "s" below
        // 10.
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        // Undoes every change made in onTick.
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setBackgroundResource(R.drawable.edittext_bg);
        mTextView.setTextColor(context.getResources().getColor(R.color.button));
    }
}
