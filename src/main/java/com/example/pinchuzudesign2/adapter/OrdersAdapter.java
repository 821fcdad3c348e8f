/*
 * Fills the current-orders list with Order rows from the ordercontentdetail layout, reusing
 * recycled row views through a HolderView kept in each view's tag. Each row shows the start and
 * end names joined by "-", the go time formatted as "yyyy-MM-dd HH:mm:ss", and a status label
 * chosen from getStateF. Unlike the history adapter, it looks up the icon view but never sets an
 * image on it.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.bean.Order;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrdersAdapter extends BaseAdapter {
	Context context;
	String[] arra={"1","2","3"};
	List<Order> orders;
	public OrdersAdapter(Context context, List<Order> orders) {
		super();
		this.context = context;
		this.orders = orders;
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HolderView holderView;
		// Inflate and look up the child views only for a fresh row; a recycled row takes its
		// holder from the tag.
		if (convertView==null) {
			holderView = new HolderView();
			convertView=LayoutInflater.from(context).inflate(R.layout.ordercontentdetail, null);
			holderView.orderIcon=(ImageView) convertView.findViewById(R.id.ordericon);
			holderView.address=(TextView) convertView.findViewById(R.id.address);
			holderView.date=(TextView) convertView.findViewById(R.id.date);
			holderView.state=(TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holderView);
		}
		else {
			holderView = (HolderView) convertView.getTag();
		}
		// Start name, a hyphen, then end name; e.g. "A" and "B" show as "A-B".
		holderView.address.setText(orders.get(position).getQiDianName()+"-"+orders.get(position).getzDianName());
		
		
		// A new formatter per row turns the go time into "yyyy-MM-dd HH:mm:ss" text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
        String gotime=formatter.format(orders.get(position).getGoTime());
        holderView.date.setText(gotime);
        // Status codes match the history list: 99 expired and 0 waiting for a match, in
        // 0xFF130C0E; 1 and 3 (separate branches with the same result) show matched in 0xFF130C0E,
        // while 2 shows matched in 0xFFF47920; 20 is awaiting verification in 0xFFF47920 and 21
        // has passed the gate in 0xFF130C0E.
        if(orders.get(position).getStateF()==99){
    		holderView.state.setText("已失效");
    		holderView.state.setTextColor(0xFF130C0E);
        }
        
        else if (orders.get(position).getStateF()==0) {
			holderView.state.setText("等待匹配");
			holderView.state.setTextColor(0xFF130C0E);
		
		}else if (orders.get(position).getStateF()==1) {
			holderView.state.setText("已匹配");
			holderView.state.setTextColor(0xFF130C0E);
		}
       else if(orders.get(position).getStateF()==3){
        	holderView.state.setText("已匹配");
        	holderView.state.setTextColor(0xFF130C0E);
        }
        
        else if(orders.get(position).getStateF()==2){
        	holderView.state.setText("已匹配");
        	holderView.state.setTextColor(0xFFF47920);
        }
        else if(orders.get(position).getStateF()==20){
        	holderView.state.setText("待验证");
        	holderView.state.setTextColor(0xFFF47920);
        }else if(orders.get(position).getStateF()==21){
        	holderView.state.setText("已过闸机");
        	holderView.state.setTextColor(0xFF130C0E);
        }
		return convertView;
	}
	/**
	 * Holds the row's child views so rebinding a recycled row needs no new view lookups.
	 */
	class HolderView{
		ImageView orderIcon;
		TextView address;
		TextView date;
		TextView state;
	}

}
