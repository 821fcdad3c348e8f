/*
 * Stand-in for the app's server (not the real backend): the in-memory state and the rules of
 * every /pchuzu/<call> the app makes (users, phone codes, orders and their matching, bills,
 * notices, feedback).
 */
package backend;

import com.example.pinchuzudesign2.bean.Advertisement;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.Meet;
import com.example.pinchuzudesign2.bean.Notice;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.bean.TaxiBill;
import com.example.pinchuzudesign2.bean.TaxiBillDetail;
import com.example.pinchuzudesign2.bean.TaxiBillDetail1;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jikei.web.dao.ToGson;

class State {
	/** Two waiting orders match when their starts are at most this many km apart ... */
	static final double MATCH_KM = 2.0;
	/** ... and their go times at most this many minutes apart. */
	static final int MATCH_MIN = 15;
	/** A waiting order this many minutes past its go time ends as 99 (no match). */
	static final int EXPIRE_MIN = 2;
	/** A new user's gift (a type-7 bill) and so the first balance. */
	static final double GIFT = 20.0;
	/** Taxi fare: FLAG_FALL yuan for the first FLAG_KM km, then PER_KM yuan a km. */
	static final double FLAG_FALL = 10.0, FLAG_KM = 3.0, PER_KM = 2.0;
	static final int NOTICE_PAGE = 5, HISTORY_PAGE = 10;

	/** Order states the app knows. */
	static final int WAITING = 0, MATCHED = 1, VERIFY = 20, PASSED = 21, NO_MATCH = 99;

	static class Trip {
		Order o;
		MUser u;
		Trip peer;
		Double[] pos;  // last position the JT call stored, {lng, lat}
		double km;     // the shared ride's length, set on a match
	}

	static class Bill {
		String userid;
		TaxiBill bill;
		Object detail;
	}

	final Gson gson = ToGson.getGson();
	final Backend.Seed seed;
	final Map<String, MUser> users = new HashMap<String, MUser>();
	final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	final Map<String, Trip> trips = new LinkedHashMap<String, Trip>();
	final List<Bill> bills = new ArrayList<Bill>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
	final Map<String, Boolean> noticeOpen = new HashMap<String, Boolean>();
	final Random random = new Random();
	final Map<String, Integer> ids = new HashMap<String, Integer>();
	int groups = 0;

	State(Backend.Seed seed) {
		this.seed = seed;
	}

	/** Runs one call; the reply carries the fields of ServerSendCommand (and those of the order calls). */
	synchronized ServerSendCommandOrder call(String name, Map<String, String> p, String base) {
		expire();
		switch (name) {
		case "getPhoneCode": return getPhoneCode(p.get("phone"));
		case "login": return login(p.get("phone"), p.get("code"), p.get("clientIdA"));
		case "getUser": return getUser(p.get("objid"));
		case "updateUser": return updateUser(p.get("userid"), p.get("name"), p.get("sex"));
		case "getLastAdv": return getLastAdv(base);
		case "getDay": return getDay();
		case "originAction":
			return "getOriginList".equals(p.get("method")) ? ok(gson.toJson(seed.origins)) : no(0, "未知的方法");
		case "makeOrder2": return makeOrder(p);
		case "getOrderDetail": case "getMyOrderState": return orderOf(trips.get(p.get(name.equals("getOrderDetail") ? "orderid" : "oid")));
		case "findFellowTraveler": return findFellowTraveler(trips.get(p.get("oid")));
		case "cancelMyOrder": return cancel(trips.get(p.get("oid")));
		case "getPOrder": return getPOrder(trips.get(p.get("oid")), p);
		case "getOrders": return getOrders(p.get("userid"), 0);
		case "getHistoryOrders": return getOrders(p.get("userid"), parse(p.get("goPage"), 1));
		case "getUserNotice": return getNotices(parse(p.get("page"), 1));
		case "getTaxiBill": return getTaxiBill(p.get("taxiId"));
		case "getTaxiBillDetail": return getTaxiBillDetail(p.get("billObjid"), p.get("billType"));
		case "tixianApply": return tixian(p.get("jine"), p.get("userid"));
		case "tousu": return store(feedback, p);
		case "saveQuestion": return store(questions, p);
		case "openOrCloseNotice":
			noticeOpen.put(p.get("uid"), Boolean.valueOf(p.get("open")));
			return ok("");
		case "quit": return quit(p.get("uid"));
		case "setOrderState": return setOrderState(trips.get(p.get("oid")), parse(p.get("state"), -1));
		default: return null;
		}
	}

