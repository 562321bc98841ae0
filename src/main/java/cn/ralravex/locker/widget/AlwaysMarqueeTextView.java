/*
 * Keeps a single-line label scrolling as an endless marquee and skips redundant text updates.
 * Every constructor applies the same marquee setup. isFocused always answers true, because the
 * marquee only runs on a focused view. setText(String) writes through only when the new text is
 * non-empty and differs from what is shown.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		configureMarquee();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureMarquee();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		configureMarquee();
	}

	private void configureMarquee() {
		setSingleLine();
		setHorizontallyScrolling(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	// Always report focus so the marquee keeps scrolling.
	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Returns false for null or empty input, so such calls leave the current text in place.
	 * Returns true when nothing is shown yet or when the new text differs.
	 */
	private boolean shouldUpdate(String text) {
		boolean result = false;
		String origin = getText().toString();
		if (StringUtils.isEmpty(text)) {
			return result;
		}
		if (StringUtils.isEmpty(origin)) {
			result = true;
		} else {
			if (!origin.equals(text)) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	public void setText(String text) {
		if (shouldUpdate(text)) {
			if (StringUtils.isEmpty(text)) {
				super.setText("");
			} else {
				super.setText(text);
			}
		}
	}
}
