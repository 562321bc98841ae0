/*
 * Feeds the exchange-history list from the activity's records list. It reads that list on every
 * call instead of keeping a copy, so the activity must call notifyDataSetChanged after changing
 * it. Each row shows a record's title, time, amount and state.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.model.ExchangeHistoryList;

class ExchangeHistoryAdapter extends BaseAdapter {

    ExChangeHistoryListActivity activity;

    ExchangeHistoryAdapter(ExChangeHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID is not stable when records changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated, with no parent.
        if (convertView == null)
            convertView = View.inflate(activity, R.layout.list_item_exchange_history, null);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);

        // Entries are cast to ExchangeHistoryModel, so records must hold only that type.
        ExchangeHistoryList.ExchangeHistoryModel model = (ExchangeHistoryList.ExchangeHistoryModel) activity.records.get(position);
        if (model != null) {
            // Null or empty text fields are shown as an empty string.
            tv_title.setText(StringUtils.isEmpty(model.title) ? "" : model.title);
            tv_time.setText(StringUtils.isEmpty(model.time) ? "" : model.time);
            tv_amount.setText(StringUtils.isEmpty(model.amount + "") ? "" : model.amount);
            tv_state.setText(StringUtils.isEmpty(model.state) ? "" : model.state);
        }
        return convertView;
    }
}
