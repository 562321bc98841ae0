/*
 * Result screen after an exchange: its title comes from the "extra_title" intent extra, and the
 * check view opens the exchange history list.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;

public class ExchangeSucessActivity extends BaseFrameActivity {

    private String title;
    private TextView checkView;

    private void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    private void initViews() {
        title = getIntent().getStringExtra("extra_title");
        checkView = (TextView) findViewById(R.id.tv_check);
        checkView.setOnClickListener(this);
        // A null or empty extra gives an empty title instead of passing null through.
        setTitleText(StringUtils.isEmpty(title) ? "" : title);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exchange_sucess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // This screen is not finished, so going back from the history returns here.
                openActivity(ExChangeHistoryListActivity.class);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

}
