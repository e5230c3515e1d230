package cn.garrotro.brisavan.sport.ui;

import android.content.Context;

/**
 * 手动输入运动数据的对话框: a dialog of the given layout and size in dp, like GpsDialog.
 */
public class InputDialog extends GpsDialog {
    public InputDialog(Context context, int layout, int widthDp, int heightDp) {
        super(context, layout, widthDp, heightDp);
    }
}
