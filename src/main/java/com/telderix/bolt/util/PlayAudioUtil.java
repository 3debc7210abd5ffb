/*
 * Loads one beep sound from the app assets into a SoundPool when constructed and plays it at a
 * volume taken from the music stream at load time.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class PlayAudioUtil {

    private Context mContext;
    private SoundPool soundPool;

    public static final int soundId = 1; //对应 声音文件
    float audioMaxVol = 1;
    float currentVol = 1;
    float volRatio = 1;

    /**
     * Maps the caller-side id (only 1 is stored) to the sample id returned by SoundPool.load.
     */
    HashMap<Integer, Integer> spMap = new HashMap<Integer, Integer>();

    public PlayAudioUtil(Context ctx) {
        mContext = ctx;
        initSound();
    }

    /**
     * 初始化 声音
     */
    public void initSound() {
        // Allows up to 5 streams at once on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);

        //音量
        AudioManager mAudioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));

        audioMaxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值

        currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值

        // Float division, e.g. volume 9 of max 15 gives 0.6; it is read once here, so later volume
        // changes are not picked up.
        volRatio = currentVol / audioMaxVol;

        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd("beep.ogg");
            spMap.put(1, soundPool.load(afd, 1));
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
            //播放音频失败异常情况
            soundPool = null;
        }
    }

    /**
     * 播放哔哔哔 提示
     */
    public void playBeep() {
        playSound(1, 0);
    }

    public void playSound(int id, int loop) {
        try {
            //Looping the sound effects(-1 = loop forever, 0 = don't loop, other values = loop this many times)
            if (null != soundPool) {
                // An id missing from spMap makes the Integer unboxing throw, which the catch below
                // prints.
                soundPool.play(spMap.get(id), volRatio, volRatio, 1, loop, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
