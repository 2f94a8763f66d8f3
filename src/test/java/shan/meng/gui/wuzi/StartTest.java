/*
 * Starts the app from the manifest's launcher activity and checks the hand-over to MainActivity.
 * In portrait the launcher activity starts the game at once. In landscape it first shows splash
 * ads, which the tests tap in order before expecting the game. Each test launches through launch()
 * and ends with assertGameStarted.
 */
package shan.meng.gui.wuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evrimex.TestSupport;
import com.evrimex.core.ovm.model.OvmPlanSplashBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The launcher start, from the manifest's launcher activity to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Looks up the launcher intent through the package manager, loads the activity class it names
     * and runs setup(), which takes the activity through create, start and resume.
     */
    private static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private static void assertGameStarted(Activity splash) {
        // getNextStartedActivity returns the oldest intent not yet taken, so this checks the first
        // screen the splash started, and the splash must also be finishing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void portraitStartGoesStraightToTheGame() throws Exception {
        // The UMConfigure pre-init line is logged during Application start, before any activity,
        // so it is the first entry under that tag.
        assertEquals("preInit appkey=wuzi_umeng_key channel=xiaomi", ShadowLog.getLogsForTag("UMConfigure").get(0).msg);
        assertGameStarted(launch().get());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartShowsThePlansSplashThenItsSecondInter() throws Exception {
        // Waits for the config answer to fill the splash plans; launching earlier would find no
        // plan to show.
        TestSupport.waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanSplash().isEmpty());
        ActivityController<? extends Activity> controller = launch();
        Activity splash = controller.get();
        TestSupport.idle();
        // 开屏时离开再回来：游戏页未初始化，不弹热启动插屏
        controller.pause().stop();
        controller.start().resume();
        TestSupport.idle();

        // The splash ad is tapped first and then its interstitial; assertGameStarted only passes
        // after both.
        TestSupport.tapAd(splash, "xm_splash");
        TestSupport.tapAd(splash, "xm_splash_inter");
        assertGameStarted(splash);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartAfterAnEmptySplashPlanShowsTheDefaultSplash() throws Exception {
        TestSupport.waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanSplash().isEmpty());
        // The config's list is copied so the added plan goes in front of the existing ones, and
        // the copy is set back as the config's list.
        List<OvmPlanSplashBean> plans = new ArrayList<>(ServerAdConfig.getConfig().getOvmPlanSplash());
        // This plan carries only a name and a state, with no ads. The same two ads must still be
        // tapped afterwards, so the empty plan does not block the splash.
        plans.add(0, OvmPlanSplashBean.create("{\"plan_name\":\"empty\",\"plan_state\":1}"));
        ServerAdConfig.getConfig().setOvmPlanSplash(plans);
        Activity splash = launch().get();
        TestSupport.idle();

        TestSupport.tapAd(splash, "xm_splash");
        TestSupport.tapAd(splash, "xm_splash_inter");
        assertGameStarted(splash);
    }
}
