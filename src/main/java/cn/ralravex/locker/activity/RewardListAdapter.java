/*
 * Shows the owner's invite reward items as list rows, each with a title, time and amount, and
 * hands that same list out as a PageableAdapter.
 */
package cn.ralravex.locker.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.model.RewardModel;
import cn.ralravex.locker.widget.PageableAdapter;

import java.util.List;

/**
 * Keeps no list of its own. Every call reads the list it was given, which the owner fills.
 */
class RewardListAdapter extends BaseAdapter implements PageableAdapter {
    final Context activity;
    final List rewardList;
	
	RewardListAdapter(final Context activity, final List rewardList) {
		this.activity = activity;
		this.rewardList = rewardList;
	} 

	@Override
	public List<?> getItems() {
		return rewardList;
	}

	@Override
	public int getCount() {
		return rewardList.size();
	}

	@Override
	public Object getItem(final int position) {
		// Out-of-range positions give null here, while getView reads rewardList directly and
		// expects a valid position.
		return position >= 0 && position < getCount() ? rewardList.get(position) : null;
	}

	@Override
	public long getItemId(final int id) {
		// The row position doubles as the item id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled row is reused as it is, and only its three text views are filled again.
		if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_item_reward, null);
		}
		final TextView summary = (TextView)convertView.findViewById(R.id.summary);
		final TextView time = (TextView)convertView.findViewById(R.id.time);
		final TextView coin = (TextView)convertView.findViewById(R.id.coin);

		final RewardModel.InviteRewardModel rewardItem = (RewardModel.InviteRewardModel)
				rewardList.get(position);
        // For a null item, a recycled row keeps the texts of whatever item it showed before.
        if (rewardItem != null) {
            summary.setText(rewardItem.title);
            time.setText(rewardItem.time);
            // Concatenating with an empty string turns the amount into text for setText.
            coin.setText("" + rewardItem.money);
        }
        
        return convertView;
	}
}
