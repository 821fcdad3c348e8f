/*
 * Shows and edits the signed-in user's profile. On each resume it fetches the user record by id,
 * fills in the nickname and sex labels, and downloads the stored head photo on a worker thread.
 * Tapping the head row offers camera or gallery. The chosen picture is shrunk, written to a fixed
 * JPEG on external storage and posted as a form upload on a HandlerThread. Both the downloaded and
 * the uploaded bitmap reach the screen through the main handler with what 0, which sets the photo
 * here and in the menu fragment. Views are looked up in onActivityCreated and listeners attached
 * in onStart, so onClick relies on that order.
 */
package com.example.pinchuzudesign2.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.ModifyNameActivity;
import com.example.pinchuzudesign2.ModifySexActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.bean.FormFile;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.SocketHttpRequester;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.ImageDownloader;
import com.example.pinchuzudesign2.tools.MMAlert;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.PhotoCompressUtils;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.view.RoundImageView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jikei.web.dao.Base64;
import org.jikei.web.dao.ServerSendCommand;

public class MyInforFragment extends Fragment implements View.OnClickListener{
	/**
	 * Assigned in onCreate and used in onActivityCreated to find the menu fragment, so onCreate
	 * must run first.
	 */
	private FragmentManager manager;//fragment的管理器
	
	RelativeLayout myHeadLayout;
	RelativeLayout nameLayout;
	RelativeLayout sexLayout;
	
	Button backBtn;
	Button nextStep;
	
	MUser mUser;
	TextView nicheng;
	TextView sex;
	/**
	 * Holds the last picked or captured picture; the upload runnable passes it to the handler
	 * after a successful post.
	 */
	Bitmap bitmap=null;
	/**
	 * Written by the download thread in GetUserInfor and then handed to the handler.
	 */
	Bitmap bitmap2=null;
	ImageView headphoto;
	FormFile formfile2,formfile;
	
	/**
	 * Replaced on every upload with a handler on a new HandlerThread's looper, so the network post
	 * runs off the main thread.
	 */
	Handler mHandler;
	
	Map<String,String>map2;
	/**
	 * Upload form fields. They are built in onActivityResult and read by mBackgroundRunnable, so
	 * they must be assigned before the runnable is posted.
	 */
	Map<String,String>map;
	
	/**程序运行时开启的圆圈*/
	MyProgressDialog dialog = new MyProgressDialog();
	
	/**图片的byte数组*/
	byte[] imageBytes = null;
	
	/**
	 * Belongs to the menu fragment's view and is updated together with headphoto so both show the
	 * same picture.
	 */
	RoundImageView headImage;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity rather than the inflated view; this works because
		// the fragment's view is attached by the time onActivityCreated runs.
		nicheng=(TextView) getActivity().findViewById(R.id.nicheng);
		sex=(TextView) getActivity().findViewById(R.id.sex);
		headphoto=(ImageView) getActivity().findViewById(R.id.headphoto);
		
		myHeadLayout=(RelativeLayout)getActivity().findViewById(R.id.myheadimagelayout);
		nameLayout=(RelativeLayout)getActivity().findViewById(R.id.nichenglayout);
		sexLayout=(RelativeLayout)getActivity().findViewById(R.id.sexlayout);
		// Before the first fetch there may be no cached user; the label is then filled later by
		// GetUserInfor.
		if(MyApp.instant.getUser_2()!=null){
			nicheng.setText(MyApp.instant.getUser_2().getName());
		}
		
