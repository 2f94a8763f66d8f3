/*
 * Exercises three dialogs on a plain Activity. ZyCommonDialog hides the parts that were not set
 * and runs its button listeners. ZyUnlockGameRewardDialog shows the progress text and runs either
 * play or cancel. PolicyDialogFragment loads the configured privacy URL, but only when one is set.
 * Each test starts from reset singletons, so SdkConfig holds the app's own properties.
 */
package com.evrimex.base.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrimex.TestSupport;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.interf.SingleClickListener;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shan.meng.gui.wuzi.R;

@RunWith(RobolectricTestRunner.class)
public class ZyDialogsTest {
    /**
     * Slot 0 counts the first listener (cancel or play) and slot 1 the second. Counts add up
     * across the steps of a test, which is why later checks expect 2.
     */
    private final int[] clicks = new int[2];
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a listener that adds one to slot i each time onSingleClick runs.
     */
    private SingleClickListener count(int i) {
        return new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks[i]++;
            }
        };
    }

    @Test
    public void commonDialogHidesUnsetPartsAndCallsButtons() {
        // With only the text set, the title, the cancel button and the line between the buttons
        // are hidden. The ok button gets the default text 确定.
        Dialog plain = new ZyCommonDialog.Builder(activity).setText("内容").create();
        plain.show();
        assertEquals(View.GONE, plain.findViewById(R.id.tv_zy_cd_title).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_zy_cd_cancel).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.v_zy_cd_btn_line).getVisibility());
        TextView ok = plain.findViewById(R.id.tv_zy_cd_ok);
        assertEquals("确定", ok.getText().toString());
        // By default, ok closes the dialog even though no listener was given.
        ok.performClick();
        assertFalse(plain.isShowing());

        // setCloseDialog(false) keeps the dialog open after either button, and both listeners
        // still run once.
        Dialog full = new ZyCommonDialog.Builder(activity).setTitle("标题").setText("内容")
                .setCancelButton("取消", count(0)).setOkButton("好", count(1)).setCloseDialog(false).create();
        full.show();
        assertEquals("标题", ((TextView) full.findViewById(R.id.tv_zy_cd_title)).getText().toString());
        assertEquals(View.VISIBLE, full.findViewById(R.id.v_zy_cd_btn_line).getVisibility());
        full.findViewById(R.id.tv_zy_cd_cancel).performClick();
        full.findViewById(R.id.tv_zy_cd_ok).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
        assertTrue(full.isShowing());

        // Closing by default applies to cancel too: clicks[0] goes from 1 to 2 and the dialog
        // closes.
        Dialog cancelable = new ZyCommonDialog.Builder(activity).setText("内容").setCancelButton("取消", count(0)).create();
        cancelable.show();
        cancelable.findViewById(R.id.tv_zy_cd_cancel).performClick();
        assertEquals(2, clicks[0]);
        assertFalse(cancelable.isShowing());
    }

    @Test
    public void unlockDialogShowsProgressAndCallsPlayOrCancel() {
        Dialog play = new ZyUnlockGameRewardDialog.Builder(activity).setText("1/3")
                .setPlayAdClickListener(count(0)).setCancelPlayListener(count(1)).create();
        play.show();
        TextView per = play.findViewById(R.id.tv_pr_per);
        assertEquals("1/3", per.getText().toString());
        ((View) per.getParent()).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(play.isShowing());

        Dialog close = new ZyUnlockGameRewardDialog.Builder(activity).setText("1/3")
                .setPlayAdClickListener(count(0)).setCancelPlayListener(count(1)).create();
        close.show();
        // Close runs only the cancel listener: play stays at 1 and cancel becomes 1.
        close.findViewById(R.id.iv_pr_close).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
        assertFalse(close.isShowing());
    }

    @Test
    public void policyDialogLoadsPrivacyUrlAndCloses() throws Exception {
        // Clears the fragment's static instance so the next call builds a new one instead of
        // reusing one from an earlier test.
        TestSupport.field(PolicyDialogFragment.class, "policyDialogFragment").set(null, null);
        // Saves the configured URL, blanks it for the first check, and restores it afterwards.
        // With an empty URL, no dialog may appear.
        Field privacy = TestSupport.field(SdkProperties.class, "privacyUrl");
        Object url = privacy.get(SdkConfig.get().properties());
        privacy.set(SdkConfig.get().properties(), "");
        PolicyDialogFragment.showPolicyWithWebView(activity); // 未配置隐私地址：不弹出
        TestSupport.idle();
        assertNull(PolicyDialogFragment.getInstance().getDialog());
        privacy.set(SdkConfig.get().properties(), url);

        PolicyDialogFragment.showPolicyWithWebView(activity);
        TestSupport.idle();
        Dialog dialog = PolicyDialogFragment.getInstance().getDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.zy_wb);
        // The app's properties point at the bundled asset page, and the WebView must have loaded
        // exactly that page.
        assertEquals("file:///android_asset/zy_privacy.html", SdkConfig.get().properties().getPrivacyUrl());
        assertEquals(SdkConfig.get().properties().getPrivacyUrl(), shadowOf(web).getLastLoadedUrl());
        // The close button dismisses the dialog.
        dialog.findViewById(R.id.zy_wb_cls).performClick();
        assertFalse(dialog.isShowing());
    }
}
