/*
 * Builds a non-cancellable prompt with a close icon and a clickable body, which reports which of
 * the two the user chose. The Builder stores the optional text and two listeners. create inflates
 * the layout, binds them and returns the dialog. Each path dismisses the dialog before calling its
 * listener.
 */
package com.evrimex.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.ui.ResIdHelper;

/**
 * Description：解锁游戏的提示框
 */
public final class ZyUnlockGameRewardDialog extends Dialog {
    public ZyUnlockGameRewardDialog(Context context, int theme) {
        super(context, theme);
    }

    public static final class Builder {
        private final Context context;

        private String text;
        private SingleClickListener playAdClickListener;
        private SingleClickListener cancelPlayListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setPlayAdClickListener(SingleClickListener playAdClickListener) {
            this.playAdClickListener = playAdClickListener;
            return this;
        }

        public Builder setCancelPlayListener(SingleClickListener cancelPlayListener) {
            this.cancelPlayListener = cancelPlayListener;
            return this;
        }


        public ZyUnlockGameRewardDialog create() {
            int style = ResIdHelper.get().getStyleId("dialog_zy_common_style");
            // Reuses the common dialog style resource from ZyCommonDialog.
            final ZyUnlockGameRewardDialog dialog = new ZyUnlockGameRewardDialog(context, style);
            View root = LayoutInflater.from(context).inflate(
                    ResIdHelper.get().getLayoutId("dialog_zy_unlock_game_reward"), null);

            TextView textView = root.findViewById(ResIdHelper.get().getId("tv_pr_per"));
            // An empty text keeps the layout's default message.
            if(StringUtil.notEmpty(this.text)) {
                textView.setText(this.text);
            }

            View close = root.findViewById(ResIdHelper.get().getId("iv_pr_close"));
            // The close icon handles its own taps, so they do not also reach the root listener
            // below.
            close.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Dismisses first, then reports the refusal through the cancel listener, if
                    // one is set.
                    dialog.dismiss();
                    if (cancelPlayListener != null) {
                        cancelPlayListener.onSingleClick(v);
                    }
                }
            });

            // Any tap elsewhere on the dialog content counts as accepting and triggers the play-ad
            // listener.
            root.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dialog.dismiss();
                    if (playAdClickListener != null) {
                        playAdClickListener.onSingleClick(v);
                    }
                }
            });

            dialog.setContentView(root);
            // With back and outside-touch cancel disabled, the close icon and the body tap are the
            // only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
