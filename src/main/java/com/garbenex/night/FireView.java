/*
 * Animates a looping flame whose size and opacity follow the shared FireWActivity.fireLevel value.
 * The constructor loads twelve bitmaps and starts a Handler that ticks every 100 ms. Each tick
 * advances the frame, rebuilds the matrix and paint alpha from fireLevel, reposts itself and
 * invalidates. onDraw then paints the current frame with that matrix and paint, and detaching the
 * view ends the ticking.
 */
package com.garbenex.night;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.widget.ImageView;

public final class FireView extends ImageView {

    public FireView(Activity context) {
        super(context);
        paint.setAntiAlias(true);
        matrix = new Matrix();

        // Slots 0 to 11 hold firewind5 through firewind16 in order, and the handler steps through
        // them by index.
        frames = new Bitmap[12];
        frames[0] = loadBitmap(context, "firewind5",
                               context.getPackageName());
        frames[1] = loadBitmap(context, "firewind6",
                               context.getPackageName());
        frames[2] = loadBitmap(context, "firewind7",
                               context.getPackageName());
        frames[3] = loadBitmap(context, "firewind8",
                               context.getPackageName());
        frames[4] = loadBitmap(context, "firewind9",
                               context.getPackageName());
        frames[5] = loadBitmap(context, "firewind10",
                               context.getPackageName());
        frames[6] = loadBitmap(context, "firewind11",
                               context.getPackageName());
        frames[7] = loadBitmap(context, "firewind12",
                               context.getPackageName());
        frames[8] = loadBitmap(context, "firewind13",
                               context.getPackageName());
        frames[9] = loadBitmap(context, "firewind14",
                               context.getPackageName());
        frames[10] = loadBitmap(context, "firewind15",
                                context.getPackageName());
        frames[11] = loadBitmap(context, "firewind16",
                                context.getPackageName());

        // The display size is read once and reused by every tick, so placement is relative to the
        // whole screen rather than to this view's bounds.
        final Display display = context.getWindowManager().getDefaultDisplay();

        // Unscaled, bottom-centred placement based on frame 0's size; it lasts only until the
        // first tick replaces the matrix 100 ms later.
        matrix.postTranslate(display.getWidth() / 2 - frames[0].getWidth() / 2, display.getHeight() - frames[0].getHeight());
        this.invalidate();

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                frameIndex++;
                if (frameIndex >= frames.length) {
                    frameIndex = 0;
                }

                // Maps fireLevel onto a scale where 45 gives 0 and 84 gives 1. For a level of 60
                // this is (60 - 45) / 39 ≈ 0.385. Levels under 45 clamp to 0, and levels above 84
                // give more than 1.
                float scale = (FireWActivity.fireLevel - 45);
                final float MAX_HEIGHT = 7;

                scale = scale * 1f / 39;

                if (scale < 0) {
                    scale = 0;
                }
                float size = MAX_HEIGHT * scale / MainActivity.screenDensity;
                matrix.setScale(size, size);
                // setScale resets the matrix, and the translation then centres the scaled width
                // and sets the scaled height on the display's bottom edge, measured with frame 0.
                matrix.postTranslate(display.getWidth() / 2 - frames[0].getWidth() * size / 2f, display.getHeight() - size * frames[0].getHeight());

                // Fade in with the fire level: hidden below 45, opaque above 215
                int alpha;
                int max = 255;
                int min = 45;
                // With scale 0.385, a ≈ 98, which lands in the middle band and becomes 138. With
                // scale 1, a is 255 and the frame is fully opaque.
                float a = scale * max;
                if (a < min) {
                    a = 0;
                } else if (a > 215) {
                    a = max;
                } else {
                    // Shifting the middle band up by 40 maps 45 to 215 onto 85 to 255, so it meets
                    // the opaque band at 255.
                    a = a + max - 215;
                }
                alpha = (int) a;
                paint.setAlpha(alpha);

                // Reposting on every tick keeps the animation running until the view is detached.
                handler.sendEmptyMessageDelayed(0, 100);
                invalidate();
                super.handleMessage(msg);
            }
        };
        handler.sendEmptyMessageDelayed(0, 100);
        frameIndex = 0;

    }

    /**
     * Resolves a drawable by its name in the given package, not through a generated resource
     * constant, then decodes it.
     */
    static Bitmap loadBitmap(Context context, String name, String packageName) {
        int drawableId = context.getResources().getIdentifier(name,
                         "drawable", packageName);
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only the current frame is painted; super.onDraw is not called, so any image set on the
        // ImageView itself is not drawn.
        canvas.drawBitmap(frames[frameIndex], matrix, paint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending message breaks the self-reposting chain, so ticks stop once the
        // view leaves the window.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    private Handler handler;
    private int frameIndex;
    private Matrix matrix;
    private Paint paint = new Paint();

    private Bitmap[] frames;
}
