/*
 * Binds each AllIncomeDetailModel in SilverDetailFragment.items to a row that shows the day's
 * date, its total and one child view per detail entry. The adapter holds no data of its own: the
 * count, the items and the rows are read from the fragment's list on every call, so changing that
 * list and notifying the adapter is all that updates the view. Negative values are colored green
 * and all others red.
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
 * getItems() hands out owner.items itself, so any change made through the returned list changes
 * what this adapter shows.
 */
class SilverDetailAdapter extends BaseAdapter implements PageableAdapter {

    /**
     * Supplies the list, the activity used to inflate views and the resources used for colors.
     */
    final SilverDetailFragment owner;

    SilverDetailAdapter(SilverDetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public List getItems() {
        return this.owner.items;
    }

    @Override
    public int getCount() {
        // The count follows the live list, so rows added or removed there appear on the next
        // layout pass.
        return this.owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions fall back to item 0. On an empty list, get(0) still throws
        // IndexOutOfBoundsException.
        if (position < 0 || position >= this.owner.items.size()) {
            position = 0;
        }
        return this.owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not stay stable when items is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle, so one view is reused
            // across different days.
            convertView = View
                    .inflate(owner.getActivity(), R.layout.list_item_gold_income_detail, null);
        }
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_date);
        TextView totalView = (TextView) convertView.findViewById(R.id.tv_totady_total);
        ViewGroup detailView = (ViewGroup) convertView.findViewById(R.id.ll_detail);

        // The cast throws ClassCastException if items holds any other type.
        AllIncomeDetailModel model = (AllIncomeDetailModel) this.owner.items
                .get(position);

        if (model != null && model.list != null && model.list.length > 0) {
            dateView.setText(model.date);
            // 负数显示为绿色，其余为红色
            if (model.getTotal().startsWith("-")) {
                totalView.setTextColor(owner.getResources().getColor(R.color.green_text));
            } else {
                totalView.setTextColor(owner.getResources().getColor(R.color.red_text));
            }
            // Concatenating with an empty string turns total into text whatever its type.
            totalView.setText(model.total + "");
            // Detail rows are rebuilt on every bind. The container is cleared first so a recycled
            // view does not keep the previous rows, then one child is inflated per entry.
            detailView.removeAllViews();

            for (IncomeDetailModel detail : model.list) {

                // A new child is inflated for every entry on every bind, so a day with three
                // entries inflates three views each time it scrolls into view.
                View child = View.inflate(owner.getActivity(), R.layout.item_income_detail, null);
                TextView titleView = (TextView) child.findViewById(R.id.tv_title);
                TextView amountView = (TextView) child.findViewById(R.id.tv_amount);
                // A null or empty title shows as empty text.
                titleView.setText(StringUtils.isEmpty(detail.title) ? "" : detail.title);
                // A null amount is colored red, like positive amounts, and shown as empty text.
                if (detail.amount != null && detail.amount.startsWith("-")) {
                    amountView.setTextColor(owner.getResources().getColor(R.color.green_text));
                } else {
                    amountView.setTextColor(owner.getResources().getColor(R.color.red_text));
                }
                amountView.setText(StringUtils.isEmpty(detail.amount) ? "" : detail.amount);

                detailView.addView(child);
            }
        } else {
            // A recycled row is emptied so it shows nothing of the day it held before.
            dateView.setText("");
            totalView.setText("");
            detailView.removeAllViews();
        }
        return convertView;
    }

}
