/*
 * Fills a list of match candidates from a list of UserMatches. Each row shows the candidate's
 * name, "age, country" and a profile photo loaded through the shared ImageLoader. Rows are
 * recycled with a Holder tag, and the list passed to the constructor is read live by count, item
 * and view.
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
import org.quanemex.app.model.response_extra.UserMatches;

/**
 * Adapter to populate all users available candidates
 */

public class FourMatchAdapter extends BaseAdapter {

    Context ctx;
    LayoutInflater mInflater;
    ArrayList<UserMatches> responses;

    public FourMatchAdapter(Context ctx,
                            ArrayList<UserMatches> responses) {

        this.ctx = ctx;
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.responses = responses;

    }

    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows.
        return responses == null ? 0 : responses.size();
    }

    public Object getItem(int position) {
        // Returns the UserMatches item at that position.
        return responses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        Holder vholder;
        // The row is inflated only when no recycled view is supplied; otherwise the cached Holder
        // is taken from its tag.
        if (convertView == null) {
            vholder = new Holder();
            vi = mInflater.inflate(R.layout.list_item, parent, false);
            vholder.userimage = vi.findViewById(R.id.imageView1);
            vholder.name = vi.findViewById(R.id.name1);
            vholder.country = vi.findViewById(R.id.country1);
            vi.setTag(vholder);


        } else {
            vholder = (Holder) vi.getTag();
        }
        UserMatches mResponse = responses.get(position);
        vholder.name.setText(mResponse.getUserName());
        // Joins age and country with a comma, giving for example "24, Spain".
        vholder.country.setText(mResponse.getAge() + ", " + mResponse.getCountry());

        // The stored image path is relative and is appended to the fixed media base URL. When it
        // is null, a null URI shows the empty-URI placeholder instead of the row's previous photo.
        if (mResponse.getProfImgpath() != null)
            ImageLoader.getInstance()
                    .displayImage(
                            "http://media-server.example/Content/Medias/" + mResponse.getProfImgpath(),
                            vholder.userimage,
                            QuaneMexApplication.ImageOptions);
        else
            ImageLoader.getInstance().displayImage(null, vholder.userimage, QuaneMexApplication.ImageOptions);

        return vi;
    }

    /**
     * Caches a row's photo, name and age/country views for reuse.
     */
    public class Holder {
        ImageView userimage;
        TextView name;
        TextView country;
    }

}
