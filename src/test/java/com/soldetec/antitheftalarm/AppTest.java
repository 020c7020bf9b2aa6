package com.soldetec.antitheftalarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the app's tests: offline by default, and the texts of the toasts on screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void offline() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Queued toasts are cleared so that assertToast only sees toasts shown during this test.
        SuperToast.cancelAllSuperToasts();
        // Tests start offline, so isOnline returns false unless a test connects a network (see
        // PromoTest).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle(long millis) {
        // This runs main-looper work that falls due within millis of fake time. idle(0) runs only
        // work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clears the toasts, types text into a field of the dialog on top and taps its button; returns that dialog. */
    static Dialog submit(int field, String text, int button) {
        // Clearing first means a later assertToast only matches what this tap produced.
        SuperToast.cancelAllSuperToasts();
        // This always acts on the newest dialog, so callers must submit in the order the app opens
        // its dialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** Types a new PIN into the PIN dialog, then again into the confirm dialog; returns the confirm dialog. */
    static Dialog newPin(String pin) {
        submit(R.id.et_txt_first_pin, pin, R.id.btn_next);
        return submit(R.id.et_txt_sec_pin, pin, R.id.btn_conform);
    }

    static void assertToast(String text) {
        assertTrue(text + " in " + screenTexts(), screenTexts().contains(text));
    }

    /** The texts of all windows now showing, such as SuperToasts. */
    static List<String> screenTexts() {
        // Pending posts that add or update windows run first, so new toasts are counted.
        idle(0);
        List<String> texts = new ArrayList<String>();
        // Every TextView counts, including buttons, edit fields and hidden views, so a match may
        // come from a dialog rather than a toast.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews())
            collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView)
            texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
