package shan.meng.gui.wuzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrimex.TestSupport;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric the way the host does (run-app.sh, not part of the test suite):
 * Application.onCreate, then the launcher activity of the manifest and each screen it starts.
 * Prints the screens reached; the app's log lines go to stdout (robolectric.logging=stdout).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the splash screen appears while the app's config request is answered
        TestSupport.waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanInter().isEmpty());

        // The launcher activity is taken from the manifest, so this follows whatever screen the
        // app declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows the chain of screens until one starts no further activity.
        while (intent != null) {
            // Fails with ClassCastException if the component is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("SCREEN reached: " + screen.getSimpleName());
            // Advances the paused main looper by 40 s so that timed steps, such as a splash delay,
            // can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            // Each started intent is taken only once. Null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
