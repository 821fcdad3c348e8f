/*
 * Shows a splash screen that checks whether a newer app version exists and, if so, installs it;
 * otherwise it moves on to MainActivity. With a network connection, onCreate starts the push, map
 * and speech SDKs and the location client. A background thread then fetches the server's version
 * text, which handler2 compares with the installed version on the main thread. If the versions
 * match, or no text comes back, loginset waits about one second and starts MainActivity. Otherwise
 * doNewVersionUpdate asks the user, downFile streams the APK and reports percent to handler, and
 * update checks the APK's signature before opening the system installer.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.IsInternet;
import com.example.pinchuzudesign2.tools.MyApp;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelcomActivity extends Activity {
	int screenWidth;
	int height;
	ImageView imageView;
	LocationClient mLocationClient;
	MyLocationData myLocData;
	ProgressDialog pd=null;
	MyLocationData locData=null;
	/**
	 * Server version text, written by the background thread in onCreate and later shown in the
	 * update dialog's message.
	 */
	String value="";

	/**
	 * index is the last percent sent to handler, size is the reported content length, and count is
	 * the total bytes written by downFile.
	 */
	private int index = 0;//初始化进度
	private int size = 1;//下载文件的大小
	int count = 0;
	/**
	 * File name under the external storage root, used both when downFile writes the APK and when
	 * update installs it.
	 */
	String UPDATE_SERVERAPK = "ApkUpdateAndroid.apk";//更新版本



	String result = "";

   	/**
   	 * Created on the main thread, so handleMessage runs there and may show dialogs; it takes what
   	 * 0 with the server text in obj.
   	 */
   	private Handler handler2 = new Handler() {
   		public void handleMessage(Message msg) {
   			super.handleMessage(msg);
   			switch (msg.what) {
   			case 0:
                String value=(String)msg.obj;
                System.out.println(value+"-------------"+getCurrentVersion());
				// A null or empty reply skips the comparison and goes straight on to the main
				// screen.
				if(value!=null&&!value.equals("")){
					// Keeps the text before the first "本" and then only its digits; e.g. server
					// "2.1.0" gives "210", and installed "2.0.5" gives "205", so they differ and
					// the update dialog opens; any difference triggers it, not only a higher
					// number.
					String resultString=value.trim().split("本",2)[0].trim();

					Pattern p = Pattern.compile("\\d");
					Matcher ma = p.matcher(resultString);
					StringBuffer result = new StringBuffer();
					while (ma.find()) {
						result.append(ma.group());
					}
					Matcher ma2 = p.matcher(getCurrentVersion());
					StringBuffer result2 = new StringBuffer();
					while (ma2.find()) {
						result2.append(ma2.group());
					}
					System.out.println(result2.toString()+"-----"+result.toString());
					if(!result2.toString().equals(result.toString())){
                        doNewVersionUpdate();
					}else {
						loginset();
					}
				}else{
					loginset();
				}
   			default:
   				break;
   			}
   		}
   	};

	/**
	 * Receives what 1 from downFile with the percent in arg1; pd must already exist, which
	 * doNewVersionUpdate ensures before downloading.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
             pd.setProgress(msg.arg1);
			    if (msg.arg1 >= 100) {
					//隐藏dialog
					pd.cancel();
					Toast.makeText(WelcomActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
					update();
				}

			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);

		MyApp.instant.addActivity(this);

		setContentView(R.layout.fragment_welcom);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;//获取手机的宽和高
		height = dm.heightPixels;

		imageView = (ImageView) this.findViewById(R.id.image);

		ViewGroup.LayoutParams ps = imageView.getLayoutParams();//设置图片的长和宽
		// Half the screen height plus a dimension resource, and the full width minus another, so
		// the image scales with the device.
		ps.height = height / 2 + this.getResources().getDimensionPixelSize(R.dimen.imagesize);
		ps.width = screenWidth - this.getResources().getDimensionPixelSize(R.dimen.imagewidsize);

		imageView.setLayoutParams(ps);

		final IsInternet internet = new IsInternet(this);
		// Without a network only checkNetwork runs; SDK setup, location and the version check are
		// all skipped.
		if (!IsInternet.isNetworkAvalible(this)) {
			internet.checkNetwork(this);//检测网络


		} else {

			PushManager.getInstance().initialize(this.getApplicationContext());
			SDKInitializer.initialize(this.getApplicationContext());
			SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APPID");

			// The location client is created only once and kept in MyApp, so a later launch of
			// this screen reuses it instead of registering the listener again.
			if (MyApp.instant.getlocClient() == null) {

				mLocationClient = new LocationClient(this);
				mLocationClient.registerLocationListener(MyApp.instant.myListener);
				MyApp.instant.setlocClient(mLocationClient);

				MyApp.instant.setLocationOption();
				mLocationClient.start();
				mLocationClient.requestLocation();
			}


			// The request runs off the main thread; its result goes back through handler2 because
			// dialogs and activity starts must happen on the main thread.
			new Thread(new Runnable(){
                 public void run() {
                 	value=HttpConnection.invoke(0,"");

                     Message msg=new Message();
                     msg.obj=value;
                     msg.what=0;
                     handler2.sendMessage(msg);
                 }
             }).start();


		}

	}

	/**
	 * The 1000 ms timer fires onFinish after about one second, which then opens MainActivity.
	 */
	public void loginset() {
		MyCount count = new MyCount(1000, 1000);
		count.start();

	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(WelcomActivity.this, MainActivity.class);
			startActivity(intent);

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Builds a prompt from the installed version and the server text in value. "Update" downloads
	 * from the MyApp domain plus "/files/app.apk", and "Not now" continues to the main screen.
	 */
	public void doNewVersionUpdate() {
        String verName=getCurrentVersion();
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(verName);
        sb.append("，发现版本：");
        sb.append(value);
        sb.append("，是否更新");
		System.out.println(sb.toString()+"-------------------------");
		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// pd is built before downFile because downFile shows it right away
								// and handler updates it.
								pd = new ProgressDialog(WelcomActivity.this);
								pd.setTitle("正在下载");
								pd.setMessage("请稍后。。。");
								// Not cancelable, so the user cannot dismiss the progress bar
								// while bytes are still arriving.
								pd.setCancelable(false);
								pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								downFile(MyApp.instant.domainname + "/files/app.apk");
							}
						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                 loginset();
							}
						}).create();// 创建


		dialog.show();



	}

	/**
	 * Streams the response in 4096-byte chunks into the external storage file and sends a percent
	 * after each chunk. Any exception on the way is caught below, which closes the dialog and
	 * continues to the main screen.
	 */
	public void downFile(final String urlStr) {
		pd.show();
		new Thread() {
			public void run() {
				URL url=null;
				try {
					url = new URL(urlStr);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				HttpURLConnection connection=null;
				try {
					connection = (HttpURLConnection) url.openConnection();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				size=connection.getContentLength();
				try {
					InputStream is=connection.getInputStream();
					FileOutputStream fileOutputStream=null;
					File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SERVERAPK);
					if (is != null) {
						fileOutputStream = new FileOutputStream(file);
						/**
						 * 读取到的数据在每次均写入文件
						 */
						byte[] b=new byte[4096];
						int charb=-1;
						while ((charb=is.read(b))!=-1){
							fileOutputStream.write(b,0,charb);
							count+=charb;
							// 100L keeps the product in long arithmetic; e.g. size 8,000,000 and
							// count 2,000,000 give 25. An unknown length (size 0 or less) reports
							// 0 instead of dividing.
							index=size>0?(int)(count*100L/size):0;
							Message message = new Message();
							message.what=1;
							message.arg1=index;
							handler.sendMessage(message);

						}
					}

					/**
					 * 关闭输出流
					 */
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					is.close();
					// With an unknown length no chunk reaches 100, so one final 100 is sent after
					// the streams close to let handler trigger update.
					if (size <= 0) {//长度未知时，读完即下载完成
						Message message = new Message();
						message.what=1;
						message.arg1=100;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The failure path touches pd and shows a Toast, so it is posted back to the
					// UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.cancel();
							Toast.makeText(WelcomActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
							loginset();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Sends a message with what 0 to handler, whose handleMessage acts only on what 1.
	 */
	public void down() {

		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		}.start();
	}


	//更新
	public void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(), UPDATE_SERVERAPK);
		// An APK that fails the signature check is deleted and the app continues normally instead
		// of installing.
		if (!hasSameSignature(apkFile)) {
			apkFile.delete();
			Toast.makeText(WelcomActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
			loginset();
			return;
		}
		// Hands the file to the system installer via ACTION_VIEW with the APK MIME type and closes
		// this screen.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		this.startActivity(intent);
		this.finish();
		System.out.println("成功成功。。。。。。。。。。。。。。。。");
	}

	/**
	 * Returns true only when the archive parses, carries signatures, has this app's package name,
	 * and its signature array equals the installed one element by element in order; a missing
	 * installed package gives false.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
			return false;
		}
	}

	/**
	 * Returns the installed versionName and also saves it under "version" in the "versionName"
	 * preferences on each call; if the package lookup fails, the result is "".
	 */
	public String getCurrentVersion() {
		String curVersionName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			curVersionName = info.versionName;

			SharedPreferences preferences = getSharedPreferences(
					"versionName", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("version", curVersionName);
			editor.commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return curVersionName;
	}

}
