/*
 * Camera page that takes the camera id from an intent extra and passes each saved photo path to
 * MiaoTaskSDKManager before the base class returns it.
 */
package com.pelvinix.camera;

import android.os.Bundle;

import com.pelvinix.manager.MiaoTaskSDKManager;

/**
 * 指定摄像头（extra mCameraId）的拍照页；由页面直接打开，拍好的照片也交给任务页面
 */
public class CameraActivity extends TaskCustomCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, while the camera itself opens later in onResume; a missing
        // extra keeps the back camera.
        mCameraId = getIntent().getIntExtra("mCameraId", mCameraId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPhotoSaved(String path) {
        MiaoTaskSDKManager.getInstance().uploadAImageAddress(path, path);
        super.onPhotoSaved(path);
    }
}
