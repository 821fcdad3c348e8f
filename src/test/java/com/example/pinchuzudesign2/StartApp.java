package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host that starts the app (the README's start command): the backend stand-in, then
 * WelcomActivity in Robolectric, printing each screen reached with its header text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Screens.backend();
		Activity screen = Robolectric.setupActivity(WelcomActivity.class);
		show(screen);
		Intent next = Screens.nextScreen();
		if (next != null) {
			show(Screens.open(next));
		}
	}

	private static void show(Activity screen) {
		TextView header = screen.findViewById(R.id.headtext);
		System.out.println("screen: " + screen.getClass().getSimpleName()
				+ (header == null ? "" : "  header: " + header.getText()));
	}
}
