/*
 * Backs a list with the fragment's items, which the fragment owns and fills; the adapter only
 * reads them, and getItems hands the same list to PageableAdapter callers. getView casts each item
 * to AllIncomeDetailModel, colours the total by its sign, and rebuilds the sub-rows from the
 * model's list array, while items without entries render as a blank row.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.model.IncomeDetail.AllIncomeDetailModel;
import cn.ralravex.locker.model.IncomeDetail.IncomeDetailModel;
import cn.ralravex.locker.widget.PageableAdapter;

import java.util.List;

/**
 * Each row shows one day: a date, a total, and one inflated sub-row per income entry.
 */
@SuppressWarnings("unchecked")
class GoldDetailAdapter extends BaseAdapter implements PageableAdapter {

	/**
	 * The adapter reads items, getActivity and getResources through this fragment, so getView
	 * needs the fragment attached.
	 */
	final GoldDetailFragment fragment;

	GoldDetailAdapter(GoldDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public List getItems() {
		// Returns the live list, not a copy, so a caller changing it changes what the adapter
		// shows.
		return fragment.items;
	}

	@Override
	public int getCount() {
		return fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions fall back to the first item instead of failing on the index.
		if (position < 0 || position >= fragment.items.size()) {
			position = 0;
		}
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the outer row is recycled; sub-rows are inflated anew on every call.
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(),
					R.layout.list_item_gold_income_detail, null);
		}
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tvToday = (TextView) convertView
				.findViewById(R.id.tv_totady_total);
		ViewGroup llDetail = (ViewGroup) convertView
				.findViewById(R.id.ll_detail);
		// Every item must be an AllIncomeDetailModel, since the cast is unchecked.
		AllIncomeDetailModel allIncomeDetailModel = (AllIncomeDetailModel) fragment.items
				.get(position);
		// A null model, a null list and an empty list all take the blank-row branch.
		if (allIncomeDetailModel != null && allIncomeDetailModel.list != null
				&& allIncomeDetailModel.list.length > 0) {
			tvDate.setText(allIncomeDetailModel.date);
			// A leading "-" marks the value as negative. "-20" is shown in green, while "35" or
			// "+35" is shown in red.
			if (allIncomeDetailModel.getTotal().startsWith("-")) {
				tvToday.setTextColor(fragment.getResources()
						.getColor(R.color.green_text));
			} else {
				tvToday.setTextColor(fragment.getResources().getColor(R.color.red_text));
			}
			// The colour is decided from getTotal() but the text comes from the total field
			// itself.
			tvToday.setText("" + allIncomeDetailModel.total);

			// Recycled rows still hold the previous day's sub-rows, so they are cleared before new
			// ones are added.
			llDetail.removeAllViews();

			for (IncomeDetailModel model : allIncomeDetailModel.list) {
				// A fresh sub-row per entry, so a day with five entries inflates five views each
				// time the row is bound.
				View v = View.inflate(fragment.getActivity(),
						R.layout.item_income_detail, null);
				TextView title = (TextView) v.findViewById(R.id.tv_title);
				TextView amount = (TextView) v.findViewById(R.id.tv_amount);

				// Empty titles and amounts are shown as "" in place of the raw value.
				title.setText(StringUtils.isEmpty(model.title) ? "" : model.title);
				
				// Same sign rule as the total: an amount starting with "-" is green, anything else
				// red.
				if (model.getAmount().startsWith("-")) {
					amount.setTextColor(fragment.getResources().getColor(
							R.color.green_text));
				} else {
					amount.setTextColor(fragment.getResources().getColor(
							R.color.red_text));
				}
				amount.setText(StringUtils.isEmpty(model.amount) ? "" : model.amount);

				// Sub-rows are added in array order, so the first entry sits at the top.
				llDetail.addView(v);
			}
		} else {
			// A recycled row is emptied so it shows nothing of the day it held before.
			tvDate.setText("");
			tvToday.setText("");
			llDetail.removeAllViews();
		}
		return convertView;
	}

}
