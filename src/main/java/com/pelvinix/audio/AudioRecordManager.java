/*
 * Records microphone audio as AAC in an MPEG-4 file through one shared MediaRecorder. startRecord
 * frees any earlier recorder, creates the folder, names the file by the current millisecond time
 * and starts recording. stopRecord ends the recording and frees the recorder, and the path stays
 * readable until the next startRecord replaces it.
 */
package com.pelvinix.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * 饮食语音录音：startRecord 开始录到目录下的新文件，stopRecord 结束
 */
public class AudioRecordManager {
    private static AudioRecordManager instance;
    /**
     * Non-null only while a recorder is set up or running; release resets it to null.
     */
    private MediaRecorder mMediaRecorder;
    private String mFilePath;

    private AudioRecordManager() {
    }

    public static AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    public void startRecord(String dir) {
        release();
        try {
            File folder = new File(dir);
            folder.mkdirs();
            // Set before the recorder is built, so after a failed start it still names the
            // attempted file.
            mFilePath = new File(folder, System.currentTimeMillis() + ".m4a").getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs the source first, then the format, then the encoder and file,
            // then prepare and start; another order makes these calls throw.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e("AudioRecordManager", "record failed", e);
            release();
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example right
            // after start; it is only logged and the recorder is still released.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e("AudioRecordManager", "stop failed", e);
        }
        release();
    }

    public String getRecordFilePath() {
        return mFilePath;
    }

    public String getCurrentFilePath() {
        return mFilePath;
    }

    /**
     * 释放录音器，不停止写文件
     */
    public void release() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
}
