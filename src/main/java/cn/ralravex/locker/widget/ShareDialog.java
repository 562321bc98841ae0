/*
 * DialogFragment that builds its sheet entirely in code from three parallel arrays stored in its
 * arguments Bundle. newInstance stores the arrays, onCreateDialog reads them back and creates one
 * view per item with the caller's id as its view id, and onClick returns that id. Because the
 * arrays live in the arguments rather than in fields, the same grid can be rebuilt whenever
 * onCreateDialog runs again.
 */
package cn.ralravex.locker.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralravex.locker.R;

/**
 * A grid of share channels, three to a row. A tap tells the host activity, an OnShareItemSelectedListener,
 * the picked item's id and closes the dialog.
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

	private static final String KEY_IDS = "ids";
	private static final String KEY_DRAWABLES = "drawables";
	private static final String KEY_TITLES = "titles";

	/**
	 * ids, drawables and titles are parallel. The first argument is accepted for the callers and
	 * changes nothing.
	 */
	public static ShareDialog newInstance(boolean fullScreen, int[] ids, int[] drawables, String[] titles) {
		Bundle args = new Bundle();
		args.putIntArray(KEY_IDS, ids);
		args.putIntArray(KEY_DRAWABLES, drawables);
		args.putStringArray(KEY_TITLES, titles);
		ShareDialog dialog = new ShareDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Assumes drawables and titles are at least as long as ids; with shorter arrays the loop
		// indexes past their end and throws.
		int[] ids = getArguments().getIntArray(KEY_IDS);
		int[] drawables = getArguments().getIntArray(KEY_DRAWABLES);
		String[] titles = getArguments().getStringArray(KEY_TITLES);
		LinearLayout grid = new LinearLayout(getActivity());
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.setBackgroundResource(R.color.white);
		// row is null before the first item, but the check i % 3 == 0 is true at i = 0, so row is
		// always set before use.
		LinearLayout row = null;
		for (int i = 0; i < ids.length; i++) {
			// A new row starts at indices 0, 3, 6 and so on; with 7 ids the rows hold 3, 3 and 1
			// items.
			if (i % 3 == 0) {
				row = new LinearLayout(getActivity());
				grid.addView(row);
			}
			ImageTextView item = new ImageTextView(getActivity());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			// The padding values are raw pixels, not dp.
			item.setPadding(0, 24, 0, 24);
			item.setId(ids[i]);
			item.setImageResource(drawables[i]);
			item.setText(titles[i]);
			item.setOnClickListener(this);
			// Width 0 with weight 1 shares each row evenly among that row's own items, so a lone
			// item in the last row spans the full width.
			row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
		dialog.setContentView(grid);
		// setLayout after setContentView makes the window full-width and as tall as its content,
		// and the BOTTOM gravity then places it at the screen's lower edge.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	/**
	 * The view id is the caller's id set in onCreateDialog. The cast throws ClassCastException if
	 * the host activity does not implement OnShareItemSelectedListener.
	 */
	@Override
	public void onClick(View v) {
		((OnShareItemSelectedListener) getActivity()).onShareItemSelected(v.getId());
		dismiss();
	}
}
