/*
 * Closes the builder's dialog on a view click, then passes that click to the builder's negative
 * listener as BUTTON_NEGATIVE.
 */
package com.pelvinix.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    SDKPhotoDialog.Builder builder;


    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
        builder.negativeListener.onClick(builder.dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
