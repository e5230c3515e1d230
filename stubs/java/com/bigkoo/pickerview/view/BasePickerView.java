// Stand-in for the Android-PickerView library's BasePickerView: a dialog with a cancel / title / confirm bar over the wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout content;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(options.cancelColor);
        TextView title = new TextView(context);
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(options.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(content);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        // Pickers that are not set as dialogs still open in a Dialog here, pinned to the bottom of
        // the window. The library instead lays them over the activity's decor view.
        dialog.getWindow().setGravity(options.isDialog ? options.gravity : Gravity.BOTTOM);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(submit);
                dialog.dismiss();
            }
        });
    }

    /** Hands what the wheels show to the select listener. */
    protected abstract void returnData(View v);

    public void show() {
        dialog.show();
    }
}
