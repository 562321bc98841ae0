/*
 * Shows the time left until a target as HH:MM:SS and swaps between a counting and a stopped
 * background. setTargetTime parses the target, stores the milliseconds left and registers the view
 * with TimeTickerManager. Each run call then shows the remaining time and takes one second off it,
 * until a call finds nothing left and calls stop. stop unregisters the view, shows 00:00:00 and
 * the stopped background, and notifies the CountDownListener, which PropView uses to restyle
 * itself. Backgrounds come from styled attributes or the two setters, and the font is loaded
 * through TypefaceCache by the name in the attributes.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.briletia.common.util.DateUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.Styleables;
import cn.ralravex.locker.util.TimeTickerManager;
import cn.ralravex.locker.util.TypefaceCache;

/**
 * A TextView that counts down to a target time.
 */
public class TimeTextView extends TextView implements Runnable {
    private String targetTime = "";

    /**
     * Remaining milliseconds; -1 until a target parses, then counted down by run.
     */
    private long waitingTime = -1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler();

    private Drawable mCountDownBackground;
    private Drawable mCountDownStopBackground;

    /**
     * 倒计时结束监听
     */
    private CountDownListener mCountDownListener;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleables.TimeTextView, 0, 0);
        this.mCountDownBackground = a.getDrawable(0);
        this.mCountDownStopBackground = a.getDrawable(1);
        String fontName = a.getString(2);
        a.recycle();

        //load Font
         Typeface tf = TypefaceCache.getInstance(context).loadTypeface(fontName);
        if (tf != null) {
            setTypeface(tf);
        }

        // Starts with the stopped background until a countdown begins.
        showStopBackground();
    }


    /**
     * 计时器格式化
     */
    private static String formatDuration(final long mills) {
        String show = "00:00:00";
        // Example: 3,725,000 ms gives hours 1, min 62-60=2 and sec 3725-3600-120=5, shown as
        // 01:02:05. Hours are not capped, so 100 hours shows 100:00:00; values under one second or
        // not positive show 00:00:00.
        if (mills > 0) {
            //Get Hours
            long hours = mills / (1000 * 60 * 60);
            long min   = mills / (1000 * 60) - hours * 60;
            long sec   = mills / (1000) - hours * 60 * 60 - min * 60;

            String hourStr = "" + hours;
            String minStr = "" + min;
            String secStr = "" + sec;

            if (hours < 10)    hourStr = "0" + hours;
            if (min < 10)      minStr = "0" + min;
            if (sec < 10)      secStr = "0" + sec;

            show = hourStr + ":" + minStr + ":" + secStr;
        }
        return show;
    }

    private void startTicking() {
        // Tick only while there is time left
        if (waitingTime <= 0) {
            // A past or zero target only shows the stopped background and is never registered.
            showStopBackground();
        } else {
            showCountDownBackground();
            // register with the shared ticker
            TimeTickerManager.register(this);
            TimeTickerManager.startTicking();
        }
    }

    public void start() {
        // Runs run once on the handler's looper; it does not register with the ticker.
        handler.post(this);
    }

    /**
     * 设置截止时间并开始倒计时
     * Set the time to when something counts down to, and do so.
     *
     * @return Whether or not the counter actually started
     */
    public boolean setTargetTime(String time) {
        // Stored even when empty or unparsable; in that case waitingTime keeps its previous
        // value.
        targetTime = time;
        boolean canStart = false;

        // An empty string, or a parse result of zero or less, leaves canStart false and nothing
        // registered.
        if (!StringUtils.isEmpty(time)) {
            long to = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss", targetTime);
            if (to > 0) {
                // Negative for a past time; startTicking then shows the stopped background and
                // canStart stays false.
                waitingTime = to - System.currentTimeMillis();
                startTicking();
                canStart = waitingTime > 0;
            }
        }

        return canStart;
    }

    public void stop() {
        //remove from Ticker Manager
        TimeTickerManager.unregister(this);
        TimeTickerManager.stopIfIdle();

        showStopBackground();
        setText("00:00:00");

        // The listener is notified on every stop, whether run reached zero or another class called
        // stop.
        if (mCountDownListener != null) {
            mCountDownListener.onCountDownEnd();
        }
    }

    public void showStopBackground() {
        if (mCountDownStopBackground != null) {
            setBackgroundDrawable(mCountDownStopBackground);
        }
    }

    public void showCountDownBackground() {
        if (mCountDownBackground != null) {
            setBackgroundDrawable(mCountDownBackground);
        }
    }

    @Override
    public void run() {
        // Each call shows the value before subtracting, so 3,000 ms shows 00:00:03, 00:00:02 and
        // 00:00:01, then stops on the fourth call; the one-second step assumes one call per
        // second.
        if (waitingTime <= 0) {
            //TimeLeft <= 0 to stop
            stop();
        } else {
            // Tick!
            setText(formatDuration(waitingTime));
            // Push it once every second
            waitingTime -= 1000;
        }
    }

    /**
     * 倒计时结束监听事件
     */
    public void setCountDownListener(final CountDownListener listener) {
        mCountDownListener = listener;
    }

    public void setOnCountDownBackground(final Drawable drawable) {
        // Only stored; the new drawable shows at the next showCountDownBackground call.
        mCountDownBackground = drawable;
    }

    public void setOnCountDownStopBackground(final Drawable drawable) {
        // Only stored; the new drawable shows at the next showStopBackground call, such as from
        // stop.
        mCountDownStopBackground = drawable;
    }
}
