/*
 * Runs one HttpConnection.invoke call off the UI thread and reports to a HanderAction: onStart
 * first, then onMessage with the result or onError with code 101, and finally onEnd. The flag set
 * by the constructor chooses which invoke overload runs and which result field is filled. The
 * first Map passed to execute is sent as the parameters.
 */
package com.example.pinchuzudesign2.tools;

import android.os.AsyncTask;

import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;

import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

public class SyncServerSendRecvJson extends
		AsyncTask<Map<String, String>, Integer, Void> {

	private HttpState httpState;
	private HanderAction handerAction;
	private Integer errorcode = null;
	private ServerSendCommand ssc = null;
	private ServerSendCommandOrder sscOrder = null;
	/**
	 * Which fields are used depends on the flag: latitude and longitude for flags 1 and 2, type
	 * for 9, 10 and 12, and jine and userid for 11.
	 */
	double latitude, longitude;
	String orderId;
	String userid;
	String jine;
	int billType;
	int flag = 0;
	int type = 0;

	public SyncServerSendRecvJson(HttpState httpState,
			HanderAction handerAction, double latitude, double longitude,
			int flag) {
		this.httpState = httpState;
		this.handerAction = handerAction;
		this.latitude = latitude;
		this.longitude = longitude;
		this.flag = flag;
	}

	public SyncServerSendRecvJson(HttpState httpState,
			HanderAction handerAction, int flag) {
		this.httpState = httpState;
		this.handerAction = handerAction;
		this.flag = flag;
	}

	public SyncServerSendRecvJson(HttpState httpState,
			HanderAction handerAction, int flag, int type) {
		this.httpState = httpState;
		this.handerAction = handerAction;
		this.type = type;
		this.flag = flag;
	}

	public SyncServerSendRecvJson(HttpState httpState,
			HanderAction handerAction, String orederId, int flag) {
		this.httpState = httpState;
		this.handerAction = handerAction;
		this.orderId = orederId;
		this.flag = flag;
	}

	public SyncServerSendRecvJson(HttpState httpState,
			HanderAction handerAction, String jine, String userid, int flag) {
		this.httpState = httpState;
		this.handerAction = handerAction;
		this.userid = userid;
		this.jine = jine;
		this.flag = flag;
	}

	// 3: 结束, 4: 出错, 5: 收到结果, 6: 开始
	@Override
	protected void onProgressUpdate(Integer... values) {
		// All four callbacks go through publishProgress, so each one reaches the HanderAction here
		// on the UI thread, in the order it was posted.
		int value = values[0];
		switch (value) {
		case 3:
			handerAction.onEnd();
			break;
		case 4:
			handerAction.onError(errorcode);
			break;
		case 5:
			// These flag groups must match doInBackground, since flags 9, 10 and 12 fill sscOrder and
			// every other flag fills ssc.
			if (flag == 9 || flag == 10 || flag == 12) {
				handerAction.onMessage(sscOrder);
			} else {
				handerAction.onMessage(ssc);
			}
			break;
		case 6:
			handerAction.onStart();
			break;
		default:
			break;
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(Map<String, String>... params) {
		try {
			if (flag == 1 || flag == 2) {
				ssc = HttpConnection.invoke(httpState, params[0], latitude,
						longitude, flag);
			} else if (flag == 9 || flag == 10 || flag == 12) {
				// Flag 10 with type 3, for example, calls invoke(httpState, params[0], 10, 3) and
				// stores the ServerSendCommandOrder result.
				sscOrder = HttpConnection.invoke(httpState, params[0], flag, type);
			} else if (flag == 11) {
				ssc = HttpConnection.invoke(httpState, params[0], jine, userid,
						flag);
			} else {
				ssc = HttpConnection.invoke(httpState, params[0], flag);
			}
			// This is reached only if invoke returned without throwing. Any exception instead sets
			// errorcode to 101 and reports 4, so a run calls onMessage or onError, never both.
			publishProgress(5);
		} catch (Exception e) {
			errorcode = 101;
			publishProgress(4);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// onEnd is posted after doInBackground has finished, so it comes after the result or error
		// callback.
		publishProgress(3);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// onStart is posted here, before doInBackground begins.
		publishProgress(6);
		super.onPreExecute();
	}

}
