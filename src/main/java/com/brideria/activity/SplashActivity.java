/*
 * Shows the splash layout, then after 2000 ms starts the home screen and finishes itself.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.brideria.R;

/** The launcher: shows the app's name for two seconds, then hands over to the home screen. */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler posts to the main looper, so the tests' two-second idle on that looper runs
        // this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, NavigationDrawerActivity.class));
                // Finishing takes the splash off the back stack, so Back from the home screen does
                // not return here.
                finish();
            }
        }, 2000);
    }
}
