/*
 * Records microphone audio as AAC in a new MPEG-4 file under one directory. One instance is kept
 * per directory. Calls go prepareAudio, then startRecord, then release or cancel. The listener
 * hears wellPrepared only after prepare succeeds. The current file path outlives release, so a
 * caller can read the finished file afterwards.
 */
package com.pelvinix.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话的录音：prepareAudio 准备好录音文件，startRecord 开始，release 结束保留文件，cancel 结束并删除文件
 */
public class AudioManager {
    private static AudioManager instance;
    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static AudioManager getInstance(String dir) {
        // Asking for a different directory replaces the instance, so the old listener and file
        // path are not carried over.
        if (instance == null || !instance.mDir.equals(dir)) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            // Stops any recorder still running first, so calling prepareAudio twice never leaves
            // two recorders open.
            release();
            File dir = new File(mDir);
            dir.mkdirs();
            // Each prepare names a fresh file from a random UUID; the previous path is dropped but
            // that file stays on disk.
            mCurrentFilePath = new File(dir, UUID.randomUUID() + ".m4a").getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            // MediaRecorder needs source, then output format, then encoder and output file before
            // prepare; another order throws IllegalStateException and ends in the catch below.
            mMediaRecorder.prepare();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            Log.e("AudioManager", "prepare failed", e);
            // After a failure the recorder is gone, so startRecord does nothing, while
            // mCurrentFilePath still names the file that was never recorded.
            release();
        }
    }

    public void startRecord() {
        // Without a prepared recorder this call does nothing.
        if (mMediaRecorder != null) {
            mMediaRecorder.start();
        }
    }

    /**
     * 结束录音，文件保留
     */
    public void release() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid audio was captured, such as stopping
            // right after start; the recorder is still released below.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e("AudioManager", "stop failed", e);
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    /**
     * 结束录音并删除文件
     */
    public void cancel() {
        release();
        // The path is cleared only here, so getCurrentFilePath returns the last file after release
        // and null after cancel.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public interface AudioStateListener {
        void wellPrepared();
    }
}
