package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (not the real SDK): plays no sound. It
 * keeps the last text it was asked to say (getLastSpoken) and counts as speaking for 200 ms per
 * character, or until stopSpeaking.
 */
public class SpeechSynthesizer {
	private static String lastSpoken;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private boolean speaking;
	private final Runnable done = new Runnable() {
		@Override
		public void run() {
			speaking = false;
		}
	};

	private SpeechSynthesizer(final InitListener listener) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer(listener);
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		mainHandler.removeCallbacks(done);
		lastSpoken = text;
		speaking = true;
		mainHandler.postDelayed(done, 200L * text.length());
		return ErrorCode.SUCCESS;
	}

	public void stopSpeaking() {
		mainHandler.removeCallbacks(done);
		speaking = false;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	/** The last text given to startSpeaking on any synthesizer, or null. */
	public static String getLastSpoken() {
		return lastSpoken;
	}
}
