/*
 * Draws a row of equal filled dots, one per page, with the current page's dot in the active color.
 * Radius, gap, page count and both colors come from layout attributes. The count and current page
 * can be changed later through setPageCount/updatePageCount and setCurrentPage, which trigger
 * relayout or redraw. onMeasure sizes the view to fit the dots plus padding unless given an exact
 * size. onDraw lays the dots out left to right from the top-left padding corner.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralravex.locker.Styleables;

public class CirclePageIndicator extends View {
	private float radius;
	private float gap;
	private int pageCount;
	private int currentPage;
	private int activeColor;
	private int inactiveColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		super(context);
		init(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		paint.setStyle(Paint.Style.FILL);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					Styleables.CirclePageIndicator, 0, 0);
			pageCount = ta.getInt(4, 0);
			radius = ta.getDimension(0,
					0f);
			// When no gap attribute is given, the gap defaults to one dot diameter.
			gap = ta.getDimension(1, 2 * radius);
			inactiveColor = ta.getColor(
					2, 0);
			activeColor = ta.getColor(
					3, 0);
			ta.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No dots are drawn for zero or negative counts. The clamps below keep currentPage inside
		// 0..pageCount-1, since it may have been set before the count shrank.
		if (pageCount <= 0) {
			return;
		}
		if(currentPage >= pageCount){
		    currentPage = pageCount-1;
		}
		if( currentPage < 0){
		    currentPage = 0;
		}
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		float currentX = paddingLeft + radius;
		float currentY = paddingTop + radius ;
		
		for (int i = 0; i < pageCount; i++) {
		    if(i == currentPage){
			paint.setColor(activeColor);
		    } else {
			paint.setColor(inactiveColor);
		    }
		    canvas.drawCircle(currentX, currentY, radius, paint);

		    // Centers are spaced one diameter plus the gap apart: radius 4 and gap 8 put them at
		    // padding+4, +16 and +28.
		    currentX += radius * 2 + gap;
		}
	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Each dot spans 2*radius, and gaps sit only between dots. So 3 dots with radius 4 and
			// gap 8 need 24+16=40 px plus padding. The +1 below keeps the truncating cast from
			// cutting off a fractional pixel.
			float width = getPaddingLeft() + getPaddingRight() + 2 * pageCount
					* radius;
			if (pageCount > 1) {
				width += (pageCount - 1) * gap;
			}
			result = (int) (width + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	public void updatePageCount(int count, boolean invalidate) {
		this.pageCount = count;
		requestLayout();
		if (invalidate) {
			// Visibility is changed only when invalidate is true. A single page or none hides the
			// dots but keeps their space (INVISIBLE, not GONE).
			if (pageCount > 1) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setPageCount(int count) {
		updatePageCount(count, true);
	}

	public void setCurrentPage(int page) {
		// With pageCount 0 the second clamp leaves page at -1; onDraw then returns early before
		// using it.
		if (page < 0) {
			page = 0;
		}
		if (page >= pageCount) {
			page = pageCount - 1;
		}
		this.currentPage = page;
		invalidate();
	}

}
