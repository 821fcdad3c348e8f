/*
 * Robolectric tests of the profile page that the home screen's sliding menu opens, and of its name
 * and sex editors. The open helper logs in, builds MainActivity and clicks the menu's profile row.
 * It fills the home, main and page fields, which text, pick and shownInBothPlaces read, so each
 * test calls it first. Edits and uploads are driven through the screens by clicking views and by
 * handing picker results back to the activity. They are then checked twice: once against the
 * server copy that user() fetches with getUser, and once against the labels after the home screen
 * is paused and resumed.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.fragment.MyInforFragment;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My profile (name, sex, head picture) and its two editors. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Kept so tests can pause and resume the home screen, after which the saved name and sex are
	 * expected on the page.
	 */
	ActivityController<MainActivity> home;
	MainActivity main;
	Fragment page;

	/** Logs in, opens the menu's profile entry and waits for getUser's answer. */
	void open(String phone) throws Exception {
		Screens.login(phone);
		home = Robolectric.buildActivity(MainActivity.class).setup();
		main = home.get();
		MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu.getView().findViewById(R.id.myinforlayout).performClick();
		// The sex label is the signal that getUser's answer has reached the page, since it stays
		// empty until then.
		Screens.waitFor(() -> text(R.id.sex).length() > 0);
		// Read only after the wait, because the click replaces whatever content_frame held before.
		page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the logged-in user back from the server by objid, independent of what any screen
	 * shows, so assertions see what was really saved.
	 */
	static MUser user() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("objid", MyApp.instant.getMyUserid());
		return MyApp.gsontools.getGson().fromJson(HttpConnection.invoke(HttpState.getUser, p, 3).getValue(), MUser.class);
	}

	/** Picks the head picture entry and item (0 camera, 1 gallery); returns the picker's intent. */
	Intent pick(int item) {
		// The row shows a list dialog; the activity the chosen item starts for a result is
		// returned so the test can answer it through receiveResult.
		main.findViewById(R.id.myheadimagelayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** Waits until both head pictures show the same new bitmap. */
	boolean shownInBothPlaces(Bitmap before) {
		ImageView photo = main.findViewById(R.id.headphoto);
		ImageView menuPhoto = main.findViewById(R.id.headimage);
		// Passing null accepts any bitmap; a previous bitmap demands a different object. The page
		// and the menu must also share the very same Bitmap instance. Returns false after
		// waitFor's 20 seconds.
		return Screens.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& menuPhoto.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap() != before
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap() == ((BitmapDrawable) menuPhoto.getDrawable()).getBitmap());
	}

	@Test
	public void headPictureFromGalleryOrCameraIsUploadedAndShown() throws Exception {
		open("13400000301");
		assertTrue(page instanceof MyInforFragment);
		assertEquals("乘客0301", text(R.id.nicheng));
		assertEquals("男", text(R.id.sex));

		Intent gallery = pick(1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Encodes a real PNG and serves it for a content URI, so the gallery result the app reads
		// back through its content resolver decodes to a bitmap.
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF2E9E5B);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(shownInBothPlaces(null));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// After a successful upload, the server stores the photo name as the user id plus ".jpg".
		assertEquals(MyApp.instant.getMyUserid() + ".jpg", user().getPhoto());

		// The camera branch writes its shot under /sdcard, as the third test relies on, so
		// external storage is marked mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Captured so the camera check requires a bitmap other than the gallery one.
		Bitmap before = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.headphoto)).getDrawable()).getBitmap();
		Intent camera = pick(0);
		Intent shot = new Intent();
		// A camera result carries its small picture in the "data" extra, which is all this answer
		// holds.
		shot.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, shot);
		assertTrue(shownInBothPlaces(before));
	}

	@Test
	public void nameAndSexAreSavedAndTheEditorsClose() throws Exception {
		open("13400000302");
		main.findViewById(R.id.nichenglayout).performClick();
		ModifyNameActivity name = Screens.open(Screens.nextScreen());
		EditText field = name.findViewById(R.id.name);
		// The editor opens prefilled with the current name.
		assertEquals("乘客0302", field.getText().toString());
		field.setText("小林");
		name.findViewById(R.id.hander_right01).performClick();
		assertTrue(Screens.waitFor(name::isFinishing));
		// Only the start of the toast is fixed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("修改成功"));
		assertEquals("小林", user().getName());
		home.pause().resume();
		assertTrue(Screens.waitFor(() -> text(R.id.nicheng).equals("小林")));

		main.findViewById(R.id.sexlayout).performClick();
		ModifySexActivity sex = Screens.open(Screens.nextScreen());
		sex.findViewById(R.id.woman).performClick();
		sex.findViewById(R.id.hander_right01).performClick();
		assertTrue(Screens.waitFor(sex::isFinishing));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("修改成功"));
		assertEquals(1, user().getSex());
		// Saving the sex must leave the name saved just before untouched.
		assertEquals("小林", user().getName());
		// Resuming makes the page show the server's new sex, with 1 shown as 女.
		home.pause().resume();
		assertTrue(Screens.waitFor(() -> text(R.id.sex).equals("女")));
	}

	@Test
	public void cameraPictureThatCannotBeSavedIsNotUploaded() throws Exception {
		open("13400000303");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		File pictureFile = new File("/sdcard/myImage/111.jpg");
		pictureFile.delete();
		pictureFile.mkdirs(); // a folder where the picture's file goes: the file can't be opened
		try {
			shadowOf(main).receiveResult(pick(0), Activity.RESULT_OK, shot);
		} finally {
			// Removes the directory whatever happens, so it cannot break later camera saves.
			pictureFile.delete();
		}
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// The progress dialog must be closed even though the upload never happened.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A fresh user has an empty photo name, and it stays empty.
		assertEquals("", user().getPhoto());
	}

	@Test
	public void editorsSaveWithNoLoadedUser() throws Exception {
		Screens.login("13400000304");
		// Keeps the user id but drops the cached user, so the editors must save without it.
		MyApp.instant.setUser(null);
		ModifySexActivity sex = Robolectric.setupActivity(ModifySexActivity.class);
		sex.findViewById(R.id.hander_right01).performClick();
		// Only a toast is awaited: the sex editor has to answer the save at all.
		assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));

		ModifyNameActivity name = Robolectric.setupActivity(ModifyNameActivity.class);
		((EditText) name.findViewById(R.id.name)).setText("小周");
		name.findViewById(R.id.hander_right01).performClick();
		assertTrue(Screens.waitFor(name::isFinishing));
		// The name editor still saves through the server under the stored user id.
		assertEquals("小周", user().getName());
	}
}
