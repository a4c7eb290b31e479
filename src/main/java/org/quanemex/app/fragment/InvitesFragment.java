/*
 * Shows pending invites in two lists, received and sent, switched by two text views used as tabs.
 * The chosen tab is kept in shared preferences under "InvitesTab". Each show method writes that
 * key and then sends a local "Refresh_Pending_Invites" broadcast carrying "1" (received) or "2"
 * (sent). The RefreshPendingInvites receiver then loads rows from DBHelper, rebuilds the adapter,
 * recolours the tabs and picks which list or the empty-text view is visible. Tapping a row puts
 * that invite in Constant.inviteObj and opens FriendInfo with InfoType 1 or 2.
 */
package org.quanemex.app.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.FriendInfo;
import org.quanemex.app.adapter.PenInvitesAdapter;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;

public class InvitesFragment extends Fragment {
	
	View view;
	Tracker mTracker;
	Context ctx;
	public SharedPreferences sharedPref;
	private static final String TAG = "InvitesFragment";
	
	public static String InvitesSent = "InvitesSent";
	public static String InvitesReceived = "InvitesReceived";
	public static boolean isReceivedCheck = true;
	
	public ListView listviewInvitesReceived, listviewInvitesSent;
	
	/**
	 * The click handlers index these lists by row position. They stay in step with the lists only
	 * because the receiver replaces them together with the adapter that displays them.
	 */
	public ArrayList<PendingInviteDetail> pendingInvitesDataSent, pendingInvitesDataReceived;
	/**
	 * One adapter field is shared by both lists, so it always refers to whichever list was
	 * refreshed last.
	 */
	public PenInvitesAdapter pendingAdapter;
	public DBHelper dHelper;
	TextView bntInvitesReceived, btnInvitesSent, emptylist;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
    	QuaneMexApplication application = (QuaneMexApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();        
        mTracker.enableAutoActivityTracking(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_invites, container, false);
		ctx = getActivity();
		// Both tab buttons and process() fill the lists only through this receiver. Without this
		// registration, nothing is ever shown. It is made with each view, as onDestroyView drops it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(RefreshPendingInvites, new IntentFilter("Refresh_Pending_Invites")); 
		// dHelper must exist before process(), which reads the pending count from it, and before
		// the receiver runs, which loads rows from it.
		dHelper = new DBHelper(ctx);
		isReceivedCheck = true;
		init();
		process();
		Log.d("oncreateview", "InvitesTab***");
		
		// Screen view tracking
		Log.i(TAG, "Setting screen name: " + "InvitesFragment ");
		mTracker.setScreenName("7Clicks~" + "InvitesFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		// Writes the same current-tab key a second time, here through SharedPrefManager's
		// preferences. init() wrote it to the preferences file it opens itself.
		SharedPreferences.Editor edit = SharedPrefManager.getPreferences(ctx).edit();
		edit.putString("_SharedPreference_CurrentTab", "InvitesTab");
		edit.commit();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onCreateView, so each created view registers the
		// receiver exactly once.
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(RefreshPendingInvites);
	}
	
	private void init(){
		// Replaces the activity reference stored in onCreateView with the fragment's context. Both
		// refer to the host activity while the fragment is attached.
		ctx = this.getContext();
		bntInvitesReceived = view.findViewById(R.id.invites_received_text);
		btnInvitesSent = view.findViewById(R.id.invites_sent_text);
		emptylist = view.findViewById(R.id.emptylist);
		listviewInvitesReceived = view.findViewById(R.id.listviewinvitesreceived);
		listviewInvitesSent = view.findViewById(R.id.listviewinvitessent);
		
		// sharedPref must be set here, before process() reads "InvitesTab" and before any show
		// method writes to it.
		sharedPref = ctx.getSharedPreferences("7Clicks_v20", ctx.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString("_SharedPreference_CurrentTab", "InvitesTab");
		edit.commit();
		
		pendingInvitesDataReceived = new ArrayList<PendingInviteDetail>();
		pendingInvitesDataSent = new ArrayList<PendingInviteDetail>();
		// Starts with an empty adapter. The receiver swaps in a filled one once the first refresh
		// broadcast arrives.
		pendingAdapter = new PenInvitesAdapter(ctx, pendingInvitesDataReceived);
		listviewInvitesReceived.setAdapter(pendingAdapter);
		
		QuaneMexApplication.setSertig(btnInvitesSent);
		QuaneMexApplication.setSertig(emptylist);
		QuaneMexApplication.setSertig(bntInvitesReceived);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Writes the received tab again and asks the receiver to load the received list by sending
	 * message "1".
	 */
	public void showPendingInviteReceivedData(){
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString("InvitesTab", InvitesReceived);
		edit.commit();
		Intent lintent = new Intent("Refresh_Pending_Invites");
		lintent.putExtra("message", "1");
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
	}
	
	/**
	 * The sent-list counterpart: it stores InvitesSent and sends message "2".
	 */
	public void showPendingInviteSentData(){
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString("InvitesTab", InvitesSent);
		edit.commit();
		Intent lintent = new Intent("Refresh_Pending_Invites");
		lintent.putExtra("message", "2");
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
	}
	
	private void process(){
		pendingInvitesDataReceived = new ArrayList<PendingInviteDetail>();
		
		// A missing key defaults to InvitesReceived, so the received tab opens first. Any stored
		// value other than InvitesSent (ignoring case) also shows received.
		if(sharedPref.getString("InvitesTab", InvitesReceived).equalsIgnoreCase(InvitesSent)){
			showPendingInviteSent();
		}
		else{
			// All of the app's notifications are cleared whenever the view opens on the received
			// tab.
			NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancelAll();
			showPendingInviteReceived();
		}
		
		// A tapped row is looked up by position in the list the receiver loaded. Any exception,
		// such as a position past the end, is printed and the tap does nothing.
		listviewInvitesReceived.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					SharedPreferences.Editor edit = sharedPref.edit();
					edit.putString("InvitesTab", InvitesReceived);
					edit.commit();
					Intent intent = new Intent(ctx, FriendInfo.class);
					intent.putExtra("FriendId", pendingInvitesDataReceived.get(position).getFriendUserId());
					intent.putExtra("InfoType", 1);
					// FriendInfo receives the whole invite object through this static field, so it
					// is set before the activity starts.
					Constant.inviteObj = pendingInvitesDataReceived.get(position);
					startActivity(intent);
					((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listviewInvitesSent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					SharedPreferences.Editor edit = sharedPref.edit();
					edit.putString("InvitesTab", InvitesSent);
					edit.commit();
					Intent intent = new Intent(ctx, FriendInfo.class);
					intent.putExtra("FriendId", pendingInvitesDataSent.get(position).getFriendUserId());
					intent.putExtra("InfoType", 2);
					Constant.inviteObj = pendingInvitesDataSent.get(position);
					startActivity(intent);
					((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		});
		
		// Tab taps never touch the lists directly. They go through the show method, the broadcast
		// and the receiver.
		bntInvitesReceived.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPendingInviteReceived();
				
			}
		});
		
		btnInvitesSent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPendingInviteSent();
				
			}
		});
		
