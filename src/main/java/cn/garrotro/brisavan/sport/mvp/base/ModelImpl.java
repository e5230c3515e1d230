package cn.garrotro.brisavan.sport.mvp.base;

import android.content.Context;

/**
 * Base model: loads nothing; subclasses load in getData and report to the listener.
 */
public class ModelImpl {
    protected MvpInteface.onDataBackListener listener;

    public void setListener(MvpInteface.onDataBackListener listener) {
        this.listener = listener;
    }

    public void getData(Context context, String act) {
    }
}
