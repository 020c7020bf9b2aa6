/*
 * Runs the alarm's main screen, which switches between idle, counting down and armed, and keeps
 * that state in shared preferences so it can be rebuilt when the screen is reopened. setview
 * restores one of the three states from the APP_CHECKER and ON flags, then wires the buttons.
 * Arming goes either straight to Activate or first through security_dialog, pin_dialog and
 * confirm_pin_dialog, which run in that order and hand data along through static
 * LittlePrincessHelper fields. Activate starts MyService and a countdown whose onFinish shows the
 * armed state; disarming stops the services, sometimes after verify_pin_dialog checks the stored
 * PIN. A bottom strip fetches two lists of promoted apps in the background; the left result's
 * handler message starts the right fetch.
 */
package com.soldetec.antitheftalarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.SuperToast.Animations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soldetec.antitheftalarm.exit.ExitListActivity;
import com.soldetec.antitheftalarm.exit.HomeStaticLeftClass;
import com.soldetec.antitheftalarm.exit.HomeStaticRightClass;
import com.soldetec.antitheftalarm.exit.PolicyWebActivity;
import com.soldetec.antitheftalarm.exit.RestClient;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen registers itself as listener for the rotating animation, but its three
 * AnimationListener callbacks are empty, so the animation only plays and drives no logic.
 */
public class ActivityHome extends Activity implements AnimationListener {
    /**
     * Index into startIntervals; Activate reloads it from the TIMER preference before use, so the
     * START value read in setview is overwritten there.
     */
    static int start;
    /**
     * Countdown lengths in seconds before arming; index 2 gives 30 seconds and index 6 gives 900
     * seconds (15 minutes). millisec holds the same values times 1000.
     */
    static int[] startIntervals = {5, 10, 30, 60, 300, 600, 900};
    static int pin_val = 0;

    /**
     * 1 means disarming needs the PIN; onResume reloads it from the PASSWORD_ON preference,
     * confirm_pin_dialog sets it to 1, and cancelling confirm_pin_dialog sets it to 0.
     */
    private int PASSWORD_ON;
    /**
     * Filled from the security_que string array each time security_dialog opens, and used as the
     * spinner's items.
     */
    private String[] que;
    String[] timer = {"03 Sec", "02 Sec", "01 Sec"};
    /**
     * Labels for the alarm type index read from ALARMTYPE; the default of 2 read in setview points
     * at "Melody And Vibration".
     */
    final CharSequence[] alarmTypes = {"Melody", "Vibration", "Melody And Vibration"};
    final int[] millisec = {5000, 10000, 30000, 60000, 300000, 600000, 900000};
    final int[] min_selected = {1, 5, 10, 15};
    int random_no;
    int pin_check = 0;

    /**
     * True while a countdown or armed session is active on this screen; the STARTED preference
     * mirrors it, and the disarm path reads it back from there.
     */
    static boolean started;
    Animation animRotate;
    /**
     * One preferences instance shared by the static helpers and all dialogs; editor is replaced by
     * share.edit() before each batch of writes and committed at once.
     */
    static SharedPreferences share;
    static SharedPreferences.Editor editor;
    /**
     * Created anew in every onResume and unregistered in onPause, so only one instance is
     * registered while the screen is in front.
     */
    private BroadcastReceiver mReceiver;
    protected Handler handler;
    private int stop;
    private boolean On;
    private int alarmType;
    /**
     * activity holds this screen once setview runs; the static showSuperToast and the countdown
     * callbacks rely on it being set.
     */
    static PendingIntent pendingIntent;
    static Activity activity;

    static RelativeLayout main_layout;

    ImageView setting, rateus, anim;
    static ImageView service_on, service_off;
    static TextView txt_timer, warning_txt;

    /**
     * Static so the disarm and cancel paths can reach the countdown started by reverseTimer; each
     * reverseTimer call replaces the reference with a new timer.
     */
    static CountDownTimer cTimer = null;

    private ImageView ic_policy;

    Spinner sp_question;
    EditText et_sec_ans, et_txt_first_pin, et_txt_sec_pin, et_user_pin;
    Button btn_pin, btn_check, btn_confirm, btn_next;
    Dialog pin_dialog, confirm_pin_dialog, verify_pin_dialog, security_dialog;

    Typeface roboto_font_type;

    int lock_only, unlock_only, both;
    /**
     * Push effect played on a button before its click action runs.
     */
    Animation push_animation;

    //---remote app code---
    String app_name, app_icon_url, app_pakage, app_pakage_name;

    /**
     * Views of the Play Store confirmation dialog; GotoAppStoreDialog rebuilds the dialog and
     * reassigns these on every call.
     */
    Button btn_ad_yes, btn_ad_no;
    Dialog ad_conform_dialog;
    String ad_header, ad_message;
    TextView txt_ad_header, txt_ad_message;

    RelativeLayout rel_home_static_main, rel_home_static_left, rel_home_static_right;
    TextView txt_ads_footer, txt_home_static_left, txt_home_static_right;
    ImageView img_home_static_left, img_home_static_right;

