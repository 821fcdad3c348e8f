/*
 * Robolectric tests of login by phone code. They cover reaching login from the home screen's order
 * button and logging in with the code the backend sent, the agreement link, a network error toast
 * when the server is down, and the cell phone number rule.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.Regular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Log in by a phone code, reached from the home screen's order button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void orderButtonLeadsToLoginWhichLogsInWithTheSentCode() throws Exception {
		Screens.backend();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.toplaceorder).performClick();
		PhoneLoginActivity login = Screens.open(Screens.nextScreen());
		EditText phone = login.findViewById(R.id.phonenum);
		EditText code = login.findViewById(R.id.code);

		// Ten digits are refused at once with a toast.
		phone.setText("1350000001");
		login.findViewById(R.id.getcode).performClick();
		assertEquals("请输入11位数的手机号", ShadowToast.getTextOfLatestToast());

		phone.setText("13500000001");
		login.findViewById(R.id.getcode).performClick();
		assertTrue(Screens.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
		// Once the code is sent, the code button counts down in seconds.
		assertTrue(((TextView) login.findViewById(R.id.getcode)).getText().toString().endsWith("秒"));

		// Picks a code sure to differ from the one sent: 111111 if the sent one is 000000,
		// otherwise 000000.
		code.setText("000000".equals(Backend.lastCode("13500000001")) ? "111111" : "000000");
		login.findViewById(R.id.submitbtn).performClick();
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败,请重新登录")));
		// A failed login leaves no user id in the app.
		assertEquals("", MyApp.instant.getMyUserid());

		code.setText(Backend.lastCode("13500000001"));
		login.findViewById(R.id.submitbtn).performClick();
		Intent next = Screens.nextScreen();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Success stores userid and phone in the login preferences, and the app uses the same id.
		String userid = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("userid", "");
		assertFalse(userid.isEmpty());
		assertEquals(userid, MyApp.instant.getMyUserid());
		assertEquals("13500000001", RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("phone", ""));
	}

	@Test
	public void agreementOpensItsPage() {
		PhoneLoginActivity login = Robolectric.setupActivity(PhoneLoginActivity.class);
		login.findViewById(R.id.user_agreement).performClick();
		Intent next = Screens.nextScreen();
		assertEquals(PassengerKnowActivity.class.getName(), next.getComponent().getClassName());
		// Flag 3 selects the agreement page.
		assertEquals(3, next.getExtras().getInt("flag"));
	}

	@Test
	public void serverDownGivesANetworkErrorNotACrash() {
		PhoneLoginActivity login = Robolectric.setupActivity(PhoneLoginActivity.class);
		// The server is swapped after the screen is set up, so only the code request goes to the
		// dead address.
		MyApp.instant.domainname = "http://127.0.0.1:9";
		((EditText) login.findViewById(R.id.phonenum)).setText("13500000002");
		login.findViewById(R.id.getcode).performClick();
		// showedToast checks every toast shown, not just the latest.
		assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("网络连接错误")));
	}

	@Test
	public void phoneRule() {
		// Eleven digits starting with 1 pass; ten or twelve digits, a leading 2 or a letter fail.
		assertTrue(Regular.checkCellPhone("13500000001"));
		assertFalse(Regular.checkCellPhone("1350000000"));
		assertFalse(Regular.checkCellPhone("135000000012"));
		assertFalse(Regular.checkCellPhone("23500000001"));
		assertFalse(Regular.checkCellPhone("1350000000a"));
	}
}
