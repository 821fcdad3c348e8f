/*
 * Fills a list with TaxiBill rows from the accountdetail layout, reusing recycled row views
 * through a HolderView kept in each view's tag. Each row shows the bill title, its time formatted
 * as "yyyy-MM-dd HH:mm:ss", and its amount. When getZhengfu is 0 the amount gets a "-" prefix,
 * green text and the expense icon; any other value gets "+", red text and the income icon.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.bean.TaxiBill;

import java.text.SimpleDateFormat;
import java.util.List;

public class AccountBilldapter extends BaseAdapter {
	Context context;
	List<TaxiBill> bills;

	public AccountBilldapter(Context context, List<TaxiBill> bills) {
		super();
		this.context = context;
		this.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convetView, ViewGroup arg2) {
		HolderView holderView;
		// A new row is inflated only when no recycled view is given; the holder is stored in the
		// tag so findViewById runs once per row view.
		if (convetView == null) {
			holderView = new HolderView();
			convetView = LayoutInflater.from(context).inflate(
					R.layout.accountdetail, null);
			holderView.accounticon = (ImageView) convetView
					.findViewById(R.id.accounthead);

			holderView.accountDetail = (TextView) convetView
					.findViewById(R.id.accountdetail);
			holderView.date = (TextView) convetView.findViewById(R.id.time);
			holderView.count = (TextView) convetView.findViewById(R.id.count);
			convetView.setTag(holderView);
		} else {
			holderView = (HolderView) convetView.getTag();
		}
		// A new formatter per row; e.g. a ctime at 3:05:09 pm on the first of March gives
		// "...-03-01 15:05:09".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		formatter.format(bills.get(position).getCtime());
		holderView.date.setText(formatter.format(bills.get(position).getCtime()));
		System.out.println(bills.get(position).getZhengfu()+"=============================");
		// All four row fields are set on every call, so a recycled view never shows the previous
		// bill's values.
		if(bills.get(position).getZhengfu()==0){
			holderView.count.setText("-"+bills.get(position).getMoney());
			holderView.count.setTextColor(context.getResources().getColor(R.color.green));
			holderView.accounticon.setBackgroundResource(R.drawable.expense);

		}else{
			holderView.count.setText("+"+bills.get(position).getMoney());
			holderView.count.setTextColor(Color.RED);
			holderView.accounticon.setBackgroundResource(R.drawable.income);
		}

		holderView.accountDetail.setText(bills.get(position).getTitle());
		return convetView;
	}

	class HolderView {
		ImageView accounticon;
		TextView accountDetail;
		TextView date;
		TextView count;

	}
}
