/*
 * Builds, shows and returns dialogs from inflated layouts. In the two-button and one-button
 * variants a tap recolors the buttons, then a Handler posts a 100 ms task that passes the button
 * position and the caller's extra objects to the listener and dismisses the dialog;
 * showSimpleDialog calls its listener at once instead. The compliance dialog cannot be cancelled,
 * closes only from its confirm or cancel text, and turns the agreement and privacy titles in its
 * content into clickable spans through clickHighString and SpannedClickable.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvano.delivery.ctoc.ui.activity.PrivacyPolicyDisclaimerActivity;
import com.syvano.delivery.ctoc.ui.activity.ServiceAgreementActivity;
import com.syvano.delivery.ctoc.ui.widget.CleanCacheDialog;
import com.syvano.wxkd.courier.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogUtil {

    /**
     * Receives which button was tapped plus the varargs objects given to the show method, so one
     * listener can tell several dialogs apart by those objects.
     */
    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(DialogButtonPosition buttonPosition, Object... objects);
    }

    /**
     * BUTTON_LEFT and BUTTON_RIGHT come from the two-button and one-button dialogs, BUTTON_CENTER
     * only from showSimpleDialog.
     */
    public enum DialogButtonPosition {
        BUTTON_LEFT, BUTTON_RIGHT, BUTTON_CENTER
    }


    /**
     * @param title             标题文字
     * @param content           内容文字
     * @param contentColorRes   内容文字色彩
     * @param leftTextRes       左按钮文字
     * @param leftListener      左按钮监听
     * @param rightTextRes      右按钮文字
     * @param rightListener     右按钮监听
     * @param objects           附带对象
     */
    public static Dialog showCustomDialog(@NonNull Activity activity, @StringRes int title, @StringRes int content, @ColorRes int contentColorRes, @StringRes int leftTextRes, final OnDialogButtonClickListener leftListener, @StringRes int rightTextRes, final OnDialogButtonClickListener rightListener, final Object... objects) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread, and the delayed tasks run there.
        final Handler sHandler = new Handler();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_tips_dailog, null);
        builder.setView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // contentColorRes must name a color resource; otherwise getColor throws
        // Resources.NotFoundException.
        tvContent.setTextColor(activity.getResources().getColor(contentColorRes));
        tvContent.setText(content);

        // The dialog is created before the buttons are wired because the click tasks capture it to
        // check isShowing() and to dismiss it.
        final AlertDialog dialog = builder.create();

        final Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        //normalColor 普通颜色
        final Drawable normalColor = activity.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
        //focusColor 聚焦颜色
        final Drawable focusColor = activity.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_black);
        // The right button starts with focusColor and the left with normalColor; each click swaps
        // the two drawables so the tapped button shows focusColor.
        btnLeft.setBackground(normalColor);
        btnLeft.setText(leftTextRes);
        final Button btnRight = (Button) view.findViewById(R.id.btn_right);
        btnRight.setBackground(focusColor);
        btnRight.setText(rightTextRes);

        btnLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnLeft.setBackground(focusColor);
                btnRight.setBackground(normalColor);
                // The 100 ms delay lets the new backgrounds show before the listener runs and the
                // dialog closes. The listener always runs before dismiss(), and only once: a second
                // tap's callback finds the dialog closed.
                sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != leftListener && dialog.isShowing()) {
                            leftListener.onDialogButtonClick(DialogButtonPosition.BUTTON_LEFT, objects);
                        }
                        // dismiss() runs even when the listener is null, so a button without a
                        // listener still closes the dialog.
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnLeft.setBackground(normalColor);
                btnRight.setBackground(focusColor);
                sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same guard as the left button: a repeated tap posts a second task that
                        // finds the dialog closed and skips the listener.
                        if (null != rightListener && dialog.isShowing()) {
                            rightListener.onDialogButtonClick(DialogButtonPosition.BUTTON_RIGHT, objects);
                        }
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        // Focus goes to the right button only after show(), once the view sits in the dialog's
        // window.
        dialog.show();
        btnRight.requestFocusFromTouch();
        return dialog;
    }

    /**
     * Same flow as the resource overload, but title and content are plain strings so callers can
     * pass text built at run time; button labels are still string resources.
     */
    public static Dialog showCustomDialog(@NonNull Activity activity, String title, String content, @ColorRes int contentColorRes, @StringRes int leftTextRes, final OnDialogButtonClickListener leftListener, @StringRes int rightTextRes, final OnDialogButtonClickListener rightListener, final Object... objects) {
        final Handler sHandler = new Handler();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_tips_dailog, null);
        builder.setView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setTextColor(activity.getResources().getColor(contentColorRes));
        tvContent.setText(content);

        final AlertDialog dialog = builder.create();

        final Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        //normalColor 普通颜色
        final Drawable normalColor = activity.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
        //focusColor 聚焦颜色
        final Drawable focusColor = activity.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_black);
        btnLeft.setBackground(normalColor);
        btnLeft.setText(leftTextRes);
        final Button btnRight = (Button) view.findViewById(R.id.btn_right);
        btnRight.setBackground(focusColor);
        btnRight.setText(rightTextRes);

        btnLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnLeft.setBackground(focusColor);
                btnRight.setBackground(normalColor);
                // Mirrors the resource overload: the listener runs after the delay only while the
                // dialog is still showing, then the dialog closes.
                sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != leftListener && dialog.isShowing()) {
                            leftListener.onDialogButtonClick(DialogButtonPosition.BUTTON_LEFT, objects);
                        }
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnLeft.setBackground(normalColor);
                btnRight.setBackground(focusColor);
                sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != rightListener && dialog.isShowing()) {
                            rightListener.onDialogButtonClick(DialogButtonPosition.BUTTON_RIGHT, objects);
                        }
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        dialog.show();
        btnRight.requestFocusFromTouch();
        return dialog;
    }

    /**
     * 弹出显示对话框方法2
     */
    public static Dialog showCustomDialog2(@NonNull Activity activity, @StringRes int title, @StringRes int content, @ColorRes int contentColorRes, @StringRes int rightTextRes, final OnDialogButtonClickListener rightListener, final Object... objects) {
        final Handler sHandler = new Handler();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This layout has only a right button, and its click keeps focusColor, so there is no
        // visible swap, yet the 100 ms delay and the isShowing guard still apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_tips_dialog2, null);
        builder.setView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setTextColor(activity.getResources().getColor(contentColorRes));
        tvContent.setText(content);
        final AlertDialog dialog = builder.create();

        //focusColor 聚焦颜色
        final Drawable focusColor = activity.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_strategy_select_tab_bg_black);
        final Button btnRight = (Button) view.findViewById(R.id.btn_right);
        btnRight.setBackground(focusColor);
        btnRight.setText(rightTextRes);

        btnRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnRight.setBackground(focusColor);
                sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != rightListener && dialog.isShowing()) {
                            rightListener.onDialogButtonClick(DialogButtonPosition.BUTTON_RIGHT, objects);
                        }
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        dialog.show();

        btnRight.requestFocusFromTouch();
        return dialog;
    }

    /**
     * No Handler here: the center button calls the listener inside onClick and then dismisses,
     * with no delay and no isShowing check, unlike the other variants.
     */
    public static Dialog showSimpleDialog(@NonNull Activity activity, @StringRes int content, @ColorRes int contentColorRes, @StringRes int centerTextRes, final OnDialogButtonClickListener listener, final Object... objects) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_commit_dailog, null);
        builder.setView(view);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setTextColor(activity.getResources().getColor(contentColorRes));
        tvContent.setText(content);
        final AlertDialog dialog = builder.create();

        Button btnCenter = (Button) view.findViewById(R.id.btn_center);
        btnCenter.setText(centerTextRes);
        btnCenter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDialogButtonClick(DialogButtonPosition.BUTTON_CENTER, objects);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * 弹出自定义的对话框
     */
    public static CleanCacheDialog showLoginComplianceTipsDialog(Context context, String title, String content, final OnDialogListener confirmDialogListener) {


        final View view = View.inflate(context, R.layout.dialog_disclaimer, null);
        // The dialog is built around the same view that is then set again as content with
        // WRAP_CONTENT width and height.
        final CleanCacheDialog dialog = new CleanCacheDialog(context, view, R.style.mydialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        // With both flags off, touching outside and the back key leave the dialog open, so only
        // confirmTxt or cancelTxt can close it.
        dialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        dialog.setCancelable(false);
        dialog.show();
        // The views are looked up after show(); this works because view was inflated above and
        // findViewById searches it directly.
        TextView confirmTxt = (TextView)view.findViewById(R.id.tv_comfin);
        TextView cancelTxt = (TextView)view.findViewById(R.id.tv_cancel);
        TextView contentTxt = (TextView)view.findViewById(R.id.tv_content);
        TextView titleTxt = (TextView)view.findViewById(R.id.tv_title);
        // content is scanned for the two title strings from resources, and each occurrence becomes
        // a clickable span; text matching neither stays plain.
        SpannableString spannableString = clickHighString(context, content,context.getResources().getString(R.string.title_service_agreement_simple),
                context.getResources().getString(R.string.title_privacy_disclaimer_simple));
        contentTxt.setText(spannableString);
        //使链接可点击
         contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        //标题
        titleTxt.setText(title);
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener != null) {
                    // confirm() or cancel() runs before dismiss(), and a null listener still lets
                    // either text close the dialog.
                    confirmDialogListener.confirm();
                }
                dialog.dismiss();
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener != null) {
                    confirmDialogListener.cancel();
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * Clickable span for one occurrence of target; target keeps the text the span was made for,
     * and onClick compares it with the current resource strings to choose which activity's
     * intentMe to call.
     */
    public static class SpannedClickable extends ClickableSpan{
        private String target;
        private Context mContext;
        public SpannedClickable(Context mContext,String target){
            this.target = target;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View view) {
            // If target equals neither string, for example a span made by clickHighString with
            // other sub strings, the tap does nothing.
            if(target.equals(mContext.getResources().getString(R.string.title_service_agreement_simple))){
                ServiceAgreementActivity.intentMe(mContext);
            }else if (target.equals(mContext.getResources().getString(R.string.title_privacy_disclaimer_simple))){
                PrivacyPolicyDisclaimerActivity.intentMe(mContext);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set; super.updateDrawState is not called, so the link color and
            // underline that ClickableSpan applies by default are not used.
            ds.setColor(mContext.getResources().getColor(R.color.jyb_base_color_308));
        }
    }

    /**
     * sub1 and sub2 are compiled as regular expressions, so characters such as "(" or "." keep
     * their regex meaning. Each non-overlapping match gets its own SpannedClickable holding the
     * pattern text; e.g. wholeString "A and B, see A" with sub1 "A" gets spans at [0,1) and
     * [13,14).
     */
    public static SpannableString clickHighString(Context context,
                                                  String wholeString,
                                                  String sub1,
                                                  String sub2){
        SpannableString spannable
                = new SpannableString(wholeString);
        Pattern compile = Pattern.compile(sub1);
        Matcher matcher = compile.matcher(spannable);
        //循环查找字符串
        while (matcher.find()){
            //获取开始和结束坐标
            int start = matcher.start();
            int end = matcher.end();
            //设置可点击的超链接
            spannable.setSpan(new SpannedClickable(context,sub1),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // sub2 is searched over the same text after sub1; neither pass removes spans, so text
        // matched by both keeps both spans.
        Pattern compile2 = Pattern.compile(sub2);
        Matcher matcher2 = compile2.matcher(spannable);
        //循环查找字符串
        while (matcher2.find()){
            //获取开始和结束坐标
            int start = matcher2.start();
            int end = matcher2.end();
            //设置可点击的超链接
            spannable.setSpan(new SpannedClickable(context,sub2),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * confirm() is called from the confirm text and cancel() from the cancel text of
     * showLoginComplianceTipsDialog, each just before the dialog is dismissed.
     */
    public interface OnDialogListener {
        void confirm();
        void cancel();
    }

}
