/*
 * Inflates the helpcenter layout and listens for clicks on each direct child that has a tag. On a
 * click it parses that tag as an integer flag and starts PassengerKnowActivity with the flag in
 * the extras.
 */
package com.example.pinchuzudesign2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.pinchuzudesign2.PassengerKnowActivity;
import com.example.pinchuzudesign2.R;

/**
 * Menu row 1: each entry of the helpcenter layout carries its PassengerKnowActivity flag as its
 * tag and opens that page.
 */
public class HelpCenterFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.helpcenter, null);
		for (int i = 0; i < view.getChildCount(); i++) {
			// Only direct children are scanned. Untagged children get no listener, so onClick
			// never sees a null tag.
			if (view.getChildAt(i).getTag() != null) {
				view.getChildAt(i).setOnClickListener(this);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The tag must be a String of digits, so "2" gives flag 2; any other tag throws here.
		bundle.putInt("flag", Integer.parseInt((String) v.getTag()));
		Intent intent = new Intent(getActivity(), PassengerKnowActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
