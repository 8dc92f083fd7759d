/*
 * Draws a column of 27 index letters, each given an equal slice of the view's height, and turns
 * touches into letter changes. dispatchTouchEvent maps the touch's y to a slot and keeps it in
 * mChoose. It notifies the listener only when the slot changes, then redraws so onDraw bolds the
 * chosen letter. Lifting or cancelling clears the choice.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母导航条：按下或滑过某个字母时通知监听者
 */
public class SideBar extends View {

    /**
     * The array order is both the top-to-bottom drawing order and the index space used by touch
     * handling; the listener receives these exact strings.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    /**
     * Slot under the finger, or -1 when none is touched; it bolds that letter and suppresses
     * repeat callbacks.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // Baseline at the bottom of slot i: on a 540 px view each slot is 20 px, so "A" sits
            // on y 20 and "#" on y 540.
            float y = singleHeight * (i + 1);
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y into a slot: y 95 on a 540 px view gives 95/540*27 = 4.75, truncated to 4
        // ("E"). Touches past either end give out-of-range slots, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                break;
            default:
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Always consumes the event, so the later moves of the gesture keep arriving here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
