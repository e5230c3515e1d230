// Stand-in for the Android-PickerView library's OptionsPickerView, up to three unlinked NumberPicker wheels:
// only the members this project calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final TextView[] labels = new TextView[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (OptionsPickerView.this.options.optionsSelectChangeListener != null) {
                    OptionsPickerView.this.options.optionsSelectChangeListener.onOptionsSelectChanged(
                            wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                }
            }
        };
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(options.context);
            wheels[i].setOnValueChangedListener(onChange);
            wheels[i].setVisibility(View.GONE);
            labels[i] = new TextView(options.context);
            labels[i].setText(options.labels[i]);
            labels[i].setVisibility(View.GONE);
            content.addView(wheels[i]);
            content.addView(labels[i]);
        }
    }

    /** Fills the wheels; a null list leaves its wheel out (and its value 0). */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        fill(0, options1Items);
        fill(1, options2Items);
        fill(2, options3Items);
    }

    private void fill(int i, List<T> items) {
        boolean shown = items != null && !items.isEmpty();
        wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        labels[i].setVisibility(shown && options.labels[i] != null ? View.VISIBLE : View.GONE);
        if (!shown) {
            return;
        }
        String[] names = new String[items.size()];
        for (int j = 0; j < names.length; j++) {
            // Items are shown with String.valueOf here. The library's wheels use getPickerViewText
            // for IPickerViewData items and fall back to toString for other items.
            names[j] = String.valueOf(items.get(j));
        }
        wheels[i].setDisplayedValues(null);
        wheels[i].setMinValue(0);
        wheels[i].setMaxValue(names.length - 1);
        wheels[i].setDisplayedValues(names);
    }

    public void setSelectOptions(int option1, int option2) {
        wheels[0].setValue(option1);
        wheels[1].setValue(option2);
    }

    @Override
    protected void returnData(View v) {
        options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
    }
}
