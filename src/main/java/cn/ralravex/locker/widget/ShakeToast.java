/*
 * Toast with a centered custom view and a long duration, shared through one static instance.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.ralravex.locker.R;

public class ShakeToast extends Toast {
	private static ShakeToast sharedToast;
	
	public ShakeToast(Context context) {
		super(context);
	}
	
	public static ShakeToast getShakeToast(Context context) {
		// The shared toast is reused only while its view is visible in a window; otherwise a new
		// one is inflated and replaces it.
		if (sharedToast == null ||sharedToast.getView().getWindowVisibility()!=View.VISIBLE) {
			View view = LayoutInflater.from(context).inflate(R.layout.widget_toast_shake, null);
			sharedToast = new ShakeToast(context);
			sharedToast.setView(view);
			sharedToast.setGravity(Gravity.CENTER, 0, 0);
			sharedToast.setDuration(LENGTH_LONG);
		}
		return sharedToast;
	}
}