		// Assumes a MenuFragment in R.id.menu_frame whose view already exists.
		MenuFragment menuFragment=(MenuFragment)manager.findFragmentById(R.id.menu_frame);
		headImage=(RoundImageView)menuFragment.getView().findViewById(R.id.headimage);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myselfinfor, null);
		return view;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		manager=getFragmentManager();//获取fragment的管理器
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
    	// Refetches on every resume, so edits made in the name and sex activities show up when the
    	// user returns here.
    	GetUserInfor userInfor=new GetUserInfor();
		SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.getUser,userInfor, 3);
		Map<String, String> map=new HashMap<String, String>();
		// The request is keyed by "objid" with the current user's id.
		map.put("objid",MyApp.instant.getMyUserid());
		json.execute(map);
    }
    @Override
    public void onStart() {
    	super.onStart();
		// Listeners are attached here, after onActivityCreated has found the layouts.
		myHeadLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.myheadimagelayout:
			// Index 0 of the option list takes a photo and index 1 picks from the gallery; any
			// other index does nothing.
			MMAlert.showAlert(getActivity(), "",
					getActivity().getResources().getStringArray(
							R.array.send_img_item3), null, new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
								doTakePhoto();
								break;
							case 1:
								doPickPhotoFromGallery();
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.nichenglayout:
			// Name and sex are edited in separate activities; no result is read back, and the
			// onResume refetch shows the change.
			Intent intent=new Intent(getActivity(),ModifyNameActivity.class);
			startActivity(intent);
			break;
			
		case R.id.sexlayout:
			Intent intent2=new Intent(getActivity(),ModifySexActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
    };
	
	public void doTakePhoto() {
		try {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 3023 selects the camera branch in onActivityResult. No output URI is
			// given, so the camera returns only a small bitmap in the "data" extra.
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "找不到相机", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void doPickPhotoFromGallery() {
		try {
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			System.out.println("111111111111进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册");
			// Request code 3021 selects the gallery branch in onActivityResult.
			startActivityForResult(intent, 3021);
			System.out.println("222222222222进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册");
		} catch (ActivityNotFoundException e) {
			MessageTip("找不到文件");
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cancelled or failed results skip both branches, so no dialog is shown and nothing is
            // uploaded.
            if (resultCode == Activity.RESULT_OK)
                switch (requestCode) 
                {
                case 3021:
                	ContentResolver resolver=getActivity().getContentResolver();
                	System.out.println("33333进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册进入相册");
                	
                	dialog.show(getActivity(),"正在上传头像，请稍等...");//显示进度条
                	
                	// The gallery returns a content URI, decoded through the resolver. If decoding
                	// fails, bitmap stays null and the check after compression ends the flow with
                	// a failure toast.
                	Uri uri1 = data.getData();  
                	bitmap=null;
                	try {
						bitmap = MediaStore.Images.Media.getBitmap(resolver, uri1);
	                	
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} 
                	
                	bitmap=MyApp.instant.CompressionBigBitmap(bitmap);
                	if (bitmap==null) {
                		dialog.remove();
                		Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                		return;
                	}
                	
                	PhotoCompressUtils compressUtils=new PhotoCompressUtils();  
                    
                    // Both branches write to this same fixed path, overwriting any previous
                    // picture before the upload.
                    String fileName2="/sdcard/myImage/111.jpg";
                    new File("/sdcard/myImage/").mkdirs();
                    FileOutputStream out;
					try {
						out = new FileOutputStream(fileName2);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (IOException e) {
						// Without the new file, a stale or missing one would be uploaded.
						e.printStackTrace();
						dialog.remove();
						Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
						return;
					}
                    map=new HashMap<String, String>();
                    // Sent as text fields next to the file; the stored name is the user id plus
                    // ".jpg", e.g. id 42 gives "42.jpg".
                    map.put("image", Base64.encodeBase64String(imageBytes));
                    map.put("userid", MyApp.instant.getMyUserid());
                    map.put("imageFileName", MyApp.instant.getMyUserid()+".jpg");
                    File file3=new File("/sdcard/myImage/111.jpg");
					// Wraps the written JPEG as the multipart part named "image", under the same
					// per-user file name.
					formfile=new FormFile(MyApp.instant.getMyUserid()+".jpg", file3, "image", "application/octet-stream");//非图像

					// A new thread and handler are created per upload; mBackgroundRunnable then
					// reads map, formfile and bitmap from the fields set above.
					HandlerThread handlerThread=new HandlerThread("MyHandlerThread");
					handlerThread.start();
					mHandler=new Handler(handlerThread.getLooper());
					mHandler.post(mBackgroundRunnable);
                	break;
                case 3023:
                	dialog.show(getActivity(), "正在上传头像,请稍等...");//显示进度条
                	
                	// Checks that external storage is mounted before writing the JPEG; otherwise
                	// the dialog is dismissed and nothing is uploaded.
                	String sdStatus = Environment.getExternalStorageState();
					if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
						Log.v("TestFile","SD卡不存在或不可用");
						dialog.remove();
						Toast.makeText(getActivity(), "SD卡不存在或不可用", Toast.LENGTH_SHORT).show();
						return;
					}
					Bundle bl = data.getExtras();
					// The camera's thumbnail bitmap comes from the "data" extra.
					bitmap = (Bitmap) bl.get("data");
					bitmap=MyApp.instant.CompressionBigBitmap(bitmap);
					System.out.println("bitmap="+bitmap);
					FileOutputStream outputStream = null;
					File destDir = new File("/sdcard/myImage/");
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					String fileName= "/sdcard/myImage/111.jpg";
					try {
						PhotoCompressUtils compressUtils2=new PhotoCompressUtils();  
			        	outputStream = new FileOutputStream(fileName);  
			        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			        	
					}catch (FileNotFoundException e) {
						// Without the new file, a stale or missing one would be uploaded.
						e.printStackTrace();
						dialog.remove();
						Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
						return;
					}finally {
						try {
							if (outputStream!=null) {
								outputStream.flush();
								outputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Clears the placeholder background so the captured picture previews alone
					// before the upload finishes.
					headphoto.setBackgroundDrawable(null);
					headphoto.setImageBitmap(bitmap);
                    map=new HashMap<String, String>();
                    map.put("image", Base64.encodeBase64String(imageBytes));
                    map.put("userid", MyApp.instant.getMyUserid());
                    map.put("imageFileName", MyApp.instant.getMyUserid()+".jpg");
                    File file2=new File(fileName);
					formfile=new FormFile(MyApp.instant.getMyUserid()+".jpg", file2, "image", "application/octet-stream");//非图像

					final HandlerThread mHandlerThread=new HandlerThread("MyHandlerThread");
					mHandlerThread.start();
					mHandler=new Handler(mHandlerThread.getLooper());
					mHandler.post(mBackgroundRunnable);
                	
                	break;
                }
        }finally{
        }
    }
    /**图片上传线程*/
    Runnable mBackgroundRunnable=new Runnable() {
		
		@Override
		public void run() {
			// Stays false if the post throws, so any exception counts as a failed upload.
			boolean b=false;
			try {
				b = SocketHttpRequester.post(
						MyApp.instant.domainname2+"/pchuzu/user/uploadCkPic.action",map,formfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			System.out.println("是否上传成功"+b);
			if(b){
				
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
				dialog.remove();
				// The bitmap goes through the handler so the image views are updated on the
				// handler's thread rather than the upload thread.
				Message msg=new Message();
				msg.what = 0;
				msg.obj=bitmap;
				handler.sendMessage(msg);
			}else {
				Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
				dialog.remove();
			}
		}
	};
    
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    Handler handler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 0:
				Bitmap bitmap=(Bitmap)msg.obj;
				// A null bitmap leaves both image views unchanged.
				if (bitmap!=null) {
					headImage.setImageBitmap(bitmap);
					headphoto.setImageBitmap(bitmap);
				}
				break;

			default:
				break;
			}
    	};
	};

	/**
	 * Shows a custom toast with a rotating image and the given text; used when no gallery app is
	 * found.
	 */
	protected void MessageTip(String missage) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		View layout = inflater.inflate(R.layout.toast_show,
				null);
		ImageView imageView=(ImageView)layout.findViewById(R.id.toast_hander_image);
		//找到在xml中的动画对象
		Animation rotateAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.all);
		imageView.startAnimation(rotateAnimation);
		
		Toast toast = new Toast(getActivity());
		toast.setView(layout);
		TextView tv=(TextView)layout.findViewById(R.id.TextViewInfo);
		tv.setText(missage);
		toast.show();
	}
	/**
	 * Callback for the user fetch. onStart and onEnd show and remove its own progress dialog, and
	 * onMessage applies the result.
	 */
	class GetUserInfor implements HanderAction{
		MyProgressDialog dialog=new MyProgressDialog();
		@Override
		public void onMessage(Object result) {
			ServerSendCommand serverSendCommand=(ServerSendCommand)result;
			// A null result is reported as a network error and leaves the labels unchanged.
			if (serverSendCommand==null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			if (serverSendCommand.isIsrequest()) {
				// The command's value is JSON parsed into MUser via the app's Gson instance.
				Type type=new TypeToken<MUser>(){}.getType();
				mUser=MyApp.gsontools.getGson().fromJson(serverSendCommand.getValue(), type);
				nicheng.setText(mUser.getName());
				// Sex 0 shows 男; any other value shows 女.
				if (mUser.getSex()==0) 
					sex.setText("男");
				else sex.setText("女");
				nicheng.setText(mUser.getName());
				// Caches the fetched user in the app singleton.
				MyApp.instant.setUser(mUser);
				// Built as domain + "/pchuzu/image/" + user id + "/" + photo name, e.g. id 42 and
				// photo "42.jpg" give ".../pchuzu/image/42/42.jpg".
				final String urlString=MyApp.instant.domainname2+"/pchuzu/image/"+MyApp.instant.getMyUserid()+"/"+mUser.getPhoto();
				
				System.out.println(mUser.getPhoto()+"头像的存放地址为："+urlString);
				// An empty photo name falls through to the default head drawable instead of a
				// download.
				if(!mUser.getPhoto().equals("")){
					ImageDownloader imageDownloader=new ImageDownloader();
					headphoto.setBackgroundDrawable(null);
					new Thread(){
						@Override
						public void run() {
							try {
								URL url=new URL(urlString);
								HttpURLConnection conn=(HttpURLConnection)url.openConnection();
								conn.setDoInput(true);
								conn.connect();
								InputStream is=conn.getInputStream();
								try {
								    BitmapFactory.Options options = new BitmapFactory.Options();  
								    // A sample size of 2 halves each side, so an 800x600 image
								    // decodes to 400x300, a quarter of the pixels.
								    options.inSampleSize = 2;//图片宽高都为原来的二分之一，即图片为原来的四分之一  
								    options.inTempStorage = new byte[16 * 1024];  
									// If decoding throws, bitmap2 keeps its earlier value, and
									// that value is still sent to the handler.
									bitmap2=BitmapFactory.decodeStream(is,null,options);
								}catch (Exception e) {}
								Message msg=new Message();
								msg.what=0;
								msg.obj=bitmap2;
								handler.sendMessage(msg);
								is.close();
								conn.disconnect();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
						};
					}.start();
					
				}else {
					headphoto.setBackgroundResource(R.drawable.headimage);
				}
			}
			else {
				Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onStart() {
			// Skips the dialog when the fragment is no longer attached to an activity.
			if (getActivity()!=null) {
				dialog.show(getActivity(), "正在请求数据，请稍等...");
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
    
}
