/*
 * Shows a camera preview and takes one picture, returning the saved file's path to the caller. The
 * camera is opened in onResume and released in onPause. The preview starts only once both the
 * camera and the surface exist, and both openCamera and surfaceCreated try to start it, so it
 * starts whichever comes second. A refused camera permission, a camera that will not open, or a
 * failed save each close the screen with a toast and without a result.
 */
package cn.garrotro.brisavan.sport.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.miaopuls1.util.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A camera preview (android.hardware.Camera); the take-photo button saves the picture as a JPEG and returns its path as
 * "pathSavePhoto" with RESULT_OK.
 */
public class CustomCameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mps_custom_camera);
        ((SurfaceView) findViewById(R.id.sv_camera)).getHolder().addCallback(this);
        findViewById(R.id.btn_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    // Disabled so that a second tap cannot call takePicture while a picture is
                    // being taken. It is never enabled again, because every path of onPictureTaken
                    // finishes the screen.
                    v.setEnabled(false);
                    // Only the JPEG callback is given, so onPictureTaken receives the compressed
                    // bytes.
                    camera.takePicture(null, null, CustomCameraActivity.this);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the permission, onResume's openCamera returns early; a grant comes back through
        // onRequestPermissionsResult, which opens the camera.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is not checked in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera here frees it for other apps; onResume opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any refusal, including an interrupted request with empty results, closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openCamera() {
        // Returns early when the camera is already open, since onResume and a permission grant can
        // both call this, or when the permission is still missing.
        if (camera != null || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Opens the first back-facing camera. Camera.open throws RuntimeException when the
            // camera is in use or unavailable.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            // A failure here is only logged; the screen stays open without a preview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that a camera opened after the surface is gone does not try to draw into it.
        holder = null;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera c) {
        // Saved in the app's own pictures folder on external storage, named by the current time in
        // milliseconds.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sport_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("pathSavePhoto", file.getAbsolutePath()));
        finish();
    }
}
