/*
 * Binds a phone number with an SMS code. A tap on the code button starts a 60-second countdown on
 * the button and sends the number to the server, and submitting the number with the code logs in.
 * After a successful login the returned JSON is parsed into an MUser, whose phone and id go into
 * the "login" preferences and onto MyApp.instant. The integer "flag" extra picks the mode: 0,
 * which is also the default, initialises the push, map and speech SDKs and leaves through
 * MainActivity, while other values just finish. Each request passes an inner HanderAction object
 * to SyncServerSendRecvJson, and that object shows a progress dialog in onStart and removes it in
 * onEnd.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.Regular;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jikei.web.dao.ServerSendCommand;

/**
 * 手机绑定
 */
public class PhoneLoginActivity extends Activity implements View.OnClickListener {
	EditText phoneNum;
	EditText code;
	Button codebtn;
	Button submitbtn;
	MUser mUser;
	LinearLayout backlayout;
	TextView headView;
	Button nextStep;
	Button backbtn;
	Button menubtn;
	TextView user_agreement;
	LocationClient mLocationClient;
	MyLocationData myLocData;
	MyLocationData locData = null;
	private BDLocation myLocation;
	private Vibrator mVibrator01 = null;
	String clientIdString = "";
	/**
	 * Stays 0 unless the extras carry a nonzero "flag"; when there are no extras the read throws,
	 * the trace is printed and flag keeps 0.
	 */
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_phone_login);
		try {
			Intent intent = getIntent();
			flag = intent.getExtras().getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Third-party SDK setup runs only in mode 0.
		if (flag == 0) {
			// 初始化个推
			PushManager.getInstance().initialize(this.getApplicationContext());
			// 百度地图sdk
			SDKInitializer.initialize(getApplicationContext());
			// 讯飞语音
			SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APPID");
		}

		MyApp.instant.addActivity(this);
		// 设置百度定位
		if (MyApp.instant.getlocClient() == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(MyApp.instant.myListener);
			MyApp.instant.setlocClient(mLocationClient);
			MyApp.instant.setLocationOption();
			mLocationClient.start();
			mLocationClient.requestLocation();
		}

		findView();
	}

	public void findView() {
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		phoneNum = (EditText) findViewById(R.id.phonenum);
		code = (EditText) findViewById(R.id.code);
		codebtn = (Button) findViewById(R.id.getcode);
		submitbtn = (Button) findViewById(R.id.submitbtn);
		backbtn = (Button) findViewById(R.id.backbtn);
		menubtn = (Button) findViewById(R.id.menubtn);
		user_agreement = (TextView) findViewById(R.id.user_agreement);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		headView.setText("验证手机");
		nextStep.setVisibility(View.GONE);
		submitbtn.setOnClickListener(this);
		codebtn.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		user_agreement.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			// Mode 0 goes to MainActivity instead of closing, and other modes finish; the Back key
			// follows the same rule.
			if (flag == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		case R.id.backbtn:
			if (flag == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		// 获取验证码
		case R.id.getcode:
			// The button text doubles as a lock: while MyCount shows the seconds left the text
			// differs, so taps do nothing until onFinish restores it.
			if (codebtn.getText().toString().equals("获取验证码")) {

				String phone = phoneNum.getText().toString();
				// A blank number, or one that Regular.checkCellPhone rejects, only shows a toast,
				// and no countdown or request starts.
				if (StringUtils.isBlank(phone) || !Regular.checkCellPhone(phone)) {
					Toast.makeText(PhoneLoginActivity.this, "请输入11位数的手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 隐藏软键盘的代码
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phoneNum.getWindowToken(), 0);
					MyCount mc = new MyCount(60000, 1000);
					mc.start();
					GetYanZhangMa way = new GetYanZhangMa();
					SyncServerSendRecvJson sl = new SyncServerSendRecvJson(
							HttpState.getPhoneCode, way, 5);
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", phoneNum.getText().toString());

					// clientIdString is still empty here unless submit was tapped earlier, because
					// only the submit branch loads it from preferences.
					params.put("clientIdA", clientIdString);
					sl.execute(params);
				}

			}
			break;

		case R.id.user_agreement:
			Bundle bundle = new Bundle();
			// Flag 3 makes PassengerKnowActivity load its regck.jsp page.
			bundle.putInt("flag", 3);
			Intent intent = new Intent(this, PassengerKnowActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.submitbtn:
			// Checks run in order: number format, then empty number or code. The login request is
			// sent only when both pass.
			if (!Regular.checkCellPhone(phoneNum.getText().toString())) {
				Toast.makeText(this, "手机号应为11位数字", Toast.LENGTH_LONG).show();
			} else if (phoneNum.getText().toString().equals("")
					|| code.getText().toString().equals("")) {
				Toast.makeText(this, "手机号码或验证码不能为空", Toast.LENGTH_LONG)
						.show();
			} else {
				SharedPreferences preferences = getSharedPreferences("client",
						Context.MODE_PRIVATE);
				// The stored id is used first; MyApp.instant.getMyclientID() is sent only when the
				// "client" preferences hold no "clientid".
				clientIdString = preferences.getString("clientid", "");
				System.out.println(clientIdString
						+ "我的客户端id为：");
				AchieveLogin way = new AchieveLogin();
				SyncServerSendRecvJson sl = new SyncServerSendRecvJson(
						HttpState.login, way, 3);
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phoneNum.getText().toString());
				params.put("code", code.getText().toString());

				if (clientIdString.equals("")) {
					params.put("clientIdA", MyApp.instant.getMyclientID());
				} else {
					params.put("clientIdA", clientIdString);
				}

				sl.execute(params);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The Back key is consumed without calling super: mode 0 opens MainActivity
				// instead of leaving, and other modes finish.
				if (flag == 0) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					finish();
				}
				return false;
			} else {
				return super.dispatchKeyEvent(event);
			}

		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 获取验证码
	 */
	public class GetYanZhangMa implements
			HanderAction {
		MyProgressDialog dg = new MyProgressDialog();

		@Override
		public void onStart() {
			dg.show(PhoneLoginActivity.this, "正在请求验证码，请耐心等待...");
		}

		@Override
		public void onMessage(Object arg0) {
			// A null result is treated as a network error and only shown as a toast.
			ServerSendCommand result = (ServerSendCommand) arg0;
			if (result == null) {
				Toast.makeText(PhoneLoginActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
				return;
			}
			// Only isIsrequest() decides success; the value of the response is not read for this
			// request.
			if (result.isIsrequest()) {
			
				Toast.makeText(PhoneLoginActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(PhoneLoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(int arg0) {
		}

		@Override
		public void onEnd() {
			dg.remove();
		}

	}

	/**
	 * 登录
	 */
	public class AchieveLogin implements HanderAction {
		MyProgressDialog dg = new MyProgressDialog();

		@Override
		public void onStart() {
			dg.show(PhoneLoginActivity.this, "请耐心等待，正在为您请求数据....");
		}

		@Override
		public void onMessage(Object arg0) {
			ServerSendCommand result = (ServerSendCommand) arg0;
			// A null result returns silently, with no toast, unlike the code request.
			if (result == null) {
				return;
			}

			if (result.isIsrequest()) {
				// 当返回服务器数据的时候，先判断服务器返回的数据是否是空，是空就直接返回，不做处理
				if (!StringUtils.isBlank(result.getValue())) {
					Type searchType = new TypeToken<MUser>() {
					}.getType();
					mUser = MyApp.gsontools.getGson().fromJson(
							result.getValue(), searchType);
					// 初始化当前登录成功的号码
					SharedPreferences preferences = getSharedPreferences(
							"login", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("phone", mUser.getPhone());
					editor.putString("userid", mUser.getObjid());
					// commit() writes synchronously, so phone and userid are saved before the next
					// screen starts.
					editor.commit();

					MyApp.instant.setUserid(mUser.getObjid());
					MyApp.instant.storeClientId(mUser.getClientIdA());
					// Mode 0 continues to MainActivity, and other modes return to the caller by
					// finishing.
					if (flag == 0) {
						Intent intent = new Intent(PhoneLoginActivity.this,
								MainActivity.class);
						startActivity(intent);
					} else {
						finish();
					}

				}

			} else {
				// The server's value is appended to the failure text.
				Toast.makeText(PhoneLoginActivity.this,
						"登录失败,请重新登录" + result.getValue(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(int arg0) {
		}

		@Override
		public void onEnd() {
			dg.remove();
		}

	}

	/**
	 * Locks the code button for the countdown by replacing its text with the seconds left.
	 * onFinish then restores the exact text that the getcode branch checks for.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codebtn.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 42500 ms left shows "42秒".
			codebtn.setText(millisUntilFinished / 1000 + "秒");

		}
	}

}
