/*
 * Shows a screen for an order that found no match and offers to publish it again. findView wires
 * the header, showing the back button and hiding the menu button. Republish opens
 * PlaceOrderActivity, and back closes the screen.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoMatchOrderActivity extends Activity implements OnClickListener{
	Button backbtn,nextStep,menubtn,republish;
	TextView headView;
	LinearLayout backlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_no_match_order);
		findView();
	}
	public void findView(){
		backlayout=(LinearLayout) findViewById(R.id.backlayout);
		nextStep=(Button)findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		republish=(Button)findViewById(R.id.republish);
		backbtn=(Button) findViewById(R.id.backbtn);
		menubtn=(Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		headView.setText("彩虹拼车");
		republish.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.republish:
			// Finishing right after starting PlaceOrderActivity keeps this screen out of the back
			// stack, so backing out of the new order does not return here.
			Intent intent=new Intent(this,PlaceOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
}
