// Stand-in for the buttonprogress library's DownloadButtonProgress: a small working view that
// draws a download button's state (idle arrow, spinning arc while waiting, progress ring, finished
// check) on a canvas.
package com.github.abdularis.buttonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DownloadButtonProgress extends View {
    public enum State { IDLE, INDETERMINATE, DETERMINATE, FINISHED }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private State state = State.IDLE;
    private int maxProgress = 100;
    private int currentProgress;
    private float sweepStart;

    public DownloadButtonProgress(Context context) { this(context, null); }

    public DownloadButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        // Color and stroke width are fixed and attrs go only to View, whereas the library reads
        // its colors, icons and widths from layout attributes.
        paint.setColor(0xFF888888);
    }

    public State getCurrState() { return state; }
    public int getCurrentProgress() { return currentProgress; }
    public int getMaxProgress() { return maxProgress; }
    public void setMaxProgress(int max) { maxProgress = max; invalidate(); }

    public void setIdle() { setState(State.IDLE); }
    public void setIndeterminate() { setState(State.INDETERMINATE); }
    public void setDeterminate() { setState(State.DETERMINATE); }
    public void setFinish() { setState(State.FINISHED); }

    /** Names the app's callers use for entering and leaving the waiting state. */
    public void startLoading() { setIndeterminate(); }
    public void stopLoading() { setIdle(); }
    public void startProgress() { setIndeterminate(); }
    public void stopProgress() { setIdle(); }
    public void start() { setIndeterminate(); }
    public void stop() { setIdle(); }

    /** A progress value turns the button determinate. */
    public void setCurrentProgress(int progress) {
        currentProgress = Math.max(0, Math.min(progress, maxProgress));
        state = State.DETERMINATE;
        invalidate();
    }

    private void setState(State s) {
        state = s;
        if (s == State.IDLE) currentProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) / 2f;
        switch (state) {
            case IDLE:
                canvas.drawLine(cx, cy - r, cx, cy + r, paint);
                canvas.drawLine(cx - r / 2, cy + r / 2, cx, cy + r, paint);
                canvas.drawLine(cx + r / 2, cy + r / 2, cx, cy + r, paint);
                break;
            case INDETERMINATE:
                canvas.drawArc(oval, sweepStart, 90, false, paint);
                sweepStart = (sweepStart + 10) % 360;
                postInvalidateOnAnimation();
                break;
            case DETERMINATE:
                canvas.drawArc(oval, -90, 360f * currentProgress / Math.max(1, maxProgress), false, paint);
                break;
            case FINISHED:
                canvas.drawLine(cx - r, cy, cx - r / 3, cy + r / 2, paint);
                canvas.drawLine(cx - r / 3, cy + r / 2, cx + r, cy - r / 2, paint);
                break;
        }
    }
}
