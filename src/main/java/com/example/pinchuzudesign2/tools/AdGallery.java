package com.example.pinchuzudesign2.tools;

/**
 * Holds the advertisement click callback that the menu implements.
 */
public class AdGallery {

	public interface OnAdItemClickListener {
		void setItemClick(int position);
	}
}
