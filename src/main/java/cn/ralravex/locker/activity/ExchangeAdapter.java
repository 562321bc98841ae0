/*
 * Shows WithdrawFragment's exchange items as a sectioned list. Each group is one key from the
 * fragment's exchangeKeys list, and its children are the ExchangeModel array stored under that key
 * in itemsByType. The adapter keeps no data of its own and reads the fragment's fields on every
 * call, so changes there appear once the list redraws. Group headers get a fixed label for the
 * alipay and phone keys. getPosition maps a flat list position back to a section key.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.ralravex.locker.R;
import cn.ralravex.locker.expandable.SectionAdapter;
import cn.ralravex.locker.model.Exchange;
import cn.ralravex.locker.model.Exchange.ExchangeModel;

class ExchangeAdapter extends SectionAdapter {

	final WithdrawFragment host;

	public ExchangeAdapter(WithdrawFragment withdrawFragment,
			Exchange exchange) {
		this.host = withdrawFragment;
	}

	@Override
	public int getGroupCount() {
		return host.exchangeKeys.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		// A missing exchange or an out-of-range group position yields zero children instead of an
		// exception. A key with no array in itemsByType also counts as empty.
		if (host.exchange == null || groupPosition >= host.exchangeKeys.size()
				|| groupPosition < 0) {
			return 0;
		}
		ExchangeModel[] items = (ExchangeModel[]) host.itemsByType.get(host.exchangeKeys
				.get(groupPosition));
		return items != null ? items.length : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		// A row passed back as convertView is reused and only a null one is inflated. The text and
		// image are set only when an item is found, so a reused row with no item keeps its old
		// contents.
		if (convertView == null) {
			convertView = View.inflate(host.getActivity(), R.layout.list_item_exchange, null);
		}
		AsyncImageView ivIcon = (AsyncImageView) convertView
				.findViewById(R.id.iv_icon);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvAmount = (TextView) convertView
				.findViewById(R.id.tv_amount);
		TextView tvQuantity = (TextView) convertView
				.findViewById(R.id.tv_quantity);
		ExchangeModel item = getExchangeModel(groupPosition, childPosition);
		if (item != null) {
			ivIcon.setImageUrl(item.icon);
			tvTitle.setText("" + item.title);
			tvAmount.setText("剩余" + item.quantity + "个");
			tvQuantity.setText(item.amount + "金币");
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(host.getActivity(), R.layout.simple_textview, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_section);
		// The bounds check guards the list lookup for positions past the key list. A key matching
		// neither alipayKey nor phoneKey leaves whatever text the reused view already had.
		if (groupPosition < host.exchangeKeys.size()) {
			String key = (String) host.exchangeKeys.get(groupPosition);
			if (key.equals(host.alipayKey)) textView.setText("提现");
			if (key.equals(host.phoneKey)) textView.setText("电话卡");
		}
		return convertView;
	}

	/**
	 * Returns null instead of throwing when the group index is past the key list, when the key is
	 * empty, when no array is stored under the key, or when the child index is past the array's
	 * end.
	 */
	public ExchangeModel getExchangeModel(int childPosition, int groupPosition) {
		if (groupPosition >= host.exchangeKeys.size())
			return null;
		String key = (String) host.exchangeKeys.get(groupPosition);
		if (StringUtils.isEmpty(key))
			return null;
		ExchangeModel[] items = (ExchangeModel[]) host.itemsByType.get(key);
		return items != null && childPosition < items.length ? items[childPosition]
				: null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getExchangeModel(groupPosition, childPosition);
	}

	// Returns the section key that the given flat list position falls into.
	public String getPosition(int position) {
		// Position 0 belongs to no section. With 3 alipay and 2 phone items, positions 1 to 3
		// return alipayKey, 4 to 6 return phoneKey, and 7 or more return an empty string. With no
		// alipay array and 2 phone items, positions 1 and 2 return phoneKey.
		ExchangeModel[] alipayItems = (ExchangeModel[]) host.itemsByType
				.get(host.alipayKey);
		ExchangeModel[] numItems = (ExchangeModel[]) host.itemsByType.get(host.phoneKey);
		if (alipayItems != null && position < alipayItems.length + 1
				&& position > 0)
			return host.alipayKey;
		else if (alipayItems == null && numItems != null
				&& position < numItems.length + 1 && position > 0)
			return host.phoneKey;
		else if (alipayItems != null && numItems != null && position < numItems.length + alipayItems.length + 2 && position>0) 
			return host.phoneKey;
		else
			return "";
	}

}
