/*
 * Drives the home screen under Robolectric through first arming with PIN set-up, the countdown,
 * disarming, status broadcasts and its links, checking views, shared preferences, notifications
 * and the services started or stopped. Each test builds a new ActivityHome through home() after
 * AppTest has left the device offline. Any state to start from is written straight into the
 * default preferences before the activity is built, since the screen reads it on creation. The
 * small static helpers read a view's visibility, background resource or text, so the asserts stay
 * short.
 */
package com.soldetec.antitheftalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldetec.antitheftalarm.exit.ExitListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /**
     * Creates, starts and resumes a new home activity on each call; a test that needs two starting
     * states calls it twice.
     */
    ActivityHome home() {
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static int background(Activity a) {
        // Returns the drawable resource the main layout's background was inflated from, which
        // tells bg_d on the off screen from bg_a on the armed screen.
        return shadowOf(a.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void launcherOpensHomeInOffState() throws Exception {
        // Goes through the package's launcher intent instead of naming ActivityHome, so the test
        // also checks which activity the launcher opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(ActivityHome.class, home.getClass());
        assertEquals(View.VISIBLE, visibility(home, R.id.service_off));
        assertEquals(View.GONE, visibility(home, R.id.service_on));
        assertEquals(View.VISIBLE, visibility(home, R.id.settings));
        assertEquals(View.VISIBLE, visibility(home, R.id.rate_us));
        assertEquals(View.VISIBLE, visibility(home, R.id.ic_policy));
        assertEquals(R.drawable.bg_d, background(home));
        assertNotNull(home.findViewById(R.id.anim).getAnimation());
    }

    @Test
    public void firstArmingSetsUpPinThenArms() {
        ActivityHome home = home();
        // With COUNTER unset, tapping off opens the security-answer dialog first and then the two
        // PIN dialogs, instead of counting down.
        home.findViewById(R.id.service_off).performClick();
        submit(R.id.et_txt_sec_ans, "Rex", R.id.btn_next);
        Dialog confirm = newPin("1234");

        assertFalse(confirm.isShowing());
        assertEquals("1234", prefs.getString("LOCK_PIN_CODE", null));
        assertEquals("Rex", prefs.getString("SECURITY_ANS", null));
        // COUNTER 1 marks set-up as done, which is why later tests preset it to skip straight to
        // the countdown; PASSWORD_ON 1 turns the PIN lock on.
        assertEquals(1, prefs.getInt("COUNTER", 0));
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void setupDialogsRefuseBadInput() {
        ActivityHome home = home();
        home.findViewById(R.id.service_off).performClick();
        // Each rejected entry below shows a toast and leaves its dialog on top, so the next
        // submit() reaches that same dialog again.
        submit(R.id.et_txt_sec_ans, "", R.id.btn_next);
        assertToast("Please enter the answer..");
        submit(R.id.et_txt_sec_ans, "Rex", R.id.btn_next);
        submit(R.id.et_txt_first_pin, "", R.id.btn_next);
        assertToast("Please Enter the PIN");
        submit(R.id.et_txt_first_pin, "12", R.id.btn_next);
        assertToast("PIN Must be atleast 4 Characters, try again");
        // Four characters that are not all digits pass the length check but fail the digit check.
        submit(R.id.et_txt_first_pin, "12a4", R.id.btn_next);
        assertToast("The pin only can hold numbers from 0 to 9 .. we told you this");
        submit(R.id.et_txt_first_pin, "1234", R.id.btn_next);
        // A confirmation that differs from the first PIN keeps the confirm dialog open, saves no
        // COUNTER and starts no service.
        Dialog confirm = submit(R.id.et_txt_sec_pin, "4321", R.id.btn_conform);
        assertToast("PIN doen't matched.");

        assertTrue(confirm.isShowing());
        assertEquals(0, prefs.getInt("COUNTER", 0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void countdownArmsWithSavedWarningText() {
        // TIMER 1 is expected to give a ten-second countdown, shown as 00:10, and TRIGGER is the
        // warning text shown once armed.
        prefs.edit().putInt("COUNTER", 1).putInt("TIMER", 1).putString("TRIGGER", "Hands off").commit();
        ActivityHome home = home();
        home.findViewById(R.id.service_off).performClick();
        // idle(0) runs the work already posted, so the first timer text and the countdown
        // notification are in place before the asserts.
        idle(0);

        assertEquals("00:10", text(home, R.id.txt_timer));
        assertEquals(1, shadowOf(notifications()).size());
        assertNotNull(shadowOf(app).getNextStartedService());
        // Eleven seconds covers the ten-second countdown plus a margin for its last tick.
        idle(11000);
        assertEquals("Hands off", text(home, R.id.warning_txt));
        assertEquals(View.VISIBLE, visibility(home, R.id.service_on));
        assertEquals(R.drawable.bg_a, background(home));
        assertTrue(PreferencesValue.getBoolean("ON", app));
        assertToast("serivce started");
    }

    @Test
    public void tapDuringCountdownCancelsIt() {
        // Only COUNTER is set, so the tap skips set-up and starts the countdown with the default
        // timer.
        prefs.edit().putInt("COUNTER", 1).commit();
        ActivityHome home = home();
        home.findViewById(R.id.service_off).performClick();
        idle(1000);
        // A second tap one second in cancels the countdown; idling ten more seconds then shows
        // that nothing armed later, the notification is gone and APP_CHECKER is cleared.
        home.findViewById(R.id.service_off).performClick();
        idle(10000);

        assertEquals(View.GONE, visibility(home, R.id.txt_timer));
        assertEquals(View.GONE, visibility(home, R.id.service_on));
        assertFalse(PreferencesValue.getBoolean("APP_CHECKER", app));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void rightPinDisarmsAndCancelsScheduledAlarm() {
        // PASSWORD_ON 1 together with a stored PIN makes the on button ask for the PIN before it
        // disarms.
        prefs.edit().putInt("PASSWORD_ON", 1).putString("LOCK_PIN_CODE", "1234").putBoolean("ON", true).commit();
        ActivityHome home = home();
        // Starting MyService and idling a second leaves an alarm scheduled, checked just below,
        // which the right PIN must cancel.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        idle(1000);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        home.findViewById(R.id.service_on).performClick();
        submit(R.id.et_txt_sec_pin, "9999", R.id.btn_verify);
        assertToast("Wrong PIN entered.");
        Dialog dialog = submit(R.id.et_txt_sec_pin, "1234", R.id.btn_verify);

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(View.VISIBLE, visibility(home, R.id.service_off));
        assertEquals(R.drawable.bg_d, background(home));
        assertFalse(PreferencesValue.getBoolean("STARTED", app));
        // Disarming stops MyService first and AlarmService second, and getNextStoppedService hands
        // them back in that order.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void disarmsAtOnceWithPinLockOff() {
        // Without PASSWORD_ON the on button disarms at once, and no dialog is ever created.
        prefs.edit().putBoolean("ON", true).putBoolean("STARTED", true).commit();
        ActivityHome home = home();
        home.findViewById(R.id.service_on).performClick();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, visibility(home, R.id.service_on));
        assertFalse(PreferencesValue.getBoolean("ON", app));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void statusReceiverIsRegisteredOnceAndHearsOnlyThisApp() throws Exception {
        // setup() has already resumed once; two more pause and resume cycles check that resuming
        // again never adds a second receiver for the status broadcast.
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        home.pause().resume().pause().resume();
        // A SERVICE_STATUS extra of false is the broadcast that the receiver answers by stopping a
        // service, as the last asserts check.
        Intent status = new Intent(Intent.ACTION_MAIN).putExtra("SERVICE_STATUS", false);
        assertEquals(1, shadowOf(app).getReceiversForIntent(status).size());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // The same broadcast sent from another package's context must be ignored, and only the one
        // sent from this app's context stops a service.
        app.createPackageContext(other.packageName, 0).sendBroadcast(status);
        idle(0);
        assertNull(shadowOf(app).getNextStoppedService());
        app.sendBroadcast(status);
        idle(0);
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void reopenResumesCountdownOrShowsArmedState() {
        // APP_CHECKER true with SECONDS 900 stands for a countdown in progress: 900 seconds is
        // 15:00, and once the first tick has passed the text starts with 14:5.
        prefs.edit().putBoolean("APP_CHECKER", true).putInt("SECONDS", 900).commit();
        ActivityHome counting = home();
        assertTrue(text(counting, R.id.txt_timer).startsWith("14:5"));
        assertEquals("Start in", text(counting, R.id.warning_txt));
        // The settings button is hidden while the countdown runs.
        assertEquals(View.GONE, visibility(counting, R.id.settings));

        // Clearing APP_CHECKER and setting ON gives the armed screen on the next build instead of
        // the countdown.
        prefs.edit().putBoolean("APP_CHECKER", false).putBoolean("ON", true).commit();
        ActivityHome armed = home();
        assertEquals(View.VISIBLE, visibility(armed, R.id.service_on));
        assertEquals(R.drawable.bg_a, background(armed));
    }

    @Test
    public void rateUsOpensStorePage() {
        ActivityHome home = home();
        home.findViewById(R.id.rate_us).performClick();

        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // RateApp appends the package name to rate_url, so the page opened is the store page of
        // this app.
        assertEquals(LittlePrincessHelper.rate_url + "com.soldetec.antitheftalarm", view.getDataString());
    }

    @Test
    public void policyIconShowsPrivacyPolicy() {
        ActivityHome home = home();
        home.findViewById(R.id.ic_policy).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        // PrivacyPolicyActivity makes the WebView itself the content view, so it is the only child
        // of android.R.id.content.
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOpensExitScreen() {
        ActivityHome home = home();
        // Back finishes home and starts the exit screen; each exit button is then tried on its own
        // exit activity, built from that same intent.
        home.onBackPressed();
        assertTrue(home.isFinishing());

        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());
        Activity no = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
        no.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        Activity yes = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
        yes.findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertTrue(yes.isFinishing());
        // Yes finishes without starting any activity, which is how the app is left.
        assertNull(shadowOf(yes).getNextStartedActivity());
    }
}
