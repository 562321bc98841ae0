/*
 * Sectioned list adapter for UpComeIncomeActivity's tasks. itemKeys gives the order of the
 * sections, and itemMap maps each key to its array of TaskInfo rows. Group views label a section
 * by comparing its key with the activity's new-user and download keys. Child views are filled
 * through getTaskInfo, which turns a group and child position into a row or null. Counts and rows
 * are read from the activity on each call, so its data must be in place before the list redraws.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.ralravex.locker.R;
import cn.ralravex.locker.expandable.SectionAdapter;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.util.NumberFormatUtils;

class TaskSectionAdapter extends SectionAdapter {

    final UpComeIncomeActivity owner;

    TaskSectionAdapter(UpComeIncomeActivity upComeIncomeActivity) {
        this.owner = upComeIncomeActivity;
    }

    @Override
    public int getGroupCount() {
        return this.owner.itemKeys.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A section counts 0 rows when incomeData is null, the position is out of range, or the
        // key maps to no array.
        int itemCount = 0;
        if (this.owner.incomeData != null && groupPosition < this.owner.itemKeys.size()
                && groupPosition >= 0) {
            TaskInfo[] infos = (TaskInfo[]) this.owner.itemMap.get(this.owner.itemKeys
                    .get(groupPosition));
            itemCount = infos == null ? 0 : infos.length;
        }
        return itemCount;
    }

    @Override
    public Object getChild(int childPosition, int groupPosition) {
        return getTaskInfo(childPosition, groupPosition);
    }

    @Override
    public View getChildView(int childPosition, int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(owner, R.layout.list_item_task, null);
        }
        AsyncImageView iconView = (AsyncImageView) convertView.findViewById(R.id.iv_icon);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_state);
        TextView quantityView = (TextView) convertView.findViewById(R.id.tv_quantity);
        TextView tipsView = (TextView) convertView.findViewById(R.id.tv_tips);
        View containerView = convertView.findViewById(R.id.ll_item_container);
        TaskInfo info = getTaskInfo(childPosition, groupPosition);
        if (info != null) {
            // 新手任务项不可点击，隐藏提示
            if ("qm-loker://newUser".equals(info.url)) {
                stateView.setTextColor(owner.getResources()
                        .getColor(R.color.text_gray));

                tipsView.setVisibility(View.GONE);
                containerView.setBackgroundResource(R.drawable.shape_white_rectangle);
            } else {
                stateView.setTextColor(owner.getResources().getColor(R.color.red_text));
                tipsView.setVisibility(View.VISIBLE);
                containerView
                        .setBackgroundResource(R.drawable.list_selector_background);
            }
            // An is_activated value of 0 shows the download label; any other value shows the
            // sign-in label.
            tipsView.setText(info.is_activated == 0 ? "下载" : "签到");

            titleView.setText(StringUtils.isEmpty(info.title) ? "" : info.title);
            stateView.setText(StringUtils.isEmpty(info.status) ? "" : info.status);
            // The amount is formatted twice: an empty result shows nothing, otherwise the coin
            // suffix is appended to the formatted number.
            quantityView
                    .setText(StringUtils.isEmpty(NumberFormatUtils
                            .formatNumber(info.amount)) ? ""
                            : NumberFormatUtils
                                    .formatNumber(info.amount) + "金币");
            iconView.setImageUrl(info.icon);
        }

        return convertView;
    }

    @Override
    public View getGroupView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.owner, R.layout.simple_textview, null);
        }
        TextView categoryView = (TextView) convertView.findViewById(R.id.tv_section);
        if (position < this.owner.itemKeys.size()) {
            String key = (String) this.owner.itemKeys.get(position);

            // Only the new-user and download keys set a label here; any other key leaves the label
            // as it was.
            if (key.equals(this.owner.newUserKey)) {
                categoryView.setText("新手任务");
            }
            if (key.equals(this.owner.downloadKey)) {
                categoryView.setText("下载任务");
            }
        }
        return convertView;
    }

    public TaskInfo getTaskInfo(int childPosition, int groupPosition) {
        TaskInfo info = null;
        // Unlike getChildCount, this does not check incomeData. It returns null when the group is
        // past the end, the key is empty, the key has no array, or childPosition is past the
        // array's end.
        if (groupPosition < this.owner.itemKeys.size()) {
            String key = (String) this.owner.itemKeys.get(groupPosition);
            if (!StringUtils.isEmpty(key)) {
                TaskInfo[] infos = (TaskInfo[]) this.owner.itemMap.get(key);
                info = infos != null && childPosition < infos.length ? infos[childPosition] : null;
            }
        }

        return info;
    }
}
