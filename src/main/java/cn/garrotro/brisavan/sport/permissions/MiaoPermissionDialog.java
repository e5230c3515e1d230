/*
 * Permission reminder dialog built by a nested Builder. The caller sets a title and message,
 * optional positive and negative buttons with click listeners, a background color and
 * cancelability. create() then inflates the message layout, paints a rounded background, fills in
 * the texts, and wires or hides each button. The dialog can also carry a MiaoPermissionBean, which
 * create does not set; callers attach one through setMiaoPermissionBean. dip2px converts
 * density-independent sizes to pixels for the corner radius.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brisavan.util.Standardization;
import com.miaopuls1.util.R;

public class MiaoPermissionDialog extends Dialog {

    //记录对话框对应的权限内容
    private MiaoPermissionBean miaoPermissionBean;

    public MiaoPermissionDialog(Context context) {
        super(context);
    }

    public MiaoPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MiaoPermissionBean getMiaoPermissionBean() {
        return miaoPermissionBean;
    }

    public void setMiaoPermissionBean(MiaoPermissionBean miaoPermissionBean) {
        this.miaoPermissionBean = miaoPermissionBean;
    }

    /**
     * Holds settings only; nothing is inflated until create, and each create call builds a new
     * dialog and view from the current settings.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content1;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        /**
         * Used for both the fill and the stroke. It must be a color resource id, since getColor
         * resolves it through the resources.
         */
        private int colorId = R.color.white;

        /**
         * Defaults to false, so unless setCanCancel(true) is called the dialog ignores the back
         * key and touches outside it.
         */
        private boolean canCancel;

        /**
         * Reassigned by every create call, so they point at the views of the most recently built
         * dialog.
         */
        private TextView tv_msg_dialog_title, tv_msg_dialog_content1;

        /**
         * Uses a fixed title and appends the bean's permissionContent to a fixed prompt; with
         * CAMERA() the message ends in 相机. The bean must be non-null.
         */
        public Builder(Context context, MiaoPermissionBean miaoPermissionBean) {
            this.context = context;
            this.title = "权限提醒";
            this.content1 = "请在[应用信息-权限]选项中，允许示例应用访问你的" + miaoPermissionBean.getPermissionContent();
        }

        public Builder(Context context, CharSequence title, CharSequence content1) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
        }

        /**
         * Java picks this overload over the CharSequence one when both arguments are Strings; both
         * store the same fields.
         */
        public Builder(Context context, String title, String content1) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
        }

        public Builder setDialogBg(int colorId) {
            this.colorId = colorId;
            return this;
        }

        /**
         * Leaving the text null keeps the button hidden in create, and a listener given without
         * text is never attached.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Turns a color resource id into a color value; a raw color value passed here would be
         * looked up as an id.
         */
        public int getColor(int colorId) {
            return context.getResources().getColor(colorId);
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public MiaoPermissionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Kept final so the click handlers below can hand this dialog to the listeners.
            final MiaoPermissionDialog dialog = new MiaoPermissionDialog(context, R.style.mps_permission_dialog);
            View layout = inflater.inflate(R.layout.mps_permission_dialog_msg_layout, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Radius is 15dp and stroke width 0dp through dip2px; at density 2 the radius is
            // (int)(15*2+0.5) = 30 px and the stroke 0 px.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getColor(colorId));
            drawable.setCornerRadius(dip2px(context, 15f));
            drawable.setStroke(dip2px(context, 0), getColor(colorId));
            layout.findViewById(R.id.ll_msg_dialog_bg).setBackgroundDrawable(drawable);
            // Outside touches and the back key both follow the one canCancel flag.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            tv_msg_dialog_title = (TextView) layout.findViewById(R.id.tv_msg_dialog_title);
            tv_msg_dialog_content1 = (TextView) layout.findViewById(R.id.tv_msg_dialog_content1);

            tv_msg_dialog_title.setText(title);
            tv_msg_dialog_content1.setText(content1);

            Button btn_msg_dialog_positiveButton = (Button) layout.findViewById(R.id.btn_msg_dialog_positiveButton);
            Button btn_msg_dialog_negativeButton = (Button) layout.findViewById(R.id.btn_msg_dialog_negativeButton);

            // The theme color is applied even when the button ends up hidden.
            btn_msg_dialog_positiveButton.setTextColor(Standardization.THEME_COLOR);

            // The button is hidden when no text was set. With text but no listener it is shown,
            // but create attaches no click handler to it.
            if (positiveButtonText != null) {
                btn_msg_dialog_positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    btn_msg_dialog_positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog and BUTTON_POSITIVE. Nothing here
                                    // dismisses the dialog, so the listener must do that if it is
                                    // wanted.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                btn_msg_dialog_positiveButton.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                btn_msg_dialog_negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btn_msg_dialog_negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                btn_msg_dialog_negativeButton.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds to the
     * nearest pixel for non-negative input: at density 1.5, 15dp gives (int)23.0 = 23. For
     * negative input the cast truncates toward zero, so it does not round the same way.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
