/*
 * Shows a text detail for one of six taxi-meter images, fetched over HTTP on a background thread.
 * getMessage shows a progress dialog and calls HttpConnection.invoke with a key string on a new
 * thread. It then posts the text to handler2, which puts it on screen. The mode argument picks the
 * message code: the automatic load in onActivityCreated (mode 0) only displays the text. A tap
 * (mode 1) also passes the text to MyApp.instant.callclick.
 */
package com.example.pinchuzudesign2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;

public class ShareTaxiMeterFragment extends Fragment implements
		View.OnClickListener {
	ImageView taxiMeter1, taxiMeter2, taxiMeter3, taxiMeter4, taxiMeter5,
			taxiMeter6;
	TextView messageDetail;
	String content;
	MyProgressDialog dialog = new MyProgressDialog();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first entry with mode 0 once the activity exists, so its text appears without
		// callclick being run.
		getMessage("bwy", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.sharetaximeter, null);
		taxiMeter1 = (ImageView) view.findViewById(R.id.taximeter1);
		taxiMeter2 = (ImageView) view.findViewById(R.id.taximeter2);
		taxiMeter3 = (ImageView) view.findViewById(R.id.taximeter3);
		taxiMeter4 = (ImageView) view.findViewById(R.id.taximeter4);
		taxiMeter5 = (ImageView) view.findViewById(R.id.taximeter5);
		taxiMeter6 = (ImageView) view.findViewById(R.id.taximeter6);
		messageDetail = (TextView) view.findViewById(R.id.messagedetail);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		taxiMeter1.setOnClickListener(this);
		taxiMeter2.setOnClickListener(this);
		taxiMeter3.setOnClickListener(this);
		taxiMeter4.setOnClickListener(this);
		taxiMeter5.setOnClickListener(this);
		taxiMeter6.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taximeter1:
			// Each image maps to its own key string, and every tap uses mode 1.
			getMessage("bwy", 1);
			break;
		case R.id.taximeter2:
			getMessage("jl", 1);
			break;
		case R.id.taximeter3:
			getMessage("zn", 1);
			break;
		case R.id.taximeter4:
			getMessage("qh", 1);
			break;
		case R.id.taximeter5:
			getMessage("jyj", 1);
			break;
		case R.id.taximeter6:
			getMessage("bt", 1);
			break;
		default:
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * handleMessage is where fetched text reaches the views and the dialog is removed.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 and what 0 both show the text and remove the dialog; only 0, which taps send,
			// also calls callclick with it.
			case 1:
				content = (String) msg.obj;
				messageDetail.setText(content);
				dialog.remove();
				break;
			case 0 :
				content = (String) msg.obj;
				messageDetail.setText(content);
				dialog.remove();
				MyApp.instant.callclick(messageDetail.getText().toString(), getActivity());
				break;
			default:
				break;
			}
		}
	};

	public void getMessage(final String mes, final int mode) {
		dialog.show(getActivity(), "正在请求数据请稍等...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// content is written here off the main thread and again in handleMessage; the text
				// shown is the one carried in msg.obj.
				content = HttpConnection.invoke(1, mes);
				Message msg = new Message();
				msg.obj = content;
				// The codes are inverted: mode 0 is sent as what 1, and any other mode as what 0.
				if(mode==0){
					msg.what = 1;
				}else{
					msg.what = 0;
				}
				handler2.sendMessage(msg);
			}
		}).start();
	}

}
