/*
 * Binds a list of PendingInviteDetail entries to friend rows, each showing the user name, an
 * unread-message badge, a colored online status and a profile picture loaded through Universal
 * Image Loader. getView inflates single_row_friends once per new row and caches its child views in
 * a Holderview kept as the view tag. On every call, recycled rows included, it refills those views
 * from the entry at the given position. The row's profileinfo button opens FriendInfo with the
 * friend's id and the whole entry serialized to JSON, so the context passed in must be an
 * Activity.
 */
package org.quanemex.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.FriendInfo;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.response_extra.FriendListResponse;
import org.quanemex.app.util.IConstant;

public class FriendsAdapter extends BaseAdapter {

    Context ctx;
    List<PendingInviteDetail> UserList;
    FriendListResponse mFriendListResponse;
    LayoutInflater mInflater;

    public FriendsAdapter(Context context,List<PendingInviteDetail> mUserLists) {
        ctx=context;
        UserList=mUserLists;

        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows instead of a NullPointerException.
        return UserList==null ? 0:UserList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id; rows read their data by position from UserList
        // rather than through getItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holderview vholder;

        // Only a freshly inflated row looks up its child views; the Holderview stored as the tag
        // lets recycled rows skip findViewById.
        if (convertView == null) {
            vholder = new Holderview();
            convertView = mInflater.inflate(R.layout.single_row_friends, parent, false);

            vholder.userimage = convertView.findViewById(R.id.userimage);
            vholder.User_Name = convertView.findViewById(R.id.User_Name);
            vholder.Online_Status = convertView.findViewById(R.id.Online_Status);
            vholder.Message_Count = convertView.findViewById(R.id.Message_Count);
            vholder.profileinfo = convertView.findViewById(R.id.profileinfo);

            convertView.setTag(vholder);
        }
        else {
            vholder = (Holderview) convertView.getTag();
        }

        try {
            int MsgCount=UserList.get(position).getNewMessageCount();

            // A count of zero or less hides the badge, so a recycled row does not show another
            // friend's count; a count of 3 shows "3".
            if(MsgCount>0) {
                vholder.Message_Count.setVisibility(View.VISIBLE);
                vholder.Message_Count.setText(MsgCount+"");
            }
            else
            vholder.Message_Count.setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }

        String ItemName=UserList.get(position).getUserName();
        vholder.User_Name.setText(ItemName);


        String status;
        int statusColor;

        // The logged status is matched against the Online and Away values of IConstant.UserStatus;
        // any other value falls through to "Offline" in gray.
        if (UserList.get(position).getLoggedStatus() == IConstant.UserStatus.Online.getLogStatus()) {
            status = "Online";
            statusColor= ctx.getResources().getColor(R.color.green);
        } else if(UserList.get(position).getLoggedStatus() == IConstant.UserStatus.Away.getLogStatus()) {
            status = "Away";
            statusColor= ctx.getResources().getColor(R.color.orange);
        }
        else {
            status="Offline";
            statusColor = ctx.getResources().getColor(R.color.gray1);
        }


        vholder.Online_Status.setText(status);
        vholder.Online_Status.setTextColor(statusColor);

        // The image path is appended to the media base URL, so "a.jpg" loads
        // ".../Content/Medias/a.jpg". Without a path, a null URI shows the empty-URI placeholder,
        // so a recycled row does not keep the previous friend's photo.
        if (UserList.get(position).getProfImgpath() != null) {
            ImageLoader.getInstance().displayImage("http://media.example/Content/Medias/" + UserList.get(position).getProfImgpath(), vholder.userimage, QuaneMexApplication.ImageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, vholder.userimage, QuaneMexApplication.ImageOptions);
        }

        QuaneMexApplication.setSertig(vholder.User_Name);
        QuaneMexApplication.setSertig(vholder.Online_Status);
        QuaneMexApplication.setSertig(vholder.Message_Count);


        // A new listener is set on every bind, so a recycled button opens the friend at this row's
        // current position, captured through the final parameter.
        vholder.profileinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent=new Intent(ctx, FriendInfo.class);
                mintent.putExtra("FriendId",UserList.get(position).getUserId());
                mintent.putExtra("InfoType",0);

                // Besides the id, the full entry is sent as a Gson JSON string under FriendDetail,
                // and InfoType is fixed at 0.
                String mFrindDetail=new Gson().toJson(UserList.get(position));
                mintent.putExtra("FriendDetail",mFrindDetail);

                // The cast after startActivity requires the adapter's context to be an Activity;
                // the slide-left animations then replace the default transition.
                ctx.startActivity(mintent);
                ((Activity)ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });



        return convertView;
    }

    class Holderview {
        ImageView userimage;
        TextView User_Name, Online_Status, Message_Count ;
        Button profileinfo;
    }

}
