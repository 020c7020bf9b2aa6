/*
 * Settings screen that loads stored choices (alarm sound, start timer, vibration, PIN lock on or
 * off, trigger text) from the default SharedPreferences into icons and spinners, and writes each
 * change back with commit(). PIN setup is a chain of dialogs: security question, then first PIN
 * entry, then confirmation, which stores LOCK_PIN_CODE and sets COUNTER and PASSWORD_ON to 1. The
 * forgot-PIN and reset-PIN paths join that chain at the first-PIN dialog once the stored answer or
 * the current PIN matches. Dialogs pass values to one another through static fields of
 * LittlePrincessHelper and the shared share/editor fields. Pressing back shows a loaded
 * interstitial ad first, and the trigger text is saved before the screen finishes.
 */
package com.soldetec.antitheftalarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Most view fields are set either in setview or while a dialog is built. Each dialog method
 * rebuilds its dialog and rebinds the matching fields, so those fields always point at the widgets
 * of the most recently opened dialog.
 */
public class ActivitySettings extends Activity {

    ImageView set_pin,forget_pin,reset_pin,sound_btn,ch_que_btn,time_btn,set_vibration,cb_pin,cb_vibe,set_text;
    RelativeLayout security_layout,ch_que_layout;
    /**
     * et_ch_text first points at the field in the activity layout. change_text_dialog later points
     * it at the dialog's field, and change_text and BackScreen read whichever view it holds at
     * that moment.
     */
    EditText et_check_pin,et_user_pin,et_sec_user_pin,et_new_sec_ans,et_txt_first_pin,et_txt_sec_pin,et_sec_ans,et_user_ans, et_ch_text;
    Button btn_check,btn_reset,btn_save,btn_verify,btn_confirm,btn_forget ,btn_next,btn_done,btn_new_security;
    /**
     * Both spinners get their items and a hint string from initializeStringValues. The selection
     * listeners compare the chosen item against that hint string to ignore it.
     */
    CustomSpinner sound_sp,set_timer;
    TextView title_text,txt_que;
    Spinner sp_question ,sp_new_question ;
    private String[] que;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    String[] sounds , timer;
    /**
     * PASSWORD_ON caches the stored 0/1 PIN-lock flag and is read again from prefs before each
     * toggle decision. pin_val is 1 when a tap should switch the lock on and 0 when it should
     * switch it off.
     */
    int PASSWORD_ON,pin_check = 0, pin_val = 0;
    SharedPreferences share;
    SharedPreferences.Editor editor;
    /**
     * Each dialog is created anew every time its method runs. The fields let the click handlers
     * dismiss the instance that is currently showing.
     */
    Dialog verify_pin_dialog, security_dialog, forget_pin_dialog, pin_dialog ,reset_pin_dialog,confirm_pin_dialog, change_text_dialog, new_security_dialog, sec_verify_pin_dialog;
    /**
     * war_text holds the trigger text read from "TRIGGER", falling back to
     * LittlePrincessHelper.change_text when nothing is stored.
     */
    String war_text;
    /**
     * vibe mirrors the "VIBRATOR" preference. The click handlers read it again before flipping it,
     * so the icons follow the stored value rather than an older copy.
     */
    boolean vibe;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setview must run after setContentView, because LoadAd and every findViewById call look
        // up views in this layout.
        setContentView(R.layout.activity_settings);
        setview();
    }

    /**
     * Binds views, restores the saved state into icons and spinners, and attaches all click and
     * selection listeners for the screen. It runs once per onCreate, and onResume relies on it
     * having set share.
     */
    void setview(){
        // The ads load before any settings are read, so the banner and interstitial requests start
        // as early as possible.
        LoadAd();

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // COUNTER is 0 until a PIN has been fully created; confirm_pin_dialog writes 1. It
        // controls whether the PIN-related options are usable.
        LittlePrincessHelper.COUNTER =  PreferencesValue.getSelectInt("COUNTER", ActivitySettings.this);

        set_pin = (ImageView) findViewById(R.id.set_pin);
        security_layout = (RelativeLayout) findViewById(R.id.security_layout);
        ch_que_layout = (RelativeLayout) findViewById(R.id.ch_que_layout);
        forget_pin = (ImageView) findViewById(R.id.forget_pin);
        reset_pin = (ImageView) findViewById(R.id.reset_pin);
        sound_btn = (ImageView) findViewById(R.id.sound_btn);
        ch_que_btn = (ImageView) findViewById(R.id.ch_que_btn);
        time_btn = (ImageView) findViewById(R.id.time_btn);
        set_vibration = (ImageView) findViewById(R.id.set_vibration);
        cb_pin = (ImageView) findViewById(R.id.cb_pin);
        cb_vibe = (ImageView) findViewById(R.id.cb_vibe);
        et_ch_text = (EditText)findViewById(R.id.et_ch_text);
        set_text = (ImageView) findViewById(R.id.set_text);

        set_timer = (CustomSpinner) findViewById(R.id.set_timer);
        sound_sp = (CustomSpinner) findViewById(R.id.set_sound);
        sounds = getResources().getStringArray(R.array.sound_list);
        // The hint string passed here is the same one the sound listener compares against, so
        // choosing the hint never changes the saved sound.
        sound_sp.initializeStringValues(sounds, getString(R.string.color_spinner_hint));
        timer = getResources().getStringArray(R.array.start_timer_list);
        set_timer.initializeStringValues(timer, getString(R.string.timer_spinner_hint));

        // PASSWORD_ON is stored as an int, 1 for on; any other value is treated as off below.
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        vibe = PreferencesValue.getBoolean("VIBRATOR",ActivitySettings.this);
        if (vibe) {
            cb_vibe.setBackgroundResource(R.drawable.tick_on);
            set_vibration.setBackgroundResource(R.drawable.vibration);
        }
        else
        {
            cb_vibe.setBackgroundResource(R.drawable.tick_off);
            set_vibration.setBackgroundResource(R.drawable.vibration_off);
        }

        // The saved sound and timer values sit one below the spinner position, and setSelection
        // adds the one back further down.
        LittlePrincessHelper.sound_pos = share.getInt("SOUND", 0);
        LittlePrincessHelper.timer_pos = share.getInt("TIMER", 0);

        // With no PIN created yet, the checkbox is disabled and the security and change-question
        // rows are hidden. This leaves the set-PIN icon as the only way to start setup.
        if (LittlePrincessHelper.COUNTER == 0) {
            cb_pin.setEnabled(false);
            security_layout.setVisibility(View.GONE);
            ch_que_layout.setVisibility(View.GONE);
        }
        else {
            cb_pin.setEnabled(true);
            ch_que_layout.setVisibility(View.VISIBLE);
            security_layout.setVisibility(View.VISIBLE);
        }
        // Only exactly 1 counts as on; 0 or a missing key shows the off icons.
        if (PASSWORD_ON != 1 ){
            cb_pin.setBackgroundResource(R.drawable.tick_off);
            set_pin.setBackgroundResource(R.drawable.pinlock_off);
        }
        else{
            cb_pin.setBackgroundResource(R.drawable.tick_on);
            set_pin.setBackgroundResource(R.drawable.pinlock);
        }
        // A stored value of 2 selects position 3. Selecting position 3 later stores 2 again, so
        // the two sides stay in step.
        sound_sp.setSelection(LittlePrincessHelper.sound_pos+1);
        set_timer.setSelection(LittlePrincessHelper.timer_pos+1);

        forget_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                forget_pin_dialog();

            }
        });
        set_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                change_text_dialog();

            }
        });
        ch_que_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Changing the security question first requires the current PIN, through
                // sec_verify_pin_dialog, before new_security_dialog opens.
                sec_verify_pin_dialog();

            }
        });
        sound_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The icon only opens the spinner's list. The choice itself is saved by the
                // spinner's selection listener.
                sound_sp.performClick();

            }
        });
        time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                set_timer.performClick();

            }
        });
        reset_pin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reset_pin_dialog();

            }
        });
        // setSelection in setview can fire this listener as well, so restoring the saved position
        // writes the same value back.
        sound_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View arg1, int pos, long arg3)
            {
                if (!spinner.getSelectedItem().equals(getString(R.string.color_spinner_hint)))
                {
                    // The static field here holds the raw spinner position, not the stored value
                    // minus one.
                    LittlePrincessHelper.sound_pos = spinner.getSelectedItemPosition();
                    // Position 11 opens ActivityAudioList, and 10 (11 minus 1) is saved as the
                    // sound as well.
                    if(LittlePrincessHelper.sound_pos == 11)
                    {
                        startActivity(new Intent(ActivitySettings.this, ActivityAudioList.class));
                    }
                    editor = share.edit();
                    // Saved one below the position to match the +1 in setview. For example,
                    // position 5 stores 4.
                    editor.putInt("SOUND", LittlePrincessHelper.sound_pos - 1);
                    editor.commit();
                }
                else
                {
                    onNothingSelected(spinner);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        set_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View arg1, int pos, long arg3)
            {
                // Selecting the hint item saves nothing. Any other item saves its position minus
                // one, the same offset as the sound setting.
                if (!spinner.getSelectedItem().equals(getString(R.string.timer_spinner_hint)))
                {
                    int time  = spinner.getSelectedItemPosition();
                    editor = share.edit();
                    editor.putInt("TIMER", time - 1);
                    editor.commit();
                }
                else
                {
                    onNothingSelected(spinner);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Acts only when the lock is off. With no PIN yet it starts the setup chain. If a PIN
        // already exists, the icon is disabled and the checkbox is used instead. When the lock is
        // on, the tap does nothing.
        set_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
                if (PASSWORD_ON == 0) {
                    pin_val = 1;
                } else {
                    pin_val = 0;
                }

                if (pin_val == 1) {
                    if (LittlePrincessHelper.COUNTER == 0) {
                        // The on icons are shown before setup finishes. The cancel listeners in
                        // the chain turn them back off if setup is abandoned.
                        cb_pin.setBackgroundResource(R.drawable.tick_on);
                        set_pin.setBackgroundResource(R.drawable.pinlock);
                        security_dialog();

                    } else {

                        set_pin.setEnabled(false);
                    }
                }
            }
        });
        // Turning the lock on writes PASSWORD_ON 1 directly, whether or not a PIN exists. Turning
        // it off always requires the current PIN through verify_pin_dialog.
        cb_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read fresh from prefs, because dialogs may have changed the flag since the last
                // tap.
                PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
                if (PASSWORD_ON == 0) {
                    pin_val = 1;
                } else {
                    pin_val = 0;
                }

                if (pin_val == 1) {
                    if (LittlePrincessHelper.COUNTER == 0) {
                        cb_pin.setBackgroundResource(R.drawable.tick_on);
                        set_pin.setBackgroundResource(R.drawable.pinlock);
                        editor = share.edit();
                        editor.putInt("PASSWORD_ON", 1);
                        editor.commit();
                    } else if (pin_val == 1) {
                        cb_pin.setBackgroundResource(R.drawable.tick_on);
                        set_pin.setBackgroundResource(R.drawable.pinlock);
                        editor = share.edit();
                        editor.putInt("PASSWORD_ON", 1);
                        editor.commit();

                    } else {
                        verify_pin_dialog();
                    }
                } else {
                    // The lock is currently on, so switching it off needs the PIN.
                    verify_pin_dialog();
                }
            }
        });
        // The icon and the checkbox run the same toggle. Each tap reads the stored flag, flips it,
        // updates both drawables together and saves the new value.
        set_vibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vibe = PreferencesValue.getBoolean("VIBRATOR",ActivitySettings.this);
                if(vibe) {
                    cb_vibe.setBackgroundResource(R.drawable.tick_off);
                    set_vibration.setBackgroundResource(R.drawable.vibration_off);
                    vibe = false;
                }
                else
                {
                    cb_vibe.setBackgroundResource(R.drawable.tick_on);
                    set_vibration.setBackgroundResource(R.drawable.vibration);
                    vibe = true;
                }
                // Saved through PreferencesValue, the same helper that setview reads "VIBRATOR"
                // from.
                PreferencesValue.setBoolean("VIBRATOR",vibe,ActivitySettings.this);

            }
        });

        // Same toggle as the vibration icon, so either view flips the same stored flag.
        cb_vibe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vibe = PreferencesValue.getBoolean("VIBRATOR",ActivitySettings.this);
                if(vibe) {
                    cb_vibe.setBackgroundResource(R.drawable.tick_off);
                    set_vibration.setBackgroundResource(R.drawable.vibration_off);
                    vibe = false;
                }
                else
                {
                    cb_vibe.setBackgroundResource(R.drawable.tick_on);
                    set_vibration.setBackgroundResource(R.drawable.vibration);
                    vibe = true;
                }
                PreferencesValue.setBoolean("VIBRATOR",vibe,ActivitySettings.this);


            }
        });
    }


    /**
     * Dialog for switching the PIN lock off. A correct PIN clears PASSWORD_ON and the "ON" flag.
     * Cancelling writes PASSWORD_ON 1 back and restores the on icons.
     */
    void verify_pin_dialog(){
        verify_pin_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        verify_pin_dialog.setContentView(R.layout.pin_check_dialog);
        verify_pin_dialog.setCanceledOnTouchOutside(false);
        et_user_pin = (EditText) verify_pin_dialog.findViewById(R.id.et_txt_sec_pin);
        btn_check = (Button) verify_pin_dialog.findViewById(R.id.btn_verify);

        btn_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entered PIN is kept in LittlePrincessHelper.user_pin, which
                // sec_verify_pin_dialog also writes.
                LittlePrincessHelper.user_pin = et_user_pin.getText().toString();
                int maxLength = 4;
                // The filter is set after the text is read. It limits what can be typed
                // afterwards, not the value compared on this tap.
                et_user_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                // When no LOCK_PIN_CODE is stored, the PIN held in LittlePrincessHelper.sec_pin is
                // used instead.
                String main_pin = share.getString("LOCK_PIN_CODE", LittlePrincessHelper.sec_pin);
                // The comparison uses the raw text, while the length checks below use the trimmed
                // text.
                if (LittlePrincessHelper.user_pin.equals(main_pin)) {
                    PreferencesValue.setBoolean("ON", false, ActivitySettings.this);
                    editor = share.edit();
                    editor.putInt("PASSWORD_ON", 0);
                    editor.commit();
                    set_pin.setBackgroundResource(R.drawable.pinlock_off);
                    cb_pin.setBackgroundResource(R.drawable.tick_off);
                    showSuperToast("PIN Deativated");
                    verify_pin_dialog.dismiss();

                } else {
                    // Messages are chosen only after a mismatch. Empty input gives the empty
                    // message, fewer than 4 characters gives the length message (for example
                    // "12"), and anything else is reported as a wrong PIN.
                    if (LittlePrincessHelper.user_pin.trim().length() == 0) {
                        showSuperToast("Please Enter the PIN");
                    } else if (LittlePrincessHelper.user_pin.trim().length() < 4) {
                        showSuperToast("PIN Must be atleast 4 Characters, try again");

                    } else {
                        showSuperToast("Wrong PIN entered.");
                    }

                }

            }
        });
        // Runs on back press, since setCanceledOnTouchOutside(false) stops outside taps from
        // cancelling. It forces the lock back on, because the PIN was never confirmed.
        verify_pin_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                editor = share.edit();
                cb_pin.setBackgroundResource(R.drawable.tick_on);
                set_pin.setBackgroundResource(R.drawable.pinlock);
                editor.putInt("PASSWORD_ON", 1);
                editor.commit();
            }
        });
        verify_pin_dialog.show();
    }
    /**
     * First step of PIN setup: choose a security question and answer, store both, then open
     * pin_dialog. Cancelling here writes PASSWORD_ON 0 and resets the icons that set_pin switched
     * on.
     */
    void security_dialog(){

        security_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        security_dialog.setContentView(R.layout.security_dialog);
        security_dialog.setCanceledOnTouchOutside(false);
        sp_question = (Spinner) security_dialog.findViewById(R.id.sp_question);
        et_sec_ans = (EditText) security_dialog.findViewById(R.id.et_txt_sec_ans);
        btn_next = (Button) security_dialog.findViewById(R.id.btn_next);

        // The question list is reloaded from resources on each call and shared through the que
        // field with new_security_dialog.
        que = getResources().getStringArray(R.array.security_que);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivitySettings.this,
                android.R.layout.simple_spinner_item, que);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_question.setAdapter(dataAdapter);

        sp_question.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected question goes into a static field so the Next handler can store it.
                // The spinner's initial selection normally fires this as well, so a question is
                // set even if the user never touches the spinner.
                LittlePrincessHelper.security_que	= parent.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LittlePrincessHelper.security_ans = et_sec_ans.getText().toString();
                // Only an exactly empty answer is rejected. A blank of spaces is accepted and
                // saved.
                if ("".equals(LittlePrincessHelper.security_ans)){
                    showSuperToast("Please enter the answer..");
                }
                else {
                    editor = share.edit();
                    editor.putString("SECURITY_ANS", LittlePrincessHelper.security_ans);
                    editor.putString("SECURITY_QUE", LittlePrincessHelper.security_que);
                    editor.commit();
                    // The next dialog is shown before this one is dismissed. A dismiss does not
                    // trigger the cancel listener, so PASSWORD_ON is not reset on this path.
                    pin_dialog();
                    security_dialog.dismiss();

                }


            }
        });
        security_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                cb_pin.setBackgroundResource(R.drawable.tick_off);
                set_pin.setBackgroundResource(R.drawable.pinlock_off);
                editor = share.edit();
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();

            }
        });
        security_dialog.show();
    }
    /**
     * Recovery path: shows the stored security question and opens pin_dialog when the typed answer
     * matches the stored one exactly, including case.
     */
    void forget_pin_dialog(){
        forget_pin_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        forget_pin_dialog.setContentView(R.layout.forget_dialog);
        forget_pin_dialog.setCanceledOnTouchOutside(false);
        txt_que = (TextView) forget_pin_dialog.findViewById(R.id.txt_que);
        et_user_ans = (EditText) forget_pin_dialog.findViewById(R.id.et_user_ans);
        btn_forget = (Button) forget_pin_dialog.findViewById(R.id.btn_forget);
        // The question shown comes from prefs, falling back to the static field when none is
        // stored.
        LittlePrincessHelper.security_que = share.getString("SECURITY_QUE", LittlePrincessHelper.security_que);
        txt_que.setText(LittlePrincessHelper.security_que);
        btn_forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored answer is read on each tap and cached in the static field.
                LittlePrincessHelper.security_ans = share.getString("SECURITY_ANS", LittlePrincessHelper.security_ans);
                String ans = et_user_ans.getText().toString();
                if (LittlePrincessHelper.security_ans.equals(ans)){
                    pin_dialog();
                    forget_pin_dialog.dismiss();
                }
                else{
                    showSuperToast("Answer doesn't matched..");
                }
            }
        });
        forget_pin_dialog.show();

    }
    /**
     * Asks for the new PIN. It cannot be closed by back press or an outside tap
     * (setCancelable(false)), so the cancel listener runs only if cancel() is called explicitly.
     * Valid input moves on to confirm_pin_dialog.
     */
    void pin_dialog(){
        pin_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        pin_dialog.setContentView(R.layout.pin_dialog);
        pin_dialog.setCanceledOnTouchOutside(false);
        pin_dialog.setCancelable(false);

        et_txt_first_pin = (EditText) pin_dialog.findViewById(R.id.et_txt_first_pin);
        btn_save = (Button) pin_dialog.findViewById(R.id.btn_next);

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int maxLength = 4;
                // As in the other PIN dialogs, the 4-character limit takes effect only after the
                // first tap.
                et_txt_first_pin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                String p = et_txt_first_pin.getEditableText().toString();

                // Rejects input containing any lowercase letter a to z. Other characters go on to
                // the length checks.
                if (p.contains("a") || p.contains("b") || p.contains("c") || p.contains("d") || p.contains("e")
                        || p.contains("f") || p.contains("g") || p.contains("h") || p.contains("i") || p.contains("j")
                        || p.contains("k") || p.contains("l") || p.contains("m") || p.contains("n") || p.contains("o")
                        || p.contains("p") || p.contains("r") || p.contains("s") || p.contains("t") || p.contains("u")
                        || p.contains("v") || p.contains("w") || p.contains("q") || p.contains("x") || p.contains("y")
                        || p.contains("z"))

                {
                    showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");
                }
                else
                {
                    // For example, "" gives the empty message and "123" gives the length message.
                    // "1234" is kept as first_pin.
                    if (p.trim().length() == 0) {
                        showSuperToast("Please Enter the PIN");
                    } else if (p.trim().length() < 4) {
                        showSuperToast("PIN Must be atleast 4 Characters, try again");
                    } else {
                        // first_pin must be set before confirm_pin_dialog runs, because its
                        // confirm handler compares against it.
                        LittlePrincessHelper.first_pin = p;
                        confirm_pin_dialog();
                        pin_dialog.dismiss();
                    }
                }

            }
        });
        // Resets only the checkbox icon and PASSWORD_ON. The set_pin icon is left as it is.
        pin_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                cb_pin.setBackgroundResource(R.drawable.tick_off);
                editor = share.edit();
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();
            }
        });
        pin_dialog.show();
    }
    /**
     * Checks the current PIN, then reuses the pin_dialog and confirm_pin_dialog chain to replace
     * it. The stored security question and answer are kept.
     */
    void reset_pin_dialog(){
        reset_pin_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        reset_pin_dialog.setContentView(R.layout.reset_dialog);
        reset_pin_dialog.setCanceledOnTouchOutside(false);
        et_check_pin = (EditText) reset_pin_dialog.findViewById(R.id.et_check_pin);
        btn_reset = (Button) reset_pin_dialog.findViewById(R.id.btn_reset);

        btn_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String user_pin = et_check_pin.getText().toString();
                int maxLength = 4;
                et_check_pin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                // The fallback to LittlePrincessHelper.sec_pin works as in verify_pin_dialog.
                String main_pin = share.getString("LOCK_PIN_CODE", LittlePrincessHelper.sec_pin);
                if (user_pin.equals(main_pin)) {
                    pin_dialog();
                    reset_pin_dialog.dismiss();
                }
                else {
                    if (user_pin.trim().length() == 0) {
                        showSuperToast("Please Enter the PIN");
                    }
                    else if (user_pin.trim().length() < 4)
                    {
                        showSuperToast("PIN Must be atleast 4 Characters, try again");
                    }

                    else {

                        showSuperToast("Wrong PIN entered.");
                    }
                }

            }
        });
        reset_pin_dialog.show();

    }
    /**
     * Second PIN entry. It must equal first_pin exactly before anything is saved. Like pin_dialog,
     * it cannot be closed by back press or an outside tap.
     */
    void confirm_pin_dialog(){
        confirm_pin_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        confirm_pin_dialog.setContentView(R.layout.confirm_pin_dialog);
        confirm_pin_dialog.setCanceledOnTouchOutside(false);
        confirm_pin_dialog.setCancelable(false);
        et_txt_sec_pin= (EditText) confirm_pin_dialog.findViewById(R.id.et_txt_sec_pin);
        btn_confirm = (Button) confirm_pin_dialog.findViewById(R.id.btn_conform);

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed value goes straight into LittlePrincessHelper.sec_pin, which other
                // dialogs use as the fallback PIN, even when it does not match.
                LittlePrincessHelper.sec_pin = et_txt_sec_pin.getText().toString();
                int maxLength = 4;
                et_txt_sec_pin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                if (LittlePrincessHelper.first_pin.equals(LittlePrincessHelper.sec_pin)) {
                    editor = share.edit();
                    cb_pin.setEnabled(true);
                    // The PIN, COUNTER 1 and PASSWORD_ON 1 are committed together, which marks
                    // setup as finished for the checks in setview and onResume.
                    editor.putString("LOCK_PIN_CODE", LittlePrincessHelper.sec_pin);
                    editor.putInt("COUNTER", 1);
                    editor.putInt("PASSWORD_ON", 1);
                    editor.commit();
                    showSuperToast("Pin succesfully Added..");
                    confirm_pin_dialog.dismiss();
                }
                else {
                    // The length messages apply only after a mismatch. For example, "12" against
                    // first_pin "1234" gives the length message, and "1235" gives the mismatch
                    // message.
                    if (LittlePrincessHelper.sec_pin.trim().length() == 0)
                    {
                        showSuperToast("Please Enter the PIN");
                    }
                    else if (LittlePrincessHelper.sec_pin.trim().length() < 4)
                    {
                        showSuperToast("PIN Must be atleast 4 Characters, try again");
                    }

                    else
                    {
                        showSuperToast("PIN doen't matched.");
                    }

                }

            }
        });
        // Clears the lock flag and both icons if the confirmation step is cancelled.
        confirm_pin_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                cb_pin.setBackgroundResource(R.drawable.tick_off);
                set_pin.setBackgroundResource(R.drawable.pinlock_off);
                editor = share.edit();
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();
            }
        });
        confirm_pin_dialog.show();

    }
    /**
     * Edits the trigger text saved under "TRIGGER". An empty stored value shows "Emergency
     * Trigger" in the field instead.
     */
    void change_text_dialog(){
        change_text_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        change_text_dialog.setContentView(R.layout.change_text_dialog);
        change_text_dialog.setCanceledOnTouchOutside(false);
        war_text = share.getString("TRIGGER", LittlePrincessHelper.change_text);
        // This rebinding changes et_ch_text for the rest of the activity. change_text and
        // BackScreen then read this dialog's field.
        et_ch_text= (EditText) change_text_dialog.findViewById(R.id.et_ch_text);
        if(war_text.equals("")) {
            et_ch_text.setText("Emergency Trigger");
        }
        else
        {
            et_ch_text.setText(war_text);
        }
        btn_done = (Button) change_text_dialog.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Any text is saved, including an empty string.
                    LittlePrincessHelper.change_text = et_ch_text.getText().toString();
                    editor = share.edit();
                    editor.putString("TRIGGER", LittlePrincessHelper.change_text);
                    editor.commit();
                    showSuperToast("Text succesfully Added..");
                    change_text_dialog.dismiss();
            }
        });
        change_text_dialog.show();
    }

    /**
     * Replaces the security question and answer after sec_verify_pin_dialog has checked the PIN.
     * It reuses security_dialog's layout but saves only, with no further dialog.
     */
    void  new_security_dialog(){

        new_security_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        // The same layout ids as security_dialog are looked up, bound to separate fields so the
        // two dialogs do not share widgets.
        new_security_dialog.setContentView(R.layout.security_dialog);
        new_security_dialog.setCanceledOnTouchOutside(false);
        sp_new_question = (Spinner) new_security_dialog.findViewById(R.id.sp_question);
        et_new_sec_ans = (EditText) new_security_dialog.findViewById(R.id.et_txt_sec_ans);
        btn_new_security = (Button) new_security_dialog.findViewById(R.id.btn_next);

        que = getResources().getStringArray(R.array.security_que);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivitySettings.this,
                android.R.layout.simple_spinner_item, que);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_new_question.setAdapter(dataAdapter);

        sp_new_question.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the same static field security_dialog uses, and this is what gets stored
                // as SECURITY_QUE.
                LittlePrincessHelper.security_que	= parent.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_new_security.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LittlePrincessHelper.security_ans = et_new_sec_ans.getText().toString();
                if ("".equals(LittlePrincessHelper.security_ans)){
                    showSuperToast("Please enter the answer..");
                }
                else {
                    editor = share.edit();
                    editor.putString("SECURITY_ANS", LittlePrincessHelper.security_ans);
                    editor.putString("SECURITY_QUE", LittlePrincessHelper.security_que);
                    editor.commit();
                    new_security_dialog.dismiss();
                }
            }
        });
        new_security_dialog.show();
    }
    /**
     * Rereads the lock flag and COUNTER, since dialogs or ActivityAudioList may have changed them
     * while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        LittlePrincessHelper.COUNTER =  PreferencesValue.getSelectInt("COUNTER", ActivitySettings.this);
        // Also writes TRIGGER back, so the stored text is resynced on every resume.
        change_text();
    }

    /**
     * Gate before changing the security question. It opens new_security_dialog only when the typed
     * PIN equals the stored one.
     */
    void  sec_verify_pin_dialog(){

        sec_verify_pin_dialog = new Dialog(ActivitySettings.this, R.style.TransparentBackground);
        sec_verify_pin_dialog.setContentView(R.layout.verify_check_dialog);
        sec_verify_pin_dialog.setCanceledOnTouchOutside(false);
        et_sec_user_pin= (EditText) sec_verify_pin_dialog.findViewById(R.id.et_verify_sec_pin);
        btn_verify = (Button) sec_verify_pin_dialog.findViewById(R.id.btn_verify);

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LittlePrincessHelper.user_pin = et_sec_user_pin.getText().toString();
                int maxLength = 4;
                et_sec_user_pin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                String main_pin = share.getString("LOCK_PIN_CODE", LittlePrincessHelper.sec_pin);
                if (LittlePrincessHelper.user_pin.equals(main_pin)) {
                    new_security_dialog();
                    sec_verify_pin_dialog.dismiss();
                }

                else {
                    if (LittlePrincessHelper.user_pin.trim().length() == 0) {
                        showSuperToast("Please Enter the PIN");
                    } else if (LittlePrincessHelper.user_pin.trim().length() < 4) {
                        showSuperToast("PIN Must be atleast 4 Characters, try again");

                    } else {
                        showSuperToast("Wrong PIN entered.");
                    }
                }
            }
        });
        sec_verify_pin_dialog.show();
    }


    /**
     * Fills et_ch_text from the stored trigger text only when the field is empty, then saves the
     * field's current text. An empty field with an empty store therefore writes an empty string.
     */
    public void change_text(){
        war_text = share.getString("TRIGGER", LittlePrincessHelper.change_text);
        if(et_ch_text.getText().toString().equals(""))
        {
            et_ch_text.setText(war_text);
        }
        LittlePrincessHelper.change_text = et_ch_text.getText().toString();
        editor = share.edit();
        editor.putString("TRIGGER", LittlePrincessHelper.change_text);
        editor.commit();
    }
    /**
     * Shows a message for 1000 ms in red text on the grey background, with the fly-in animation.
     */
    private void showSuperToast(String msg) {
        SuperToast superToast = new SuperToast(this);
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setTextColor(Color.RED);
        superToast.setDuration(1000);
        superToast.setBackground(R.color.grey);
        superToast.setTextSize(SuperToast.TextSize.MEDIUM);
        superToast.setText(msg);
        superToast.show();
    }
    /**
     * Loads the layout's banner and starts loading an interstitial. The interstitial is shown
     * later only from BackPressedAd.
     */
    private void LoadAd() {
        admob_banner_view = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(ActivitySettings.this);
        admob_interstitial.setAdUnitId(LittlePrincessHelper.admob_interstial_ad_unit);
        admob_interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // Closing the ad finishes the screen, so a back press that shows an ad exits only
            // after the ad is closed.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });


        // The request is made once per onCreate, and the ad is not reloaded after it has been
        // shown.
        admob_interstitial.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Back press is routed through the ad check instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        BackPressedAd();
    }

    /**
     * Shows the interstitial if one has loaded. Otherwise, or if it is null, BackScreen runs at
     * once.
     */
    private void BackPressedAd()
    {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else
        {
            BackScreen();
        }
    }

    /**
     * Saves et_ch_text as the trigger text and then finishes. If change_text_dialog was opened,
     * the text comes from that dialog's field.
     */
    protected void BackScreen()
    {
        LittlePrincessHelper.change_text = et_ch_text.getText().toString();
        editor = share.edit();
        editor.putString("TRIGGER", LittlePrincessHelper.change_text);
        editor.commit();
        finish();
    }
}
