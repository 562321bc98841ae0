/*
 * A loading spinner that draws a fixed center drawable with a ring drawable rotated around it. The
 * ring makes one turn every 700 ms, measured from the first frame. Each onDraw posts
 * invalidateTask again after 10 ms. onSizeChanged centers both drawables on the origin, which
 * onDraw moves to the middle of the view.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.ralravex.locker.R;

public class LoadView extends View {
	
	private Paint paint;
	private Drawable ringDrawable;
	private Drawable centerDrawable;
	private long startTime = 0;
	private float duration = 700;
	private Runnable invalidateTask = new LoadViewRedrawer(this);

	public LoadView(Context context) {
		super(context);
		init(context, null);
	}

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		Resources res = context.getResources();
		ringDrawable = res.getDrawable(R.drawable.ic_loading_cricle);
		centerDrawable = res.getDrawable(R.drawable.ic_loading_center);
	}

	private void centerBounds(Drawable drawable) {
		int height = drawable.getIntrinsicHeight()/2;
		int width = drawable.getIntrinsicWidth()/2;
		drawable.setBounds(-width, -height, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = System.currentTimeMillis();
		// startTime stays fixed after the first draw, so the angle follows wall-clock time rather
		// than the frame count.
		if (startTime == 0) {
			startTime = now;
		}
		canvas.translate(getWidth() / 2, getHeight() / 2);
		centerDrawable.draw(canvas);
		canvas.save();
		long interval = now - startTime;
		// On the very first frame the interval is 0, which is replaced by 250, so the ring starts
		// about 128.6 degrees in.
		if(interval == 0){
			interval = 250;
		}
		// One full turn of the ring per duration.
		float delta = (interval % duration)/1f;
		// An interval of 1050 gives 1050 % 700 = 350, and 350/700*360 = 180 degrees.
		float degree = delta / duration * 360;
		canvas.rotate(degree);
		ringDrawable.draw(canvas);
		canvas.restore();
		postDelayed(invalidateTask, 10);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerBounds(ringDrawable);
		centerBounds(centerDrawable);
	}
}
