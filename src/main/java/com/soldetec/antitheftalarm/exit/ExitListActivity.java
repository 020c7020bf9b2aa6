/*
 * Shows a yes/no exit prompt by reusing the dialog_conform_playstore layout with its header and
 * message texts overwritten. Yes only closes this screen, while no starts the home screen again
 * and then closes this one.
 */
package com.soldetec.antitheftalarm.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldetec.antitheftalarm.ActivityHome;
import com.soldetec.antitheftalarm.R;

/**
 * The exit screen that back on the home screen opens: yes leaves the app, no returns home.
 */
public class ExitListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_conform_playstore);
        ((TextView) findViewById(R.id.dialog_clear_txt_header)).setText("Exit");
        ((TextView) findViewById(R.id.dialog_clear_txt_message)).setText("Are you sure you want to exit?");
        ((Button) findViewById(R.id.dialog_clear_btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is started here, so closing this screen is the whole exit, as the home
                // screen's back-key test checks.
                finish();
            }
        });
        ((Button) findViewById(R.id.dialog_clear_btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is started before finishing, so the user lands back on a new home screen
                // rather than on whatever lies underneath.
                startActivity(new Intent(ExitListActivity.this, ActivityHome.class));
                finish();
            }
        });
    }
}
