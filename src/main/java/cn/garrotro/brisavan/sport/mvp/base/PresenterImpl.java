package cn.garrotro.brisavan.sport.mvp.base;

import android.app.Activity;
import android.content.Context;

/**
 * Base presenter, wired to its model, view and activity by BaseMvpActivity.
 */
public class PresenterImpl<M extends ModelImpl, V extends MvpInteface.BaseView> {
    protected M mModel;
    protected V mView;
    protected Activity context;

    public void attach(M model, V view, Activity context) {
        this.mModel = model;
        this.mView = view;
        this.context = context;
    }

    /**
     * Called once the screen is laid out; loads nothing unless a subclass does.
     */
    public void getData(Context context, String act) {
    }
}
