package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.pinchuzudesign2.fragment.MainFragment;
import com.example.pinchuzudesign2.fragment.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void sameVersionOnlineGoesToHomeWithMenuAndMap() throws Exception {
		Screens.backend();
		Robolectric.setupActivity(WelcomActivity.class);
		Intent next = Screens.nextScreen();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Screens.open(next);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MenuFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
	}

	@Test
	public void offlineAsksForTheNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		Robolectric.setupActivity(WelcomActivity.class);
		assertEquals("网络状态提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
