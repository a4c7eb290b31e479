package org.quanemex.app.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

/**
 * Date picker opened on the "set_day", "set_month" (0-based) and "set_year" arguments. A picked
 * date is sent to the given handler as a Message whose data holds the same three keys, the month
 * again 0-based.
 */
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    Handler mHandler;

    public DateDialog(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                b.getInt("set_year"), b.getInt("set_month"), b.getInt("set_day"));
        // A birth date cannot lie in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Bundle b = new Bundle();
        b.putInt("set_day", dayOfMonth);
        b.putInt("set_month", monthOfYear);
        b.putInt("set_year", year);
        Message m = new Message();
        m.setData(b);
        mHandler.sendMessage(m);
    }
}
