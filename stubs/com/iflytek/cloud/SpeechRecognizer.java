package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer (not the real SDK): dictation "hears"
 * the phrase in the system property stub.iat.phrase, a space marking a pause. The listener gets,
 * on the main looper, onBeginOfSpeech, onEndOfSpeech and one result per piece between pauses in
 * the service's JSON, one ws entry per character ({"sn":1,"ls":false,"ws":[{"cw":[{"w":"北"}]},
 * ...]}), "ls" true and a "。" entry at the end (when ASR_PTT is "1") on the last. Without the
 * property it gets onError with MSP_ERROR_NO_DATA instead. After destroy nothing more arrives.
 */
public class SpeechRecognizer {
	public static final String PHRASE_PROPERTY = "stub.iat.phrase";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private boolean destroyed;

	private SpeechRecognizer(final InitListener listener) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer(listener);
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		final String phrase = System.getProperty(PHRASE_PROPERTY);
		final boolean punctuation = "1".equals(params.get(SpeechConstant.ASR_PTT));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				listener.onBeginOfSpeech();
				if (phrase == null || phrase.length() == 0) {
					listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
					return;
				}
				listener.onEndOfSpeech();
				String[] pieces = phrase.split(" ");
				for (int i = 0; i < pieces.length; i++) {
					boolean last = i == pieces.length - 1;
					String piece = punctuation && last ? pieces[i] + "。" : pieces[i];
					listener.onResult(new RecognizerResult(toJson(i + 1, last, piece)), last);
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** Dictation still on its way is dropped. */
	public void destroy() {
		destroyed = true;
	}

	private static String toJson(int sn, boolean last, String text) {
		try {
			JSONArray ws = new JSONArray();
			for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
				String w = text.substring(i, text.offsetByCodePoints(i, 1));
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w))));
			}
			return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
