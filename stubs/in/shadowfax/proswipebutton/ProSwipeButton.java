/*
 * Stand-in for the ProSwipeButton library (not served here), not the real library: a button that
 * reports a drag across most of its width as a completed swipe.
 */
package in.shadowfax.proswipebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class ProSwipeButton extends Button {
    private OnSwipeListener listener;
    private float startX;

    public ProSwipeButton(Context context) {
        super(context);
    }

    public ProSwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() - startX > getWidth() * 0.7f && listener != null) {
            listener.onSwipeConfirm();
        }
        return true;
    }

    public interface OnSwipeListener {
        void onSwipeConfirm();
    }
}
