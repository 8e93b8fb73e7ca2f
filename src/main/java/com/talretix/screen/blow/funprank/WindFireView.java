/*
 * Draws a looping twelve-frame flame at the bottom centre of the screen, with size and opacity
 * driven by FireWActivity.fireLevel. The constructor loads the frames by resource name and starts
 * a Handler loop. Each tick advances the frame index, rebuilds the matrix and paint alpha from the
 * current level, reposts itself and invalidates. onDraw then paints the current frame with that
 * matrix and paint, and onDetachedFromWindow removes pending ticks, ending the loop.
 */
package com.talretix.screen.blow.funprank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.widget.ImageView;

import com.garbenex.night.FireWActivity;
import com.garbenex.night.MainActivity;

public class WindFireView extends ImageView {

	private Paint paint = new Paint();
	/**
	 * Frames in play order; only frame 0's size is used to place the image, whichever frame is
	 * shown.
	 */
	private Bitmap[] bitmaps;
	private int index;
	private Handler handler;
	private Matrix m;
	
	public WindFireView(final Activity activity) {
		super(activity);
		
		paint.setAntiAlias(true);
		m = new Matrix();
		bitmaps = new Bitmap[12];
		bitmaps[0] = loadBitmap(activity, "firewind5", activity.getPackageName());
		bitmaps[1] = loadBitmap(activity, "firewind6", activity.getPackageName());
		bitmaps[2] = loadBitmap(activity, "firewind7", activity.getPackageName());
		bitmaps[3] = loadBitmap(activity, "firewind8", activity.getPackageName());
		bitmaps[4] = loadBitmap(activity, "firewind9", activity.getPackageName());
		bitmaps[5] = loadBitmap(activity, "firewind10", activity.getPackageName());
		bitmaps[6] = loadBitmap(activity, "firewind11", activity.getPackageName());
		bitmaps[7] = loadBitmap(activity, "firewind12", activity.getPackageName());
		bitmaps[8] = loadBitmap(activity, "firewind13", activity.getPackageName());
		bitmaps[9] = loadBitmap(activity, "firewind14", activity.getPackageName());
		bitmaps[10] = loadBitmap(activity, "firewind15", activity.getPackageName());
		bitmaps[11] = loadBitmap(activity, "firewind16", activity.getPackageName());
		
		final Display display = activity.getWindowManager().getDefaultDisplay();
		// Initial placement at scale 1, centred on the bottom edge; the first tick replaces it
		// with a scaled position.
		m.postTranslate(display.getWidth() / 2 - bitmaps[0].getWidth() / 2, display.getHeight()-bitmaps[0].getHeight());
		invalidate();
		
		handler = new Handler() {
            public void handleMessage(Message msg) {
            	index++;
    			if(index >= bitmaps.length) {
    				index = 0;
    			}
    			// wind level mapped to 0..1; the flame grows with it
    			float level = (FireWActivity.fireLevel - 45) * 1.0f/ 39.0f;
    			// There is no upper clamp; fireLevel 84 gives 1.0 and higher values give more than
    			// 1.
    			if(level < 0.0f) level = 0.0f;
    			// Example: fireLevel 84 gives level 1.0 and, with a screenDensity of 2, a scale of
    			// 3.5; a fireLevel of 45 or less gives scale 0.
    			float scale = 7.0f * level / MainActivity.screenDensity;
    			m.setScale(scale, scale);
    			// setScale resets the matrix, so the offset is recomputed from the scaled size to
    			// keep the frame centred and resting on the bottom edge.
    			m.postTranslate(display.getWidth() / 2 - bitmaps[0].getWidth() *scale / 2.0f, display.getHeight() - scale * bitmaps[0].getHeight());
    			float alpha = level * 255;
    			// Values below 45 hide the flame, values above 215 are fully opaque, and those in
    			// between are raised by 40; level 0.5 gives 127.5, drawn as 167.
    			if (alpha < 45) {
    				alpha = 0;
    			}else if (alpha > 215) {
    				alpha = 255;
    			}else {
    				alpha = alpha + 255 - 215;
    			}
    			paint.setAlpha((int)alpha);
    			// Each tick reposts itself until the view is detached, which gives about ten frames
    			// per second.
    			handler.sendEmptyMessageDelayed(0, 100);
    			invalidate();
                super.handleMessage(msg);
            }
        };
		handler.sendEmptyMessageDelayed(0, 100);
		// The first tick runs only after 100 ms, so this reset comes before any frame advance.
		index = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending tick stops the self-posting loop; nothing in this class restarts it
		// on re-attach.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Uses m and paint as last set by the handler; the ImageView's own image and bounds play
		// no part.
		canvas.drawBitmap(bitmaps[index], m, paint);
		canvas.restore();
	}

	
	private static Bitmap loadBitmap(Activity activity, String name, String packageName) {
		// Frames are looked up by name at run time, so drawables firewind5 to firewind16 must
		// exist in the given package.
		int id = activity.getResources().getIdentifier(name, "drawable", packageName);
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}
}
