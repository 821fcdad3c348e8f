/*
 * Checks the shared-taxi meter in the two places it appears: the activity opened from
 * PassengerKnowActivity with flag 10, and the fragment at menu row 4. A page first shows one text,
 * then each picture button puts its own text in messagedetail and, unless the "voicestate" flag is
 * 1, speaks it. The three constants are the expected texts, matched exactly.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.pinchuzudesign2.fragment.ShareTaxiMeterFragment;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The taxi meter, from the invoice page and from menu row 4. */
@RunWith(RobolectricTestRunner.class)
public class TaxiMeterTest {
	/**
	 * The text under taximeter1, which the menu fragment also shows first.
	 */
	static final String BWY = "师傅您好，我们两位是合乘乘客，请打表计价，全程只打一次表。";
	/**
	 * The text the activity shows when it opens.
	 */
	static final String JL = "合乘计价：按全程打表金额计费，先下车的乘客按自己那段路程分摊，后下车的乘客付清打表金额。";
	static final String ZN = "乘车指南：两位乘客在约定的上车点会合，一起上车，请师傅按顺路的先后送达。";

	@Test
	public void meterFromInvoicePageShowsAndReadsEachPicturesText() throws Exception {
		Screens.backend();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 10);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerKnowActivity.class);
		intent.putExtras(bundle);
		// The header's right button on the invoice-info page opens the meter activity.
		Screens.open(intent).findViewById(R.id.hander_right01).performClick();
		ShareTaxiMeterActivity meter = Screens.open(Screens.nextScreen());
		TextView detail = (TextView) meter.findViewById(R.id.messagedetail);
		assertTrue(Screens.waitFor(() -> JL.equals(detail.getText().toString())));
		meter.findViewById(R.id.taximeter3).performClick();
		assertTrue(Screens.waitFor(() -> ZN.equals(detail.getText().toString())));
		// With no voice flag stored, each click both shows and speaks its text.
		assertEquals(ZN, SpeechSynthesizer.getLastSpoken());
		meter.findViewById(R.id.taximeter1).performClick();
		assertTrue(Screens.waitFor(() -> BWY.equals(detail.getText().toString())));
		assertEquals(BWY, SpeechSynthesizer.getLastSpoken());
	}

	@Test
	public void meterRowShowsTextAndStaysSilentWhenVoiceIsOff() throws Exception {
		MainActivity main = Screens.home("13300000301");
		assertTrue(MenuTest.row(main, 4) instanceof ShareTaxiMeterFragment);
		TextView detail = (TextView) main.findViewById(R.id.messagedetail);
		assertTrue(Screens.waitFor(() -> BWY.equals(detail.getText().toString())));
		// Flag 1 is what the settings switch stores for voice off; it is read at click time, so no
		// restart is needed.
		RuntimeEnvironment.getApplication().getSharedPreferences("voicestate", Context.MODE_PRIVATE).edit().putInt("flag", 1).commit();
		main.findViewById(R.id.taximeter3).performClick();
		assertTrue(Screens.waitFor(() -> ZN.equals(detail.getText().toString())));
		assertFalse(ZN.equals(SpeechSynthesizer.getLastSpoken()));
		// Flag 0 is treated like voice on, so the same click now speaks; the text is already ZN,
		// so only the speech is polled.
		RuntimeEnvironment.getApplication().getSharedPreferences("voicestate", Context.MODE_PRIVATE).edit().putInt("flag", 0).commit();
		main.findViewById(R.id.taximeter3).performClick();
		assertTrue(Screens.waitFor(() -> ZN.equals(SpeechSynthesizer.getLastSpoken())));
	}
}
