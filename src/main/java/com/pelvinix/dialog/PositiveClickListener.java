/*
 * Closes the builder's dialog on a view click, then passes that click to the builder's positive
 * listener as BUTTON_POSITIVE.
 */
package com.pelvinix.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    SDKPhotoDialog.Builder builder;


    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
        builder.positiveListener.onClick(builder.dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
