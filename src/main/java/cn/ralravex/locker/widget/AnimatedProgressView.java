/*
 * Draws a progress value in [0, 1] with an optional time-based animation phase that subclasses
 * render in drawProgress. updateProgress clamps and stores the target, and draw works out the
 * phase from the elapsed time and keeps invalidating until the phase reaches 1.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import cn.ralravex.locker.Styleables;

public class AnimatedProgressView extends View {
	private boolean animating;
	private float progress;

	/**
	 * Full-range duration in ms, read from the first styled attribute; without attributes it stays
	 * 0, which turns animation off.
	 */
	private long animDuration;
	private long startTime;

	public AnimatedProgressView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public AnimatedProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public AnimatedProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void startAnimation() {
		animating = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					Styleables.BaseProgressView, 0, 0);
			animDuration = a.getInt(0, 0);
			a.recycle();
		}
	}

	public void updateProgress(float to, boolean animate) {
		if (to < 0) to = 0;
		if (to > 1) to = 1;

		progress = to;
		if (animate) {
			startAnimation();
		} else {
			invalidate();
		}
	}

	/**
	 * 在此函数里面绘制进度效果。
	 *
	 * @param canvas    画布
	 * @param progress  目标进度。目标一定在0到1之间。
	 * @param animPhase 当前动画阶段，范围0到1，动画结束后为1。
	 */
	protected void drawProgress(Canvas canvas, float progress, float animPhase) {
		// A subclass that overrides this without calling super skips the view's normal drawing.
		super.draw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		// The animation length scales with progress: animDuration 1000 and progress 0.5 give 500
		// ms, so 250 ms in the phase is about 0.5; the tiny addend avoids dividing by zero.
		long duration = (long) (animDuration * progress);
		float phase = (System.currentTimeMillis() - startTime) / (duration + .0005f);

		if (duration <= 0 || phase >= 1) {
			animating = false;
			phase = 1;
		}

		drawProgress(canvas, progress, phase);

		if (animating) {
			invalidate();
		}
	}

	protected long getAnimDuration() {
		return animDuration;
	}

	public void setProgress(float p) {
		updateProgress(p, true);
	}
}
