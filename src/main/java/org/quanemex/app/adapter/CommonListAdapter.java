/*
 * Adapts a list of CountryDetail items to a ListView. It inflates single_row_list only when no row
 * is offered for reuse and sets the item's name on every call.
 */
package org.quanemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.quanemex.app.R;
import org.quanemex.app.model.CountryDetail;

/**
 * One row per item, showing its name in the row's descr text. Used by the gender picker.
 */
public class CommonListAdapter extends BaseAdapter {

    /**
     * Kept as the list passed in; the caller's later changes show after notifyDataSetChanged.
     */
    List<CountryDetail> items;
    LayoutInflater mInflater;

    public CommonListAdapter(Context context, List<CountryDetail> items) {
        this.items = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the rows have no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout, and only its text is set again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.single_row_list, parent, false);
        }
        TextView descr = convertView.findViewById(R.id.descr);
        descr.setText(items.get(position).getName());
        return convertView;
    }
}
