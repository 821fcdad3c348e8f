/*
 * Collects a shared-ride feedback text and a three-level satisfaction rating, and posts them to
 * the server together with the current user id and the order id taken from the launching intent.
 * onCreate wires every clickable view to onClick, which dispatches on the view id. A submit builds
 * a SyncServerSendRecvJson request whose callbacks go to a new tijiaooption instance. That handler
 * shows a progress dialog while the request runs, reports the outcome in a toast, and closes the
 * screen only when the server accepts the feedback.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.tools.connectKF;

import java.util.HashMap;
import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

public class ShareFeedBackActivity extends Activity implements OnClickListener{
	TextView connectKF;
	LinearLayout backlayout;
	Button nextStep;
	TextView headView;
	RadioGroup satisfaction;
	RadioButton general_r2;
	RadioButton yawp_r3;
	RadioButton satisfaction_r1;
	EditText option;
	
	Button backbtn;
	Button menubtn;
	
	/**
	 * Starts empty and is overwritten in onStart from the "orderid" extra; if the extra is
	 * missing, getString yields null and null is what gets sent.
	 */
	String orderid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_share_feed_back);
		connectKF=(TextView) findViewById(R.id.connectKF);
		backlayout=(LinearLayout) findViewById(R.id.backlayout);
		nextStep=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		satisfaction=(RadioGroup) findViewById(R.id.satisfaction);
		general_r2=(RadioButton) findViewById(R.id.general_r2);
		yawp_r3=(RadioButton) findViewById(R.id.yawp_r3);
		satisfaction_r1=(RadioButton) findViewById(R.id.satisfaction_r1);
		option=(EditText) findViewById(R.id.option);
		
		backbtn=(Button) findViewById(R.id.backbtn);
		menubtn=(Button) findViewById(R.id.menubtn);
		// Only the back button is shown in the shared header; the menu button is hidden.
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);

		headView.setText("合乘反馈");
		nextStep.setText("提交");
		nextStep.setOnClickListener(this);
		connectKF.setText(Html.fromHtml("如有任何提问，请<font color='#408d00'>联系客服</font>"));
		connectKF.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, so the order id is re-read every
		// time; getExtras returns null when the intent has no extras, so the activity must be
		// launched with a bundle.
		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		orderid=bundle.getString("orderid");
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.backlayout:
			finish();
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.connectKF:
			// Builds a connectKF with a confirmation prompt and the company phone number string
			// resource, then shows the dialog it exposes.
			connectKF connec=new connectKF(this, "确认拨打客服电话", getResources().getString(R.string.companyphone));
			connec.getDialog().show();
			break;
		case R.id.hander_right01:
			// Only a completely empty text is rejected; whitespace-only feedback passes this check
			// and is submitted.
			if(option.getText().toString().equals("")){
				Toast.makeText(this, "提交内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// A fresh handler is made per submit, so each request gets its own progress dialog.
			tijiaooption opt=new tijiaooption();
			SyncServerSendRecvJson json =new SyncServerSendRecvJson(HttpState.tousu, opt, 6);
			Map<String, String> map=new HashMap<String, String>();
			map.put("content", option.getText().toString());

			map.put("userid", MyApp.instant.getMyUserid());
			map.put("orderid", orderid);
			// The rating maps to a string: first button "1", second button "0", and anything else
			// "-1", which covers both the third button and no button checked.
			if(satisfaction_r1.isChecked()){
				map.put("satisfaction", "1");
			}else if(general_r2.isChecked()){
				map.put("satisfaction", "0");
			}else{
				map.put("satisfaction", "-1");
			}
			
			json.execute(map);
			break;
		
		}
	}

	class tijiaooption implements HanderAction {
		/**
		 * Shown in onStart and removed in onEnd, so this dialog lives only for one request.
		 */
		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onMessage(Object message) {
			ServerSendCommand command=(ServerSendCommand) message;
			// A null message is reported as a network failure.
			if(command==null){
				Toast.makeText(ShareFeedBackActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				// If isIsrequest is false, the screen stays open with its text so the user can
				// submit again.
				if(command.isIsrequest()){
					Toast.makeText(ShareFeedBackActivity.this, "提交成功，谢谢您的反馈~", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(ShareFeedBackActivity.this, "提交失败，请重新提交~", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onStart() {
			dialog.show(ShareFeedBackActivity.this, "正在提交数据，请稍等...");
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
	}
}
