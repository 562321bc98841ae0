/*
 * A tab-style indicator cell showing an icon over a caption, with an optional colored dot at the
 * icon's top-right corner. It cross-fades from a normal look to a selected look as status goes
 * from 0 to 1. Sizes start as dp values scaled by density and may be overridden by attributes.
 * Both icons are centered on the origin so that draw can translate to the icon's center. onMeasure
 * records the icon size that draw relies on, and setStatus, setSelected and setHasNew request a
 * redraw.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.Styleables;

public class GradualIndicatorItem extends View {

	private Drawable normalIcon;
	private Drawable selectedIcon;
	private int normalColor = 0xff909090;
	private int selectedColor = 0xff000000;
	private float textOffset = 3;
	private float textSize = 14;
	private float density = 1.5f;
	private Paint paint;
	private double status = 0;
	private String text;
	/**
	 * The margin reserved on every side for the new-item dot: one dot radius plus 1 dp.
	 */
	private float dotOffset = 3.5f + 1;
	private float dotRadius = 3.5f;
	private float iconHeight = 0;
	private float iconWidth = 0;
	private float textWidth = 0;
	private boolean hasNew = false;

	public GradualIndicatorItem(Context context) {
		super(context);
		init(context, null);
	}

	public GradualIndicatorItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public GradualIndicatorItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Centers the drawable on (0,0) at its intrinsic size, so it draws around whatever point the
	 * canvas is translated to. Returns null for a null drawable.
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

	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		density = DisplayUtils.getDensity(context);
		// The dp defaults are scaled to pixels before attributes are read, because getDimension
		// returns pixel values that replace them directly.
		textOffset *= density;
		textSize *= density;
		dotOffset *= density;
		dotRadius *= density;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					Styleables.GradualIndicatorItem, 0, 0);
			textSize = ta.getDimension(
					4, textSize);
			textOffset = ta.getDimension(
					5, textOffset);
			normalIcon = ta
					.getDrawable(0);
			selectedIcon = ta
					.getDrawable(1);
			selectedColor = ta.getColor(
					3,
					selectedColor);
			normalColor = ta.getColor(
					2, normalColor);
			text = ta.getString(6);
			centerBounds(selectedIcon);
			centerBounds(normalIcon);
			ta.recycle();
		}
	}

	private float measureTextWidth(float size, CharSequence text) {
		if (text == null || size <= 0) {
			return 0;
		}
		paint.setTextSize(size);
		float width = paint.measureText(text + "");
		return width;
	}

	private int withAlpha(int color, int alpha) {
		// Keeps the RGB bits and replaces the top byte with alpha, so repeated calls on the same
		// field never accumulate.
		return (alpha << 24) | (0xffffff & color);
	}

	@Override
	public void draw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Moves the origin to the horizontal center and to the icon's vertical center, below the
		// top padding and the dot margin. iconHeight is set in onMeasure.
		canvas.translate(getPaddingLeft() + width / 2, getPaddingTop()
				+ iconHeight / 2 + dotOffset);
		// Cross-fade between the normal and selected look by status.
		int alpha = (int) (255 * (1 - status));
		// A status of 0.25 gives alpha 191 for the normal layer and 64 for the selected one. Both
		// icons and both text layers are painted at the same spot.
		normalIcon.setAlpha(alpha);
		normalIcon.draw(canvas);
		selectedIcon.setAlpha(255 - alpha);
		selectedIcon.draw(canvas);
		normalColor = withAlpha(normalColor, alpha);
		selectedColor = withAlpha(selectedColor, 255 - alpha);
		float textWidth = measureTextWidth(textSize, text);
		paint.setColor(normalColor);
		// The baseline sits textOffset+textSize below the icon's bottom edge, so the caption
		// starts textOffset under the icon.
		canvas.drawText(text, -textWidth / 2, iconHeight / 2 + textOffset
				+ textSize, paint);
		paint.setColor(selectedColor);
		canvas.drawText(text, -textWidth / 2, iconHeight / 2 + textOffset
				+ textSize, paint);

		if (hasNew) {
			paint.setColor(0xffff665a);
			// The dot's center is one radius in from the icon's right and top edges.
			canvas.drawCircle(iconWidth / 2 - dotRadius,
					-iconHeight / 2 + dotRadius, dotRadius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		// The icon size grows to the largest bounds seen and never shrinks between measures.
		if (selectedIcon != null && selectedIcon.getBounds() != null) {
			iconHeight = Math.max(iconHeight, selectedIcon.getBounds()
					.height());
			iconWidth = Math.max(iconWidth, selectedIcon.getBounds().width());
		}

		if (normalIcon != null && normalIcon.getBounds() != null) {
			iconHeight = Math.max(iconHeight, normalIcon.getBounds().height());
			iconWidth = Math.max(iconWidth, normalIcon.getBounds().width());
		}
		textWidth = measureTextWidth(textSize, text);
		// At density 1.5 with a 48x48 icon and default sizes, 48+4.5+21+2*6.75 gives 87 px of
		// content height before padding.
		float contentHeight = iconHeight + textOffset + textSize + 2
				* dotOffset;
		float contentWidth = Math.max(textWidth, iconWidth) + 2 * dotOffset;
		int width = (int) (paddingLeft + contentWidth + paddingRight);
		int height = (int) (paddingTop + contentHeight + paddingBottom);
		setMeasuredDimension(width, height);
	}

	public void setStatus(double status) {
		this.status = status;
		invalidate();
	}
	
	public void setHasNew(boolean hasNew){
		this.hasNew = hasNew;
		invalidate();
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		double last = this.status;
		this.status = selected ? 1 : 0;
		// Redraws only when the snapped status actually changes.
		if (this.status != last) {
			invalidate();
		}
	}
}
