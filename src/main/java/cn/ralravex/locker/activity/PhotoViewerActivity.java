/*
 * Shows an image file named in the launching intent, lets the user drag and pinch-zoom it, and
 * returns a result code when the user confirms, cancels or presses back. onCreate decodes a
 * down-sampled bitmap. onTouch then edits the shared matrix on each touch event and pushes it to
 * the ImageView. On finger release, scaleBitmapByTouch limits the zoom and clampTranslation shifts
 * the image: centred when smaller than the screen, with no gap at an edge when larger.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;

public class PhotoViewerActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageView imageView;
	private Bitmap mbitmap;

	private DisplayMetrics metrics;

	private Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken when a drag or pinch begins. Move events rebuild matrix from it, so
	 * offsets and scales do not add up across events.
	 */
	private Matrix savedMatrix = new Matrix();
	private float miniScale = 1f;

	/**
	 * Gesture state: 0 idle, 1 one-finger drag, 2 pinch zoom.
	 */
	private int mode = 0;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	private View cancleBtn;
	private View confirmBtn;

	/**
	 * Euclidean distance between the first two pointers, so the event must hold at least two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private long getFreeMemory() {

		return Runtime.getRuntime().maxMemory()
				- Runtime.getRuntime().totalMemory();
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Applies zoom limits after a gesture, then re-centres. Below miniScale the matrix is reset to
	 * a plain miniScale scale, which drops any translation. Above 10x it reverts to the matrix
	 * saved when the pinch began.
	 */
	private void scaleBitmapByTouch() {
		float[] xy = new float[9];
		matrix.getValues(xy);
		if (mode == 2) {

			if (xy[Matrix.MSCALE_X] < miniScale) {
				matrix.setScale(miniScale, miniScale);
			}

			if (xy[Matrix.MSCALE_X] > 10) {
				matrix.set(savedMatrix);
			}
		}

		centerImage();
	}

	private void centerImage() {
		clampTranslation(true, true);
	}

	public Bitmap loadSampledBitmap(String filePath, Context context) {
		Bitmap bitmap = null;
		if (!StringUtils.isEmpty(filePath) && context != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			int originalWidth = opts.outWidth;
			int originalHeight = opts.outHeight;
			int screenWidth = DisplayUtils.getScreenWidth(context);
			int screenHeight = DisplayUtils.getScreenHeight(context);
			// The sample factor is the smaller of the integer height and width ratios, so the
			// decoded image still covers the screen on the tighter side. Example: a 3000x4000
			// image on a 1080x1920 screen gives min(4000/1920, 3000/1080) = min(2, 2) = 2.
			int denominator = (int) Math.min((float) (originalHeight / screenHeight),
					(float) (originalWidth / screenWidth));
			if (denominator < 1) {
				denominator = 1;
			}

			// Estimates 4 bytes per sampled pixel; the example gives 3000*4000*4/4 = 12,000,000
			// bytes. If that exceeds the heap the VM can still grow into, null is returned and
			// onCreate ends the activity.
			if (originalWidth * originalHeight * 4
					/ (denominator * denominator) > getFreeMemory()) {
				bitmap = null;
			} else {
				opts.inSampleSize = denominator;
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath, opts);
			}
		}

		return bitmap;
	}

	/**
	 * Maps the bitmap bounds through the current matrix and adds one translation per axis.
	 * Example: with screen height 1920, a mapped height of 1000 at top 0 gives deltaY = 460, which
	 * centres it. An image taller than the screen with its top at 50 gets deltaY = -50.
	 */
	protected void clampTranslation(boolean horizontal, boolean vertical) {
		if (mbitmap == null) {
			this.finish();
			setResult(RESULT_CANCELED);
			return;
		}
		Matrix values = new Matrix();
		values.set(matrix);
		RectF rect = new RectF(0, 0, mbitmap.getWidth(), mbitmap.getHeight());
		values.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int screenHeight = metrics.heightPixels;

			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = screenHeight - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = metrics.widthPixels;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}

		matrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public void onBackPressed() {
		// Back uses the same result code 10 as the cancel button.
		setResult(10);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			setResult(RESULT_OK);
			break;
		case R.id.tv_cancle:
			setResult(10);
			break;
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bitmapPath = getIntent().getStringExtra("extra_bitmap_path");
		mbitmap = loadSampledBitmap(bitmapPath, this);
		if (mbitmap == null) {
			finish();
			setResult(RESULT_CANCELED);
			return;
		}
		setContentView(R.layout.activity_photo);
		cancleBtn = findViewById(R.id.tv_cancle);
		confirmBtn = findViewById(R.id.tv_confirm);
		cancleBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageBitmap(mbitmap);
		imageView.setOnTouchListener(this);

		// Must be filled before centerImage, which reads the screen size from it.
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		centerImage();
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			scaleBitmapByTouch();
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// oldDist is stored either way, but the pinch starts only when the fingers are more
			// than 10 px apart.
			oldDist = spacing(event);
			if (spacing(event) > 10) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == 2) {
				float dis = spacing(event);
				if (dis > 10) {
					matrix.set(savedMatrix);
					// Example: fingers moving from 100 px to 150 px apart give a 1.5x scale around
					// the start midpoint.
					float scale = dis / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}

		imageView.setImageMatrix(matrix);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}
}
