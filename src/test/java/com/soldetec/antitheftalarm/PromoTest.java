/*
 * Serves the promo lists from files under stubs/promo over a local HTTP server, points the home
 * screen's left and right promo URLs at it and reports a connected Wi-Fi network. It then checks
 * that the strip shows one app from each list, and that its rows and footer open the store page, a
 * cancellable prompt and the policy screen. The server is stopped after each test.
 */
package com.soldetec.antitheftalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.soldetec.antitheftalarm.exit.PolicyWebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** The promo strip, fetched from the promo lists in stubs/promo served on this machine. */
public class PromoTest extends AppTest {

    HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void stripShowsOtherAppsAndOpensTheirStorePage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps straight onto the stub folder, so a request for
            // /alarm/home_static_left.php reads stubs/promo/alarm/home_static_left.php relative to
            // the working directory.
            byte[] body = Files.readAllBytes(Paths.get("stubs/promo" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/alarm/";
        LittlePrincessHelper.home_static_left_url = base + "home_static_left.php";
        LittlePrincessHelper.home_static_right_url = base + "home_static_right.php";
        // AppTest leaves the device offline, so a connected network is set here; with it
        // LittlePrincessClass.isOnline returns true, because the active network info is present
        // and connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        TextView left = home.findViewById(R.id.homestatic_txt_app_name_1);
        TextView right = home.findViewById(R.id.homestatic_txt_app_name_2);
        // The lists arrive asynchronously, so the loop sleeps and drains the main looper up to 200
        // times, at most 200 × 50 ms = 10 seconds, until the right-hand name is filled in.
        for (int i = 0; i < 200 && right.getText().length() == 0; i++) {
            Thread.sleep(50);
            idle(0);
        }
        // Either entry of each list may be the one shown, so the asserts accept any listed name;
        // leftApps also maps each name to the package name used in the store URL check.
        Map<String, String> leftApps = Map.of("Flash Light", "com.example.flashlight", "Battery Saver", "com.example.batterysaver");
        assertTrue(left.getText().toString(), leftApps.containsKey(left.getText().toString()));
        assertTrue(right.getText().toString(), Map.of("Call Blocker", 0, "Photo Vault", 0).containsKey(right.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());

        home.findViewById(R.id.homestatic_app_layout_1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm text embeds the app name shown in the strip.
        assertEquals("Are you sure you want to open " + left.getText() + " in Play Store?",
                ((TextView) ask.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
        ask.findViewById(R.id.dialog_clear_btn_yes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL is the fixed details prefix followed by the package name listed for the
        // tapped app.
        assertEquals("http://play.google.com/store/apps/details?id=" + leftApps.get(left.getText().toString()),
                store.getDataString());
        assertFalse(ask.isShowing());

        home.findViewById(R.id.homestatic_app_layout_2).performClick();
        // No closes the prompt and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The strip's footer opens the policy screen.
        home.findViewById(R.id.homestatic_lbl_footer).performClick();
        assertEquals(PolicyWebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
