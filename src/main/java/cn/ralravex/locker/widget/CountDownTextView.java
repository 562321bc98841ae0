/*
 * A label that disables itself and counts down once per second on a Handler, then re-enables with
 * its idle text.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTextView extends TextView implements Runnable {

	private int remainingSeconds;

	private Handler handler = new Handler();

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset() {
		setEnabled(true);
		setText("收听验证码");
		handler.removeCallbacks(this);
	}

	public void startCountDown(int startTime) {
		if (startTime <= 0) {
			reset();
			return;
		}
		// Trace for 3: it shows 3 now, then 2 and 1 at one-second steps, and run resets on the
		// third callback, when the counter is 0.
		remainingSeconds = startTime;
		setText(remainingSeconds + "秒后重试");
		remainingSeconds -= 1;
		setEnabled(false);
		handler.postDelayed(this, 1000);
	}

	@Override
	public void run() {
		if (remainingSeconds <= 0) {
			reset();
		} else {
			setText(remainingSeconds + "秒后重试");
			remainingSeconds -= 1;
			handler.postDelayed(this, 1000);
		}
	}

}
