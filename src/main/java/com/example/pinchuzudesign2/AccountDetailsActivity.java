/*
 * Lists the current user's bills. onCreate binds the header and makes both back controls call
 * finish(). It then starts a SyncServerSendRecvJson request to HttpState.getTaxiBill with the user
 * id as taxiId, and that request is handled by an AccountBills given the ListView. Tapping a row
 * opens AccountDetailItem with that bill's objid and type passed as string extras.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pinchuzudesign2.bean.TaxiBill;
import com.example.pinchuzudesign2.httpservice.AccountBills;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户明细
 *
 */
public class AccountDetailsActivity extends Activity{
	TextView headView;
	LinearLayout backlayout;
	Button nextStep;
	Button backbtn;
	Button menubtn;
	ListView accountlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_account_details);
		findView();
		backlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置数据
    	AccountBills history=
    			new AccountBills(this, accountlist);
    	// The request is asynchronous, so the list fills only once AccountBills handles the reply.
    	SyncServerSendRecvJson task=
    	new SyncServerSendRecvJson(HttpState.getTaxiBill, history, 3);
    	Map<String, String> value=new HashMap<String, String>();
    	// The server key is taxiId, but its value is the id from MyApp.instant.getMyUserid().
    	value.put("taxiId", MyApp.instant.getMyUserid());
    	task.execute(value);
		accountlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast assumes each adapter item is a TaxiBill.
				TaxiBill bill = (TaxiBill) parent.getItemAtPosition(position);
				Intent intent = new Intent(AccountDetailsActivity.this, AccountDetailItem.class);
				intent.putExtra("orderid", bill.getObjid());
				// The type is sent as a string because AccountDetailItem compares billType with
				// "4" through "7". For example, type 5 sends "5" and opens the carpool layout.
				intent.putExtra("billType", String.valueOf(bill.getType()));
				startActivity(intent);
			}
		});
	}
	public void findView(){
		//获取页眉布局
		headView=(TextView)findViewById(R.id.headtext);
		backlayout=(LinearLayout)findViewById(R.id.backlayout);
		nextStep=(Button)findViewById(R.id.hander_right01);
		accountlist=(ListView)findViewById(R.id.accountlist);
		backbtn=(Button)findViewById(R.id.backbtn);
	    menubtn=(Button)findViewById(R.id.menubtn);
	    backbtn.setVisibility(View.VISIBLE);
	    menubtn.setVisibility(View.GONE);
	    nextStep.setVisibility(View.GONE);
		headView.setText("账户明细");
	}
	/**
	 * These lifecycle overrides only call super and add no behaviour.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
