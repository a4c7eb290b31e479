/*
 * Fills a chat list from a caller-owned list of ChatDetail items. Each row shows either the user's
 * bubble on the right or the friend's bubble on the left, chosen by the item's align value. Image
 * items treat their content text as a local file path: Picasso loads the file square-cropped, and
 * a tap opens it in an external viewer. Text items are Java-unescaped before display. Each row
 * also shows a relative time built from the item's epoch-millisecond timestamp. Rows are recycled
 * through a ViewHolder, so every bind sets the visibility of both layouts again.
 */
package org.quanemex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringEscapeUtils;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.util.IConstant;

/**
 * Chat Adapter to populate chat list for both users
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    ArrayList<ChatDetail> ChatArraylist;
    /**
     * A single crop instance is shared by every image load in this adapter.
     */
    CropSquareTransformation squareCrop;
    LayoutInflater mInflater;
    Context ctx;

    public ChatAdapter(Context context, ArrayList<ChatDetail> chat_Arraylist) {

        this.ctx = context;
        this.ChatArraylist = chat_Arraylist;
        mInflater = LayoutInflater.from(ctx);
        this.squareCrop = new CropSquareTransformation();
    }

    @Override
    public int getCount() {
        return ChatArraylist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers must read items from the list directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder vholder;
        // A new row is inflated and its views are cached in a ViewHolder tag. A recycled row
        // reuses that tag and skips the findViewById lookups.
        if (view == null) {
            vholder = new ViewHolder();
            view = LayoutInflater.from(ctx).inflate(R.layout.single_row_chat, viewGroup, false);
            vholder.yourmsg = view.findViewById(R.id.message_text);
            vholder.yourTime = view.findViewById(R.id.user_time);
            vholder.friendTime = view.findViewById(R.id.friend_time);
            vholder.friendmsg = view.findViewById(R.id.message_text_friend);
            vholder.friendImg = view.findViewById(R.id.UserImage);
            vholder.UserAttacmentImg = view.findViewById(R.id.UserAttachmentImg);
            vholder.FriendAttachmentImg = view.findViewById(R.id.friendAttachmentImg);
            vholder.userLayout = view.findViewById(R.id.userlayout);
            vholder.friendLayout = view.findViewById(R.id.friendlayout);
            vholder.arrowLeft = view.findViewById(R.id.left_arrow);
            vholder.arrowRight = view.findViewById(R.id.right_arrow);
            vholder.dateHeader = view.findViewById(R.id.dateheader);


            QuaneMexApplication.setSertig(vholder.yourmsg);
            QuaneMexApplication.setSertig(vholder.yourTime);
            QuaneMexApplication.setSertig(vholder.friendmsg);
            QuaneMexApplication.setSertig(vholder.friendTime);
            view.setTag(vholder);
        } else {
            vholder = (ViewHolder) view.getTag();
        }
        // The timestamp must be a decimal millisecond string; parsing it happens outside the try
        // block below.
        String msg = ChatArraylist.get(i).getContentDesc();
        String timeStamp = ChatArraylist.get(i).getTimeStamp();
        int chatAlign = ChatArraylist.get(i).getChatAlign();

        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        Date d = new Date(Long.parseLong(timeStamp));

        // Counts whole 24-hour periods since the message, not calendar days. A message from 30
        // hours ago gives 1 and shows "Yesterday 3:05 PM"; one from 50 hours ago gives 2 and shows
        // "2 days ago 3:05 PM"; one from 10 hours ago shows only the time.
        long days = (new Date().getTime() - d.getTime()) / (1000 * 60 * 60 * 24);
        if (days == 0)
            timeStamp = sdf.format(d);
        else if (days == 1)
            timeStamp = "Yesterday " + sdf.format(d);
        else
            timeStamp = days + " days ago" + " " + sdf.format(d);
        try {

            // Right alignment shows the user layout and hides the friend layout. Because rows are
            // recycled, both visibilities are set on every bind.
            if (chatAlign == IConstant.ChatAlign.Right.getChatAlignValue()) {
                vholder.userLayout.setVisibility(View.VISIBLE);
                vholder.userLayout.setGravity(Gravity.RIGHT);
                vholder.friendLayout.setVisibility(View.GONE);
                if (ChatArraylist.get(i).getContentType() == IConstant.ChatContent.Image.getChatContentValue()) {
                    String path = ChatArraylist.get(i).getContentDesc();
                    File folder = new File(path);

                    // If the image file no longer exists, the whole user bubble is hidden instead
                    // of showing a broken image.
                    if (folder.exists()) {

                        Picasso.with(ctx)
                                .load(Uri.parse("file://" + path))
                                .transform(squareCrop)
                                .placeholder(R.drawable.placeholderimage)
                                .error(R.drawable.empty_theme)
                                .into(vholder.UserAttacmentImg);
                        vholder.UserAttacmentImg.setVisibility(View.VISIBLE);
                        vholder.UserAttacmentImg.setTag(i);
                        vholder.yourmsg.setVisibility(View.GONE);
                    } else {
                        vholder.userLayout.setVisibility(View.GONE);
                    }
                } else {
                    vholder.yourmsg.setText(StringEscapeUtils.unescapeJava(msg));
                    vholder.yourmsg.setVisibility(View.VISIBLE);
                    vholder.UserAttacmentImg.setVisibility(View.GONE);
                }
                vholder.yourTime.setText(timeStamp);
                vholder.yourmsg.setBackgroundResource(R.drawable.speech_bubble_green);
                vholder.yourmsg.setTextColor(ctx.getResources().getColor(R.color.blue_light));
            } else {
                // Any align value other than Right renders as the friend's bubble on the left.
                vholder.userLayout.setVisibility(View.GONE);
                vholder.friendLayout.setVisibility(View.VISIBLE);
                vholder.friendLayout.setGravity(Gravity.LEFT);
                vholder.friendTime.setText(timeStamp);
                if (ChatArraylist.get(i).getContentType() == IConstant.ChatContent.Image.getChatContentValue()) {
                    String path = ChatArraylist.get(i).getContentDesc();

                    // A null path hides the friend bubble before a File is created from it.
                    if (path == null) {
                        vholder.friendLayout.setVisibility(View.GONE);
                    } else {
                        File folder = new File(path);
                        if (folder.exists()) {

                            Picasso.with(ctx)
                                    .load(Uri.parse("file://" + path))
                                    .transform(squareCrop)
                                    .placeholder(R.drawable.placeholderimage)
                                    .error(R.drawable.empty_theme)
                                    .into(vholder.FriendAttachmentImg);

                            vholder.FriendAttachmentImg.setTag(i);
                            vholder.friendmsg.setVisibility(View.GONE);
                            vholder.FriendAttachmentImg.setVisibility(View.VISIBLE);
                        } else
                            vholder.friendLayout.setVisibility(View.GONE);
                    }
                } else {
                    vholder.friendmsg.setText(StringEscapeUtils.unescapeJava(msg));
                    vholder.FriendAttachmentImg.setVisibility(View.GONE);
                    vholder.friendmsg.setVisibility(View.VISIBLE);
                }
                vholder.friendmsg.setTextColor(ctx.getResources().getColor(R.color.blue_light));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are set again on every bind. The clicked view's tag holds the row position, so
        // a click opens the image for the row's current position.
        vholder.FriendAttachmentImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // If no position tag was set, the cast fails and the exception is only
                    // printed.
                    int pos = (Integer) v.getTag();
                    String imagePath = ChatArraylist.get(pos).getContentDesc();
                    openImageViewer(ctx, imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        vholder.UserAttacmentImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int pos = (Integer) v.getTag();
                    String imagePath = ChatArraylist.get(pos).getContentDesc();
                    openImageViewer(ctx, imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Gives the same whole-day count as getView but returns only the label: 0 gives "Today", 1
     * gives "Yesterday" and 3 gives "3 days ago".
     */
    private String getDaysAgo(Date parseDate) {
        long days = (new Date().getTime() - parseDate.getTime()) / (1000 * 60 * 60 * 24);
        if (days == 0)
            return "Today";
        else if (days == 1)
            return "Yesterday";
        else
            return days + " days ago";
    }

    /**
     * Center-crops a bitmap to a square using its shorter side.
     */
    public class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // For a 400×300 source, size is 300, x is 50 and y is 0, so the middle 300×300 area is
            // kept.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
            // The source is recycled only when a new bitmap was created, because createBitmap may
            // return the source itself.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell this transformation's cached results apart from
            // untransformed ones.
            return "square()";
        }
    }

    /**
     * Holds one row's views so that a recycled row can be rebound without looking them up again.
     */
    private static class ViewHolder {
        EmojiconTextView yourmsg;
        EmojiconTextView friendmsg;
        TextView yourTime;
        TextView friendTime;
        ImageView friendImg;
        ImageView UserAttacmentImg;
        ImageView FriendAttachmentImg;
        RelativeLayout userLayout;
        RelativeLayout friendLayout;
        TextView arrowLeft;
        TextView arrowRight;
        TextView dateHeader;


    }


    public void openImageViewer(Context context, final String imagePath) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + imagePath), "image/*");
        ctx.startActivity(intent);
    }
}
