/*
 * Reports a view's width and height to a listener once, after the view's next layout.
 */
package cn.garrotro.brisavan.sport.imageload;

import android.view.View;
import android.view.ViewTreeObserver;

public class MyUtil {
    public interface OnViewListener {
        void onView(int width, int height);
    }

    /**
     * Reports the view's size once, at its next layout.
     */
    public static void getViewWidth(final View view, final OnViewListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before reporting, so later layouts do not call
                // onView again. The size is read during the layout pass, when it is already set;
                // before any layout, getWidth returns 0.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onView(view.getWidth(), view.getHeight());
            }
        });
    }
}
