/*
 * Lists the answer options of a round and highlights those already selected for the current
 * question. The constructor stores the options in the static Constant.Round_Array_Data, which
 * getCount and getView then read, so creating another RoundAdapter replaces the list that every
 * existing instance shows. Selection state comes from QuestionAnswer.RoundQuestionsList at index
 * Constant.QNo and is matched to the options by position.
 */
package org.quanemex.app.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.QuestionAnswer;
import org.quanemex.app.model.RoundDetail;
import org.quanemex.app.util.Constant;

public class RoundAdapter extends BaseAdapter {

    Context ctx;
    RoundDetail BeenItem;
    LayoutInflater mInflater;

    public RoundAdapter(Context context,ArrayList<RoundDetail> RoundsData) {
        ctx=context;
        // The list must not be null, because getCount calls size() on it with no null check.
        Constant.Round_Array_Data=RoundsData;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return Constant.Round_Array_Data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holderview vholder;

        if (convertView == null) {
            vholder = new Holderview();
            convertView = mInflater.inflate(R.layout.round_items, parent, false);

            vholder.Item_name=convertView.findViewById(R.id.singleitemId);


            convertView.setTag(vholder);
        }
        else {
            vholder = (Holderview) convertView.getTag();
        }

        String ItemName=Constant.Round_Array_Data.get(position).getDes();

        try{

            // Option N's highlight follows answer N of question Constant.QNo; with QNo 2, row 0 is
            // highlighted when answer 0 of question 2 is selected.
            if(QuestionAnswer.RoundQuestionsList.get(Constant.QNo).getAnsList().get(position).isSelected()) {
                // setBackground exists from API 16 (Jelly Bean); older devices use
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vholder.Item_name.setBackground(ctx.getResources().getDrawable(R.drawable.optionbgselect));
                } else {
                    vholder.Item_name.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.optionbgselect));
                }
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vholder.Item_name.setBackground(ctx.getResources().getDrawable(R.drawable.optionbgsnormal));
                } else {
                    vholder.Item_name.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.optionbgsnormal));
                }
            }
        // The text is set inside the try, so if the selection lookup throws, the row keeps its
        // previous text and only the stack trace is printed.
        vholder.Item_name.setText(ItemName);
            QuaneMexApplication.setSertig(vholder.Item_name);
        }catch (Exception e){e.printStackTrace();}


return convertView;
}
class Holderview {
    TextView Item_name;
}}
