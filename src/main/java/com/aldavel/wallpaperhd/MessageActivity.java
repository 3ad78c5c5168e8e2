/*
 * A full-screen, title-less screen that shows a centered white message from its intent extras.
 * When the "uptown" extra is positive, it closes itself after that many milliseconds with
 * RESULT_OK, which AdHelper.onAdResult turns into an ad show. The result intent carries an extra
 * keyed by the "kunran" preference. Without extras, the message is empty and no timer starts.
 */
package com.aldavel.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageActivity extends Activity {
    String message;
    Bundle extras;
    long timeoutMillis;
    SharedPreferences prefs;
    String extraKey;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            message = "";
            timeoutMillis = 0;
        } else {
            // getLong yields 0 for a missing key, which also leaves the screen open with no timer.
            timeoutMillis = extras.getLong("uptown");
            message = extras.getString("vagina");
        }

        prefs = getSharedPreferences("heramba", 0);
        extraKey = prefs.getString("kunran", "");
        prefs.edit().putString("detroit", prefs.getString("decal", "")).apply();

        // Must be called before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout root = new RelativeLayout(this);
        TextView tvMsg = new TextView(this);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tvMsg.setText(message);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvMsg.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        root.addView(tvMsg, lp);

        setContentView(root);

        if (timeoutMillis > 0) {
            // Close after the timeout and report success so the caller shows the ad
            timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(extraKey, "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before its timeout gives no result.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
