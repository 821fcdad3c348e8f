/*
 * Lets the user pick a sex and send it to the server. The choice is kept only in the views: the
 * chosen row's check image carries the choosesex background and the other has none. Saving reads
 * that background back to get 0 for the man row or 1 for the woman row. It then posts sex, user id
 * and the unchanged name through SyncServerSendRecvJson, with UpdateUserInfor handling the reply.
 * The back button and back area finish the activity.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.httpservice.UpdateUserInfor;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.util.HashMap;
import java.util.Map;

public class ModifySexActivity extends Activity implements OnClickListener{
	Button backbtn,nextStep,menubtn;
	TextView headView;
	ImageView chooseman,choosewoman;
	RelativeLayout man,woman;
	LinearLayout backlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_modify_sex);
		backlayout=(LinearLayout) findViewById(R.id.backlayout);
		nextStep=(Button)findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		man=(RelativeLayout) findViewById(R.id.man);
		woman=(RelativeLayout) findViewById(R.id.woman);
		chooseman=(ImageView) findViewById(R.id.chooseman);
		choosewoman=(ImageView) findViewById(R.id.choosewoman);
		backbtn=(Button) findViewById(R.id.backbtn);
		menubtn=(Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		menubtn.setVisibility(View.GONE);
		nextStep.setText("保存");
		headView.setText("修改性别");
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		// Marks the loaded user's sex: 0 marks the man row and any other value marks the woman
		// row. If no user is loaded, neither image is changed.
		if (MyApp.instant.getUser_2()!=null) {
			if (MyApp.instant.getUser_2().getSex()==0) {
				chooseman.setBackgroundResource(R.drawable.choosesex);
				choosewoman.setBackgroundDrawable(null);
			}else {
				choosewoman.setBackgroundResource(R.drawable.choosesex);
				chooseman.setBackgroundDrawable(null);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping a row gives its image the marker and clears the other, so the saved value
		// follows the last tap.
		case R.id.man:
			chooseman.setBackgroundResource(R.drawable.choosesex);
			choosewoman.setBackgroundDrawable(null);
			break;
		case R.id.woman:
			choosewoman.setBackgroundResource(R.drawable.choosesex);
			chooseman.setBackgroundDrawable(null);
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.backlayout:
			finish();
			break;
		case R.id.hander_right01:
			// Worked cases. Man marked: the first comparison matches and sexType stays 0. Woman
			// marked: chooseman has no background, so the catch checks choosewoman and sets 1.
			// Neither marked: both checks fail and 0 is sent.
			int sexType=0;
			// an unselected option has no background, so the check on it throws
			try {
				if (chooseman.getBackground().getConstantState().equals(this.getResources().getDrawable(R.drawable.choosesex).getConstantState())) {
					sexType=0;//男
				}
			} catch (Exception e) {
				if (choosewoman.getBackground()!=null && choosewoman.getBackground().getConstantState().equals(this.getResources().getDrawable(R.drawable.choosesex).getConstantState())) {
					sexType=1;//女
				}
			}
			UpdateUserInfor update=new UpdateUserInfor(this);
			SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.updateUser, update, 3);
			Map<String, String> map=new HashMap<String, String>();
			map.put("sex",sexType+"");
			map.put("userid", MyApp.instant.getMyUserid());
			// The name is sent again unchanged alongside the new sex; with no loaded user it is left out.
			map.put("name", MyApp.instant.getUser_2()==null ? null : MyApp.instant.getUser_2().getName());
			json.execute(map);
			break;
		default:
			break;
		}
		
	}
}
