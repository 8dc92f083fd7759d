/*
 * Sets up the title bar included in an activity's layout as R.id.include_title_bar, through five
 * initTitleView overloads: title with back icon; title with a right-hand text button; title with a
 * right icon and caller listeners; a padded-icon variant that hands the right icon to a callback;
 * and a search-field variant. Each overload finds the children inside the bar and sets which
 * right-side controls and search box are shown. It then wires the left icon, using
 * DefaultBackListener to finish the activity where no listener is passed. The activity's content
 * view must already contain the bar, or the first findViewById returns null and the next call
 * throws NullPointerException.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.component.ImplTextWatcher;
import com.syvano.delivery.ctoc.component.OnTextChangeListener;
import com.syvano.wxkd.courier.R;

public class TitleViewUtil {

    /**
     * 初始化标题
     *
     * @param activity 要初始化标题的Activity
     */
    public static void initTitleView(Activity activity, @StringRes int titleTextRes, @ColorRes int backgroundRes, @ColorRes int titleTvRes, @DrawableRes int backIconRes) {
        // Every child below is looked up inside this bar, not in the whole activity.
        View view = activity.findViewById(R.id.include_title_bar);
        view.setBackgroundResource(backgroundRes);
        //title_name
        TextView title_name = view.findViewById(R.id.tv_title_name);
        //设置标题名
        title_name.setText(titleTextRes);
        // getColor takes a color resource id; passing a raw ARGB value instead throws
        // Resources.NotFoundException.
        title_name.setTextColor(activity.getResources().getColor(titleTvRes));
        // iv_left
        ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setImageResource(backIconRes);
        // iv_right
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // The right icon, search box and right text are hidden because this layout shows only the
        // title and back icon.
        iv_right.setVisibility(View.GONE);

        //rl_search
        View rl_search = view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        //tv_right
        view.findViewById(R.id.tv_right).setVisibility(View.GONE);
        iv_left.setOnClickListener(new DefaultBackListener(activity));
    }


    /**
     * Shows the title in white with a right-hand text button that uses the caller's label and
     * listener, and the back icon always finishes the activity. The int resource parameters come
     * in a different order than in the first overload; all are plain ints, so a mixed-up order
     * still compiles.
     */
    public static void initTitleView(Activity activity, @DrawableRes int backIconRes, @StringRes int titleTextRes, @ColorRes int backgroundRes, @StringRes int tv_right_content_res, View.OnClickListener tv_right_listener) {
        View view = activity.findViewById(R.id.include_title_bar);
        view.setBackgroundResource(backgroundRes);
        //title_name
        TextView title_name = view.findViewById(R.id.tv_title_name);
        //设置标题名
        title_name.setText(titleTextRes);
        title_name.setTextColor(activity.getResources().getColor(R.color.white));
        // iv_left
        ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setImageResource(backIconRes);
        // iv_right
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);

        //rl_search
        View rl_search = view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        //tv_right
        TextView tvRight = view.findViewById(R.id.tv_right);
        // Made visible here because other overloads hide it on the same bar.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(tv_right_content_res);
        tvRight.setOnClickListener(tv_right_listener);
        iv_left.setOnClickListener(new DefaultBackListener(activity));
    }

    /**
     * 初始化标题View
     *
     * @param titleTextRes   标题
     * @param backgroundRes  toolbar背景资源
     * @param titleTvRes     标题字体颜色
     * @param backIconRes    返回按钮资源
     * @param backListener   返回按钮事件
     * @param moreIconRes    右边按钮
     * @param moreIconAction 右边按钮事件
     */
    public static void initTitleView(Activity activity, @StringRes int titleTextRes, @ColorRes int backgroundRes, @ColorRes int titleTvRes, @DrawableRes int backIconRes, View.OnClickListener backListener, @DrawableRes int moreIconRes, View.OnClickListener moreIconAction) {
        // Both icon actions come from the caller; a null backListener leaves the back icon with no
        // action.
        View view = activity.findViewById(R.id.include_title_bar);
        view.setBackgroundResource(backgroundRes);
        //title_name
        TextView title_name = view.findViewById(R.id.tv_title_name);
        title_name.setTextColor(activity.getResources().getColor(titleTvRes));
        //设置标题名
        title_name.setText(titleTextRes);
        // iv_left
        ImageView iv_left = view.findViewById(R.id.iv_left);
        iv_left.setImageResource(backIconRes);
        // iv_right
        ImageView iv_right = view.findViewById(R.id.iv_right);
        // The right icon's visibility is not set here, so it keeps whatever the layout or an
        // earlier call left. For example, it stays GONE if the first overload ran on this bar
        // before.
        iv_right.setImageResource(moreIconRes);

        //rl_search
        View rl_search = view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        //tv_right
        TextView tv_right = view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(backListener);

        iv_right.setOnClickListener(moreIconAction);

    }

    /**
     * @param refreshIconListener 刷新图标监听
     */
    public static void initTitleView(Activity activity, @DrawableRes int backIconRes, @ColorRes int backgroundRes, View.OnClickListener backIconAction, @DrawableRes int iconRes, View.OnClickListener moreIconAction, @StringRes int titleTextRes, OnRefreshIconListener refreshIconListener) {
        View view = activity.findViewById(R.id.include_title_bar);
        //title_name
        TextView title_name = view.findViewById(R.id.tv_title_name);
        //设置标题名
        title_name.setText(titleTextRes);
        // iv_left
        ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
        // The 8 dp padding from DensityUtil is applied to both icons, so they get the same inset.
        int padding = DensityUtil.dp2px(activity, 8);
        iv_left.setPadding(padding, padding, padding, padding);
        iv_left.setImageResource(backIconRes);

        // iv_right
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setPadding(padding, padding, padding, padding);
        // As in the previous overload, visibility is left unchanged, so the icon shows only if it
        // is already visible.
        iv_right.setImageResource(iconRes);

        //rl_search
        View rl_search = view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        //tv_right
        view.findViewById(R.id.tv_right).setVisibility(View.GONE);
        iv_left.setOnClickListener(backIconAction);
        iv_right.setOnClickListener(moreIconAction);
        // Runs last, after image and listener are set, so the callback sees the configured icon
        // and can change it; refreshIconListener must not be null.
        refreshIconListener.onRefresh(iv_right);
    }

    /**
     * Hides the title and right controls and shows the search box, and the back icon finishes the
     * activity. onTextChangeListener may be null; the watcher checks it before each call.
     */
    public static void initTitleView(Activity activity, @DrawableRes int backIconRes, OnTextChangeListener onTextChangeListener) {
        View view = activity.findViewById(R.id.include_title_bar);
        //title_name
        TextView title_name = view.findViewById(R.id.tv_title_name);
        //隐藏标题名
        title_name.setVisibility(View.GONE);

        // iv_left
        ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setImageResource(backIconRes);

        // iv_right
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);

        //rl_search
        View rl_search = view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        //tv_right
        view.findViewById(R.id.tv_right).setVisibility(View.GONE);


        // Declared final so the anonymous listeners below can capture them.
        final EditText et_title_search = (EditText) view.findViewById(R.id.et_title_search);
        final ImageView iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher below, which hides the clear icon again.
                et_title_search.setText("");
            }
        });

        et_title_search.addTextChangedListener(new ImplTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The caller's onTextChanged is called only for non-empty text. When the field is
                // cleared, it only hides the clear icon, so callers see the clearing only through
                // afterTextChanged.
                if (s == null || TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    if (onTextChangeListener != null) {
                        onTextChangeListener.onTextChanged(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    // Called for every edit, empty text included, before the clear icon is hidden
                    // for empty text.
                    onTextChangeListener.afterTextChanged(s);
                }
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        iv_left.setOnClickListener(new DefaultBackListener(activity));
    }

    /**
     * 默认的返回监听器
     */
    public static class DefaultBackListener implements View.OnClickListener {

        /**
         * Holds the activity for as long as the listener stays attached to its view.
         */
        private Activity activity;

        public DefaultBackListener(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // @NonNull is only a hint to tools, so null is still checked at click time.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Called once per call of the refresh-icon overload, with the right icon after it is
     * configured.
     */
    public interface OnRefreshIconListener {
        void onRefresh(ImageView imageView);
    }
}
