/*
 * Supplies LevelActivity's list from an array of LevelDetail, one row per entry showing level,
 * requirement and reward text. setLevels replaces the array and notifies the list to redraw.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.model.LevelList;

class LevelAdapter extends BaseAdapter {

	private LevelList.LevelDetail[] levels;
	final LevelActivity activity;

	LevelAdapter(LevelActivity activity) {
		this.activity = activity;
	}

	public LevelList.LevelDetail getLevelDetail(int position) {
		// Returns null at or past the end. This includes every position while levels is null,
		// because getCount is then zero.
		return position >= getCount() ? null : levels[position];
	}

	public void setLevels(LevelList.LevelDetail[] levels) {
		this.levels = levels;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list, so the adapter is usable before any data arrives.
		return levels == null ? 0 : levels.length;
	}

	@Override
	public Object getItem(int position) {
		return getLevelDetail(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; a new row is inflated only when the list has none to recycle.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_level, null);
		}
		TextView levelText = (TextView) convertView
				.findViewById(R.id.tv_level);
		TextView requestText = (TextView) convertView
				.findViewById(R.id.tv_request);
		TextView rewardText = (TextView) convertView
				.findViewById(R.id.tv_reward);

		LevelList.LevelDetail level = getLevelDetail(position);
		if (level != null) {
			levelText.setText(level.getLevel());
			requestText.setText(level.getLimit());
			rewardText.setText(level.getBonus());
		}
		return convertView;
	}
}
