/*
 * Lets the user edit their nickname and send it to the server. The field is prefilled from the
 * user loaded in MyApp. Pressing the right-hand button posts the name, the user id and the
 * unchanged sex through SyncServerSendRecvJson, with UpdateUserInfor handling the reply. The back
 * button and back area just finish the activity.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.httpservice.UpdateUserInfor;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.util.HashMap;
import java.util.Map;

public class ModifyNameActivity extends Activity implements OnClickListener{
	Button backbtn,nextStep,menubtn;
	TextView headView;
	EditText name;
	LinearLayout backlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_modify_name);
		backlayout=(LinearLayout) findViewById(R.id.backlayout);
		nextStep=(Button)findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		name=(EditText) findViewById(R.id.name);
		backbtn=(Button) findViewById(R.id.backbtn);
		menubtn=(Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		menubtn.setVisibility(View.GONE);
		headView.setText("修改昵称");
		nextStep.setText("保存");
		nextStep.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		// If no user is loaded, or the name is empty, the field keeps whatever the layout gives
		// it.
		if (MyApp.instant.getUser_2()!=null) {
			if (!MyApp.instant.getUser_2().getName().equals("")) {
				// Clearing the field first and then inserting at 0 leaves it holding exactly the
				// stored name.
				name.setText("");
				name.getText().insert(0, MyApp.instant.getUser_2().getName());
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.backlayout:
			finish();
			break;
		case R.id.hander_right01:
			// Each save builds a new request task and a fresh parameter map. The activity stays
			// open, and any handling of the reply is left to UpdateUserInfor.
			UpdateUserInfor update=new UpdateUserInfor(this);
			SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.updateUser, update, 3);
			Map<String, String> map=new HashMap<String, String>();
			map.put("name", name.getText().toString());
			map.put("userid", MyApp.instant.getMyUserid());
			// Sex is sent again unchanged: 0 stays "0", and any other value becomes "1"; with no
			// loaded user it is left out.
			if (MyApp.instant.getUser_2()!=null) {
				if (MyApp.instant.getUser_2().getSex()==0) {
					map.put("sex","0");
				}else {
					map.put("sex","1");
				}
			}
			json.execute(map);
			break;
		default:
			break;
		}
		
	}
}