	static ServerSendCommandOrder ok(String value) {
		ServerSendCommandOrder r = new ServerSendCommandOrder();
		r.setIsrequest(true);
		r.setValue(value);
		return r;
	}

	static ServerSendCommandOrder no(int errorCode, String message) {
		ServerSendCommandOrder r = new ServerSendCommandOrder();
		r.setValue(message);
		r.setErrorCode(errorCode);
		return r;
	}

	static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String time(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	String id(String prefix) {
		ids.put(prefix, ids.containsKey(prefix) ? ids.get(prefix) + 1 : 1);
		return prefix + ids.get(prefix);
	}

	// ---- users ----

	ServerSendCommandOrder getPhoneCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return no(0, "手机号码格式不正确");
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		Backend.CODES.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return ok("");
	}

	ServerSendCommandOrder login(String phone, String code, String clientIdA) {
		if (phone == null || code == null || !code.equals(Backend.CODES.get(phone))) {
			return no(0, "验证码错误");
		}
		MUser u = byPhone(phone);
		if (u == null) {
			u = new MUser();
			u.setObjid(id("u"));
			u.setPhone(phone);
			u.setName("乘客" + phone.substring(7));
			u.setPhoto("");
			users.put(u.getObjid(), u);
			TaxiBillDetail d = new TaxiBillDetail();
			d.setState(1);
			bill(u, 7, "新用户赠送", GIFT, 1, d);
		}
		u.setClientIdA(clientIdA);
		return ok(gson.toJson(u));
	}

	MUser byPhone(String phone) {
		for (MUser u : users.values()) {
			if (u.getPhone().equals(phone)) {
				return u;
			}
		}
		return null;
	}

	ServerSendCommandOrder getUser(String objid) {
		MUser u = users.get(objid);
		return u == null ? no(0, "用户不存在") : ok(gson.toJson(u));
	}

	ServerSendCommandOrder updateUser(String userid, String name, String sex) {
		MUser u = users.get(userid);
		if (u == null) {
			return no(0, "用户不存在");
		}
		if (name == null || name.trim().isEmpty()) {
			return no(0, "昵称不能为空");
		}
		u.setName(name.trim());
		u.setSex(parse(sex, u.getSex()));
		return ok("");
	}

	/** Stores the uploaded picture as the user's photo; false for an unknown user. */
	synchronized boolean setPhoto(String userid, String fileName, byte[] bytes) {
		MUser u = users.get(userid);
		if (u == null || fileName == null || bytes == null) {
			return false;
		}
		u.setPhoto(fileName);
		photos.put(userid, bytes);
		return true;
	}

	synchronized byte[] photo(String userid, String fileName) {
		MUser u = users.get(userid);
		return u != null && fileName.equals(u.getPhoto()) ? photos.get(userid) : null;
	}

	ServerSendCommandOrder quit(String uid) {
		MUser u = users.get(uid);
		if (u != null) {
			u.setClientIdA("");  // no more pushes to the device that logged out
		}
		return ok("");
	}

	ServerSendCommandOrder store(List<Map<String, String>> list, Map<String, String> p) {
		if (p.get("content") == null || p.get("content").trim().isEmpty()) {
			return no(0, "提交内容不能为空");
		}
		list.add(p);
		return ok("");
	}

	// ---- seed content ----

	ServerSendCommandOrder getLastAdv(String base) {
		List<Advertisement> ads = new ArrayList<Advertisement>();
		for (Advertisement a : seed.advertisements) {
			Advertisement b = new Advertisement();
			b.setTitle(a.getTitle());
			b.setPicUrl(base + a.getPicUrl());
			b.setWebUrl(base + a.getWebUrl());
			ads.add(b);
		}
		ServerSendCommandOrder r = ok("");
		r.setOther(gson.toJson(ads));
		return r;
	}

