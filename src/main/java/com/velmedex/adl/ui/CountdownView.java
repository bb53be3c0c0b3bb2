/*
 * Draws a ring countdown. start posts a tick every 100 ms that adds 100 to elapsed and redraws.
 * onDraw sweeps the light arc by the remaining fraction of duration over a background disc, with
 * centred text. When elapsed reaches duration, or the view is clicked, end takes the current
 * callback, clears it through stop and runs it, so each start calls back at most once. stop on its
 * own cancels ticks without calling back.
 */
package com.velmedex.adl.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velmedex.adl.R;

/**
 * 圆环倒计时：背景圆 + 剩余时间圆弧 + 中间文字，结束或点击（跳过）时回调一次
 */
public class CountdownView extends View {

    /**
     * Tick interval and increment in ms. A duration that is not a multiple ends on the first tick
     * past it; for example, 3050 ms ends on tick 31, at 3100.
     */
    private static final int STEP = 100;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String text;
    private long duration;
    private long elapsed;
    private Runnable onEnd;

    /**
     * The tick reposts itself only while elapsed < duration, so no tick stays queued after the
     * last one.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += STEP;
            invalidate();
            if (elapsed < duration) {
                postDelayed(this, STEP);
            } else {
                end();
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One sp in pixels, used for the 12 sp default text size and the 2 sp ring stroke.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        text = a.getString(R.styleable.CountdownView_center_text);
        if (text == null) text = "跳过";
        textPaint.setColor(a.getColor(R.styleable.CountdownView_center_text_color, 0xFFFFFFFF));
        textPaint.setTextSize(a.getDimension(R.styleable.CountdownView_center_text_size, 12 * sp));
        duration = a.getInt(R.styleable.CountdownView_duration, 3000);
        bgPaint.setColor(a.getColor(R.styleable.CountdownView_progress_color_bg, 0x55000000));
        lightPaint.setColor(a.getColor(R.styleable.CountdownView_progress_light_color, 0xFFFFFFFF));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        lightPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setStrokeWidth(2 * sp);
        // A click ends at once. Before start, or after the end, onEnd is null and a click runs
        // nothing.
        setOnClickListener(v -> end());
    }

    public void start(Runnable onEnd) {
        // Clearing any queued tick and the old callback first means a restart never runs the
        // previous callback.
        stop();
        this.onEnd = onEnd;
        elapsed = 0;
        invalidate();
        postDelayed(tick, STEP);
    }

    private void end() {
        // The callback is read before stop clears it, so a callback that calls start again keeps
        // its new callback.
        Runnable r = onEnd;
        stop();
        if (r != null) r.run();
    }

    public void stop() {
        removeCallbacks(tick);
        onEnd = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float half = lightPaint.getStrokeWidth() / 2;
        // The radius is shrunk by half the stroke so the arc's outer edge stays inside the view.
        float r = Math.min(cx, cy) - half;
        canvas.drawCircle(cx, cy, r, bgPaint);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at 12 o'clock and sweeps clockwise. For example, 1000 of 3000 ms elapsed
        // gives 240 degrees. max keeps the sweep from going negative.
        canvas.drawArc(oval, -90, 360f * Math.max(0, duration - elapsed) / duration, false, lightPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so shifting the baseline by half of ascent plus descent centres the
        // glyphs vertically.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
