/*
 * A fragment that takes a feedback text and sends it, with the current user id, through
 * SyncServerSendRecvJson, reporting the outcome in toasts. onCreateView inflates the layout and
 * finds the text field and submit button. onStart attaches the click listener, and onClick checks
 * the text and starts the request. The inner SubmitOption handler shows a progress dialog in
 * onStart, reads the ServerSendCommand reply in onMessage and removes the dialog in onEnd. The
 * option field is shared by the view setup, the click handler and the reply handler, so it must be
 * assigned in onCreateView before any click.
 */
package com.example.pinchuzudesign2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.util.HashMap;
import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

public class SuggestionFeedBack extends Fragment implements View.OnClickListener{

	
	Button nextStep;
	Button backBtn;
	TextView headView;
	EditText option;
	Button submitOption;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the view comes back unattached and the fragment
		// framework adds it to the container itself.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.suggetionfeedback, null);
	
		option=(EditText) view.findViewById(R.id.option);
		submitOption=(Button) view.findViewById(R.id.tijiaobtn);
		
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
		// The listener is set here, not in onCreateView, so it is reattached each time the
		// fragment starts; onCreateView has already assigned submitOption by this point.
		submitOption.setOnClickListener(this);
	}


	@Override
	public void onStop() {
		super.onStop();
	
	}
	
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiaobtn:
			InputMethodManager inputMethodManager=
					(InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the text is checked, so it closes whether or not the
			// text is accepted.
			inputMethodManager.hideSoftInputFromWindow(submitOption.getWindowToken(), 0);
			
			// Only an exactly empty string is refused; text made only of spaces passes and is
			// sent.
			if (option.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "反馈意见不能为空" , Toast.LENGTH_SHORT).show();
			}else {
				// This local named option shadows the EditText field, which is why the content
				// below is read through this.option.
				SubmitOption option=new SubmitOption();
				SyncServerSendRecvJson ssrj=new SyncServerSendRecvJson(HttpState.saveQuestion,option,3);
				Map<String, String> map=new HashMap<String,String>();
				// The request parameters are the user id held app-wide in MyApp.instant and the
				// text as typed.
				map.put("userid",MyApp.instant.getMyUserid());
				map.put("content",  this.option.getText().toString());
				ssrj.execute(map);
			}
			break;


		default:
			break;
		}
		
	}
	
	/**
	 * An inner class, so it can reach the fragment's getActivity and option field; each submit
	 * creates a new instance with its own dialog.
	 */
	class SubmitOption implements HanderAction{

		MyProgressDialog dialog=new MyProgressDialog();  
		@Override
		public void onStart() {
			// If the fragment has already left its activity, no dialog is shown; onEnd still calls
			// remove on the same dialog object.
			if (getActivity()!=null) {
				dialog.show(SuggestionFeedBack.this.getActivity(), "正在请求数据,请稍等");
			}
			
		}

		@Override
		public void onMessage(Object obj) {
			ServerSendCommand ssc=(ServerSendCommand) obj;
			// An answer that comes after the fragment has left its activity is dropped.
			if (getActivity()==null) {
				return;
			}
			if (ssc==null) {
				Toast.makeText(getActivity(), "网络异常",Toast.LENGTH_SHORT).show();
			}else {
				// On success the field is emptied and its hint set again, so the placeholder text
				// reappears; on failure the server's value text is shown as the message.
				if (ssc.isIsrequest()) {
					Toast.makeText(getActivity(), "提交成功" ,Toast.LENGTH_SHORT).show();
					option.setText("");
					option.setHint("我们非常希望收到您的意见反馈!\n\n【示例出行】将不断改进产品和服务，为您提供更优质的拼车体验。");
				}else {
					Toast.makeText(getActivity(), ssc.getValue() ,Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int error) {
			
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
		
	}
}
