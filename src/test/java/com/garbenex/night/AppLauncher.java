/*
 * Boots the app's launcher activity under Robolectric, replays the taps named in the clicks
 * property, lets the wait time pass, and saves the front screen or a live wallpaper preview to
 * target/screen.png. It keeps a small back stack: front is the resumed screen, behind holds
 * stopped screens that have not finished, and open() brings up any activity a tap started. Each
 * step calls runClock so the app's background threads and the main looper advance together. The
 * audio and media providers are installed before the first activity starts.
 */
package com.garbenex.night;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric, its host here, as a device would: -Dclicks=a,b,... taps views by
 * id name or by the text they show (name=N moves a seek bar; back presses Back), -Dwait=seconds lets the clock run,
 * then the screen in front is printed and saved as target/screen.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/**
	 * Controller of the screen in front; taps, Back and the final capture all go to it.
	 */
	private ActivityController<? extends Activity> front;
	/**
	 * Stopped screens that have not finished, the most recent on top; back() pops them.
	 */
	private final Deque<ActivityController<? extends Activity>> behind = new ArrayDeque<>();
	/**
	 * Non-null once a live wallpaper was previewed, and then saved in place of the window.
	 */
	private Bitmap wallpaper;

	@Test
	public void start() throws Exception {
		// The host's microphone hears a loud blow, and its media player knows the clip.
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) (i % 2 == 0 ? 12000 : -12000);
				}
				return size;
			}
		});
		// Every data source gets a duration of 300 and no preparation delay, so the app's players
		// can be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

		Context context = RuntimeEnvironment.getApplication();
		open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// Six seconds so the splash, which lasts at least five, is gone before the first tap.
		runClock(6);
		// Splitting an empty property gives one empty name, which the isEmpty check skips, so only
		// the wait runs.
		for (String name : System.getProperty("clicks", "").split(",")) {
			if (!name.isEmpty()) {
				if (name.equals("back")) {
					back();
				} else {
					click(name.trim());
				}
				runClock(1);
				// getNextStartedActivity consumes the intent, so each started screen is opened
				// once.
				Intent started = shadowOf(front.get()).getNextStartedActivity();
				if (started != null) {
					open(started);
				}
			}
		}
		runClock(Integer.parseInt(System.getProperty("wait", "2")));

		// A previewed wallpaper takes the place of the window capture.
		Bitmap screen = wallpaper != null ? wallpaper : windowOf(front.get());
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("on screen: " + (wallpaper != null ? "live wallpaper preview" : front.get().getClass().getName()));
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		// The live wallpaper chooser intent carries the component in this extra, and the engine is
		// drawn instead of starting an activity. front must already exist, because the surface
		// size comes from its window.
		ComponentName wallpaperComponent = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		if (wallpaperComponent != null) {
			// The system's preview: the wallpaper's engine drawing on a surface of the screen's size.
			View decor = front.get().getWindow().getDecorView();
			wallpaper = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			// lockCanvas returns a new Canvas over the same bitmap, and every other call,
			// including unlockCanvasAndPost, returns null, so each frame lands in wallpaper.
			SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {SurfaceHolder.class},
					(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(wallpaper) : null);
			WallpaperService.Engine engine = Robolectric.setupService(
					(Class<? extends WallpaperService>) Class.forName(wallpaperComponent.getClassName())).onCreateEngine();
			// The surface is handed over before visibility, so the first draw has a holder.
			engine.onSurfaceChanged(holder, 0, wallpaper.getWidth(), wallpaper.getHeight());
			engine.onVisibilityChanged(true);
		} else if (intent.getComponent() != null) {
			if (front != null) {
				// A screen that called finish is destroyed; any other is kept behind so Back can
				// return to it.
				front.pause().stop();
				if (front.get().isFinishing()) {
					front.destroy();
				} else {
					behind.push(front);
				}
			}
			// setup() runs create through resume, with the started intent so its extras reach the
			// activity.
			front = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} else {
			// Intents without a component, such as the browser or a store page, are only printed.
			System.out.println("started: " + intent);
		}
	}

	/** Back closes the screen in front and brings back the one behind it. */
	private void back() {
		front.get().onBackPressed();
		// The screens swap only when Back finished the front and a screen is waiting behind it;
		// otherwise front stays as it is.
		if (front.get().isFinishing() && !behind.isEmpty()) {
			front.pause().stop().destroy();
			front = behind.pop();
			front.restart().resume();
		}
	}

	private void click(String name) {
		// For "name=N" the value is everything after the first '='. Example: "sbNum=30" gives name
		// "sbNum" and value "30"; without '=' the value is null.
		String value = name.contains("=") ? name.substring(name.indexOf('=') + 1) : null;
		name = value == null ? name : name.substring(0, name.indexOf('='));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog receives taps in place of the activity window.
		View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : front.get().getWindow()).getDecorView();
		View view = find(root, name);
		if (view == null) {
			throw new IllegalArgumentException("nothing on screen is named " + name);
		}
		if (view instanceof SeekBar) {
			((SeekBar) view).setProgress(Integer.parseInt(value));
			return;
		}
		// Walks up the parents so that a view inside a list row clicks the row through
		// performItemClick, which reaches the list's item listener, as settings rows need.
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	private View find(View view, String name) {
		Context context = view.getContext();
		// getIdentifier returns 0 for an unknown name, so the app's ids are tried first and then
		// the platform's, such as dialog button ids.
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier(name, "id", "android");
		}
		// An id match anywhere under this view wins. Otherwise this view's text is compared, then
		// the children are searched depth-first and the first hit is returned; null means no
		// match, which click reports.
		if (id != 0 && view.findViewById(id) != null) {
			return view.findViewById(id);
		}
		if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Real time for the app's threads (the splash, the microphone) and the host's clock together. */
	private static void runClock(int seconds) throws InterruptedException {
		// seconds × 10 steps of 100 ms, so 6 gives 60 steps. The sleep lets real threads run, and
		// idleFor moves the main looper clock by the same amount so posted delays fire.
		for (int i = 0; i < seconds * 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static Bitmap windowOf(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogDecor = dialog.getWindow().getDecorView();
			// Centres the dialog over the screen. Example: a 900×600 dialog on a 1080×1920 window
			// is translated by 90, 660.
			canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
			dialogDecor.draw(canvas);
		}
		return bitmap;
	}
}
