/*
 * Dialog subclass whose protected constructor passes null to Dialog; its Builder is empty.
 */
package com.pelvinix.dialog;

import android.app.Dialog;

public class SDKLoadingDailog extends Dialog {


    protected SDKLoadingDailog() {
        super(null);
    }


    public static class Builder {
    }

}
