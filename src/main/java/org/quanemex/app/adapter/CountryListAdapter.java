package org.quanemex.app.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.quanemex.app.model.CountryDetail;

/**
 * Rows of the country picker. The picker reads the chosen name back from the row's descr text.
 */
public class CountryListAdapter extends CommonListAdapter {

    public CountryListAdapter(Context context, ArrayList<CountryDetail> countries) {
        super(context, countries);
    }
}
