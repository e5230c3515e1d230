// Stand-in for the Android-PickerView library's OnOptionsSelectChangeListener: only the members this project calls.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
