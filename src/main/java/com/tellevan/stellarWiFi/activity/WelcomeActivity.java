/*
 * Splash screen: it hides the title bar, starts ModeJsonUtil.downloadMode, shows the app's version
 * name and, 100 ms later, picks where to go next. On first launch it stores a flag and opens
 * ChooseLoginActivity. Later launches open MainActivity if UserInfoDataCenter reports a login,
 * after starting a user-info request, and ChooseLoginActivity otherwise. Every path finishes the
 * splash, so Back does not return to it.
 */
package com.tellevan.stellarWiFi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.account.ChooseLoginActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ModeJsonUtil;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        ModeJsonUtil.downloadMode();
        Init();
    }

    private void Init() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            // Only fails if the app's own package cannot be found; the label then keeps its layout
            // text.
            pi = pm.getPackageInfo(getPackageName(), 0);
            TextView textView = (TextView) findViewById(R.id.versionNumber);
            String versionName = pi.versionName;
            textView.setText("Version " + versionName + "  ");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final WelcomeActivity activity = this;
        new Handler().postDelayed(() -> {
            // getPreferences uses a file private to this activity, so the isFirst flag is kept
            // only for the splash screen.
            SharedPreferences preferences = activity.getPreferences(MODE_PRIVATE);
            boolean isFirst = preferences.getBoolean("isFirst", true);

            if (isFirst) {
                // commit writes synchronously, so the flag is saved before the splash finishes; it
                // is cleared even if the user never logs in.
                preferences.edit().putBoolean("isFirst", false).commit();
                Intent intent = new Intent(activity, ChooseLoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                boolean logined = UserInfoDataCenter.getInstance().isLogined();
                if (logined) {
                    // No callbacks are passed, so the request's result is not waited for or
                    // handled here and MainActivity opens immediately.
                    UserInfoDataCenter.getInstance().getUserInfoNet().subscribe();
                    this.jump2MainActivity();
                } else {
                    this.jump2LoginActivity();
                }
            }
        }, 100);

    }

    private void jump2MainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void jump2LoginActivity() {
        Intent intent = new Intent(this, ChooseLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
