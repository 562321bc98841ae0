/*
 * A round button that draws a start icon, or a download icon while loading, inside a circular
 * progress ring. The ring spans 90% of the smaller padded side and sweeps clockwise from the top
 * by progress times 360 degrees. setLoading and setProgress store their value and request a
 * redraw.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.R;

public class ProgressButton extends View  {

	private Paint paint;
	private int progressColor = 0xfff6eedb;
	/**
	 * 2.5 dp, converted to pixels in init.
	 */
	private float strokeWidth = 2.5f;
	private float density = 1.5f;
	private float progress;
	private Drawable startDrawable;
	private Drawable downloadDrawable;
	private boolean loading = false;
	
	public ProgressButton(Context context) {
		super(context);
		init(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	/**
	 * Centers the drawable on (0,0) at its intrinsic size, so draw can paint it at the translated
	 * view center.
	 */
	private Rect centerBounds(Drawable drawable) {
		Rect bounds = null;
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			bounds = new Rect(-width / 2, -height / 2, width / 2, height / 2);
			drawable.setBounds(bounds);
		}
		return bounds;
	}

	
	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		Resources res = context.getResources();
		startDrawable = res.getDrawable(R.drawable.ic_start);
		downloadDrawable = res.getDrawable(R.drawable.ic_download);
		centerBounds(startDrawable);
		centerBounds(downloadDrawable);
		density = DisplayUtils.getDensity(context);
		strokeWidth *= density;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingBottom() - getPaddingTop();
		// A 100x80 content area gives diameter 72 and radius 36; the 10% slack leaves room for the
		// stroke around the ring.
		float diameter = Math.min(width, height) * 0.90f;
		float radius = diameter / 2;
		canvas.translate(getPaddingLeft() + width / 2, getPaddingTop() + height / 2);

		if (loading) {
			downloadDrawable.draw(canvas);
		} else {
			startDrawable.draw(canvas);
		}

		// Background ring, then the progress arc starting at the top.
		paint.setStrokeWidth(strokeWidth);
		RectF rect = new RectF(-radius, -radius, radius, radius);
		paint.setColor(0x20e0e0e0);
		// In canvas terms, angle 270 is the top of the circle. A full faint ring is drawn first so
		// the progress arc overlays it.
		canvas.drawArc(rect, 270, 360f, false, paint);
		paint.setColor(progressColor);
		// A progress of 0.25 sweeps 90 degrees, from the top to the right-hand side.
		canvas.drawArc(rect, 270, 360f * progress, false, paint);

	}
	
	public void setLoading(boolean isLoading){
		loading = isLoading;
		invalidate();
	}
	
	public void setProgress(float p){
		progress = p;
		invalidate();
	}
}
