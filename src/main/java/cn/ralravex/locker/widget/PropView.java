/*
 * Shows one prop as a title, a type label and a TimeTextView countdown, switching between an
 * active and an inactive look whose backgrounds and text colors come from styled attributes. The
 * constructor reads those attributes, then bindViews finds the inflated children, registers this
 * view as the time view's CountDownListener and applies the inactive look. startCountDown passes a
 * target time to the time view and goes active only if the countdown started. When the time view
 * stops, either on its own or through stopCountDown, onCountDownEnd brings back the inactive look.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.Styleables;

/**
 * Simple view to display a prop item
 * View:  Layout
 *          TimeView
 *          PropName  PropTyp
 *
 */
public class PropView extends LinearLayout implements CountDownListener {

    private Drawable mActiveBackground;
    private Drawable mActiveTypeBackground;
    private Drawable mInactiveBackground;
    private Drawable mInactiveTypeBackground;
    private Drawable mCountDownStopBackground;
    private Drawable mCountDownBackground;
    private String mTitle;
    private String mPropType;
    private int mActiveTextColor;
    private int mInactiveTextColor;
    private int mTitleTextColor;
    
    private TimeTextView mTime;
    private TextView mTitleText;
    private TextView mPropTypeText;
    

    public PropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view before anything else so that bindViews can find
        // the children; attributes are then read by index from Styleables.PropView, so indexes 0
        // to 10 must match that array's order. Missing colors fall back to white for both time
        // states and black for the title.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_prop_view, this);

        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleables.PropView, 0, 0);
        mActiveBackground = a.getDrawable(0);
        mInactiveBackground = a.getDrawable(1);
        mActiveTypeBackground = a.getDrawable(2);
        mInactiveTypeBackground = a.getDrawable(3);
        mCountDownBackground = a.getDrawable(4);
        mCountDownStopBackground = a.getDrawable(5);
        mTitle = a.getString(6);
        mPropType = a.getString(7);
        mActiveTextColor = a.getColor(8, Color.WHITE);
        mInactiveTextColor = a.getColor(9, Color.WHITE);
        mTitleTextColor = a.getColor(10, Color.BLACK);
        a.recycle();

        // Runs last because it applies the colors and backgrounds just read from the attributes.
        bindViews();
    }

    private void bindViews() {
        mTime = (TimeTextView) findViewById(R.id.tv_prop_time);
        mTitleText = (TextView) findViewById(R.id.tv_prop);
        mTitleText.setTextColor(mTitleTextColor);
        mPropTypeText = (TextView) findViewById(R.id.tv_prop_type);

        // The time view's stop calls back into onCountDownEnd; this view's countdown backgrounds
        // replace the time view's own styled ones only when they were set.
        mTime.setCountDownListener(this);
        if (mCountDownBackground != null) {
            mTime.setOnCountDownBackground(mCountDownBackground);
        }
        if (mCountDownStopBackground != null) {
            mTime.setOnCountDownStopBackground(mCountDownStopBackground);
        }
        applyInitialState();
    }

    private void showActiveState() {
        setBackgroundDrawable(this.mActiveBackground);
        mPropTypeText.setBackgroundDrawable(this.mActiveTypeBackground);
        mTime.setTextColor(this.mActiveTextColor);
    }
    
    private void showInactiveState() {
        setBackgroundDrawable(this.mInactiveBackground);
        mPropTypeText.setBackgroundDrawable(this.mInactiveTypeBackground);
        mTime.showStopBackground();
        mTime.setTextColor(this.mInactiveTextColor);
    }

    private void applyInitialState() {
        // XXX if you want to change the initial state of this view... do it here
        setBackgroundDrawable(mInactiveBackground);
        mPropTypeText.setBackgroundDrawable(mInactiveTypeBackground);
        mTime.showStopBackground();
        mTime.setTextColor(this.mInactiveTextColor);
        mTitleText.setText(mTitle);
        mPropTypeText.setText(mPropType);
    }
    
    public void stopCountDown() {
        mTime.stop();
    }
    
    public void startCountDown(String toDate) {
        // Goes active only when setTargetTime reports a start, meaning the string parsed to a time
        // still in the future; otherwise the current look stays.
        boolean ok = mTime.setTargetTime(toDate);
        if (ok) {
            showActiveState();
        }
    }

    @Override
    public void onCountDownEnd() {
        // Reached from TimeTextView.stop, including through stopCountDown, so an explicit stop
        // also restores the inactive look.
        showInactiveState();
    }
    
    public void setPropEnable(boolean enable) {
        // Passing true does nothing; it neither restarts nor restyles the countdown.
        if (!enable)
            stopCountDown();
    }
    
    public void setPropTitle(String title) {
    	// The string concatenation shows a null title as the text null; setPropType behaves the
    	// same way.
    	mTitleText.setText("" + title);
    }
    
    public void setPropType(String type) {
    	mPropTypeText.setText("" + type);
    }
}
