/*
 * Hosts the main screen: a SlidingMenu activity whose content frame holds one fragment and whose
 * behind frame holds a MenuFragment. switchContent swaps the content fragment and rewrites the
 * shared header by menu position, and it stores that position for onBackPressed. The header parts
 * are the title, logo, back and menu buttons, right-hand button and notice image. Position 9 is
 * the home layout with MainFragment, and -1 means no switch has happened yet. The back button,
 * back area and menu button all go through showShouye, which sends users with no saved user id to
 * phone login and otherwise returns home.
 */
package com.example.pinchuzudesign2;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.fragment.MainFragment;
import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.tools.MyApp;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity implements OnClickListener{
	/**
	 * Fragment shown in the content frame. switchContent writes it, and it is saved under the key
	 * "mContent" so initSlidingMenu can restore it after re-creation.
	 */
	private Fragment mContent;
	Button menuButton,backbtn,nextStep;
	ActionBar mActionBar;
	LinearLayout backLayout,nextLayout;
	TextView headView,headView1;
	ImageView shouyelogo,xuzhiImage;
	int currentTag=0;
	/**
	 * Menu position last passed to switchContent: -1 until the first switch, 9 for home.
	 * onBackPressed reads it to choose between going home and asking to exit.
	 */
	int position=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp.instant.addActivity(this);
		setContentView(R.layout.content_frame);
		menuButton=(Button) findViewById(R.id.menubtn);
		backbtn=(Button) findViewById(R.id.backbtn);
		nextStep=(Button)findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		backLayout=(LinearLayout) findViewById(R.id.backlayout);
		
		shouyelogo=(ImageView) findViewById(R.id.shouyelogo);
		headView1=(TextView) findViewById(R.id.headtext1);
		nextLayout=(LinearLayout) findViewById(R.id.nextlayout);
		xuzhiImage=(ImageView) findViewById(R.id.xuzhiimage);
		
		backLayout.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		// Runs after every header view has been looked up, because initSlidingMenu changes their
		// visibility and listeners.
		initSlidingMenu(savedInstanceState);
		menuButton.setOnClickListener(this);
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		// restore the content fragment saved in onSaveInstanceState
		if (savedInstanceState != null) {
			// Takes back the fragment the manager stored before re-creation; with no saved state,
			// or nothing stored, a fresh MainFragment is used instead.
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = new MainFragment();
		}
		// Starts in the same header layout that position 9 sets in switchContent, with the logo,
		// subtitle and notice image shown.
		shouyelogo.setVisibility(View.VISIBLE);
		headView1.setVisibility(View.VISIBLE);
		xuzhiImage.setVisibility(View.VISIBLE);
		nextStep.setVisibility(View.GONE);
		
		// The notice image and the right-hand area both open PassengerKnowActivity with flag 1.
		xuzhiImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle=new Bundle();
				bundle.putInt("flag", 1);
				Intent intent=new Intent(MainActivity.this,PassengerKnowActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		nextLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle=new Bundle();
				bundle.putInt("flag", 1);
				Intent intent=new Intent(MainActivity.this,PassengerKnowActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		// set the Above View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(null);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// The later TOUCHMODE_NONE call is the setting in effect, so dragging over the content
		// does not open the menu; it opens only through toggle or showMenu.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setBehindScrollScale(0.0f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	// 切换Fragment界面
	public void switchContent(Fragment fragment, int position) {
		// The header is first reset to the non-home state, with subtitle and logo hidden and the
		// menu button drawn as a back icon; position 9 restores the home look.
		this.position=position;
		headView1.setVisibility(View.GONE);
		shouyelogo.setVisibility(View.GONE);
		menuButton.setBackgroundResource(R.drawable.backbtnicon);
		// Position 0 turns the right-hand button into a details link. Both its listener and the
		// nextLayout listener open AccountDetailsActivity, and nextLayout keeps that listener
		// until position 9 sets the home one again.
		if (position==0) {
			backbtn.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.GONE);
			headView.setText("我的账户");
			xuzhiImage.setVisibility(View.GONE);
			nextStep.setVisibility(View.VISIBLE);
			nextStep.setBackgroundDrawable(null);
			nextStep.setText("明细");
			nextStep.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(MainActivity.this,AccountDetailsActivity.class);
					startActivity(intent);
				}
			});
			nextLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(MainActivity.this,AccountDetailsActivity.class);
					startActivity(intent);
				}
			});
		}else {
			nextStep.setVisibility(View.GONE);
			xuzhiImage.setVisibility(View.GONE);
			// Positions 1, 2 and 4 to 8 only set a title and show the back button in place of the
			// menu button. Position 3, or any other unlisted value, keeps whatever title was shown
			// before.
			if (position==1) {
				headView.setText("帮助中心");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==2) {
				headView.setText("意见反馈");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==4) {
				headView.setText("合乘计价器");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==5) {
				headView.setText("设置");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==6) {
				headView.setText("消息中心");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==7) {
				headView.setText("我的订单");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==8) {
				headView.setText("个人信息");
				backbtn.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}else if (position==9) {
				// Home: the menu button comes back with its menu icon, and nextLayout again opens
				// PassengerKnowActivity as it does in initSlidingMenu.
				backbtn.setVisibility(View.GONE);
				menuButton.setVisibility(View.VISIBLE);
				headView.setText("彩虹");
				nextStep.setVisibility(View.VISIBLE);
				shouyelogo.setVisibility(View.VISIBLE);
				headView1.setVisibility(View.VISIBLE);
				menuButton.setBackgroundResource(R.drawable.menu);
				xuzhiImage.setVisibility(View.VISIBLE);
				nextStep.setVisibility(View.GONE);
				nextLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Bundle bundle=new Bundle();
						bundle.putInt("flag", 1);
						Intent intent=new Intent(MainActivity.this,PassengerKnowActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						
				}
				});
			}
		}
		// The fragment replaces the content frame and the menu closes, so a call from the menu
		// both navigates and slides the menu away.
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}
	@Override
	public void onBackPressed() {
		// Back first closes an open menu. On a page other than home it returns home and opens the
		// menu. Only on home, or before any switch (-1), does it ask to exit.
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else {
			if (position!=9&&position!=-1) {
				Fragment frameFragment = new MainFragment();
				switchContent(frameFragment, 9);
				// toggle flips the showContent done inside switchContent, and showMenu makes sure
				// the menu ends up open.
				toggle();
				getSlidingMenu().showMenu();
			}else {
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要退出程序吗?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				})
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The location client is stopped before exiting, and any exception from
						// stop is swallowed so that exit still runs.
						if (MyApp.instant.getlocClient() != null && MyApp.instant.getlocClient().isStarted())
						{
							try {
								MyApp.instant.getlocClient().stop();
							} catch (Exception e) {
						
							}
						}
						MyApp.instant.exit();
					}
				})
				.show();
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with getFragment in initSlidingMenu under the same key.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// All three header controls lead to the same showShouye path.
		case R.id.backlayout:
			showShouye();
			break;
		case R.id.menubtn:
			showShouye();
			break;
		case R.id.backbtn:
			showShouye();
			break;

		default:
			break;
		}	
	}
	public void showShouye(){
		// An empty or missing userid in the login preferences counts as logged out. In that case
		// PhoneLoginActivity opens with flag 1 instead of going home.
		SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		String ret = preferences.getString("userid", "");
		if (ret.equals("")) {
			Bundle bundle=new Bundle();
			bundle.putInt("flag", 1);
			Intent intent=new Intent(MainActivity.this, PhoneLoginActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}else {
			// Hides the keyboard only when the window's softInputMode is 0, using the back area's
			// window token.
			if (getWindow().getAttributes().softInputMode == 0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 隐藏软件盘
				imm.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
			}
			Fragment frameFragment = new MainFragment();
			switchContent(frameFragment, 9);
			// switchContent has just shown the content, so this toggle slides the menu open.
			toggle();
		}
	}
	@Override 
	public boolean onTouchEvent(MotionEvent event) { 
	InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	// On each finger-down the keyboard is hidden if some view has focus and is attached to a
	// window; the event then goes on to the default handling.
	if (event.getAction() == MotionEvent.ACTION_DOWN) //ACTION_DOWN也就是手指down的时候 
		{
			if (getCurrentFocus() != null)
				 if (getCurrentFocus().getWindowToken() != null) 
				 {  
					 manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
				 }
		} 
		return super.onTouchEvent(event); 
	}
	
	
}
