// Stand-in for ExoPlayer UI's DefaultTimeBar (exoplayer-ui is not served): draws buffered and played parts and reports scrubbing by touch.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultTimeBar extends View implements TimeBar {
    private final CopyOnWriteArrayList<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint();
    private long position, bufferedPosition, duration;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fixed colors and an 8-pixel bar, whereas ExoPlayer's DefaultTimeBar takes its colors and
        // sizes from XML attributes.
        int width = getWidth(), top = getHeight() / 2 - 4, bottom = top + 8;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, top, width, bottom, paint);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, top, width * fraction(bufferedPosition), bottom, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, top, width * fraction(position), bottom, paint);
    }

    private float fraction(long time) {
        return duration <= 0 ? 0 : Math.min(1f, (float) time / duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0 || getWidth() == 0) return false;
        // Every action goes to the listeners, even a move or up with no down before it; ExoPlayer
        // only reports moves and the stop while a scrub started on the bar.
        long time = (long) (Math.max(0f, Math.min(1f, event.getX() / getWidth())) * duration);
        for (OnScrubListener listener : listeners) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: listener.onScrubStart(this, time); break;
                case MotionEvent.ACTION_MOVE: listener.onScrubMove(this, time); break;
                case MotionEvent.ACTION_UP: listener.onScrubStop(this, time, false); break;
                case MotionEvent.ACTION_CANCEL: listener.onScrubStop(this, time, true); break;
            }
        }
        return true;
    }
}
