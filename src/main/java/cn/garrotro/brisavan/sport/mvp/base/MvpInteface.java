package cn.garrotro.brisavan.sport.mvp.base;

/**
 * MVP 的约定
 */
public interface MvpInteface {
    /** Any screen driven by a presenter. */
    interface BaseView {
    }

    /** A screen that receives data by action. */
    interface View extends BaseView {
        void onDataBack(String action, Object data);

        void onDataError(String action, String result);
    }

    /** How a model reports back to its presenter. */
    interface onDataBackListener {
        void onDataBack(String act, Object data);

        void onDataError(String act, String data);
    }
}
