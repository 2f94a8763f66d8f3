package shan.meng.gui.wuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evrimex.TestSupport;
import com.evrimex.core.ovm.model.ServerAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The launcher start, from the manifest's launcher activity to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void assertGameStarted(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void portraitStartGoesStraightToTheGame() throws Exception {
        assertEquals("preInit appkey=wuzi_umeng_key channel=xiaomi", ShadowLog.getLogsForTag("UMConfigure").get(0).msg);
        assertGameStarted(launch());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartShowsThePlansSplashThenItsSecondInter() throws Exception {
        TestSupport.waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanSplash().isEmpty());
        Activity splash = launch();
        TestSupport.idle();

        TestSupport.tapAd(splash, "xm_splash");
        TestSupport.tapAd(splash, "xm_splash_inter");
        assertGameStarted(splash);
    }
}
