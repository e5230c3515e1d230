/*
 * Base for FrameLayouts that build their content from a layout resource in the constructor.
 */
package com.brisavan.basewebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inflates getLayoutId() into itself, then calls findviews and setListener, in that order.
 */
public abstract class MiaoBaseView extends FrameLayout {
    protected Context mContext;

    public MiaoBaseView(Context context) {
        this(context, null);
    }

    public MiaoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The three abstract calls run from this constructor, before any subclass field
        // initializer or constructor body, so they must not rely on subclass fields set there;
        // with attachToRoot true, parent is this view itself.
        View parent = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findviews(parent);
        setListener();
    }

    protected abstract int getLayoutId();

    protected abstract void findviews(View parent);

    protected abstract void setListener();
}
