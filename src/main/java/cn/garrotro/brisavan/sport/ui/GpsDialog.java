package cn.garrotro.brisavan.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.garrotro.brisavan.sport.utils.DensityUtil;

/**
 * A dialog without title showing the given layout at the given size in dp; its views can be
 * looked up right after construction.
 */
public class GpsDialog extends Dialog {
    public GpsDialog(Context context, int layout, int widthDp, int heightDp) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setLayout(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp));
    }
}
