package com.syvano.delivery.ctoc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.syvano.delivery.ctoc.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（时间）选择对话框。确定后回调所选日期，是否关闭由调用方决定（doDismiss）。
 */
public class CustomDatePicker {
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private final Dialog mDialog;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private boolean mShowSpecificTime = true;

    /**
     * @param startDate 可选的最早时间 yyyy-MM-dd HH:mm:ss
     * @param endDate   可选的最晚时间 yyyy-MM-dd HH:mm:ss
     */
    public CustomDatePicker(Context context, String startDate, String endDate, final OnCancelListener cancelListener,
                            final OnCompleteListener completeListener) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        SimpleDateFormat bounds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            mDatePicker.setMinDate(bounds.parse(startDate).getTime());
            mDatePicker.setMaxDate(bounds.parse(endDate).getTime());
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onHandle();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeListener.onHandle(getSelectedTime());
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(mDatePicker);
        root.addView(mTimePicker);
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    private String getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        return new SimpleDateFormat(mShowSpecificTime ? FORMAT_TIME : FORMAT_DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 显示对话框
     *
     * @param time 初始选中的时间，yyyy-MM-dd 或 yyyy-MM-dd HH:mm
     */
    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            String pattern = time.length() > FORMAT_DATE.length() ? FORMAT_TIME : FORMAT_DATE;
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            LogUtil.e(e);
        }
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        mDialog.show();
    }

    public void doDismiss() {
        mDialog.dismiss();
    }

    /**
     * @param show false 只选日期，不显示时和分
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
        mTimePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * DatePicker的滚轮本身循环滚动，无需设置
     */
    public void setIsLoop(boolean isLoop) {
    }

    public interface OnCancelListener {
        void onHandle();
    }

    public interface OnCompleteListener {
        void onHandle(String date);
    }
}
