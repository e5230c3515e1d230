package com.brisavan.util.listener;

import android.content.Context;

/**
 * Set through Standardization.setMiaoJumpListener. The web page hands links starting with
 * Standardization.MJK ("mjk://") to the app through it.
 */
public interface MiaoJumpListener {
    void onJump(Context context, String url);
}