		// LocalBroadcastManager.sendBroadcast delivers on the main thread later, so the receiver
		// runs after process() returns. It then overwrites this empty list with database rows.
		pendingInvitesDataReceived = new ArrayList<PendingInviteDetail>();
		// Announces the database's total pending-invite count on "INVITE_TAB_UPDATE", with
		// INVITE_MESSAGE "1".
		int count = dHelper.getTotalPendingInviteCount();
		Intent intent = new Intent("INVITE_TAB_UPDATE");
		intent.putExtra("INVITE_MESSAGE","1");
		intent.putExtra("INVITE_COUNT",count);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
		
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Stores the received tab, then hands off to showPendingInviteReceivedData, which stores it
	 * again and sends the broadcast.
	 */
	public void showPendingInviteReceived(){
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString("InvitesTab", InvitesReceived);
		edit.commit();
		showPendingInviteReceivedData();
		
	}
	
	public void showPendingInviteSent(){
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString("InvitesTab", InvitesSent);
		edit.commit();
		showPendingInviteSentData();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	// Reloads the received ("1") or sent ("2") invites list and updates the tab styling.
	public BroadcastReceiver RefreshPendingInvites = new BroadcastReceiver() {
		
		
		@Override
	   public void onReceive(Context context, Intent intent) {
			// The message is "1" or "2" from the show methods. Any other value only logs a line.
			String cMessage = intent.getExtras().getString("message");
			try {
				if(cMessage.equalsIgnoreCase("1")){
					System.out.println(" Pending Invites Received Refresh ");
					
					// Each refresh builds a new adapter over freshly queried rows instead of
					// updating the old adapter's data.
					pendingInvitesDataReceived = dHelper.getReceivedInvites();
					pendingAdapter = new PenInvitesAdapter(ctx, pendingInvitesDataReceived);
					listviewInvitesReceived.setAdapter(pendingAdapter);
					pendingAdapter.notifyDataSetChanged();
					
					bntInvitesReceived.setTextColor(getResources().getColor(R.color.white));
					btnInvitesSent.setTextColor(getResources().getColor(R.color.blue));
					bntInvitesReceived.setBackgroundColor(getResources().getColor(R.color.blue75));
					btnInvitesSent.setBackgroundColor(getResources().getColor(R.color.transparent));
					
					// Only one list is ever visible. If the query returns 0 rows, both lists are
					// hidden and emptylist shows emptyinvitesreceived instead.
					listviewInvitesSent.setVisibility(View.GONE);
					if(pendingInvitesDataReceived.size() < 1){
						emptylist.setVisibility(View.VISIBLE);
						emptylist.setText(getResources().getString(R.string.emptyinvitesreceived));
						listviewInvitesReceived.setVisibility(View.GONE);
					}
					else{
						listviewInvitesReceived.setVisibility(View.VISIBLE);
						emptylist.setVisibility(View.GONE);
					}
				}
				else if(cMessage.equalsIgnoreCase("2")){
					System.out.println(" Pending Invites Sent Refresh ");
					// Mirrors the received branch, with the colours swapped so the sent tab looks
					// selected. For example, 0 sent rows hides both lists and shows
					// emptyinvitessent.
					pendingInvitesDataSent = dHelper.getSentInvites();
					pendingAdapter = new PenInvitesAdapter(ctx, pendingInvitesDataSent);
					listviewInvitesSent.setAdapter(pendingAdapter);
					pendingAdapter.notifyDataSetChanged();
					bntInvitesReceived.setTextColor(getResources().getColor(R.color.blue));
					btnInvitesSent.setTextColor(getResources().getColor(R.color.white));
					bntInvitesReceived.setBackgroundColor(getResources().getColor(R.color.transparent));
					btnInvitesSent.setBackgroundColor(getResources().getColor(R.color.blue75));
					listviewInvitesReceived.setVisibility(View.GONE);
					Log.d("TempPendingInvitesData", ""+pendingInvitesDataSent.size());
					if(pendingInvitesDataSent.size() < 1){
						emptylist.setVisibility(View.VISIBLE);
						emptylist.setText(getResources().getString(R.string.emptyinvitessent));
						listviewInvitesSent.setVisibility(View.GONE);
					}
					else{
						listviewInvitesSent.setVisibility(View.VISIBLE);
						emptylist.setVisibility(View.GONE);
					}
				}
				else{
					System.out.println(" Pending Invites nothing Refresh ");
				}
						
		     } catch (Exception e) {e.printStackTrace();}	
		  }
	};
}
