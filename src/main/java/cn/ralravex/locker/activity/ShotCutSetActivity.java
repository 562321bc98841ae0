/*
 * Shows the three lock-screen shortcut slots with each one's app name and icon, and opens
 * ShotCutActivity for a slot when its row is tapped. The slots are read again from ShortcutHandler
 * in each onResume, so a choice made in the picker shows on return.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.database.ShortcutHandler;
import cn.ralravex.locker.model.ShotCutAppInfo;
import cn.ralravex.locker.util.AnalyticsUtils;

import java.util.Iterator;
import java.util.List;

public class ShotCutSetActivity extends BaseFrameActivity
{
    private ShortcutHandler shotCutStore;

    private TextView oneText;

    private TextView twoText;

    private TextView threeText;

    private ImageView oneIcon;

    private ImageView twoIcon;

    private ImageView threeIcon;

    private View oneLayout;

    private View twoLayout;

    private View threeLayout;

    private List installedApps;

    private TextView[] labels;

    private ImageView[] icons;

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.activity_shotcut_set;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Returns the first stored app whose id minus 1 equals slotId, or null; slot index 0 matches
     * id 1, so slotId 2 matches id 3. installedApps must be loaded first, as refreshSlots does.
     */
    private ShotCutAppInfo findAppBySlot(int slotId)
    {
        Iterator iterator = installedApps.iterator();
        while (iterator.hasNext())
        {
            ShotCutAppInfo app = (ShotCutAppInfo) iterator.next();
            if (slotId == (int) (app.getmId() - 1L))
            {
                return app;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v)
    {
        // Slot rows pass 1 to 3 to the picker, while refreshSlots indexes the same slots 0 to 2.
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.ll_shotcut_one:
            // Only the first slot reports an analytics event.
            AnalyticsUtils.reportEvent(this, "MORE_SETTING_SHOTCUT");
            openShotCutPicker(1);
            break;
        case R.id.ll_shotcut_two:
            openShotCutPicker(2);
            break;
        case R.id.ll_shotcut_three:
            openShotCutPicker(3);
            break;
        }
    }

    private void initViews()
    {
        setTitle("快捷入口设置");
        oneLayout = findViewById(R.id.ll_shotcut_one);
        twoLayout = findViewById(R.id.ll_shotcut_two);
        threeLayout = findViewById(R.id.ll_shotcut_three);
        oneText = (TextView) findViewById(R.id.tv_shotcut_one);
        twoText = (TextView) findViewById(R.id.tv_shotcut_two);
        threeText = (TextView) findViewById(R.id.tv_shotcut_three);
        oneIcon = (ImageView) findViewById(R.id.iv_shotcut_one);
        twoIcon = (ImageView) findViewById(R.id.iv_shotcut_two);
        threeIcon = (ImageView) findViewById(R.id.iv_shotcut_three);
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
        shotCutStore = new ShortcutHandler(this);
        // The arrays keep slot order one, two, three, so index i in refreshSlots is slot i + 1.
        labels = new TextView[] { oneText, twoText, threeText };
        icons = new ImageView[] { oneIcon, twoIcon, threeIcon };
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshSlots();
    }

    /**
     * Reloads every stored shortcut, then fills each of the three slots from the app whose id is
     * one above the index.
     */
    private void refreshSlots()
    {
        installedApps = shotCutStore.getAllInfos();
        for (int i = 0; i < labels.length; i++)
        {
            ShotCutAppInfo app = findAppBySlot(i);
            // Each icon goes with its slot, as the label does.
            if (app != null)
            {
                labels[i].setText(app.getmAppName());
                icons[i].setVisibility(View.VISIBLE);
                icons[i].setImageDrawable(app.getmNormalDrawable());
            }
            else
            {
                // Empty slots show a placeholder label; INVISIBLE hides the icon yet keeps its
                // space in the row.
                labels[i].setText("无");
                icons[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the app picker for the given 1-based slot number.
     */
    public void openShotCutPicker(int pos)
    {
        Intent intent = new Intent();
        intent.setClass(this, ShotCutActivity.class);
        intent.putExtra(ShotCutActivity.EXTRA_SHOTCUT_NUM, pos);
        startActivity(intent);
    }
}
