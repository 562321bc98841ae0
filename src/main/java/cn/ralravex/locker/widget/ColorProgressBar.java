/*
 * Paints a horizontal progress bar as a framed rectangle: an outline in the stroke color, an inner
 * fill, and a stroke-colored bar. The bar's length follows the product of the progress and status
 * values that AnimatedProgressView passes to drawProgress. Colors and stroke width come from
 * layout attributes, with a 1 dp default stroke.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.Styleables;

public class ColorProgressBar extends AnimatedProgressView {

	private Paint paint;
	private float strokeWidth;
	private int strokeColor;
	private int fillColor;
	private float density;

	public ColorProgressBar(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		density = DisplayUtils.getDensity(context);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					Styleables.ColorProgressBar, 0, 0);
			strokeColor = ta.getColor(
					1, 0);
			fillColor = ta.getColor(0, 0);
			// The fallback stroke width is 1 dp converted to pixels with the display density.
			strokeWidth = ta.getDimension(
					2, 1 * density);
			ta.recycle();
		}
	}

	@Override
	protected void drawProgress(Canvas canvas, float progress, float status) {
		canvas.translate(getPaddingLeft(), getPaddingTop());
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		canvas.save();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		canvas.drawRect(new RectF(0, 0, width, height), paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		// The inner fill is inset by half the stroke, so it starts where the centered outline
		// stroke ends.
		canvas.drawRect(new RectF(strokeWidth / 2, strokeWidth / 2, width
				- strokeWidth / 2, height - strokeWidth / 2), paint);
		paint.setColor(strokeColor);
		// The right edge is width*progress*status minus half the stroke. For example, width 200,
		// progress 0.5, status 1 and stroke 2 give a bar from 1 to 99.
		canvas.drawRect(new RectF(strokeWidth / 2, strokeWidth / 2, width
				* progress * status - strokeWidth / 2, height - strokeWidth / 2), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
