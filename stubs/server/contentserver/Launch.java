/*
 * Starts the app the way Android does, under Robolectric as the host: the network up, the content
 * server stand-in running, the manifest's launcher activity started, then each activity that the
 * app asks for. Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * run loops until no activity has started for QUIET_MILLIS: each turn starts the pending intent's
 * activity, idles the main looper so that posted callbacks run, destroys finishing activities,
 * then polls for the next started intent, sleeping 50ms when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final long QUIET_MILLIS = 5000;

    /** Reports the network as up, with internet access, as a connected device does. */
    public static void networkUp(Application application) {
        ConnectivityManager cm = application.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ContentServer.start();
        Application application = RuntimeEnvironment.getApplication();
        networkUp(application);

        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        Intent next = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        long lastChange = System.currentTimeMillis();
        while (next != null || System.currentTimeMillis() - lastChange < QUIET_MILLIS) {
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("Launch: starting " + type.getSimpleName());
                running.add(Robolectric.buildActivity(type, next).setup());
                lastChange = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                if (controller.get().isFinishing()) {
                    System.out.println("Launch: finished " + controller.get().getClass().getSimpleName());
                    controller.pause().stop().destroy();
                    running.remove(controller);
                }
            }
            next = shadowOf(application).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        System.out.println("Launch: cached catalogue: "
                + application.getSharedPreferences("MyAppPrefs", 0).getString("categories", "none"));
    }
}
