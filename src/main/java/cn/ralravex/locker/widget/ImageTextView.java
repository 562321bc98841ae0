/*
 * Compound view that inflates an image-and-text layout into itself and offers setters for the
 * image resource and the text.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralravex.locker.R;

public class ImageTextView extends LinearLayout {
	private ImageView image;
	private TextView text;
	
	public ImageTextView(Context context) {
		this(context, null);
	}
	
	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children here and findViewById can
		// locate them right after.
		LayoutInflater.from(context).inflate(R.layout.widget_image_and_text, this, true);
		image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);
	}
	
	public void setImageResource(int resId) {
		image.setImageResource(resId);
	}
	
	public void setText(String str) {
		text.setText(str);
	}
}
