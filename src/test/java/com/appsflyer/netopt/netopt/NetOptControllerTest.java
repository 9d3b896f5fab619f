/*
 * Tests how the network-optimisation controller stores its config and starts and stops the VPN
 * service under Robolectric. Each test gets the Robolectric application, wires the state monitor's
 * listener into the deactivations list, and reports a started activity to the controller so it has
 * an activity for the VPN permission request. The start and stop test drives the service by hand.
 * It also switches the helper's recorded process name so that the stop receiver acts as if it were
 * in the VPN's own process. The last test covers the permission round trip through
 * onActivityResult with request code 31234.
 */
package com.appsflyer.netopt.netopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import com.appsflyer.independent.AppsFlyerLib;
import com.net.opt.sdk.core.NetOptPrefs;
import com.net.opt.sdk.core.ProcessHelper;
import com.net.opt.sdk.zsdk.NetOptSdk;
import com.v2ray.ang.service.V2RayVpnService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import netmonitor.NetStateMonitor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class NetOptControllerTest {
    private Application app;
    private Activity activity;
    /**
     * Each state the monitor reports is appended in order: false when the VPN comes up and true
     * when it goes down, as the start and stop test asserts.
     */
    private final List<Boolean> deactivations = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetStateMonitor.getInstance().init(app);
        // Must run before any test starts the service, or the first state change is lost from
        // deactivations.
        NetStateMonitor.getInstance().setListener(deactivations::add);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller needs a started activity: without one it has nowhere to launch the
        // permission request that the permission test expects.
        NetOptController.getInstance().onActivityStarted(activity);
    }

    @Test
    public void configIsStoredForTheSdkBesideTheDefaultUrl() {
        NetOptSdk.getInstance().init(app, Base64.encodeToString("10.0.2.2:443".getBytes(), Base64.NO_WRAP));
        // The page list "a, b,a" is stored as [a, b]: entries are trimmed, the repeated "a" is
        // dropped and first-seen order is kept.
        NetOptController.getInstance().setNetOptConfig("a, b,a", "{\"mode\":1}");

        NetOptPrefs prefs = NetOptPrefs.getInstance();
        assertEquals("10.0.2.2:443", prefs.getUrl());
        assertEquals("{\"mode\":1}", prefs.getConfigJson());
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(prefs.getPages()));

        // A null config JSON is stored as an empty string, and the new page list replaces the old
        // one rather than adding to it.
        NetOptController.getInstance().setNetOptConfig("c", null);
        assertEquals(Arrays.asList("c"), new ArrayList<>(prefs.getPages()));
        assertEquals("", prefs.getConfigJson());
    }

    @Test
    public void startRunsTheVpnServiceAndStopEndsIt() throws Exception {
        ShadowVpnService.setPrepareResult(null); // the VPN permission is held
        NetOptController.getInstance().applyMode(1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(V2RayVpnService.class.getName(), started.getComponent().getClassName());
        ServiceController<V2RayVpnService> service =
            Robolectric.buildService(V2RayVpnService.class, started).create().startCommand(0, 1);
        // The service reports its state through the main looper, so nothing reaches isRunning or
        // the listener until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetOptController.getInstance().isRunning());
        assertEquals(Arrays.asList(false), deactivations);

        NetOptController.getInstance().applyMode(0);
        // The stop command is carried out by the receiver in the VPN's own process.
        setProcessName(app.getPackageName() + ":vpn");
        shadowOf(Looper.getMainLooper()).idle();
        setProcessName(app.getPackageName());
        assertEquals(V2RayVpnService.class.getName(),
            shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping only asks for the service to end. Destroying it is what makes the service
        // report down, adding true to deactivations.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetOptController.getInstance().isRunning());
        assertEquals(Arrays.asList(false, true), deactivations);
    }

    @Test
    public void useNetOptStartsTheVpnService() {
        // A null prepare result means permission is already held, so useNetOpt(true) starts the
        // service directly.
        ShadowVpnService.setPrepareResult(null);
        AppsFlyerLib.getInstance().useNetOpt(true);
        assertEquals(V2RayVpnService.class.getName(),
            shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void vpnPermissionResultStartsOnlyWhenGranted() {
        // No null prepare result is set here, so the controller asks for permission through the
        // activity with request code 31234, and no service starts yet.
        NetOptController.getInstance().applyMode(1);
        assertEquals(31234, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        // A cancelled result with the matching request code starts nothing. Only RESULT_OK starts
        // the service.
        NetOptController.getInstance().onActivityResult(activity, 31234, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        NetOptController.getInstance().onActivityResult(activity, 31234, Activity.RESULT_OK, null);
        assertEquals(V2RayVpnService.class.getName(),
            shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Writes the private static processName field of ProcessHelper through reflection. The owner
     * passed to set is null because the field is static.
     */
    private static void setProcessName(String name) throws Exception {
        Field field = ProcessHelper.class.getDeclaredField("processName");
        field.setAccessible(true);
        field.set(null, name);
    }
}
