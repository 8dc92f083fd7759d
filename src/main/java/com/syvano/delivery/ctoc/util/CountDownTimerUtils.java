/*
 * Drives a code-request countdown on a TextView: each tick shows the remaining whole seconds and
 * disables clicks, and finishing restores the prompt text, clickability and background.
 */
package com.syvano.delivery.ctoc.util;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.amap.api.navi.R;

/**
 * 自动类封装获取验证码倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    /**
     * The view updated by every tick and by onFinish; it is set once in the constructor.
     */
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        //参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//设置不可点击
        // Integer division truncates, so 59,400 ms left shows as "(59s)".
        mTextView.setText("("+(millisUntilFinished / 1000) + "s)");
        mTextView.setBackgroundResource(R.drawable.amap_navi_sou7);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFFFFFF);
        // The span covers only the first two characters, e.g. "(5" of "(59s)".
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setBackgroundResource(R.drawable.amap_navi_sou9);
    }
}
