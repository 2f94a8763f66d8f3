/*
 * Checks that ToastProvider shows a long toast and then a short one with the given text. After
 * each call the main looper is idled, so a toast posted there is shown before ShadowToast reads
 * the latest one.
 */
package com.evrimex.base.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Toast;

import com.evrimex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastProviderTest {

    @Test
    public void showsLongAndShortToasts() {
        Application app = RuntimeEnvironment.getApplication();
        ToastProvider.provider().showLong(app, "长提示");
        TestSupport.idle();
        assertEquals("长提示", ShadowToast.getTextOfLatestToast());
        // The duration check tells showLong from showShort, which the text alone could not.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastProvider.provider().showShort(app, "短提示");
        TestSupport.idle();
        assertEquals("短提示", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
