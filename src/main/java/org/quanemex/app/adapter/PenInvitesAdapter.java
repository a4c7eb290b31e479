/*
 * Shows pending invites as list rows, each with the inviting user's name and profile picture.
 * getView inflates single_row_pinvite for new rows and caches the child views in a Holder kept as
 * the view tag. On every call, recycled rows included, it refills the name and image from the
 * PendingInviteDetail at that position.
 */
package org.quanemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.model.PendingInviteDetail;

public class PenInvitesAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater mInflater;
    ArrayList<PendingInviteDetail> pendingInvitesDetails;
    String username, invitemsg, imageBase64;


    public PenInvitesAdapter(Context context, ArrayList<PendingInviteDetail> UserDetails) {
        ctx = context;
        pendingInvitesDetails = UserDetails;
        mInflater = LayoutInflater.from(ctx);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return pendingInvitesDetails == null ? 0 : pendingInvitesDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder mHolder;

        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // Holder from the tag.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = mInflater.inflate(R.layout.single_row_pinvite, parent, false);


            mHolder.userimage = convertView.findViewById(R.id.userimage);
            mHolder.User_Name = convertView.findViewById(R.id.User_Name);
            mHolder.Online_Status = convertView.findViewById(R.id.Online_Status);
            mHolder.Accept = convertView.findViewById(R.id.Accept);
            mHolder.Reject = convertView.findViewById(R.id.Reject);

            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // The entry is fetched once per bind and used for both the name and the picture.
        final PendingInviteDetail mPendingInviteDetail = pendingInvitesDetails.get(position);
        mHolder.User_Name.setText(mPendingInviteDetail.getUserName());

        // The image is requested only when a path is present, using the same media base URL as the
        // friends list. Without a path, a null URI shows the empty-URI placeholder, so a recycled
        // row does not keep the previous user's picture.
        if (mPendingInviteDetail.getProfImgpath() != null) {
            ImageLoader.getInstance().displayImage("http://media.example/Content/Medias/" + mPendingInviteDetail.getProfImgpath(), mHolder.userimage, QuaneMexApplication.ImageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, mHolder.userimage, QuaneMexApplication.ImageOptions);
        }
        QuaneMexApplication.setSertig(mHolder.User_Name);
        QuaneMexApplication.setSertig(mHolder.Online_Status);
        return convertView;
    }


    /**
     * Per-row view cache; Accept and Reject are ImageViews found in the layout alongside the
     * picture.
     */
    private class Holder {
        ImageView userimage, Accept, Reject;
        TextView User_Name, Online_Status, Message_Count;
    }}
