/*
 * Inflates fragment_about_us without attaching it to the container, as a Fragment's view must be;
 * it keeps no state and handles no input.
 */
package org.quanemex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.quanemex.app.R;

/**
 * Static about page of the dashboard.
 */
public class AboutUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about_us, container, false);
	}
}
