package cn.garrotro.brisavan.sport.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.garrotro.brisavan.sport.mvp.base.ModelImpl;
import cn.garrotro.brisavan.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.ui.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP screen: makes the presenter P and model M named by the subclass's type arguments, lays out
 * getContentViewName(), calls initView then initData, then starts the presenter's getData.
 */
public abstract class BaseMvpActivity<P extends PresenterImpl, M extends ModelImpl> extends BaseActivity implements MvpInteface.BaseView {
    protected P mPresenter;
    /** Runs on the UI thread and hands every message to handleMessages. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMessages(msg);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        M model;
        try {
            mPresenter = ((Class<P>) types[0]).newInstance();
            model = ((Class<M>) types[1]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mPresenter.attach(model, this, this);
        setContentView(getContentViewName());
        initView();
        initData();
        mPresenter.getData(this, null);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public abstract int getContentViewName();

    public abstract void initView();

    public abstract void initData();

    public void handleMessages(Message msg) {
    }
}
