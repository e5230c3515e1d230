/*
 * Shows a camera preview and saves one JPEG when the shutter button is tapped. The camera is
 * opened in onResume and released in onPause, and the surface holder arrives separately through
 * the SurfaceHolder callbacks; whichever of the two is ready second starts the preview. The photo
 * callback writes the bytes to a new file in the app's pictures folder and passes its path to
 * onPhotoSaved, which returns it as the activity result and closes the page.
 */
package com.pelvinix.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tasksdk.miaocloud.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页：预览相机，点拍照后把 JPEG 存到图片目录，以 pathSavePhoto 返回路径
 */
public class TaskCustomCameraActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Protected so a subclass can choose the camera before onResume opens it.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_camera);
        ((SurfaceView) findViewById(R.id.camera_surface)).getHolder().addCallback(this);
        findViewById(R.id.camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open(mCameraId);
            if (mHolder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e("camera", "open camera failed", e);
            // Closes the page when the camera cannot be opened, for example when it is in use or
            // the id does not exist.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Stopped and released on every pause so other apps can open the camera; onResume
            // opens it again.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("camera", "preview failed", e);
        }
    }

    private void takePhoto() {
        if (mCamera == null) {
            return;
        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    Log.e("camera", "save photo failed", e);
                    // On a failed write the page closes without setting a result, so the caller
                    // gets the canceled result.
                    finish();
                    return;
                }
                onPhotoSaved(file.getAbsolutePath());
            }
        });
    }

    protected void onPhotoSaved(String path) {
        setResult(RESULT_OK, new Intent().putExtra("pathSavePhoto", path));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not attach the preview to a destroyed surface.
        mHolder = null;
    }
}
