package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (not the real SDK): plays no sound. It
 * keeps the last text it was asked to say (getLastSpoken).
 */
public class SpeechSynthesizer {
	private static String lastSpoken;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer();
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		lastSpoken = text;
		return ErrorCode.SUCCESS;
	}

	/** The last text given to startSpeaking on any synthesizer, or null. */
	public static String getLastSpoken() {
		return lastSpoken;
	}
}
