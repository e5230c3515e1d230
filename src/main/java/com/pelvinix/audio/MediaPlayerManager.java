/*
 * Plays one local audio file at a time through a shared MediaPlayer. The path and listener are set
 * first, then start replaces any current playback. When the file plays to its end, the player is
 * freed and the listener's completeAudio is called; stop and playback errors free it without
 * calling the listener.
 */
package com.pelvinix.audio;

import android.media.MediaPlayer;
import android.util.Log;

import com.pelvinix.interfaces.SDKInterface;

/**
 * 播放本地录音，播完告诉任务页面
 */
public class MediaPlayerManager {
    private static MediaPlayerManager instance;
    private MediaPlayer mPlayer;
    private String mAudioPath;
    private SDKInterface.Task mListener;

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    public void setListener(SDKInterface.Task listener) {
        mListener = listener;
    }

    public void start() {
        stop();
        try {
            mPlayer = new MediaPlayer();
            // A path that cannot be opened ends in the catch below, which frees the player.
            mPlayer.setDataSource(mAudioPath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Freed before the callback, so mPlayer is already null when the listener
                    // runs.
                    stop();
                    if (mListener != null) {
                        mListener.completeAudio();
                    }
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Log.e("MediaPlayerManager", "play failed: " + mAudioPath, e);
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
