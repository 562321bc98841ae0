/*
 * Cancelable progress dialog with a button that opens ScreenLockActivity and then dismisses the
 * dialog.
 */
package cn.ralravex.locker.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.ScreenLockActivity;

public class DownloadTipsDialog extends ProgressDialog implements View.OnClickListener{

	private View toLockerButton;

	public DownloadTipsDialog(Context context) {
		super(context);
		setCancelable(true);
	}
	
	/**
	 * Returning false bypasses Dialog's own touch handling, so touches outside do not cancel it;
	 * back still cancels because the dialog is cancelable.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_locker:

			Intent intent = new Intent(getContext(), ScreenLockActivity.class);
			// NEW_TASK lets a non-activity context start it; CLEAR_TOP with SINGLE_TOP reuses an
			// existing instance, which is kept out of recents and shown without a transition.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			getContext().startActivity(intent);

			dismiss();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_download_tipsdialog);

		toLockerButton = findViewById(R.id.tv_to_locker);
		toLockerButton.setOnClickListener(this);
	}
}
