/*
 * Builds a generic modal dialog with an optional title, a body text, an optional cancel button and
 * an ok button that is always present. The Builder collects the values. create inflates the common
 * layout, and handleUI binds each view, hiding the title or the cancel button and its separator
 * when their text is empty. The content is fixed at 260dp wide with wrap-content height. Back
 * presses and outside touches cannot cancel the dialog, so it closes only through the buttons.
 */
package com.evrimex.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.util.ui.ZLinkTouchMovementMethod;

/**
 * Description：Zy通用弹窗
 */
public final class ZyCommonDialog extends Dialog {
    public ZyCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining, and nothing is validated until create.
     */
    public static final class Builder {
        private final Context context;
        private String title, okText, cancelText;
        private SingleClickListener okListener, cancelListener;

        private CharSequence text;
        private int textGravity = Gravity.CENTER;
        /**
         * Defaults to true in the constructor. When false, button taps run their listeners but
         * leave the dialog open.
         */
        private boolean closeDialog;

        public Builder(Context context) {
            this.context = context;
            this.closeDialog = true;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder setOkButton(String okText, SingleClickListener okListener) {
            this.okText = okText;
            this.okListener = okListener;
            return this;
        }

        public Builder setCancelButton(String cancelText, SingleClickListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCloseDialog(boolean close) {
            this.closeDialog = close;
            return this;
        }

        public ZyCommonDialog create() {
            int style = ResIdHelper.get().getStyleId("dialog_zy_common_style");
            // A new dialog is built on every create call, so one builder can produce several
            // independent dialogs.
            final ZyCommonDialog dialog = new ZyCommonDialog(context, style);
            View root = LayoutInflater.from(context)
                    .inflate(ResIdHelper.get().getLayoutId("dialog_zy_common"), null);

            handleUI(root, dialog);

            // 260dp becomes physical pixels through the screen density; for example, at density
            // 3.0 it is 780px wide.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    DensityUtil.dp2px(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void handleUI(View root, final ZyCommonDialog dialog) {
            // 顶部标题
            TextView title = root.findViewById(ResIdHelper.get().getId("tv_zy_cd_title"));
            if (StringUtil.isEmpty(this.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(this.title);
            }

            // 内容
            TextView content = root.findViewById(ResIdHelper.get().getId("tv_zy_cd_text"));
            // With a null or empty text, the body keeps whatever the layout defines, and neither
            // gravity nor the movement method is applied.
            if (this.text != null && StringUtil.notEmpty(this.text.toString())) {
                content.setMovementMethod(new ZLinkTouchMovementMethod());
                // A transparent highlight hides the colour flash when a span in the text is
                // tapped.
                content.setHighlightColor(Color.TRANSPARENT);
                content.setText(this.text);
                content.setGravity(this.textGravity);
            }

            // 取消按钮
            TextView cancel = root.findViewById(ResIdHelper.get().getId("tv_zy_cd_cancel"));
            View btnLine = root.findViewById(ResIdHelper.get().getId("v_zy_cd_btn_line"));
            if (StringUtil.isEmpty(this.cancelText)) {
                cancel.setVisibility(View.GONE);
                // The separator between the buttons is hidden with the cancel button, so a lone ok
                // button shows no divider.
                btnLine.setVisibility(View.GONE);
            } else {
                cancel.setText(this.cancelText);
                cancel.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The dialog is dismissed before the listener runs. The listener field is
                        // read at click time, so setters called after create still take effect.
                        if (closeDialog) dialog.dismiss();
                        if (cancelListener != null) cancelListener.onSingleClick(v);
                    }
                });
                btnLine.setVisibility(View.VISIBLE);
            }

            // 确定按钮
            final TextView ok = root.findViewById(ResIdHelper.get().getId("tv_zy_cd_ok"));
            // With no ok text, the button reads 确定 and only dismisses, and any ok listener is not
            // called.
            if (StringUtil.isEmpty(this.okText)) {
                ok.setText("确定");
                ok.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (closeDialog) dialog.dismiss();
                    }
                });
            } else {
                ok.setText(this.okText);
                ok.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (closeDialog) dialog.dismiss();
                        if (okListener != null) okListener.onSingleClick(v);
                    }
                });
            }

        }
    }
}
