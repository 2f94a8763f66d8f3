package com.evrimex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.util.data.CityUtil;
import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.view.floatview.BallControl;
import com.evrimex.core.ovm.OVMController;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.helper.SplashDisplayHelper;
import com.evrimex.core.ovm.logic.BannerStrategy;
import com.evrimex.core.ovm.logic.ForceInterAdLogic;
import com.evrimex.core.ovm.logic.ForceRewardAdLogic;
import com.evrimex.core.ovm.logic.InterAdStrategy;
import com.evrimex.core.ovm.logic.NetLogic;
import com.evrimex.core.ovm.logic.RewardAdStrategy;
import com.evrimex.core.ovm.logic.SplashStrategy;
import com.evrimex.core.ovm.logic.UnlockRewardLogic;
import com.evrimex.core.ovm.model.ServerAdConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shan.meng.gui.wuzi.MainActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test set-up: the stand-in config server, fresh singletons, waiting on the main looper. */
public final class TestSupport {
    public static final int PORT = 18089;

    /** Starts stubs/server/ConfigServer.java once for the whole run, unless it already answers. */
    public static synchronized void startConfigServer() throws Exception {
        // A server from an earlier test or run is reused, because only one process can listen on
        // the port.
        if (answers()) {
            return;
        }
        // Uses the java binary of the JVM running the tests to launch the source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/ConfigServer.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/config-server.log")).start();
        // The hook stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits at most 300 × 100 ms = 30 s and then returns quietly, so a server that never
        // answers shows up later as a failed waitFor.
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        // This only checks that something accepts connections on the port, not that it is the
        // config server.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds with 20 ms of sleep each, about 10 s plus idle time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives background threads time to finish and post their results to the
            // looper.
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Gives every singleton of the ad layer the state of a new process, then inits the helpers the app's init would. */
    public static void resetSingletons(Application app) throws Exception {
        resetSingletons();
        ResIdHelper.get().init(app);
        SdkConfig.get().init(app);
    }

    /** Gives every singleton of the ad layer the state of a new process. */
    public static void resetSingletons() throws Exception {
        // AProxyCollection keeps its registries in static fields, which the per-instance loop
        // below does not reach.
        AProxyCollection.allAds().clear();
        ((Map<?, ?>) field(AProxyCollection.class, "mFuncCollection").get(null)).clear();
        // Each singleton is reset in place, so references that other code already holds stay
        // valid.
        Object[] singletons = {OVMManager.get(), OVMController.get(), ServerAdConfig.getConfig(),
                CityUtil.getInstance(), SdkConfig.get(), SplashDisplayHelper.get(), InterAdStrategy.get(),
                RewardAdStrategy.get(), BannerStrategy.strategy(), SplashStrategy.get(),
                UnlockRewardLogic.getInstance(), NetLogic.get(), ForceInterAdLogic.getInstance(),
                ForceRewardAdLogic.getInstance(), BallControl.getInstance()};
        for (Object singleton : singletons) {
            // Every class listed needs a no-argument constructor, otherwise this throws.
            Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            // getDeclaredFields leaves out inherited fields, so fields from a superclass keep
            // their values.
            for (Field f : singleton.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                // Static fields, such as a holder's instance, are left alone.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                // Non-final fields take the fresh instance's value, final collections and maps are
                // emptied in place, and other final fields keep their value.
                if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(singleton, f.get(fresh));
                } else if (f.get(singleton) instanceof Collection) {
                    ((Collection<?>) f.get(singleton)).clear();
                } else if (f.get(singleton) instanceof Map) {
                    ((Map<?, ?>) f.get(singleton)).clear();
                }
            }
        }
    }

    /** Loads the plans of the app's package from the running config server. */
    public static void loadPlans(Application app) throws Exception {
        // Does nothing extra if the server is already answering.
        startConfigServer();
        ServerAdConfig.request(app);
        // A non-empty interstitial plan list is the sign that the served plans have arrived.
        waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanInter().isEmpty());
    }

    /** After the app's own init: the served plans arrived, a running game screen with the ad layer set to it. */
    public static Activity adLayerWithPlans() throws Exception {
        // Clears recorded requests and failures left by an earlier test.
        FakeAds.reset();
        waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanInter().isEmpty());
        // A plain Activity, not the game screen, so the game's own start-up does not run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OVMManager.get().initAndLoadAd(activity);
        return activity;
    }

    /** The app's game screen, started once the served plans arrived; its ads are loaded. */
    public static ActivityController<MainActivity> startGame() throws Exception {
        waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanInter().isEmpty());
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game;
    }

    /** The stand-in ad view showing the placement id, or null. */
    public static View findAd(Activity activity, String placementId) {
        return find(activity.getWindow().getDecorView(), placementId);
    }

    private static View find(View view, String text) {
        // The text must match exactly; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown ad, as the player closing it. */
    public static void tapAd(Activity activity, String placementId) {
        View ad = findAd(activity, placementId);
        // fail throws, so performClick is never reached with null.
        if (ad == null) {
            fail(placementId + " is not shown");
        }
        ad.performClick();
        idle();
    }

    /** The player's city, as if the config server had answered it. */
    public static void playerIn(String city) throws Exception {
        // Sets the field directly, without a network request.
        field(CityUtil.class, "city").set(CityUtil.getInstance(), city);
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
