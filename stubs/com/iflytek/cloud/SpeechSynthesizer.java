/*
 * Stand-in for the iFlytek speech SDK (not served; a speech engine and cloud service). No voice is
 * made: speaking an empty text is refused, any other text begins and completes at once.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final int SUCCESS = 0;
    public static final int ERROR_EMPTY_UTTERANCE = 20009;
    private final Map<String, String> mParameters = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(SUCCESS);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        mParameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (TextUtils.isEmpty(text)) {
            return ERROR_EMPTY_UTTERANCE;
        }
        listener.onSpeakBegin();
        listener.onSpeakProgress(100, 0, text.length());
        listener.onCompleted(null);
        return SUCCESS;
    }
}
