/*
 * Fills the drawer list from the fixed titles array. On a tap it passes the row's position to the
 * listener given to setDrawerListener, then closes the drawer. setUp must run before any tap,
 * because the click handler uses the DrawerLayout and container view that setUp stores.
 */
package org.quanemex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.quanemex.app.R;

/**
 * Navigation drawer of the dashboard. Its rows are in the order of DashBoard.displayView, so the
 * tapped row's position is the section to show.
 */
public class FragmentDrawer extends Fragment {

	/**
	 * Position in this array is the section number the listener receives, 0 for Home through 8 for
	 * Logout.
	 */
	private static final String[] titles = {"Home", "Friends", "Invites", "Profile", "Images",
			"Settings", "Match Preference", "About Us", "Logout"};

	public DrawerLayout mDrawerLayout;
	private View containerView;
	private FragmentDrawerListener drawerListener;

	public interface FragmentDrawerListener {
		void onDrawerItemSelected(View view, int position);
	}

	public void setDrawerListener(FragmentDrawerListener listener) {
		this.drawerListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		ListView drawerList = layout.findViewById(R.id.drawerList);
		drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.nav_drawer_row, R.id.title, titles));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set the tap selects nothing, but the drawer still closes.
				if (drawerListener != null) {
					drawerListener.onDrawerItemSelected(view, position);
				}
				mDrawerLayout.closeDrawer(containerView);
			}
		});
		return layout;
	}

	/**
	 * The drawer opens from the side its layout_gravity gives; DashBoard's menu item toggles it.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// This container view is what closeDrawer is given after each tap.
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}
}
