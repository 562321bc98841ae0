/*
 * Abstract footer contract that PageableListController drives: it reads and sets an int loading
 * state, the idle visibility and the status text.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class LoadingFooterView extends FrameLayout {
	
	public LoadingFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract int getLoadingState();
	
	public abstract void setDefaultVisibility(int defaultVisibility);
	
	public abstract void setLoadingState(int state);
	
	public abstract void setText(String text);
}
