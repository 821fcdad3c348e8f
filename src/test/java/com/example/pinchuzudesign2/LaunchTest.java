/*
 * Robolectric tests of the launch screen's choices. When the server answers with the same version,
 * it opens home with the menu and map fragments. Another version brings an update dialog; both of
 * its buttons, and any download failure, still lead home. An unreachable server also leads home,
 * and no network brings up a network dialog.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.pinchuzudesign2.fragment.MainFragment;
import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The launch. */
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
	public void otherVersionAsksToUpdateAndGoesOnWhenLaterOrWhenThePackageIsForeign() throws Exception {
		Backend backend = Screens.backend();
		// Reads the backend's current version text so the finally block can restore it for later
		// tests.
		String newest = HttpConnection.invoke(0, "");
		// Any other version text makes the launch screen offer an update.
		backend.setVersion("1.0.2版本更新内容");
		try {
			Robolectric.setupActivity(WelcomActivity.class);
			assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			// Later skips the update and goes home.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertEquals(MainActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());

			ShadowAlertDialog.reset();
			Robolectric.setupActivity(WelcomActivity.class);
			assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			// Update downloads the package, which fails its check; a toast says so, and home still
			// opens.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertEquals(MainActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
			assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
		} finally {
			backend.setVersion(newest);
		}
	}

	@Test
	public void updateSentWithoutLengthOrFailingEndsItsDialogAndGoesOn() throws Exception {
		Backend backend = Screens.backend();
		String newest = HttpConnection.invoke(0, "");
		backend.setVersion("1.0.2版本更新内容");
		// Chunked sending gives the package no length.
		backend.setApkChunked(true);
		try {
			// The first round downloads from the live backend. The second swaps in an unreachable
			// address after the dialog shows, so the version check has passed but the download
			// fails.
			for (String server : new String[] {MyApp.instant.domainname, "http://127.0.0.1:9"}) {
				ShadowAlertDialog.reset();
				Robolectric.setupActivity(WelcomActivity.class);
				assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
				MyApp.instant.domainname = server;
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				assertEquals(MainActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
				// In both rounds the download dialog is no longer showing once home opens.
				assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			}
			// The last toast comes from the failed second round.
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		} finally {
			backend.setApkChunked(false);
			backend.setVersion(newest);
		}
	}

	@Test
	public void serverDownGoesOnToHome() {
		// Nothing answers at this address, so the version check fails and the launch goes on to
		// home.
		MyApp.instant.domainname = "http://127.0.0.1:9";
		Robolectric.setupActivity(WelcomActivity.class);
		assertEquals(MainActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
	}

	@Test
	public void offlineAsksForTheNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Every network is marked disconnected before the launch.
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		Robolectric.setupActivity(WelcomActivity.class);
		assertEquals("网络状态提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
