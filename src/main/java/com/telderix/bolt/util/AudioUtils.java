/*
 * A lazily created singleton that builds a SpeechSynthesizer on the application context with fixed
 * voice, pitch and volume, then speaks text through speakText. It logs the start code and the
 * completion. getInstance uses double-checked locking on the volatile field, so concurrent first
 * calls create one shared instance. The constructor is public, though, and every direct
 * construction builds its own synthesizer.
 */
package com.telderix.bolt.util;

import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.telderix.bolt.base.CustomApplication;

/**
 * 语音播放合成的工具类
 */
public class AudioUtils {
    private static volatile AudioUtils audioUtils;
    public AudioUtils(){
        init();
    }
    private SpeechSynthesizer mySynthesizer;

    public static AudioUtils getInstance() {
        if (null == audioUtils) {
            synchronized (AudioUtils.class) {
                if (null == audioUtils) {
                    audioUtils = new AudioUtils();
                }
            }
        }
        return audioUtils;
    }

    /**
     * 初始化监听
     */
    private InitListener myInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            L.d("mySynthesiezer:", "InitListener init() code = " + code);
        }
    };

    /**
     * Parameters are set right after creation, so every utterance from this instance uses the same
     * voice, pitch 50 and volume 100.
     */
    public void init(){
        mySynthesizer = SpeechSynthesizer.createSynthesizer(CustomApplication.getInstance(), myInitListener);//使用SpeechSynthesizer进行语音合成
        mySynthesizer.setParameter("voice_name", "xiaoyan");
        mySynthesizer.setParameter("pitch", "50");
        mySynthesizer.setParameter("volume", "100");
    }

    public void speakText(String text){
        // The start call returns a code at once, which is logged below; completion arrives later
        // through onCompleted, and every other callback is ignored.
        int code = mySynthesizer.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                L.d("speak result completed");
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }
        });
        L.d("speak result code : "+code);
    }
}
