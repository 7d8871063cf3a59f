/*
 * Plays the bundled "phonering.mp3" asset on a loop through one MediaPlayer owned by an eagerly
 * created singleton. Each call to startPlay stores one Callback, releases any earlier player, then
 * loads, prepares and starts a new one. Failures and stopPlay are both reported to that Callback
 * as false, and stopPlay then drops the Callback.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.sysaza.app.doctor.PeachApplication;

public class MediaPlayerManager {

    private static final String TAG = MediaPlayerManager.class.getSimpleName();

    private MediaPlayer mPlayer;

    private static MediaPlayerManager sInstance = new MediaPlayerManager();
    /**
     * Only one callback is held at a time, and startPlay replaces it without telling the previous
     * caller.
     */
    private Callback mPlayCallback;
    private String mAudioRecordPath;
    private Handler mHandler;

    private MediaPlayerManager() {

    }

    public static MediaPlayerManager getInstance() {
        return sInstance;
    }


    public void startPlay(Callback pcb) {
        mPlayCallback = pcb;
        // A ring still playing is released before its player is replaced.
        stopInternalPlay();
        try {
            mPlayer = new MediaPlayer();
            // The asset is reached through the application object, so startPlay needs
            // PeachApplication to exist. openFd returns a descriptor into the packaged app, so the
            // offset and length are needed to find the file inside it.
            AssetManager assetManager = PeachApplication.getInstance().getApplicationContext().getResources().getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("phonering.mp3");
            mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopInternalPlay();
                    onPlayCompleted(true);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setLooping(true);
        } catch (Exception e) {
            stopInternalPlay();
            onPlayCompleted(false);
        }
    }

    /**
     * 停止语音播放
     */
    public void stopPlay() {
        stopInternalPlay();
        // The callback hears about the stop before it is cleared, so it is notified exactly once.
        onPlayCompleted(false);
        mPlayCallback = null;
    }

    private void stopInternalPlay() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.release();
        mPlayer = null;
    }


    /**
     * 判断是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * 播放完成,触发回调
     */
    private void onPlayCompleted(boolean isCompleted) {
        // After stopPlay the callback is null, so only the player field is cleared.
        if (mPlayCallback != null) {
            mPlayCallback.onCompletion(isCompleted);
        }
        mPlayer = null;
    }

    /**
     * 播放回调接口
     */
    public interface Callback {
        /**
         * 播放完成
         *
         * @param success
         */
        void onCompletion(Boolean success);
    }
}
