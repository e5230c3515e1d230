package cn.garrotro.brisavan.sport.ui;

import android.content.Context;

/**
 * The dialog for entering sport data by hand, of the given layout and size in dp, like GpsDialog.
 */
public class InputDialog extends GpsDialog {
    public InputDialog(Context context, int layout, int widthDp, int heightDp) {
        super(context, layout, widthDp, heightDp);
    }
}
