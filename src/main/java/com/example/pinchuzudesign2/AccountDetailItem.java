/*
 * Shows the details of one bill entry. onCreate reads the "orderid" and "billType" extras and
 * sends them as billObjid and billType to HttpState.getTaxiBillDetail through
 * SyncServerSendRecvJson, with the inner orderDetail as the callback. onStart uses billType to
 * choose which of the three detail layouts is visible. When the reply arrives, orderDetail parses
 * its JSON value into TaxiBillDetail or TaxiBillDetail1 and fills the views of the matching
 * layout. The callback's onStart shows a progress dialog and its onEnd removes it.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.bean.TaxiBillDetail;
import com.example.pinchuzudesign2.bean.TaxiBillDetail1;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 账单明细
 *
 */
public class AccountDetailItem extends Activity implements View.OnClickListener{
	TextView headView;
	LinearLayout backLayout;
	LinearLayout detailLayout01,detailLayout02,detailLayout03;
	Button backbtn;
	Button menubtn;
	Button nextStep;
	RelativeLayout topLayout;
	/**
	 * String code from the intent: "4" is a withdrawal, "5" a carpool and "6" or "7" a top-up. It
	 * chooses both the visible layout and how the reply is parsed, and it is set in onCreate
	 * before onStart reads it.
	 */
	String billType;
	//定义一些界面控件
	//拼车明细
	TextView orderidView;//订单号
	TextView combineTime;//拼车发生的时间
	TextView goaddr;//出发的地点
	TextView offAddr;//下车的地点
	TextView diastance;//拼车的距离
	TextView combinedis;
	TextView detourdis;//绕路距离
	TextView pincarPrice;//拼车价格
	
