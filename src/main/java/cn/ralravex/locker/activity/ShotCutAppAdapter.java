/*
 * List adapter that draws ShotCutActivity's appInfos as rows of icon and name. It reads the
 * activity's list and selected app on every call, so changes appear on the next redraw.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.model.ShotCutAppInfo;

class ShotCutAppAdapter extends BaseAdapter {

    final ShotCutActivity activity;

    public ShotCutAppAdapter(ShotCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range return null instead of throwing.
        return (position < 0 || position >= getCount()) ? null : this.activity.appInfos
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; otherwise the recycled
            // view is rebound below.
            convertView = View.inflate(this.activity, R.layout.list_item_shotcut_app, null);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
        View selectedView = convertView.findViewById(R.id.iv_selected);
        ShotCutAppInfo info = (ShotCutAppInfo) activity.appInfos.get(position);
        iconView.setImageDrawable(info.getmNormalDrawable());
        nameView.setText(info.getmAppName());
        // Highlighting is matched by package name. When no app is selected, neither the text color
        // nor the marker is changed here.
        if (this.activity.selectedApp != null) {
            // 高亮当前选中的应用
            if (info.getmPackName().equals(this.activity.selectedApp.getmPackName())) {
                nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
                selectedView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(this.activity.getResources().getColor(R.color.black));
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

}
