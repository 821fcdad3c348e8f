package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Stand-in for the iFlytek speech SDK's RecognizerDialog (not the real SDK): a dialog that, once
 * shown, dictates through the stand-in SpeechRecognizer and hands each result or the error to the
 * listener, closing on the last result or the error.
 */
public class RecognizerDialog extends Dialog {
	private final SpeechRecognizer recognizer;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		setTitle("请说话");
		recognizer = SpeechRecognizer.createRecognizer(context, initListener);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final RecognizerDialogListener l = listener;
		recognizer.startListening(new RecognizerListener() {
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				if (isLast) {
					dismiss();
				}
				l.onResult(results, isLast);
			}

			@Override
			public void onError(SpeechError error) {
				dismiss();
				l.onError(error);
			}

			@Override
			public void onBeginOfSpeech() {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onVolumeChanged(int volume) {
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		});
	}
}
