/*
 * Dialog in the app's Dialog style whose only content is a LoadView of fixed size.
 */
package cn.ralravex.locker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.R;

/**
 * The spinning ring shown while a task runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		// Converts 64 dp to pixels by the display density; at density 2 the view is 128 by 128
		// pixels.
		int size = (int) (64 * DisplayUtils.getDensity(context));
		setContentView(new LoadView(context), new ViewGroup.LayoutParams(size, size));
	}
}