	ServerSendCommandOrder getDay() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String today = f.format(c.getTime());
		c.add(Calendar.DATE, 1);
		return ok(gson.toJson(new String[] { today, f.format(c.getTime()) }));
	}

	ServerSendCommandOrder getNotices(int page) {
		List<Notice> all = new ArrayList<Notice>(seed.notices);
		Collections.sort(all, (a, b) -> b.getCtime().compareTo(a.getCtime()));
		return ok(gson.toJson(page(all, page, NOTICE_PAGE)));
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	// ---- orders ----

	/** A waiting order long past its go time ends as no match. */
	void expire() {
		long now = System.currentTimeMillis();
		for (Trip t : trips.values()) {
			if (t.o.getStateF() == WAITING && t.o.getGoTime().getTime() + EXPIRE_MIN * 60000L < now) {
				t.o.setStateF(NO_MATCH);
			}
		}
	}

	String json(Order o) {
		o.setNowTime(new Date());
		return gson.toJson(o);
	}

	Trip openTrip(MUser u) {
		for (Trip t : trips.values()) {
			int s = t.o.getStateF();
			if (t.u == u && s != PASSED && s != NO_MATCH) {
				return t;
			}
		}
		return null;
	}

	ServerSendCommandOrder makeOrder(Map<String, String> p) {
		MUser u = p.get("phone") == null ? null : byPhone(p.get("phone"));
		if (u == null) {
			return no(13, "请先登录");
		}
		Trip open = openTrip(u);
		if (open != null) {
			return open.o.getStateF() == WAITING ? waiting(open) : ok(json(open.o));
		}
		String from = p.get("qdianStr"), to = p.get("zdianStr");
		if (from == null || from.trim().isEmpty() || to == null || to.trim().isEmpty()) {
			return no(10, "请输入上车地点或下车地点");
		}
		Double[] start, end;
		try {
			start = new Double[] { Double.valueOf(p.get("lng_b")), Double.valueOf(p.get("lat_b")) };
			end = new Double[] { Double.valueOf(p.get("lng_e")), Double.valueOf(p.get("lat_e")) };
		} catch (Exception e) {
			return no(11, "无法确定上车地点或下车地点的位置，请重新选择");
		}
		int goType = parse(p.get("goType"), -1);
		Calendar c = Calendar.getInstance();
		if (goType == 0) {
			int wait = parse(p.get("wait"), -1);
			if (wait <= 0) {
				return no(14, "请选择等待时间");
			}
			c.add(Calendar.MINUTE, wait);
		} else if (goType == 1 || goType == 2) {
			int hour = parse(p.get("goHour"), -1), min = parse(p.get("goMin"), -1);
			if (hour < 0 || hour > 23 || min < 0 || min > 59) {
				return no(14, "请选择出发时间");
			}
			c.add(Calendar.DATE, goType - 1);
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, min);
			c.set(Calendar.SECOND, 0);
		} else {
			return no(14, "请选择出发时间");
		}
		Trip t = new Trip();
		t.u = u;
		t.o = new Order();
		t.o.setObjid(id("o"));
		t.o.setQiDianName(from.trim());
		t.o.setzDianName(to.trim());
		t.o.setQiDianXY(start);
		t.o.setzDianXY(end);
		t.o.setGoTime(c.getTime());
		t.o.setGoType(goType);
		t.o.setJiageTaxi(fare(km(start, end)));
		trips.put(t.o.getObjid(), t);
		if (!c.getTime().after(new Date())) {
			t.o.setStateF(NO_MATCH);  // booked for a time already passed
			return waiting(t);
		}
		return tryMatch(t) ? ok(json(t.o)) : waiting(t);
	}

	ServerSendCommandOrder waiting(Trip t) {
		ServerSendCommandOrder r = no(12, json(t.o));
		r.setGoType(t.o.getGoType());
		return r;
	}

	ServerSendCommandOrder orderOf(Trip t) {
		return t == null ? no(0, "订单不存在") : ok(json(t.o));
	}

	ServerSendCommandOrder findFellowTraveler(Trip t) {
		if (t == null) {
			return no(0, "订单不存在");
		}
		if (t.o.getStateF() == WAITING && !tryMatch(t)) {
			t.o.setStateF(NO_MATCH);
		}
		return t.o.getStateF() == NO_MATCH ? no(0, json(t.o)) : ok(json(t.o));
	}

	ServerSendCommandOrder cancel(Trip t) {
		if (t == null) {
			return no(100, "订单不存在");
		}
		if (t.o.getStateF() != WAITING) {
			return no(101, "订单已匹配或已结束，不能取消");
		}
		t.o.setStateF(NO_MATCH);
		return ok("订单取消成功");
	}

	ServerSendCommandOrder getPOrder(Trip t, Map<String, String> p) {
		if (t == null) {
			return no(0, "订单不存在");
		}
		if (t.peer == null) {
			return no(0, "订单还没有匹配到合乘人");
		}
		if ("JT".equals(p.get("action"))) {
			try {
				t.pos = new Double[] { Double.valueOf(p.get("lng")), Double.valueOf(p.get("lat")) };
			} catch (Exception e) {
				// no position sent: the last one stays
			}
		}
		List<Meet> meets = new ArrayList<Meet>();
		for (Trip m : new Trip[] { t, t.peer }) {
			Meet meet = new Meet();
			meet.setMyPhone(m.u.getPhone());
			meet.setQdPoint(m.pos != null ? m.pos : m.o.getQiDianXY());
			meets.add(meet);
		}
		ServerSendCommandOrder r = ok(json(t.o));
		r.setOther(json(t.peer.o));
		r.setDis(round(km(t.o.getQiDianXY(), t.peer.o.getQiDianXY())));
		r.setMeets(gson.toJson(meets));
		return r;
	}

	/** page 0: the user's open orders; else that page of all the user's orders. Newest first. */
	ServerSendCommandOrder getOrders(String userid, int page) {
		MUser u = users.get(userid);
		if (u == null) {
			return no(0, "用户不存在");
		}
		List<Order> list = new ArrayList<Order>();
		for (Trip t : trips.values()) {
			int s = t.o.getStateF();
			if (t.u == u && (page > 0 || (s != PASSED && s != NO_MATCH))) {
				t.o.setNowTime(new Date());
				list.add(0, t.o);
			}
		}
		return ok(gson.toJson(page > 0 ? page(list, page, HISTORY_PAGE) : list));
	}

	/** The page the QR code link shows: the order's code and group, or null for a wrong code. */
	synchronized String qrPage(String oid, String pcode) {
		Trip t = trips.get(oid);
		if (t == null || t.o.getPcode() == null || !t.o.getPcode().equals(pcode)) {
			return null;
		}
		return "<html><head><meta charset='utf-8'></head><body><h3>合乘二维码</h3><p>合乘组号 "
				+ t.o.getGroupNumber() + "</p><p style='font-size:24px'>" + t.o.getPcode() + "</p></body></html>";
	}

	/** The world outside the app (the gate reading the QR code) sets an order's state. */
	ServerSendCommandOrder setOrderState(Trip t, int state) {
		if (t == null || state < 0) {
			return no(0, "订单不存在或状态不对");
		}
		if (state == PASSED && t.o.getStateF() != PASSED && t.peer != null) {
			settle(t);
		}
		t.o.setStateF(state);
		return ok(json(t.o));
	}

	// ---- matching ----

	static double km(Double[] a, Double[] b) {
		double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
		double sLat = Math.sin((la2 - la1) / 2), sLng = Math.sin(Math.toRadians(b[0] - a[0]) / 2);
		return 12742 * Math.asin(Math.sqrt(sLat * sLat + Math.cos(la1) * Math.cos(la2) * sLng * sLng));
	}

	static double fare(double km) {
		return Math.round(10 * (FLAG_FALL + Math.max(0, km - FLAG_KM) * PER_KM)) / 10.0;
	}

	/** 100 for the same start and time, 0 at both thresholds; -1 when out of them. */
	static int pipeidu(Order a, Order b) {
		double d = km(a.getQiDianXY(), b.getQiDianXY());
		double min = Math.abs(a.getGoTime().getTime() - b.getGoTime().getTime()) / 60000.0;
		if (d > MATCH_KM || min > MATCH_MIN) {
			return -1;
		}
		return (int) Math.round(100 - 50 * d / MATCH_KM - 50 * min / MATCH_MIN);
	}

	/** Matches a waiting order with the best other user's waiting order; true when matched. */
	boolean tryMatch(Trip t) {
		Trip best = null;
		int bestIndex = -1;
		for (Trip c : trips.values()) {
			int index = pipeidu(t.o, c.o);
			if (c.u != t.u && c.o.getStateF() == WAITING && index > bestIndex) {
				best = c;
				bestIndex = index;
			}
		}
		if (best == null) {
			return false;
		}
		// the one whose end is farther gets out last and pays the taxi in cash
		Trip last = km(t.o.getQiDianXY(), t.o.getzDianXY()) >= km(best.o.getQiDianXY(), best.o.getzDianXY()) ? t : best;
		Trip first = last == t ? best : t;
		double shared = km(last.o.getQiDianXY(), first.o.getQiDianXY()) + km(first.o.getQiDianXY(), first.o.getzDianXY())
				+ km(first.o.getzDianXY(), last.o.getzDianXY());
		double total = fare(shared), solo = t.o.getJiageTaxi() + best.o.getJiageTaxi();
		String group = String.valueOf(1000 + ++groups);
		for (Trip m : new Trip[] { t, best }) {
			Trip other = m == t ? best : t;
			m.peer = other;
			m.km = shared;
			m.o.setStateF(MATCHED);
			m.o.setPipeidu(bestIndex);
			m.o.setGroupNumber(group);
			m.o.setJiagePin(Math.round(10 * total * m.o.getJiageTaxi() / solo) / 10.0);
			// an order carries its passenger's nick and phone: the match screen calls the peer by the peer's order
			m.o.setUnick(m.u.getName());
			m.o.setCkPhone(m.u.getPhone());
			m.o.setPayCash(m == last);
			m.o.setPcode(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + m.o.getObjid().substring(1));
		}
		return true;
	}

	// ---- bills ----

	Bill bill(MUser u, int type, String title, double money, int zhengfu, Object detail) {
		Bill b = new Bill();
		b.userid = u.getObjid();
		b.bill = new TaxiBill();
		b.bill.setObjid(id("b"));
		b.bill.setType(type);
		b.bill.setTitle(title);
		b.bill.setCtime(new Date());
		b.bill.setMoney(round(money));
		b.bill.setZhengfu(zhengfu);
		b.detail = detail;
		if (detail instanceof TaxiBillDetail) {
			TaxiBillDetail d = (TaxiBillDetail) detail;
			d.setOrdnum(b.bill.getObjid());
			d.setTime(time(b.bill.getCtime()));
			d.setMoney(b.bill.getMoney());
		}
		u.setYuEKeTi(round(u.getYuEKeTi() + (zhengfu == 1 ? money : -money)));
		bills.add(b);
		return b;
	}

	/**
	 * The ride is over once the order passed the gate: the one who paid the taxi in cash gets the
	 * peer's share back, the other pays their share from the balance (a type-5 bill).
	 */
	void settle(Trip t) {
		boolean cash = t.o.isPayCash();
		double money = cash ? t.peer.o.getJiagePin() : t.o.getJiagePin();
		TaxiBillDetail1 d = new TaxiBillDetail1();
		Bill b = bill(t.u, 5, cash ? "拼车返还" : "拼车费用", money, cash ? 1 : 0, d);
		d.setObjid(b.bill.getObjid());
		d.setBillId(b.bill.getObjid());
		d.setTitle(b.bill.getTitle());
		d.setTime(time(b.bill.getCtime()));
		d.setOrderNum(t.o.getObjid());
		d.setShangChe(new String[] { t.o.getQiDianName(), t.peer.o.getQiDianName() });
		d.setXiaChe(new String[] { t.o.getzDianName(), t.peer.o.getzDianName() });
		// both ride together until the first one gets out; the one who pays rides on to the end
		double together = t.km - km(t.peer.o.getzDianXY(), t.o.getzDianXY());
		d.setDistance(round(t.km));
		d.setDistanceHc(round(together));
		d.setDistanceRao(round(Math.max(0, (cash ? t.km : together) - km(t.o.getQiDianXY(), t.o.getzDianXY()))));
		d.setShouru(b.bill.getMoney());
		d.setShouruMs(cash ? "合乘人的拼车费用，由平台返还到余额" : "拼车费用，从余额支付");
		d.setPayCash(cash);
	}

	ServerSendCommandOrder getTaxiBill(String userid) {
		if (!users.containsKey(userid)) {
			return no(0, "用户不存在");
		}
		List<TaxiBill> list = new ArrayList<TaxiBill>();
		for (Bill b : bills) {
			if (b.userid.equals(userid)) {
				list.add(0, b.bill);
			}
		}
		return ok(gson.toJson(list));
	}

	ServerSendCommandOrder getTaxiBillDetail(String objid, String type) {
		for (Bill b : bills) {
			if (b.bill.getObjid().equals(objid) && String.valueOf(b.bill.getType()).equals(type)) {
				return ok(gson.toJson(b.detail));
			}
		}
		return no(0, "账单不存在");
	}

	ServerSendCommandOrder tixian(String jine, String userid) {
		MUser u = users.get(userid);
		if (u == null) {
			return no(0, "用户不存在");
		}
		double money;
		try {
			money = Double.parseDouble(jine.trim());
		} catch (Exception e) {
			money = 0;
		}
		if (money <= 0) {
			return no(0, "请输入正确的提现金额");
		}
		if (money > u.getYuEKeTi()) {
			return no(0, "提现金额不能超过可提现余额" + u.getYuEKeTi() + "元");
		}
		bill(u, 4, "提现", money, 0, new TaxiBillDetail());  // state 0: not paid out yet
		return ok(String.valueOf(u.getYuEKeTi()));
	}
}
