/*
 * List footer that turns an int loading state into an enabled flag, a visibility, a progress-bar
 * visibility and a status text, for use by PageableListController. State 2 (load failed) also
 * switches off the owner's automatic load-more until a retry.
 */
package cn.ralravex.locker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralravex.locker.R;

import java.util.HashMap;
import java.util.Map;

class LoadMoreFooter extends LoadingFooterView {
	final PageableListController owner;
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> stateTexts = new HashMap<Integer, String>() ;
	
	/**
	 * Visibility used only in state 0; GONE keeps the footer hidden until loading starts.
	 */
	private int defaultVisibility = GONE;
	private int loadingState;
	
	
	protected ProgressBar progressBar;
	protected TextView statusText;
	
	public LoadMoreFooter(PageableListController owner,Context context) {
		this(owner,context, null);
	}
	
	
	public LoadMoreFooter(PageableListController owner,Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutResId(), this);
		findViews();
		
		// 默认的一些状态描述
		stateTexts.put(0, "点击刷新") ;
		stateTexts.put(1, "数据读取中") ;
		stateTexts.put(2, "加载失败，点击重试") ;
		stateTexts.put(3, "没有更多数据了") ;
	}
	
	protected int getLayoutResId() {
		return R.layout.widget_refresh_bar;
	}
	
	protected void findViews() {
		statusText = (TextView) findViewById(android.R.id.text1);
		progressBar = (ProgressBar) findViewById(android.R.id.progress);
	}
	
	@Override
	public int getLoadingState() {
		return loadingState;
	}
	
	/**
	 * @param defaultVisibility 处于初始状态(点击刷新)时footer使用的visibility
	 */
	public void setDefaultVisibility(int defaultVisibility) {
		this.defaultVisibility = defaultVisibility;
		// Reapplies the current state so the new visibility takes effect at once when the footer
		// is in state 0.
		setLoadingState(this.loadingState);
	}
	
	@Override
	public void setLoadingState(int state) {
		loadingState = state;
		switch (state) {
			case 0: { // 点击刷新
				setEnabled(true);
				setVisibility(defaultVisibility);
				
				// The null checks let a layout from getLayoutResId leave out the progress bar or
				// the text view.
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
			}
			break;
			
			case 1: { // 数据读取中
				// The footer is disabled in states 1 and 3, so taps then produce no click for the
				// controller; state 2 stays enabled so the user can retry.
				setEnabled(false);
				setVisibility(View.VISIBLE);
				
				if (progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
			}
			break;
			
			case 2: { // 加载失败
				setEnabled(true);
				setVisibility(View.VISIBLE);
	  			owner.setLoadMoreEnabled(false);
	  			
	  			if (progressBar != null) 
	  				progressBar.setVisibility(View.GONE); 			
	  		}
	  		break;
	  		
	  		case 3: { // 没有更多数据
				setEnabled(false);
				setVisibility(View.VISIBLE);
				
				if (progressBar != null)
					progressBar.setVisibility(View.INVISIBLE);
			}
			break;
			
			// Unknown states keep the previous enabled flag and visibility.
			default: break;
		}
		
		String string = stateTexts.get(state);
		setText(string == null ? "" : string);
	}
	
	@Override
	public void setText(String text) {
		if (statusText != null) statusText.setText(text);
	}
}
