// Stand-in for the Android-PickerView library's TimePickerView, on Android's own DatePicker and TimePicker:
// only the members this project calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerView(PickerOptions options) {
        super(options);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(options.context);
        timePicker = new TimePicker(options.context);
        timePicker.setIs24HourView(true);
        if (options.startDate != null) {
            datePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            datePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        boolean[] type = options.type;
        // A single flag shows the whole DatePicker or TimePicker, where the library shows or hides
        // each wheel on its own.
        if (type[0] || type[1] || type[2]) {
            content.addView(datePicker);
        }
        if (type[3] || type[4]) {
            content.addView(timePicker);
        }
    }

    @Override
    protected void returnData(View v) {
        Calendar picked = Calendar.getInstance();
        // Seconds are always 0, even with type[5], unlike the library's seconds wheel.
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        picked.set(Calendar.MILLISECOND, 0);
        options.timeSelectListener.onTimeSelect(picked.getTime(), v);
    }
}
