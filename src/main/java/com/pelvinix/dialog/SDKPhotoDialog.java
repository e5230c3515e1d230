/*
 * Dialog subclass whose Builder holds the dialog and its positive and negative callbacks, which
 * the package's click listeners read on each button click.
 */
package com.pelvinix.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public class SDKPhotoDialog extends Dialog {


    protected SDKPhotoDialog() {
        super(null);
    }


    public static class Builder {
        DialogInterface.OnClickListener
                positiveListener;
        DialogInterface.OnClickListener
                negativeListener;
        SDKPhotoDialog dialog;
    }
}
