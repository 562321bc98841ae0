/*
 * A TextView that loads a custom typeface by the name given in its attributes. Through
 * setTextWithLimit it can cut text to a character limit and shrink the font until the text fits a
 * pixel width. maxLength and maxWidth start from attributes, defaulting to -1 when absent, which
 * disables each limit. They can be changed later by setMaxEms and setTextWidthLimit.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.Styleables;
import cn.ralravex.locker.util.TypefaceCache;

public class FontTextView extends TextView {

	private float density = 1.0f;
	private int maxLength;
	private Paint paint = new Paint();
	private float maxWidth;

	public FontTextView(Context context) {
		super(context);
		init(context, null);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Density stays 1.0 when the view is created without attributes, which affects the
			// shrink step in fitTextSize.
			density = DisplayUtils.getDensity(context);
			TypedArray ta = context.obtainStyledAttributes(attrs,
					Styleables.FontTextView, 0, 0);
			String name = ta.getString(0);
			maxWidth = ta.getDimension(1, -1);
			maxLength = ta.getInt(2, -1);
			ta.recycle();

			Typeface typeface = TypefaceCache.getInstance(context)
					.loadTypeface(name);
			if (typeface != null) {
				setTypeface(typeface);
			}
		}
	}

	@Override
	public void setMaxEms(int length) {
		this.maxLength = length;
	}

	public void setTextWidthLimit(int width) {
		this.maxWidth = width;
		if (this.maxWidth > 0) {
			setTextWithLimit(getText());
		}
	}

	private float measureTextWidth(float size, CharSequence text) {
		if (text == null || size <= 0) {
			return 0;
		}
		paint.setTextSize(size);
		paint.setTypeface(getTypeface());
		float width = paint.measureText(text + "");
		return width;
	}

	// Shrinks the text size until the text fits maxWidth; -1 if no change is needed.
	private float fitTextSize(CharSequence text) {
		float size = -1;
		if (maxWidth <= 0 || text == null) {
			return size;
		}
		float textSize = getTextSize();
		float width = measureTextWidth(textSize, text);
		if (width <= maxWidth) {
			return size;
		} else {
			float delta = 2 * density;
			// Shrinks by 2 dp per step. Once the size reaches zero or below, measureTextWidth
			// returns 0 and the loop stops. A negative result leaves size at -1.
			while (width > maxWidth) {
				textSize -= delta;
				width = measureTextWidth(textSize, text);
			}
			if (textSize >= 0) {
				size = textSize;
			}
		}

		return size;
	}

	public void setTextWithLimit(CharSequence text) {
		if (text != null) {
			if (maxLength > 0 && text.length() > maxLength) {
				// A limit of 5 turns "abcdefgh" into "abcde...".
				text = text.subSequence(0, maxLength) + "...";
			}
			if (maxWidth > 0 && text.length() > 0) {
				float size = fitTextSize(text);
				setText(text);
				// The size is only ever lowered here, so later, shorter text keeps the reduced
				// size.
				if (size > 0) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				}
			} else {
				super.setText(text);
			}

		}
	}

}
