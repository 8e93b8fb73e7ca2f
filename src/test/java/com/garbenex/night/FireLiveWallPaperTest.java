/*
 * Hands the wallpaper engine a SurfaceHolder proxy whose lockCanvas returns a 320×480 canvas. The
 * canvas records each bitmap drawn and asserts that it sits on the bottom edge. Once visible, 1150
 * ms of main looper time must yield twelve draws of twelve different frames. Once invisible, a
 * further second must add none.
 */
package com.garbenex.night;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FireLiveWallPaperTest {

	@Test
	public void engineDrawsTheFramesInTurnAtTheBottomWhileVisible() {
		List<Bitmap> frames = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				frames.add(bitmap);
				// The top must be 480 minus the frame height, putting the frame's bottom edge on
				// the canvas bottom.
				assertEquals(480 - bitmap.getHeight(), top, 0);
			}
		};
		// The surface that the system hands a wallpaper.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		// setupService creates the service, and onCreateEngine loads the twelve frames.
		WallpaperService.Engine engine = Robolectric.setupService(FireLiveWallPaper.class).onCreateEngine();
		engine.onSurfaceChanged(holder, 0, 320, 480);

		engine.onVisibilityChanged(true);
		// The first draw is immediate and then one follows every 100 ms: draws at 0, 100, …, 1100
		// make twelve within 1150 ms, and a thirteenth would come at 1200.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1150));
		assertEquals(12, frames.size());
		// An identity set counts distinct objects, so twelve means each frame appeared exactly
		// once in the cycle.
		Set<Bitmap> distinct = Collections.newSetFromMap(new IdentityHashMap<>());
		distinct.addAll(frames);
		assertEquals(12, distinct.size());

		engine.onVisibilityChanged(false);
		// Becoming invisible removed the pending draw, so this extra second must add nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(12, frames.size());
	}
}
