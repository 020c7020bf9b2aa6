/*
 * Drives ActivitySettings through its spinners, the vibration toggle, the warning text and the PIN
 * flows: first set-up, reset with the old PIN, recovery through the security answer, turning the
 * lock off and changing the question. It also puts files into external storage and checks that
 * ActivityAudioList offers only the mp3 ones and saves the tapped name. select() sets a spinner
 * position and then idles, so the selection callback has run before any assert.
 */
package com.soldetec.antitheftalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class SettingsTest extends AppTest {

    ActivitySettings settings() {
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    static int background(ActivitySettings s, int id) {
        return shadowOf(s.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle(0);
    }

    @Test
    public void savesSoundTimerVibrationAndWarningText() {
        ActivitySettings s = settings();
        // Sound and timer positions sit one ahead of the stored values, matching CustomSpinner's
        // hint at position 0: position 3 stores SOUND 2, position 11 stores SOUND 10 and timer
        // position 2 stores TIMER 1.
        select((Spinner) s.findViewById(R.id.set_sound), 3);
        assertEquals(2, prefs.getInt("SOUND", -1));
        select((Spinner) s.findViewById(R.id.set_sound), 11);
        assertEquals(10, prefs.getInt("SOUND", -1));
        // Choosing SOUND 10 opens the audio list, where the file is picked.
        assertEquals(ActivityAudioList.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        select((Spinner) s.findViewById(R.id.set_timer), 2);
        assertEquals(1, prefs.getInt("TIMER", -1));

        s.findViewById(R.id.set_vibration).performClick();
        assertTrue(PreferencesValue.getBoolean("VIBRATOR", app));
        // Both the tick and the vibration row switch to their on drawables.
        assertEquals(R.drawable.tick_on, background(s, R.id.cb_vibe));
        assertEquals(R.drawable.vibration, background(s, R.id.set_vibration));

        ((EditText) s.findViewById(R.id.et_ch_text)).setText("Hands off");
        // Back saves the text typed into et_ch_text as TRIGGER and then finishes.
        s.onBackPressed();
        assertEquals("Hands off", prefs.getString("TRIGGER", null));
        assertTrue(s.isFinishing());
    }

    @Test
    public void warningTextButtonOpensTextDialog() {
        prefs.edit().putString("TRIGGER", "Hands off").commit();
        ActivitySettings s = settings();
        s.findViewById(R.id.set_text).performClick();
        // The dialog opens already filled with the saved TRIGGER.
        assertEquals("Hands off", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_ch_text)).getText().toString());
        Dialog dialog = submit(R.id.et_ch_text, "Go away", R.id.btn_done);

        assertEquals("Go away", prefs.getString("TRIGGER", null));
        assertFalse(dialog.isShowing());
        assertToast("Text succesfully Added..");
    }

    @Test
    public void pinIsSetThenResetThenRecoveredByAnswer() {
        ActivitySettings s = settings();
        // With nothing set yet, set_pin runs the same answer-then-PIN set-up as the home screen.
        s.findViewById(R.id.set_pin).performClick();
        submit(R.id.et_txt_sec_ans, "Rex", R.id.btn_next);
        newPin("1234");
        assertEquals("1234", prefs.getString("LOCK_PIN_CODE", null));
        assertEquals(1, prefs.getInt("COUNTER", 0));
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));

        s.findViewById(R.id.reset_pin).performClick();
        // Reset asks for the current PIN first; only the right one leads on to the two new-PIN
        // dialogs.
        submit(R.id.et_check_pin, "1111", R.id.btn_reset);
        assertToast("Wrong PIN entered.");
        submit(R.id.et_check_pin, "1234", R.id.btn_reset);
        newPin("5678");
        assertEquals("5678", prefs.getString("LOCK_PIN_CODE", null));

        s.findViewById(R.id.forget_pin).performClick();
        // The forget dialog shows SECURITY_QUE; a wrong answer keeps it open, while the right one
        // leads to a new PIN.
        Dialog forget = submit(R.id.et_user_ans, "Max", R.id.btn_forget);
        assertEquals(prefs.getString("SECURITY_QUE", null), ((TextView) forget.findViewById(R.id.txt_que)).getText().toString());
        assertToast("Answer doesn't matched..");
        submit(R.id.et_user_ans, "Rex", R.id.btn_forget);
        newPin("2468");
        assertEquals("2468", prefs.getString("LOCK_PIN_CODE", null));
    }

    @Test
    public void pinLockOffAndQuestionChangeAskThePin() {
        prefs.edit().putInt("COUNTER", 1).putInt("PASSWORD_ON", 1).putString("LOCK_PIN_CODE", "1234").commit();
        ActivitySettings s = settings();
        // Tapping the lock tick while PASSWORD_ON is 1 asks for the PIN first, and an empty entry
        // is refused.
        s.findViewById(R.id.cb_pin).performClick();
        submit(R.id.et_txt_sec_pin, "", R.id.btn_verify);
        assertToast("Please Enter the PIN");
        Dialog verify = submit(R.id.et_txt_sec_pin, "1234", R.id.btn_verify);
        assertFalse(verify.isShowing());
        assertEquals(0, prefs.getInt("PASSWORD_ON", 1));
        assertEquals(R.drawable.tick_off, background(s, R.id.cb_pin));
        // Turning the lock back on needs no PIN.
        s.findViewById(R.id.cb_pin).performClick();
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
        assertEquals(R.drawable.tick_on, background(s, R.id.cb_pin));

        s.findViewById(R.id.ch_que_btn).performClick();
        // Changing the question first checks the PIN, with the same four-character minimum.
        submit(R.id.et_verify_sec_pin, "12", R.id.btn_verify);
        assertToast("PIN Must be atleast 4 Characters, try again");
        submit(R.id.et_verify_sec_pin, "1234", R.id.btn_verify);
        // sp_question has no hint offset: position 2 stores entry 2 of security_que.
        select((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sp_question), 2);
        submit(R.id.et_txt_sec_ans, "Pizza", R.id.btn_next);
        assertEquals(s.getResources().getStringArray(R.array.security_que)[2], prefs.getString("SECURITY_QUE", null));
        assertEquals("Pizza", prefs.getString("SECURITY_ANS", null));
    }

    @Test
    public void wrongOrCancelledPinChecksKeepTheLockOn() {
        prefs.edit().putInt("COUNTER", 1).putInt("PASSWORD_ON", 1).putString("LOCK_PIN_CODE", "1234").commit();
        ActivitySettings s = settings();
        s.findViewById(R.id.cb_pin).performClick();
        // Neither a wrong PIN nor cancelling the dialog afterwards changes PASSWORD_ON from 1.
        Dialog verify = submit(R.id.et_txt_sec_pin, "9999", R.id.btn_verify);
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
        verify.cancel();
        idle(0);
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));

        s.findViewById(R.id.ch_que_btn).performClick();
        // Cancelling the PIN check for a question change alters nothing.
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
        s.findViewById(R.id.ch_que_btn).performClick();
        submit(R.id.et_verify_sec_pin, "1234", R.id.btn_verify);
        // After a successful check the lock tick and the pin row keep the tick_on and pinlock
        // drawables.
        assertEquals(R.drawable.tick_on, background(s, R.id.cb_pin));
        assertEquals(R.drawable.pinlock, background(s, R.id.set_pin));
    }

    @Test
    public void audioListPicksAnMp3FromStorage() throws Exception {
        // Robolectric's external storage directory is created first, so the three files can be
        // made in it.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        for (String name : new String[] {"song.mp3", "LOUD.MP3", "notes.txt"})
            new File(storage, name).createNewFile();
        ActivityAudioList list = Robolectric.buildActivity(ActivityAudioList.class).setup().get();
        ListAdapter songs = list.getListAdapter();
        // Only the two mp3 names are listed, whatever the case of their extension; notes.txt is
        // left out.
        assertEquals(2, songs.getCount());

        // File.list gives no fixed order, so the position of LOUD.MP3 is looked up before the
        // click.
        int loud = songs.getItem(0).equals("LOUD.MP3") ? 0 : 1;
        shadowOf(list.getListView()).performItemClick(loud);
        assertEquals("LOUD.MP3", prefs.getString("SELECTED_SOUND", null));
        // Tapping a name saves it as SELECTED_SOUND and closes the list.
        assertTrue(list.isFinishing());
    }
}
