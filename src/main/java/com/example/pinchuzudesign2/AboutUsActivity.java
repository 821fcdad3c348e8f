/*
 * Shows a fixed about screen with a title, a version line and two controls that close it, while
 * the menu and right header buttons are hidden.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.tools.MyApp;

/**
 * 关于我们界面
 *
 */
public class AboutUsActivity extends Activity{
	Button backbtn;
	Button menubtn;
	Button nextbtn;
	TextView headView;
	LinearLayout backlayout;
	TextView version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be dropped before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_about_us);
		
		backlayout=(LinearLayout)findViewById(R.id.backlayout);
		backbtn=(Button)findViewById(R.id.backbtn);
		menubtn=(Button)findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		nextbtn=(Button)findViewById(R.id.hander_right01);
		headView=(TextView)findViewById(R.id.headtext);
		version=(TextView)findViewById(R.id.version);
		headView.setText("关于我们");
		nextbtn.setVisibility(View.GONE);
		// The back layout and back button both call finish(), which returns to the previous
		// activity on the back stack.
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
		// The version label is a fixed prefix followed by whatever
		// MyApp.instant.getCurrentVersion() returns.
		version.setText("彩虹拼车 Version"+MyApp.instant.getCurrentVersion());
	}
		
}
