/*
 * Dialog in the app's Dialog style that shows the change-phone layout; its confirm button, wired
 * in onCreate after the content view is set, only dismisses the dialog.
 */
package cn.ralravex.locker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.ralravex.locker.R;

public class ChangePhoneDialog extends Dialog implements View.OnClickListener {

	private View confirmButton;

	public ChangePhoneDialog(Context context) {
		super(context, R.style.Dialog);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_change_phone_dialog);

		confirmButton = findViewById(R.id.tv_confirm);
		confirmButton.setOnClickListener(this);
	}
}
