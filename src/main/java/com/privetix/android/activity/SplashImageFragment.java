/*
 * Fills one splash page with a single image resource stretched to the view's bounds.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SplashImageFragment extends Fragment {
	private int imageResId;

	/**
	 * Used when the system recreates the fragment, in which case imageResId stays 0.
	 */
	public SplashImageFragment() {
	}

	SplashImageFragment(int imageResId) {
		this.imageResId = imageResId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		// FIT_XY fills the page without keeping the image's aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(imageResId);
		return image;
	}
}
