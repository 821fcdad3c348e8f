/*
 * Shows a text fetched from the server for one of six image buttons, and for button clicks also
 * passes that text to MyApp.instant.callclick. getMessage shows a progress dialog, runs
 * HttpConnection.invoke on a new thread, and posts the result to handler2. The message's what code
 * tells the handler whether to only display the text or to display it and then call callclick.
 * onStart loads the "jl" text in display-only mode.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;

public class ShareTaxiMeterActivity extends Activity implements OnClickListener{
	ImageView taxiMeter1,taxiMeter2,taxiMeter3,taxiMeter4;
	ImageView taxiMeter5,taxiMeter6;
	TextView messageDetail;
	Button nextStep;
	LinearLayout backlayout;
	TextView headView;
	
	Button backbtn;
	Button menubtn;
	/**
	 * Holds the latest response; it is written by the worker thread and again by the handler on
	 * the main thread.
	 */
	String content;
	/**
	 * One dialog is shared by every request; getMessage shows it and handler2 removes it.
	 */
	MyProgressDialog dialog=new MyProgressDialog();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_share_taxi_meter);
		taxiMeter1=(ImageView) findViewById(R.id.taximeter1);
		taxiMeter2=(ImageView) findViewById(R.id.taximeter2);
		taxiMeter3=(ImageView) findViewById(R.id.taximeter3);
		taxiMeter4=(ImageView) findViewById(R.id.taximeter4);
		taxiMeter5=(ImageView) findViewById(R.id.taximeter5);
		taxiMeter6=(ImageView) findViewById(R.id.taximeter6);
		messageDetail=(TextView) findViewById(R.id.messagedetail);
		backlayout=(LinearLayout) findViewById(R.id.backlayout);
		nextStep=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		headView.setText("合乘计价器");
		
		backbtn=(Button) findViewById(R.id.backbtn);
		menubtn=(Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		
		taxiMeter1.setOnClickListener(this);
		taxiMeter2.setOnClickListener(this);
		taxiMeter3.setOnClickListener(this);
		taxiMeter4.setOnClickListener(this);
		taxiMeter5.setOnClickListener(this);
		taxiMeter6.setOnClickListener(this);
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
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the text is reloaded each time without
		// calling callclick.
		getMessage("jl",0);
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
		// Each image sends a fixed key with type 1; taximeter2 uses the same key as onStart, but
		// its type also triggers callclick.
		case R.id.taximeter1:
			getMessage("bwy",1);
			break;
		case R.id.taximeter2:
			getMessage("jl",1);
			break;
		case R.id.taximeter3:
			getMessage("zn",1);
			break;
		case R.id.taximeter4:
			getMessage("qh",1);
			break;
		case R.id.taximeter5:
			getMessage("jyj",1);
			break;
		case R.id.taximeter6:
			getMessage("bt",1);
			break;
		}
	}
	/**
	 * Called on the main thread; the dialog is shown there, and the network call runs on a
	 * separate thread because Android does not allow network access on the main thread.
	 */
	public void getMessage(String mes,int type){
		dialog.show(this, "正在请求数据请稍等...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				content=HttpConnection.invoke(1, mes);
				Message msg=new Message();
				msg.obj=content;
				// type 0 only shows the text; any other type also triggers callclick
				if(type==0){
					// The what codes are inverted against type: type 0 gives what 1, the
					// display-only branch, and type 1 gives what 0, the branch that also calls
					// callclick.
					msg.what=1;
				}else{
					msg.what=0;
				}
				// If several buttons are tapped quickly, each thread posts its own message, and
				// the last one handled is the text left on screen.
				handler2.sendMessage(msg);
			}
		}).start();	
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler handler2=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				content=(String) msg.obj;
				messageDetail.setText(content);
				dialog.remove();
				// callclick receives the text as it now reads in the view, together with this
				// activity.
				MyApp.instant.callclick(messageDetail.getText().toString(), ShareTaxiMeterActivity.this);
				break;
			case 1:
				content=(String) msg.obj;
				messageDetail.setText(content);
				dialog.remove();
				break;
			default:
				break;
			}	
		}	
	};
}