	TextView getmoneyType;//拼车到账方式
	TextView fareView;
	//提现明细
	TextView txorderid;//提现订单号
	TextView txDateview;//提现时间
	TextView jieEview;//提现金额
	TextView orderState;//订单状态
	//充值明细
	TextView czorderid;//充值的订单号
	TextView czDateView;//充值时间
	TextView czJinE;//充值金额
	TextView czWayView;//充值方式：充值，现金奖励等
	TextView czOrderState;//充值订单状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_account_detail_item);
		// Must run after setContentView, or findViewById finds no views.
		findView();
		//首先获得传入的数据
		Intent intent=getIntent();
		// Both extras are read from getExtras(), as AccountDetailsActivity puts them when a list
		// row is tapped.
		String orderid=intent.getExtras().getString("orderid");
		billType=intent.getExtras().getString("billType");
		orderDetail getdetail=new orderDetail();
		SyncServerSendRecvJson asyTask=
				new SyncServerSendRecvJson(HttpState.getTaxiBillDetail, getdetail, 12);
		Map<String, String> value=new HashMap<String, String>();
		value.put("billObjid", orderid);
		value.put("billType", billType);
		// The request runs asynchronously, so the views are filled only later, in
		// orderDetail.onMessage, after the screen is already shown.
		asyTask.execute(value);
	}
	/**
	 * 初始化界面控件
	 */
	public void findView(){
		//获取页眉控件
		headView=(TextView)findViewById(R.id.headtext);
		headView.setText("账单详情");
		//拼车明细
		orderidView=(TextView)findViewById(R.id.orderid);
		combineTime=(TextView)findViewById(R.id.combintime);
		goaddr=(TextView)findViewById(R.id.goaddress);
		offAddr=(TextView)findViewById(R.id.offaddr);
		nextStep=(Button)findViewById(R.id.hander_right01);
		nextStep.setVisibility(View.GONE);
		diastance=(TextView)findViewById(R.id.distance);
		combinedis=(TextView)findViewById(R.id.combinedis);
		detourdis=(TextView)findViewById(R.id.detourdis);
		pincarPrice=(TextView)findViewById(R.id.pincarprice);
		//头部
		topLayout=(RelativeLayout)findViewById(R.id.titletop);
		backbtn=(Button)findViewById(R.id.backbtn);
		menubtn=(Button)findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		backLayout=(LinearLayout)findViewById(R.id.backlayout);
		// Both back controls use this activity's onClick, which finishes for either id.
		backLayout.setOnClickListener(this);
		//界面选择显示
		detailLayout01=(LinearLayout)findViewById(R.id.detaillayout0);
		detailLayout02=(LinearLayout)findViewById(R.id.detaillayout1);
		getmoneyType=(TextView)findViewById(R.id.getmoneytype);
		detailLayout03=(LinearLayout)findViewById(R.id.detaillayout2);
		fareView=(TextView)findViewById(R.id.faretextview);
		
		//提现明细
		txorderid=(TextView)findViewById(R.id.txorderid);//提现订单号
		txDateview=(TextView)findViewById(R.id.txdate);//提现时间
		jieEview=(TextView)findViewById(R.id.txyuE);//提现金额
		orderState=(TextView)findViewById(R.id.txorderstate);//订单状态
		//充值明细
		czorderid=(TextView)findViewById(R.id.czorderid);//充值的订单号
		czDateView=(TextView)findViewById(R.id.czdate);//充值时间
		czJinE=(TextView)findViewById(R.id.czje);//充值金额
		czWayView=(TextView)findViewById(R.id.czway);//充值方式：充值，现金奖励等
		czOrderState=(TextView)findViewById(R.id.czorderstate);//充值订单状态
		
		backbtn.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		//先进行界面设置
		if(billType.equals("4")){//提现账单
			detailLayout03.setVisibility(View.VISIBLE);
			detailLayout01.setVisibility(View.GONE);
			detailLayout02.setVisibility(View.GONE);
		}else if(billType.equals("5")){//拼车账单
			detailLayout03.setVisibility(View.GONE);
			detailLayout01.setVisibility(View.VISIBLE);
			detailLayout02.setVisibility(View.GONE);
		}else if(billType.equals("6") || billType.equals("7")){//充值账单
			detailLayout03.setVisibility(View.GONE);
			detailLayout01.setVisibility(View.GONE);
			detailLayout02.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Callback for the bill-detail request. It owns one progress dialog for the request and fills
	 * the detail views from the reply object passed to onMessage.
	 */
	class orderDetail implements HanderAction{
		MyProgressDialog dialog = new MyProgressDialog();
		@Override
		public void onMessage(Object object) {
			ServerSendCommandOrder serverOrder=(ServerSendCommandOrder)object;
			// A null reply counts as a network failure: only a toast appears, and the detail views
			// stay empty.
			if(serverOrder == null){
				Toast.makeText(AccountDetailItem.this, "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				//如果成功接收
				if(serverOrder.isIsrequest() == true){
					//获取请求数据
					if(billType.equals("4") || billType.equals("6") || billType.equals("7")){
						// Withdrawal and top-up replies share the TaxiBillDetail shape, and the
						// value string is JSON parsed with the shared Gson instance.
						Type type=new TypeToken<TaxiBillDetail>(){}.getType();
						TaxiBillDetail detail=MyApp.gsontools.getGson().fromJson(serverOrder.getValue(), type);
						if(billType.equals("4")){//提现账单
							txorderid.setText(detail.getOrdnum());
							txDateview.setText(detail.getTime());
							// The amount gets the yuan unit appended, so a money of 50 shows as
							// "50元".
							jieEview.setText(String.valueOf(detail.getMoney())+"元");
							// State 0 is shown as unfinished, and any other state as completed.
							if(detail.getState() == 0 ){
								orderState.setText("未完成");
							}else{
								orderState.setText("已完成");
							}
						}else{//充值账单
							czorderid.setText(detail.getOrdnum());
							czDateView.setText(detail.getTime());
							czJinE.setText(String.valueOf(detail.getMoney())+"元");
							// Code "6" is labelled as an Alipay top-up and "7" as a promotional
							// gift.
							if(billType.equals("6")){//支付宝充值
								czWayView.setText("支付宝充值");
							}else{//活动赠送
								czWayView.setText("活动赠送");
							}
							if(detail.getState() == 0){//未完成
								czOrderState.setText("未完成");
							}else{
								czOrderState.setText("已完成");
							}
						}	
					}
					///属于拼车账单，就需要对界面进行赋值
					if(billType.equals("5")){//拼车账单
						// Carpool bills use a different reply shape, TaxiBillDetail1.
						Type type=new TypeToken<TaxiBillDetail1>(){}.getType();
						TaxiBillDetail1 detail=MyApp.gsontools.getGson().fromJson(serverOrder.getValue(), type);
						orderidView.setText(detail.getOrderNum());
						combineTime.setText(detail.getTime());
						// With two or more address parts, the first two are joined by a space, so
						// {"A","B","C"} shows "A B". Otherwise only the first part is shown.
						if(detail.getShangChe().length>1){
							goaddr.setText(detail.getShangChe()[0]+" "+detail.getShangChe()[1]);
						}else{
							goaddr.setText(detail.getShangChe()[0]);
						}
						if(detail.getXiaChe().length >1){
							offAddr.setText(detail.getXiaChe()[0]+" "+detail.getXiaChe()[1]);
						}else{
							offAddr.setText(detail.getXiaChe()[0]);
						}
						// The total, combined (DistanceHc) and detour (DistanceRao) distances are
						// each shown with a "km" suffix.
						diastance.setText(String.valueOf(detail.getDistance())+"km");
						combinedis.setText(String.valueOf(detail.getDistanceHc())+"km");
						detourdis.setText(String.valueOf(detail.getDistanceRao())+"km");
						// Both branches show the same shouru value and change only the label: cash
						// payment reads as a platform refund, balance payment as the carpool fee.
						if(detail.isPayCash()){//现金支付
							pincarPrice.setText(String.valueOf(detail.getShouru())+"元");
							fareView.setText("平台返还：");
						}else{//余额支付
							pincarPrice.setText(String.valueOf(detail.getShouru())+"元");
							fareView.setText("拼车费用：");
						}
					}
				}else{
					// A reply whose request flag is false shows a retry toast, and no fields are
					// filled.
					Toast.makeText(AccountDetailItem.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * onError is empty, so an error code shows no message to the user.
		 */
		@Override
		public void onError(int errorCode) {
			
		}

		@Override
		public void onStart() {
			dialog.show(AccountDetailItem.this, "正在请求数据，请稍等...");
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
		
	} 
	@Override
	public void onClick(View v) {
		// Either back control closes the detail screen.
		switch(v.getId()){
		case R.id.backlayout:
			finish();
			break;
		case R.id.backbtn:
			finish();
			break;
		}
	}
}
