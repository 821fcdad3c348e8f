/*
 * Builds the app's side menu: a header with the signed-in user's name, phone and avatar, two
 * shortcut buttons, a banner advertisement and a six-entry list, each of which swaps the main
 * content through MainActivity or, for the share entry, sends a link card through the WeChat SDK.
 * Views are bound in onCreateView, the list adapter and SDK handle are set up in
 * onActivityCreated, and every onStart and onResume asks the server again for the latest
 * advertisement and the user's profile. Both answers come back through HanderAction callbacks; the
 * avatar is fetched on a worker thread and handed to the UI thread through the handler, and the
 * bitmap field is the one image this fragment recycles.
 */
package com.example.pinchuzudesign2.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.MainActivity;
import com.example.pinchuzudesign2.PassengerKnowActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.bean.Advertise;
import com.example.pinchuzudesign2.bean.Advertisement;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.tools.AdGallery;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.ImageDownloader;
import com.example.pinchuzudesign2.tools.MMAlert;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.view.RoundImageView;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.jikei.web.dao.ServerSendCommand;

public class MenuFragment extends ListFragment implements View.OnClickListener,AdGallery.OnAdItemClickListener{

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";//这里引号中的APP ID是网上注册的
	/**
	 * Edge length in pixels of the square thumbnail attached to shared link cards; the logo is
	 * scaled to 150 by 150 before encoding.
	 */
	private static final int THUMB_SIZE = 150;
	private IWXAPI iwxapi;
	
