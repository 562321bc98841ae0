/*
 * Collects free-text feedback. When validateContent accepts the text, it is sent through a
 * FeedbackTask built from ApiRequests.feedback, and FeedbackSuccessListener handles the result.
 */
package cn.ralravex.locker.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.DefaultRequestHeaders;
import cn.ralravex.locker.task.FeedbackTask;

public class FeedbackActivity extends BaseFrameActivity {

	/**
	 * Length is String.length on the untrimmed text, so spaces count. For example, 3 chars is
	 * rejected, 4 and 200 pass, and 201 is rejected; each failure shows its own toast.
	 */
	private boolean validateContent(String content) {
		if (content.length() == 0) {
			ToastHelper.makeText(this,"请输入您的反馈意见").show();
			return false;
		}

		if (content.length() < 4){
			ToastHelper.makeText(this,"请至少输入4个字").show();
			return false;
		}
		if (content.length() > 200){
			ToastHelper.makeText(this,"您最多只能输入200个字").show();
			return false;
		}
		return true;
	}

	private void submitFeedback() {
		// The input is looked up again on each submit rather than kept in a field.
		EditText contentInput = (EditText) findViewById(R.id.content);
		String content = contentInput.getText().toString();
		if (validateContent(content)) {
			DefaultRequestHeaders headers = ApiRequests.feedback(content);
			FeedbackTask task = new FeedbackTask(
					this, headers);
			task.setCallback(new FeedbackSuccessListener(this));
			task.execute();
		}
	}

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback;
	}
    
	@Override
	public void onClick(View v) {
		// The base handler runs for every click, including the submit button, before the id is
		// checked.
		super.onClick(v);
		int viewid = v.getId();
		if (viewid == R.id.submit) {
			submitFeedback();
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
	}
}
