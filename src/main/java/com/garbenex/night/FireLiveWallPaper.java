/*
 * A wallpaper service whose engine loads twelve fire frames when it is built. While visible, it
 * draws one frame on the system's surface every 100 ms, moving to the next frame each time. A
 * Handler drives the loop: each draw re-posts drawFrame, and visibility changes, surface
 * destruction and onDestroy remove any pending post, so at most one loop runs. holder is set in
 * onSurfaceChanged and cleared in onSurfaceDestroyed.
 */
package com.garbenex.night;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** Live wallpaper: the fire frames in turn every 100 ms at the bottom of the screen while visible. */
public class FireLiveWallPaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new FireEngine();
	}

	final class FireEngine extends Engine {

		private final Handler handler = new Handler();
		/**
		 * Resource names come from i + 5: index 0 is "firewind5" and index 11 is "firewind16".
		 */
		private final Bitmap[] frames = new Bitmap[12];
		private SurfaceHolder holder;
		/**
		 * Index of the next frame to draw, always 0..11 because of the modulo in draw.
		 */
		private int frameIndex;

		private final Runnable drawFrame = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		FireEngine() {
			for (int i = 0; i < frames.length; i++) {
				frames[i] = FireView.loadBitmap(FireLiveWallPaper.this, "firewind" + (i + 5), getPackageName());
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.holder = holder;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Removing first stops a second visible=true from starting a second, parallel loop.
			handler.removeCallbacks(drawFrame);
			if (visible) {
				draw();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			handler.removeCallbacks(drawFrame);
			this.holder = null;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawFrame);
		}

		private void draw() {
			// There is no holder before the first onSurfaceChanged or after onSurfaceDestroyed,
			// and lockCanvas can return null; in either case the frame is skipped.
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				Bitmap frame = frames[frameIndex];
				canvas.drawColor(Color.BLACK);
				// Centred horizontally with the bottom edge on the canvas bottom. Example: a
				// 200×150 frame on a 320×480 canvas is drawn at left 60, top 330.
				canvas.drawBitmap(frame, (canvas.getWidth() - frame.getWidth()) / 2f,
						canvas.getHeight() - frame.getHeight(), null);
				holder.unlockCanvasAndPost(canvas);
			}
			// The index advances and the loop re-posts even when nothing was drawn, so drawing
			// resumes once a canvas is available.
			frameIndex = (frameIndex + 1) % frames.length;
			handler.postDelayed(drawFrame, 100);
		}
	}
}