	private Advertise[] data;
	private ImageView adGallery;//广告位
	/**
	 * Indices of the two choices in the share dialog: the first sends to a chat, the second to the
	 * timeline.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	LinearLayout myinforLayout;
	Button myOrderbtn, messageCenter;
	ScrollView scrollView;
	MUser mUser;
	/**
	 * Current avatar bitmap; the download thread writes it, the handler writes it again on the UI
	 * thread, and it is recycled before a new download and in onDestroy.
	 */
	Bitmap bitmap;
	//个人版本ui
	RoundImageView headImage;
	TextView userName, userPhoneNum;
	/**
	 * Menu titles; each index here pairs with the same index in images and with the same case in
	 * onListItemClick, so all three must change together.
	 */
	String[] names = { "我的账户", "帮助中心", "意见反馈", "推荐分享", "合乘计价器", "设置" };
    int[] images = { R.drawable.menu1, R.drawable.menu2, R.drawable.menu3,
			R.drawable.menu4, R.drawable.menu5, R.drawable.menu6};	
	boolean existNotice=false;
	RelativeLayout noticelayout;
	private Runnable runnable = new Runnable() { //滑到顶部
        public void run() {
        	scrollView.scrollTo(1, 1);
        };
    };
	List<Advertisement> mes;//服务器get过来的广告信息
	int screenWidth;//设备的屏幕宽度
	int screenHeight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list, null);
		myinforLayout = (LinearLayout) v.findViewById(R.id.myinforlayout);
		messageCenter = (Button) v.findViewById(R.id.messagecenter);
		myOrderbtn = (Button) v.findViewById(R.id.myorderbtn);
		scrollView = (ScrollView) v.findViewById(R.id.scroll);
		headImage = (RoundImageView) v.findViewById(R.id.headimage);
		userPhoneNum = (TextView) v.findViewById(R.id.userphonenum);
		userName = (TextView) v.findViewById(R.id.username);
        adGallery = (ImageView) v.findViewById(R.id.adGallery); // 广告页面
		// The cached user may not be loaded yet; the name is shown here only if present and is
		// overwritten once GetUserInfor gets the server's answer.
		if(MyApp.instant.getUser_2()!=null)
		userName.setText(MyApp.instant.getUser_2().getName());
		// The width is used later to size the banner image; see the notification handler.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// The loop bound of 6 must match the lengths of names and images, or the lookups fail with
		// an index error.
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", images[i]);
			map.put("ItemTitle", names[i]);
			listItem.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
				listItem,// 数据源
				R.layout.simple_list_item,// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemTitle" },
				// ImageItem的XML文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.menuIcon,R.id.menuItem });
		setListAdapter(simpleAdapter);
		// The WX API handle is created and registered once per activity creation; the share dialog
		// in onListItemClick relies on it, so list clicks must not come before this runs.
		iwxapi = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
		iwxapi.registerApp(APP_ID);	
	}
	
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		// Only positions that open a page set newContent; position 3 shows the share dialog and
		// leaves it null, so switchFragment is skipped for it.
		Fragment newContent = null;
		switch (position) {
		case 0:
			newContent = new MyAccountFragment();
			break;
		case 1:
			newContent = new HelpCenterFragment();
			break;
		case 2:
			newContent = new SuggestionFeedBack();
			break;
		case 3:
			MMAlert.showAlert(MenuFragment.this.getActivity(), getString(R.string.send_img_wx),
					getActivity().getResources().getStringArray(R.array.send_img_item_wx), null,
					new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							
							// Both choices build the same web page card with the title, text and a
							// thumbnail; they differ in the checks made before sending and in the
							// target scene.
							iwxapi.getWXAppSupportAPI();
							String title = "示例出行";
							String content="6折拼出租！会省钱的打车软件！打车更快捷、更智能！";
							
							switch (whichButton) {
							case MMAlertSelect1:
								// The chat choice only checks that the app is installed; with no
								// scene set, the request uses the SDK's default scene.
								if (iwxapi.isWXAppInstalled()) {
									
									Bitmap bmp = BitmapFactory.decodeResource(MenuFragment.this.getResources(), R.drawable.logo05);
									WXWebpageObject page = new WXWebpageObject();
									page.webpageUrl = "http://www.app.example/taxi.jsp";
									WXMediaMessage mediaMessage = new WXMediaMessage(page);
									
									mediaMessage.description = content;
									mediaMessage.title = title;
									
									Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
									// The full-size logo is recycled right after scaling, since
									// only the 150 by 150 copy is encoded into thumbData.
									bmp.recycle();
									mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
									
									SendMessageToWX.Req toWX = new SendMessageToWX.Req();
									// A new transaction id each time, so each send can be told
									// apart from earlier ones.
									toWX.transaction = buildTransaction("webpage");
									toWX.message = mediaMessage;
								
									
									boolean b= iwxapi.sendReq(toWX);
									System.out.println("测试微信是否调用成功："+b);
								
								} else {
									Toast.makeText(MenuFragment.this.getActivity(), "未安装微信,请先安装微信", Toast.LENGTH_SHORT).show();
								}
								break;
							case MMAlertSelect2:
								iwxapi.getWXAppSupportAPI();
								// The timeline choice also requires isWXAppSupportAPI, so an
								// installed app that fails that check gets the second toast.
								if (iwxapi.isWXAppInstalled()&&iwxapi.isWXAppSupportAPI()) {
									
									Bitmap bmp = BitmapFactory.decodeResource(MenuFragment.this.getResources(), R.drawable.logo05);
									WXWebpageObject page = new WXWebpageObject();
									page.webpageUrl = "http://www.app.example/taxi.jsp";
									WXMediaMessage mediaMessage = new WXMediaMessage(page);
									
									mediaMessage.description = content;
									mediaMessage.title = title;
									
									Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
									bmp.recycle();
									mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
									
									SendMessageToWX.Req toWX = new SendMessageToWX.Req();
									toWX.transaction = buildTransaction("webpage");
									toWX.message = mediaMessage;
									toWX.scene=SendMessageToWX.Req.WXSceneTimeline;
									
									boolean b= iwxapi.sendReq(toWX);
									System.out.println("测试微信是否调用成功："+b);
						
								} else {
									Toast.makeText(MenuFragment.this.getActivity(), "微信版本不支持或未安装微信", Toast.LENGTH_SHORT).show();
								}
								break;
							}
						}
					}
				);
			break;
		case 4:
			newContent = new ShareTaxiMeterFragment();
			break;
		case 5:
			newContent = new SetMessageFragemt();
			break;
		}
		if (newContent != null) {			
			switchFragment(newContent,position);
		}
	}

	//私有方法，根据switch里的内容加载跳转fragment，参数一：所要跳转到的fragment对象，参数二，position：换Fragment时候点击哪项Item 
		private void switchFragment(Fragment fragment,int positon) {
			// Returns silently when the fragment is detached; any other host activity than
			// MainActivity also gets no switch.
			if (getActivity() == null)
				return;
			
			// positon is passed through to MainActivity unchanged: 0 to 5 come from the list, 6
			// from the message center button, 7 from the orders button and 8 from the personal
			// info header.
			if (getActivity() instanceof MainActivity) {
				if(positon==0){
					MainActivity mainActivity = (MainActivity) getActivity();
					mainActivity.switchContent(fragment,positon);
				}else{
					MainActivity mainActivity = (MainActivity) getActivity();
					mainActivity.switchContent(fragment,positon);
				}
				
			}
	}
	
	/**
	 * Appends the current time in milliseconds to the type, e.g. "webpage" and 1234567 give
	 * "webpage1234567"; a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Recycles the avatar only if one was loaded and not already recycled; errors while
			// doing so are ignored.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		} catch (Exception e) {
	
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty user id means no one is signed in, so no profile request is sent.
		if(!MyApp.instant.getMyUserid().equals("")){
			//向服务器请求用户数据
			GetUserInfor getUserInfor=new GetUserInfor();
			// GetUserInfor receives the server's answer; the only parameter is objid, the current
			// user id.
			SyncServerSendRecvJson service=new SyncServerSendRecvJson(HttpState.getUser,getUserInfor,3);
			Map<String,String>map=new HashMap<String, String>();
			map.put("objid", MyApp.instant.getMyUserid());
			service.execute(map);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The header opens the personal info page, passed to MainActivity as position 8.
		myinforLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Fragment newContent = new MyInforFragment();
				if (newContent != null) {
					
					switchFragment(newContent,8);
				}
			}
		});
		messageCenter.setOnClickListener(this);
		myOrderbtn.setOnClickListener(this);
		
		// The advertisement request is sent on every start with an empty parameter map, so
		// returning to this fragment refreshes the banner.
		notification notice = new notification();
			 SyncServerSendRecvJson service = new SyncServerSendRecvJson(HttpState.getLastAdv,
			 notice,5);
			 Map<String, String> m2 = new HashMap<String, String>();
			 service.execute(m2);
		
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View arg0) {
		// Buttons are told apart by view id; any other id does nothing.
		switch (arg0.getId()) {
		case R.id.messagecenter:
			Fragment newContent = new MessageCenterFragment();
			if (newContent != null) {
				switchFragment(newContent,6);
			}
			break;
		case R.id.myorderbtn:
			Fragment ordersContent = new MyOrdersFragment();
			if (ordersContent != null) {
				switchFragment(ordersContent,7);
			}
			break;
		}
	}
	
	/**
	 * 用户个人信息请求服务器处理程序
	 */
	class GetUserInfor implements HanderAction{
		/**
		 * One dialog per handler object; it is shown in onStart and removed in onEnd, so each
		 * request gets its own GetUserInfor.
		 */
		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onStart() {
			// The fragment may already be detached when the request starts, in which case no
			// dialog is shown.
			if(getActivity()!=null){
				dialog.show(getActivity(), "正在请求数据，请稍等...");
			}
			
		}

		@Override
		public void onMessage(Object message) {
			final ServerSendCommand command=(ServerSendCommand) message;
			// A null command is treated as a network failure; a command whose isIsrequest is false
			// gets the "try later" toast instead.
			if(command==null){
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				if(command.isIsrequest()){
					System.out.println(command.getValue()+"++++++++++++++++++++");
					Type type = new TypeToken<MUser>(){}.getType();
					// The command value is JSON for one MUser, parsed with the app's shared Gson;
					// the result is also stored in MyApp for other screens.
					mUser=MyApp.gsontools.getGson().fromJson(command.getValue(), type);
					//加载数据。。。。
					userName.setText(mUser.getName());
					userPhoneNum.setText(mUser.getPhone());
					// Avatar address is domainname2, then /pchuzu/image/, the user id and the
					// photo file name, each part joined with a slash.
					final String urlString = MyApp.instant.domainname2+"/pchuzu/image/"+MyApp.instant.getMyUserid()+"/"+mUser.getPhoto();
					System.out.println(urlString+"头像地址？？？？？？？？？？？？？？？？？？？？？？？"+mUser.getPhoto());
					MyApp.instant.setUser(mUser);
					// An empty photo name means no custom avatar, so the default head image
					// resource is shown instead of downloading.
					if(!mUser.getPhoto().equals("")){
						final ImageDownloader downloader = new ImageDownloader();
						headImage.setBackgroundDrawable(null);
						try {
							// The previous head bitmap is taken off the view and recycled before a new
							// one is downloaded, so no redraw meets a recycled bitmap.
							if (bitmap != null && !bitmap.isRecycled()) {
								headImage.setImageDrawable(null);
								bitmap.recycle();
								bitmap = null;
								System.gc();
							}
						} catch (Exception e) {
							
						}
						// Network access runs on a new thread; its result reaches the view only
						// through the handler, which runs on the UI thread.
						new Thread() {
							@Override
							public void run() {
								URL url;
								try {
									url = new URL(urlString);
									HttpURLConnection conn = (HttpURLConnection) url
											.openConnection();
									conn.setDoInput(true);
									conn.connect();
									InputStream is = conn.getInputStream();
									try {
										BitmapFactory.Options options = new BitmapFactory.Options();
										// A sample size of 2 halves each side, so a 400 by 400
										// image decodes to 200 by 200, a quarter of the pixels.
										options.inSampleSize = 2;
										// A 16 KB scratch buffer is given to the decoder for
										// reading the stream.
										options.inTempStorage = new byte[16 * 1024];
										bitmap = BitmapFactory.decodeStream(is, null, options);
									} catch (Exception e) {
									}
									// The message is sent even if decoding threw, so msg.obj may
									// be null; the handler skips null bitmaps.
									Message msg = new Message();
									msg.what = 0;
									msg.obj = bitmap;
									handler.sendMessage(msg);
									is.close();
									conn.disconnect();
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
							}
						}.start();
					}else{
						headImage.setBackgroundResource(R.drawable.headimage);
					}
				}else{
					Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
			
		}

		@Override
		public void onError(int errorCode) {
			
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
		
	}
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it, the
	 * same thread the fragment is built on, and that is where headImage is updated.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					// The field is set again from the message, so the bitmap recycled later is the
					// one actually shown.
					bitmap=(Bitmap) msg.obj;
					if(bitmap!=null){
						headImage.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	/**
	 *  广告轮播
	 */
	@Override
	public void setItemClick(int position) {
		
	}
	  /**
	   * Receives the latest advertisement list and shows its first entry in the banner view.
	   */
	  class notification implements HanderAction {
			@Override
			public void onStart() {
			}
			@Override
			public void onMessage(Object message) {
				final ServerSendCommand command = (ServerSendCommand) message;
				if (command == null) {
					Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					if (command.isIsrequest()) {
						Type type=new TypeToken<List<Advertisement>>(){}.getType();
						// Unlike the profile answer, the list is read from the command's other
						// field, as JSON for a list of Advertisement.
						List<Advertisement> ads = MyApp.gsontools.getGson().fromJson(command.getOther(), type);
						// An empty list changes nothing: an advertisement already shown stays, with its page.
						if (ads.isEmpty()) {
							return;
						}
						mes = ads;
						// The image cache is cleared before display so the banner picture is
						// fetched again rather than taken from cache.
						FinalBitmap.create(getActivity()).clearCache();//清理缓存
						adGallery.setBackgroundDrawable(null);
						// The banner is shown at screen width minus 20 by 200 pixels; on a
						// 1080-pixel-wide screen that is 1060 by 200.
						FinalBitmap.create(getActivity()).display(adGallery, mes.get(0).getPicUrl(), screenWidth-20, 200, null, null);
						adGallery.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// mes is read when the banner is tapped, not when the listener is
								// set, so a later answer changes which page opens; flag 5 is
								// passed to PassengerKnowActivity along with the ad's web address
								// and title.
								Bundle bundle = new Bundle();      
								bundle.putInt("flag", 5);
								bundle.putString("url", mes.get(0).getWebUrl());
								bundle.putString("title", mes.get(0).getTitle());
								Intent intent = new Intent(getActivity(), PassengerKnowActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}
				}
			}
			@Override
			public void onError(int errorCode) {

			}

			@Override
			public void onEnd() {
			}
		}
}
