// Stand-in for the Android-PickerView library's PickerOptions: what the builders collect for the views.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public Calendar date, startDate, endDate;
    // year, month, day, hours, minutes, seconds (seconds have no wheel here)
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = new String[3];
    public String title = "";
    public int cancelColor = Color.BLUE, submitColor = Color.BLUE;
    public int gravity = Gravity.CENTER;
    public boolean isDialog;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
