package com.evrimex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.proxy.ALockCity;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test set-up: the stand-in config server, fresh singletons, waiting on the main looper. */
public final class TestSupport {
    public static final int PORT = 18089;

    /** Starts stubs/server/ConfigServer.java once for the whole run, unless it already answers. */
    public static synchronized void startConfigServer() throws Exception {
        if (answers()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/ConfigServer.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/config-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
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
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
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
        AProxyCollection.allAds().clear();
        ((Map<?, ?>) field(AProxyCollection.class, "mFuncCollection").get(null)).clear();
        Object[] singletons = {OVMManager.get(), OVMController.get(), ServerAdConfig.getConfig(),
                CityUtil.getInstance(), SdkConfig.get(), SplashDisplayHelper.get(), InterAdStrategy.get(),
                RewardAdStrategy.get(), BannerStrategy.strategy(), SplashStrategy.get(),
                UnlockRewardLogic.getInstance(), NetLogic.get(), ForceInterAdLogic.getInstance(),
                ForceRewardAdLogic.getInstance(), BallControl.getInstance()};
        for (Object singleton : singletons) {
            Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field f : singleton.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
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
        startConfigServer();
        ServerAdConfig.request(app);
        waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanInter().isEmpty());
    }

    /** Sets up the ad layer as after the game's start: fresh singletons, the served plans, a running game screen. */
    public static Activity adLayerWithPlans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        resetSingletons(app);
        FakeAds.reset();
        loadPlans(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OVMManager.get().initAndLoadAd(activity);
        return activity;
    }

    /** Locks the given cities and waits until the player's city, from the config server, is one of them. */
    public static void lockCities(String... cities) throws Exception {
        field(OVMManager.class, "mCityProxy").set(OVMManager.get(), new ALockCity() {
            @Override
            public List<String> lockCities() {
                return Arrays.asList(cities);
            }
        });
        startConfigServer();
        CityUtil.getInstance().getPlayerCity();
        waitFor(() -> OVMManager.get().isHitCity());
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
