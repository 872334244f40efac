// Stand-in for ENPlayView (moe.codeest.enviews 2.0.0), an animated play/pause button that no
// registry serves: it draws a plain play triangle, or two pause bars while playing, fading in
// the new one on each switch.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPlaying;
    private int mDuration = 1200;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always white, and attrs go unread; ENPlayView takes its line colours and width from XML
        // attributes.
        mPaint.setColor(Color.WHITE);
    }

    /** Length of the switch animation, in ms. */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void play() {
        show(true);
    }

    public void pause() {
        show(false);
    }

    private void show(boolean playing) {
        if (playing != mPlaying) {
            mPlaying = playing;
            setAlpha(0f);
            animate().alpha(1f).setDuration(mDuration);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (mPlaying) {
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.43f, h * 0.75f, mPaint);
            canvas.drawRect(w * 0.57f, h * 0.25f, w * 0.7f, h * 0.75f, mPaint);
        } else {
            Path path = new Path();
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }
}