    /**
     * Background fetchers for the two halves of the bottom strip; the right one is created only
     * after the left result has been handled.
     */
    GetHomeStaticLeftTask get_home_static_left_task;
    GetHomeStaticRightTask get_home_static_right_task;

    /**
     * Holders reused as loop variables in the fetch tasks; a new instance is made for every JSON
     * entry before it is added to its list.
     */
    HomeStaticLeftClass home_static_left_data;
    HomeStaticRightClass home_static_right_data;

    /**
     * The app picked at random for each half of the strip. The click listeners read these, and a
     * half is made visible only after its values are set, so a click never finds them unset.
     */
    String static_left_app_name, static_left_app_icon_url, static_left_app_pakage;
    String static_right_app_name, static_right_app_icon_url, static_right_app_pakage;

    /**
     * Filled on the task's background thread and read by data_handler on the main thread only
     * after the task posts its message.
     */
    ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
    ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();

    /**
     * Shared image loader; setview initialises it before any icon is displayed.
     */
    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;
    int millis;
    //---end----


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup happens in setview once the layout is set, because setview looks up views that
        // only exist after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setview();
    }

    /**
     * Builds the whole screen: loads shared resources, starts the ad fetch, picks one of three
     * visual states from stored flags, then attaches the button handlers.
     */
    void setview() {
        // Must come first so that showSuperToast and the timer callbacks have a context from here
        // on.
        activity = this;
        push_animation = AnimationUtils.loadAnimation(ActivityHome.this, R.anim.button_push);
        // The font is loaded before setUpBottomView, which applies it to the strip's text views.
        roboto_font_type = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.roboto_font_path);

        // The loader is initialised before any fetch starts, since the handler calls displayImage
        // when data arrives. The options below use the same placeholder for loading, empty URL and
        // failure, and RGB_565 stores two bytes per pixel.
        image_loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.exit_sample_loading)
                .showImageForEmptyUri(R.drawable.exit_sample_loading)
                .showImageOnFail(R.drawable.exit_sample_loading)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The strip's views are looked up and hidden before the fetch starts, so the handler
        // always finds them when the data arrives.
        setUpBottomView();

        // The fetch runs only when online; when offline the strip stays hidden for this session.
        if (LittlePrincessClass.isOnline(ActivityHome.this)) {
            get_home_static_left_task = new GetHomeStaticLeftTask();
            get_home_static_left_task.execute();
        }

        // The default preferences are loaded here, before onResume reads PASSWORD_ON from them.
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        service_on = (ImageView) findViewById(R.id.service_on);
        service_off = (ImageView) findViewById(R.id.service_off);
        setting = (ImageView) findViewById(R.id.settings);
        rateus = (ImageView) findViewById(R.id.rate_us);
        txt_timer = (TextView) findViewById(R.id.txt_timer);
        warning_txt = (TextView) findViewById(R.id.warning_txt);
        ic_policy = (ImageView) findViewById(R.id.ic_policy);
        // Hidden by default; only the countdown and armed branches below show it.
        warning_txt.setVisibility(View.GONE);
        anim = (ImageView) findViewById(R.id.anim);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        ic_policy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyScreen();
            }
        });

        // Restores state written earlier: APP_CHECKER is true while a countdown was in progress,
        // ON marks an armed alarm, and SECONDS is the time left that onTick last saved.
        LittlePrincessHelper.App_checker = PreferencesValue.getBoolean("APP_CHECKER", ActivityHome.this);
        On = PreferencesValue.getBoolean("ON", ActivityHome.this);
        LittlePrincessHelper.COUNTER = PreferencesValue.getSelectInt("COUNTER", ActivityHome.this);
        LittlePrincessHelper.Seconds = PreferencesValue.getSelectInt("SECONDS", ActivityHome.this);
        // A countdown was running when the screen went away, so it restarts from the saved
        // seconds; if 12 was saved, reverseTimer(12) runs a 13000 ms timer.
        if (LittlePrincessHelper.App_checker) {
            reverseTimer(LittlePrincessHelper.Seconds, txt_timer);
            setting.setVisibility(View.GONE);
            rateus.setVisibility(View.GONE);
            ic_policy.setVisibility(View.GONE);
            // The arm button stays disabled until onFinish enables it again, so a resumed
            // countdown can't be cancelled from it in the meantime.
            service_off.setEnabled(false);
            service_on.setVisibility(View.GONE);
            service_off.setVisibility(View.VISIBLE);
            started = true;
            service_off.setImageResource(R.drawable.sheild);
            warning_txt.setVisibility(View.VISIBLE);
            warning_txt.setText("Start in");
            // ON and STARTED are saved as true before the static flag is cleared below, so the
            // stored STARTED keeps true.
            PreferencesValue.setBoolean("ON", true, ActivityHome.this);
            PreferencesValue.setBoolean("STARTED", started, ActivityHome.this);

        } else if (On) {
            service_on.setVisibility(View.VISIBLE);
            service_off.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            ic_policy.setVisibility(View.GONE);
            rateus.setVisibility(View.GONE);
            warning_txt.setVisibility(View.VISIBLE);
            main_layout.setBackgroundResource(R.drawable.bg_a);
        } else {
            service_on.setVisibility(View.GONE);
            service_off.setVisibility(View.VISIBLE);
            setting.setVisibility(View.VISIBLE);
            ic_policy.setVisibility(View.VISIBLE);
            rateus.setVisibility(View.VISIBLE);
            main_layout.setBackgroundResource(R.drawable.bg_d);
        }

        // Clears the static flag in all three states; the disarm handler reads STARTED back from
        // preferences rather than trusting this value.
        started = false;
        start = share.getInt("START", 0);
        stop = share.getInt("STOP", 0);
        // Defaults when nothing is stored: START 0, STOP 0 and ALARMTYPE 2.
        alarmType = share.getInt("ALARMTYPE", 2);

        // The rotating animation is loaded from resources and started once; its end and repeat
        // callbacks do nothing.
        animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate.setAnimationListener(this);
        anim.startAnimation(animRotate);

        // Disarm button, visible only in the armed state.
        service_on.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Re-read from preferences because the static value may have been cleared by
                // setview or changed by the broadcast receiver.
                started = PreferencesValue.getBoolean("STARTED", ActivityHome.this);
                // With a PIN set, the reset is left to verify_pin_dialog, which does it only on a
                // match.
                if (PASSWORD_ON == 1) {
                    verify_pin_dialog();
                } else {
                    // The screen returns to idle before the services are stopped.
                    service_on.setVisibility(View.GONE);
                    service_off.setVisibility(View.VISIBLE);
                    setting.setVisibility(View.VISIBLE);
                    ic_policy.setVisibility(View.VISIBLE);
                    rateus.setVisibility(View.VISIBLE);
                    service_off.setImageResource(R.drawable.activate);
                    main_layout.setBackgroundResource(R.drawable.bg_d);
                    warning_txt.setVisibility(View.GONE);

                    // Both branches stop the alarm service, remove notification 0 and store
                    // STARTED and ON; the first also clears the static flag before storing it.
                    if (started) {
                        started = false;
                        stopAlarmService();
                        cancelNotification(0);
                        PreferencesValue.setBoolean("STARTED", started, ActivityHome.this);
                        PreferencesValue.setBoolean("ON", false, ActivityHome.this);
                    } else {
                        stopAlarmService();
                        cancelNotification(0);
                        PreferencesValue.setBoolean("STARTED", started, ActivityHome.this);
                        PreferencesValue.setBoolean("ON", false, ActivityHome.this);
                        cancelNotification(0);

                    }
                }
            }
        });

        // Arm button: cancels a countdown in progress, runs the first-time PIN setup, or arms
        // directly.
        service_off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Re-read because onTick writes APP_CHECKER on every tick, so the preference is
                // fresher than the static value.
                LittlePrincessHelper.App_checker = PreferencesValue.getBoolean("APP_CHECKER", ActivityHome.this);
                LittlePrincessHelper.COUNTER = PreferencesValue.getSelectInt("COUNTER", ActivityHome.this);

                // A countdown is in progress: the timer is cancelled and the screen goes back to
                // idle.
                if (LittlePrincessHelper.App_checker) {
                    if (cTimer != null)
                        cTimer.cancel();

                    service_on.setVisibility(View.GONE);
                    service_off.setVisibility(View.VISIBLE);
                    setting.setVisibility(View.VISIBLE);
                    ic_policy.setVisibility(View.VISIBLE);
                    rateus.setVisibility(View.VISIBLE);
                    service_off.setImageResource(R.drawable.activate);
                    txt_timer.setVisibility(View.GONE);
                    LittlePrincessHelper.App_checker = false;
                    cancelNotification(0);
                    // APP_CHECKER false and SECONDS 0 are stored so the next setview won't resume
                    // this cancelled countdown.
                    PreferencesValue.setBoolean("APP_CHECKER", LittlePrincessHelper.App_checker, ActivityHome.this);
                    PreferencesValue.setSelectInt("SECONDS", 0, ActivityHome.this);
                } else if (LittlePrincessHelper.COUNTER == 0)
                    security_dialog();
                else
                    Activate();
                // Hides the navigation bar after each press of this button, whatever branch ran.
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                LittlePrincessClass.RateApp(ActivityHome.this);
            }
        });

        // Settings open in their own activity; PASSWORD_ON is re-read in onResume when this screen
        // returns.
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                startActivity(new Intent(ActivityHome.this, ActivitySettings.class));
            }
        });

    }

    //starting the alarm service
    void Activate() {
        start = share.getInt("TIMER", 0);
        txt_timer.setVisibility(View.VISIBLE);
        setting.setVisibility(View.GONE);
        ic_policy.setVisibility(View.GONE);
        rateus.setVisibility(View.GONE);
        // The static flag is set before the countdown starts, so onFinish stores STARTED as true.
        started = true;
        service_off.setImageResource(R.drawable.sheild);
        warning_txt.setVisibility(View.VISIBLE);
        warning_txt.setText("Start in");
        // The ongoing notification appears as soon as the countdown begins, not when it ends.
        showNotification();
        reverseTimer(startIntervals[start], txt_timer);
        Intent i = new Intent(ActivityHome.this, MyService.class);
        // MyService is started now, at the start of the countdown, and stopAlarmService is the
        // matching stop.
        startService(i);
    }

    /**
     * Counts down on screen and saves progress so setview can resume it.
     */
    public void reverseTimer(int Seconds, final TextView tv) {

        // The timer runs one second longer than asked, ticking every 1000 ms; for 5 seconds it
        // runs 6000 ms, and a tick at 5999 ms still reads 5 after integer division.
        cTimer = new CountDownTimer(Seconds * 1000 + 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                // Saved on every tick so that setview can restart from here if the screen is
                // rebuilt.
                PreferencesValue.setSelectInt("SECONDS", seconds, ActivityHome.this);

                // Converts whole seconds to mm:ss; 125 seconds gives 2 minutes and 5 seconds,
                // shown as "02:05".
                int minutes = seconds / 60;
                seconds = seconds % 60;
                tv.setText(String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));
                Log.e(tv.getText().toString(), "Timer");
                // Marks a countdown as in progress on each tick; the arm button's handler and
                // setview both read this flag.
                LittlePrincessHelper.App_checker = true;
                PreferencesValue.setBoolean("APP_CHECKER", LittlePrincessHelper.App_checker, activity);

            }

            // The countdown is over and the screen switches to the armed look, with the disarm
            // button visible over bg_a.
            public void onFinish() {
                tv.setText("");
                main_layout.setBackgroundResource(R.drawable.bg_a);
                service_on.setVisibility(View.VISIBLE);
                // Shows the stored TRIGGER text, or change_text if none is stored; "Emergency
                // Trigger" is used only when that result is null.
                String war_text = share.getString("TRIGGER", LittlePrincessHelper.change_text);
                if (war_text == null)
                    warning_txt.setText("Emergency Trigger");
                else
                    warning_txt.setText(war_text);

                showSuperToast("serivce started");
                LittlePrincessHelper.App_checker = false;

                // Stores the armed state: ON true, STARTED from the static flag, and APP_CHECKER
                // false so no countdown is resumed later.
                PreferencesValue.setBoolean("ON", true, activity);
                PreferencesValue.setBoolean("STARTED", started, activity);
                PreferencesValue.setBoolean("APP_CHECKER", LittlePrincessHelper.App_checker, activity);
                // Undoes the disable from setview's restore branch.
                service_off.setEnabled(true);
            }

        }.start();

    }

    /**
     * PIN check before disarming. Back and outside taps can't dismiss the dialog; only a matching
     * PIN closes it.
     */
    void verify_pin_dialog() {
        verify_pin_dialog = new Dialog(ActivityHome.this, R.style.TransparentBackground);
        verify_pin_dialog.setContentView(R.layout.pin_check_dialog);
        verify_pin_dialog.setCanceledOnTouchOutside(false);
        verify_pin_dialog.setCancelable(false);
        et_user_pin = (EditText) verify_pin_dialog.findViewById(R.id.et_txt_sec_pin);
        btn_confirm = (Button) verify_pin_dialog.findViewById(R.id.btn_verify);
        btn_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The entered text is read before the length filter is applied, so the filter
                // doesn't shape this value.
                LittlePrincessHelper.user_pin = et_user_pin.getText().toString();
                int maxLength = 4;
                hideKeyboardFrom(ActivityHome.this, btn_confirm);
                et_user_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                // If no LOCK_PIN_CODE is stored, the PIN kept from confirm_pin_dialog in this
                // process is used instead.
                String main_pin = share.getString("LOCK_PIN_CODE", LittlePrincessHelper.sec_pin);

                // An exact string match is needed, so "1234 " with a trailing space doesn't match
                // "1234".
                if (LittlePrincessHelper.user_pin.equals(main_pin)) {
                    service_on.setVisibility(View.GONE);
                    service_off.setVisibility(View.VISIBLE);
                    setting.setVisibility(View.VISIBLE);
                    ic_policy.setVisibility(View.VISIBLE);
                    rateus.setVisibility(View.VISIBLE);
                    service_off.setImageResource(R.drawable.activate);
                    main_layout.setBackgroundResource(R.drawable.bg_d);
                    warning_txt.setVisibility(View.GONE);

                    // Both branches return to idle, stop the services and store STARTED and ON;
                    // only the second shows the deactivated toast.
                    if (started) {
                        started = false;
                        stopAlarmService();
                        cancelNotification(0);

                        PreferencesValue.setBoolean("STARTED", started, ActivityHome.this);
                        PreferencesValue.setBoolean("ON", false, ActivityHome.this);
                        verify_pin_dialog.dismiss();
                    } else {
                        stopAlarmService();
                        cancelNotification(0);
                        PreferencesValue.setBoolean("STARTED", started, ActivityHome.this);
                        PreferencesValue.setBoolean("ON", false, ActivityHome.this);
                        cancelNotification(0);
                        showSuperToast("Alarm Deativated");
                        verify_pin_dialog.dismiss();
                    }
                } else {
                    // Picks the message on mismatch: blank or all spaces asks for a PIN, 1 to 3
                    // characters after trimming asks for four, and anything else is reported as
                    // wrong.
                    if (LittlePrincessHelper.user_pin.trim().length() == 0)
                        showSuperToast("Please Enter the PIN");
                    else if (LittlePrincessHelper.user_pin.trim().length() < 4)
                        showSuperToast("PIN Must be atleast 4 Characters, try again");
                    else
                        showSuperToast("Wrong PIN entered.");
                }
            }
        });

        // Cancelling stores PASSWORD_ON as 0; the field itself keeps its value until onResume
        // reloads it.
        verify_pin_dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                editor = share.edit();
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();

            }
        });

        verify_pin_dialog.show();

    }

    /**
     * First step of PIN setup: choose a security question and answer it. Back can still dismiss
     * this dialog, which leaves COUNTER at 0, so the next arm press shows it again.
     */
    void security_dialog() {
        security_dialog = new Dialog(ActivityHome.this, R.style.TransparentBackground);
        security_dialog.setContentView(R.layout.security_dialog);
        security_dialog.setCanceledOnTouchOutside(false);
        sp_question = (Spinner) security_dialog.findViewById(R.id.sp_question);
        et_sec_ans = (EditText) security_dialog.findViewById(R.id.et_txt_sec_ans);
        btn_next = (Button) security_dialog.findViewById(R.id.btn_next);
        // The spinner's choices come from the security_que string array.
        que = getResources().getStringArray(R.array.security_que);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, que);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_question.setAdapter(dataAdapter);
        sp_question.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Keeps the question text, not its position, for saving when Next is pressed.
                LittlePrincessHelper.security_que = parent.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LittlePrincessHelper.security_ans = et_sec_ans.getText().toString();

                // Only an empty answer is rejected; an answer of spaces is stored as it is.
                if ("".equals(LittlePrincessHelper.security_ans))
                    showSuperToast("Please enter the answer..");
                else {
                    // The question and answer are committed before the PIN dialog opens, so they
                    // are kept even if PIN setup is abandoned.
                    editor = share.edit();
                    editor.putString("SECURITY_ANS", LittlePrincessHelper.security_ans);
                    editor.putString("SECURITY_QUE", LittlePrincessHelper.security_que);
                    editor.commit();
                    // The PIN dialog is shown before this one is dismissed, so there is no gap
                    // between them.
                    pin_dialog();
                    security_dialog.dismiss();
                }
            }
        });

        security_dialog.show();
    }

    /**
     * Second step: enter a new PIN. The dialog can't be dismissed with back or an outside tap;
     * only valid input moves on to confirmation.
     */
    void pin_dialog() {
        pin_dialog = new Dialog(ActivityHome.this, R.style.TransparentBackground);
        pin_dialog.setContentView(R.layout.pin_dialog);
        pin_dialog.setCanceledOnTouchOutside(false);
        pin_dialog.setCancelable(false);
        et_txt_first_pin = (EditText) pin_dialog.findViewById(R.id.et_txt_first_pin);
        btn_pin = (Button) pin_dialog.findViewById(R.id.btn_next);
        btn_pin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int maxLength = 4;
                et_txt_first_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                String p = et_txt_first_pin.getEditableText().toString();
                // Only lowercase a to z are checked, so uppercase letters or symbols pass to the
                // length checks.
                if (p.contains("a") || p.contains("b") || p.contains("c") || p.contains("d") || p.contains("e") || p.contains("f") || p.contains("g") || p.contains("h")
                        || p.contains("i") || p.contains("j") || p.contains("k") || p.contains("l") || p.contains("m") || p.contains("n") || p.contains("o") || p.contains("p")
                        || p.contains("r") || p.contains("s") || p.contains("t") || p.contains("u") || p.contains("v") || p.contains("w") || p.contains("q") || p.contains("x")
                        || p.contains("y") || p.contains("z"))
                    showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");
                else {
                    // Length after trimming: empty asks for a PIN, "12" is too short, and "1234"
                    // or longer is accepted.
                    if (p.trim().length() == 0)
                        showSuperToast("Please Enter the PIN");
                    else if (p.trim().length() < 4)
                        showSuperToast("PIN Must be atleast 4 Characters, try again");
                    else {
                        // Kept in a static field for confirm_pin_dialog to compare against.
                        LittlePrincessHelper.first_pin = p;
                        confirm_pin_dialog();
                        pin_dialog.dismiss();
                    }
                }
            }
        });

        // Cancelling stores PASSWORD_ON as 0 so no PIN is required.
        pin_dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                editor = share.edit();
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();

            }
        });

        pin_dialog.show();
    }

    /**
     * Third step: the PIN must be typed again and must equal first_pin exactly before it is saved
     * and the alarm armed.
     */
    void confirm_pin_dialog() {
        confirm_pin_dialog = new Dialog(ActivityHome.this, R.style.TransparentBackground);
        confirm_pin_dialog.setContentView(R.layout.confirm_pin_dialog);
        confirm_pin_dialog.setCanceledOnTouchOutside(false);
        confirm_pin_dialog.setCancelable(false);
        et_txt_sec_pin = (EditText) confirm_pin_dialog.findViewById(R.id.et_txt_sec_pin);
        btn_check = (Button) confirm_pin_dialog.findViewById(R.id.btn_conform);
        btn_check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second entry is kept statically too; verify_pin_dialog falls back to it when
                // no LOCK_PIN_CODE is stored.
                LittlePrincessHelper.sec_pin = et_txt_sec_pin.getText().toString();
                int maxLength = 4;
                et_txt_sec_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                if (LittlePrincessHelper.first_pin.equals(LittlePrincessHelper.sec_pin)) {
                    // Saves the PIN, sets COUNTER to 1 so later arming skips setup, and requires
                    // the PIN from now on; all three go into one commit.
                    editor = share.edit();
                    editor.putString("LOCK_PIN_CODE", LittlePrincessHelper.sec_pin);

                    editor.putInt("COUNTER", 1);

                    PASSWORD_ON = 1;
                    editor.putInt("PASSWORD_ON", PASSWORD_ON);

                    editor.commit();
                    showSuperToast("Pin succesfully Added..");
                    // Arming starts right after a successful setup, without another press of the
                    // arm button.
                    Activate();
                    confirm_pin_dialog.dismiss();
                } else {
                    // The checks are only for the message; a confirmation that differs from
                    // first_pin is never saved, whatever its length.
                    if (LittlePrincessHelper.sec_pin.trim().length() == 0)
                        showSuperToast("Please Enter the PIN");
                    else if (LittlePrincessHelper.sec_pin.trim().length() < 4)
                        showSuperToast("PIN Must be atleast 4 Characters, try again");
                    else
                        showSuperToast("PIN doen't matched.");
                }

            }
        });

        // Cancelling clears both the field and the stored PASSWORD_ON.
        confirm_pin_dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                editor = share.edit();
                PASSWORD_ON = 0;
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();
            }
        });

        confirm_pin_dialog.show();
    }

    /**
     * Static so it can be called without an instance; it uses the saved activity, so setview must
     * have run first. The toast shows for 1000 ms with red text on grey.
     */
    static void showSuperToast(String msg) {
        SuperToast superToast = new SuperToast(activity);
        superToast.setAnimations(Animations.FLYIN);
        superToast.setTextColor(Color.RED);
        superToast.setDuration(1000);
        superToast.setBackground(R.color.grey);
        superToast.setTextSize(SuperToast.TextSize.MEDIUM);
        superToast.setText(msg);
        superToast.show();
    }

    /**
     * Hides the soft keyboard from the window that holds the given view.
     */
    public static void hideKeyboardFrom(Context mActivity, View v) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * PASSWORD_ON is reloaded on every resume, so a value changed while this screen was away takes
     * effect before the next disarm.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        // The receiver listens for ACTION_MAIN broadcasts, and only from senders holding the
        // SERVICE_STATUS permission given to registerReceiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Takes the service status from the broadcast (false if missing), stores it as
                // STARTED, and then stops the alarm services.
                started = intent.getBooleanExtra("SERVICE_STATUS", false);
                PreferencesValue.setBoolean("STARTED", started, ActivityHome.this);
                stopAlarmService();

            }
        };

        registerReceiver(mReceiver, intentFilter, "com.soldetec.antitheftalarm.permission.SERVICE_STATUS", null);
    }

    /**
     * Paired with the registration in onResume, so the receiver is active only while the screen is
     * in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    /**
     * Empty callbacks required by AnimationListener.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    /**
     * Stops everything tied to an armed alarm: the alarm scheduled with MyService.pendingIntent,
     * MyService itself, MyService's countdown if it exists, and AlarmService.
     */
    private void stopAlarmService() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(MyService.pendingIntent);
        Intent i = new Intent(ActivityHome.this, MyService.class);
        stopService(i);
        if (MyService.cTimer != null) {
            MyService.cTimer.cancel();
            // App_checker is cleared only when a MyService timer existed to cancel.
            LittlePrincessHelper.App_checker = false;
        }
        stopService(new Intent(ActivityHome.this, AlarmService.class));
    }

    /**
     * Posts the ongoing notification with id 0, the same id cancelNotification(0) removes. It
     * can't be swiped away, and tapping it reopens this screen.
     */
    public void showNotification() {
        Intent notificationIntent = new Intent(this, ActivityHome.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("Don't Touch My Phone")
                .setContentText("Phone Alarm is running")
                .setTicker("Phone Alarm is starting")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
    }

    /**
     * Removes the notification with the given id through the application context's
     * NotificationManager.
     */
    public void cancelNotification(int notificationId) {
        if (Context.NOTIFICATION_SERVICE != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
            nMgr.cancel(notificationId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super.onBackPressed finishes this screen, and then the exit list screen is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitScreen();
    }

    /**
     * Opens the privacy policy screen.
     */
    protected void PrivacyPolicyScreen() {
        Intent jit = new Intent(ActivityHome.this, PrivacyPolicyActivity.class);
        startActivity(jit);
    }

    /**
     * Starts the exit list screen and finishes this one.
     */
    private void ExitScreen() {
        Intent i = new Intent(ActivityHome.this, ExitListActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Sets up the two-app promotion strip at the bottom. All of it stays hidden until data_handler
     * has data to show.
     */
    private void setUpBottomView() {
        rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
        txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);

        rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
        img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
        txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);

        rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
        img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
        txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);

        //set fonts..
        txt_ads_footer.setTypeface(roboto_font_type);
        txt_home_static_left.setTypeface(roboto_font_type);
        txt_home_static_right.setTypeface(roboto_font_type);

        //rel page hidden initially..
        rel_home_static_main.setVisibility(View.GONE);
        rel_home_static_left.setVisibility(View.GONE);
        rel_home_static_right.setVisibility(View.GONE);

        //set animation to image left..
        Animation anim_image_left = new ScaleAnimation(
                1f, 0.9f, // Start and end values for the X axis scaling
                1f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling

        // The duration, interpolator and repeat settings are set right after startAnimation and
        // still take effect, since the animation begins on the next drawn frame. Each cycle
        // shrinks from 1 to 0.9 over 600 ms and then reverses, so one full pulse takes 1200 ms.
        img_home_static_left.startAnimation(anim_image_left);
        anim_image_left.setDuration(600);
        anim_image_left.setInterpolator(new LinearInterpolator());
        anim_image_left.setRepeatCount(Animation.INFINITE);
        anim_image_left.setRepeatMode(Animation.REVERSE);

        //set animation to image right..
        Animation anim_image_right = new ScaleAnimation(
                1f, 0.9f, // Start and end values for the X axis scaling
                1f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling

        img_home_static_right.startAnimation(anim_image_right);
        anim_image_right.setDuration(600);
        anim_image_right.setInterpolator(new LinearInterpolator());
        anim_image_right.setRepeatCount(Animation.INFINITE);
        anim_image_right.setRepeatMode(Animation.REVERSE);

        // Confirms before opening the app picked for the left half; the handler sets its name and
        // package before the half becomes visible.
        rel_home_static_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String app_name = static_left_app_name.trim();
                String app_pakage = static_left_app_pakage.trim();
                GotoAppStoreDialog(app_name, app_pakage);
            }
        });

        rel_home_static_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String app_name = static_right_app_name.trim();
                String app_pakage = static_right_app_pakage.trim();
                GotoAppStoreDialog(app_name, app_pakage);
            }
        });

        // The footer label opens PolicyWebActivity.
        txt_ads_footer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(ActivityHome.this, PolicyWebActivity.class);
                startActivity(browserIntent);
            }
        });
    }

    public void GotoAppStoreDialog(final String appName, final String pakageName) {

        ad_conform_dialog = new Dialog(ActivityHome.this, R.style.TransparentBackground);
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
        btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
        ad_header = appName;
        ad_message = "Are you sure you want to open " + appName + " in Play Store?";
        txt_ad_header.setTypeface(roboto_font_type);
        txt_ad_message.setTypeface(roboto_font_type);
        txt_ad_header.setText(ad_header);
        txt_ad_message.setText(ad_message);
        btn_ad_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String appUrl = "http://play.google.com/store/apps/details?id=" + pakageName;
                    LittlePrincessClass.GoToApp(ActivityHome.this, appUrl);
                    ad_conform_dialog.dismiss();
                } catch (ActivityNotFoundException anfe) {
                    ad_conform_dialog.dismiss();
                }
            }
        });
        btn_ad_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ad_conform_dialog.dismiss();
            }
        });
        ad_conform_dialog.show();
    }

    /**
     * Created with the screen on the main thread, so handleMessage runs there and can touch views.
     * 1 means the left list is ready and 2 means the right list is ready; no other value matches a
     * case.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (array_home_static_left.size() > 0) {
                        rel_home_static_main.setVisibility(View.VISIBLE);
                        int min = 0;
                        // The random index covers the whole list: max - min + 1 equals the size,
                        // so a list of 3 gives nextInt(3), which is 0, 1 or 2.
                        int max = array_home_static_left.size() - 1;
                        Random r = new Random();
                        int left_random_no = r.nextInt(max - min + 1) + min;
                        Log.e("Left Random No ::", String.valueOf(left_random_no));
                        static_left_app_name = array_home_static_left.get(left_random_no).app_name.trim();
                        static_left_app_pakage = array_home_static_left.get(left_random_no).app_pakage_name.trim();
                        static_left_app_icon_url = array_home_static_left.get(left_random_no).app_icon_url.trim();

                        txt_home_static_left.setText(static_left_app_name);

                        // An entry with no icon URL hides its half even though its name was
                        // already set.
                        if (static_left_app_icon_url.length() > 0) {
                            rel_home_static_left.setVisibility(View.VISIBLE);
                            image_loader.displayImage(static_left_app_icon_url, img_home_static_left, image_loader_options);
                        } else {
                            rel_home_static_left.setVisibility(View.GONE);
                        }
                    } else {
                        rel_home_static_left.setVisibility(View.GONE);
                    }
                    // The right fetch starts only after the left result is handled, and only if
                    // the device is still online.
                    if (LittlePrincessClass.isOnline(ActivityHome.this)) {
                        get_home_static_right_task = new GetHomeStaticRightTask();
                        get_home_static_right_task.execute();
                    }
                    break;

                case 2:
                    // Same choice as the left case, applied to the right list and views.
                    if (array_home_static_right.size() > 0) {
                        rel_home_static_main.setVisibility(View.VISIBLE);

                        int min = 0;
                        int max = array_home_static_right.size() - 1;
                        Random r = new Random();
                        int right_random_no = r.nextInt(max - min + 1) + min;
                        Log.e("Right Random No ::", String.valueOf(right_random_no));
                        static_right_app_name = array_home_static_right.get(right_random_no).app_name.trim();
                        static_right_app_pakage = array_home_static_right.get(right_random_no).app_pakage_name.trim();
                        static_right_app_icon_url = array_home_static_right.get(right_random_no).app_icon_url.trim();

                        txt_home_static_right.setText(static_right_app_name);

                        if (static_right_app_icon_url.length() > 0) {
                            rel_home_static_right.setVisibility(View.VISIBLE);
                            image_loader.displayImage(static_right_app_icon_url, img_home_static_right, image_loader_options);
                        } else {
                            rel_home_static_right.setVisibility(View.GONE);
                        }
                    } else {
                        rel_home_static_right.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the left strip's app list from home_static_left_url, leaves out this app's own
     * package, and posts message 1 when the list is built.
     */
    public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch, storing this app's package name so the
            // loop can skip it.
            app_pakage_name = getApplicationContext().getPackageName().trim();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                String responseString = "";
                JSONArray jsonResultArr = null;
                JSONObject jsonObj = null;
                JSONObject jsonResultObj = null;

                // Cleared first, so a repeated fetch doesn't keep old entries.
                array_home_static_left.clear();

                // The request is run with execute(0) and the reply text is read with getResponse.
                RestClient client = new RestClient(LittlePrincessHelper.home_static_left_url);
                client.execute(0);
                responseString = client.getResponse();
                // A reply that isn't valid JSON is only logged, leaving jsonResultObj null.
                try {
                    jsonResultObj = new JSONObject(responseString);
                } catch (Exception ic) {
                    Log.e("JSON", ic.toString());
                }
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                jsonResultArr = jsonResultObj.optJSONArray("data");
                if (jsonResultArr == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                String app_name, pakage_name, icon_url;
                // Each entry's fields are read with optString, which gives "" for a missing key;
                // entries whose package equals this app's are skipped.
                for (int i = 0; i < jsonResultArr.length(); i++) {
                    jsonObj = jsonResultArr.optJSONObject(i);
                    home_static_left_data = new HomeStaticLeftClass();
                    app_name = jsonObj.optString("app_name");
                    pakage_name = jsonObj.optString("package_name");
                    icon_url = jsonObj.optString("app_icon");

                    if (!app_pakage_name.equals(pakage_name)) {
                        home_static_left_data.app_name = app_name;
                        home_static_left_data.app_pakage_name = pakage_name;
                        home_static_left_data.app_icon_url = icon_url;
                        array_home_static_left.add(home_static_left_data);
                    }
                }
                // Posted only after the whole list is built; an exception before this line is
                // printed instead and no message 1 is sent.
                data_handler.sendMessage(data_handler.obtainMessage(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result isn't used; onPostExecute below is empty.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Same as the left task, but reads home_static_right_url, fills the right list and posts
     * message 2, which starts no further fetch.
     */
    public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // This app's package name, stored on the main thread so the loop below can skip this
            // app.
            app_pakage_name = getApplicationContext().getPackageName().trim();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                String responseString = "";
                JSONArray jsonResultArr = null;
                JSONObject jsonObj = null;
                JSONObject jsonResultObj = null;

                // The right list is emptied before refilling.
                array_home_static_right.clear();

                RestClient client = new RestClient(LittlePrincessHelper.home_static_right_url);
                client.execute(0);
                responseString = client.getResponse();
                try {
                    jsonResultObj = new JSONObject(responseString);
                } catch (Exception ic) {
                    Log.e("JSON", ic.toString());
                }
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                jsonResultArr = jsonResultObj.optJSONArray("data");
                if (jsonResultArr == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                String app_name, pakage_name, icon_url;
                // Same filtering as the left task: optString gives "" for a missing key, and
                // entries for this app's own package are skipped.
                for (int i = 0; i < jsonResultArr.length(); i++) {
                    jsonObj = jsonResultArr.optJSONObject(i);
                    home_static_right_data = new HomeStaticRightClass();
                    app_name = jsonObj.optString("app_name");
                    pakage_name = jsonObj.optString("package_name");
                    icon_url = jsonObj.optString("app_icon");

                    if (!app_pakage_name.equals(pakage_name)) {
                        home_static_right_data.app_name = app_name;
                        home_static_right_data.app_pakage_name = pakage_name;
                        home_static_right_data.app_icon_url = icon_url;
                        array_home_static_right.add(home_static_right_data);
                    }
                }
                // Message 2 is handled in data_handler's second case; an exception before this
                // line is printed instead and message 2 is not sent.
                data_handler.sendMessage(data_handler.obtainMessage(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
