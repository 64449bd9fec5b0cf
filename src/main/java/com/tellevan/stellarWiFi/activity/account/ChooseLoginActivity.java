/*
 * Greets the user according to the time of day and opens the login, register or
 * EditTextTestActivity screen when the matching view is tapped. mWelcome and the click handlers
 * are set by ChooseLoginActivity_ViewBinding, so binding must happen before mWelcome is read in
 * onCreate.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.EditTextTestActivity;

import java.util.Calendar;

public class ChooseLoginActivity extends BaseActivity {

    @BindView(R.id.tv_welcome)
    TextView mWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);
        // Any time outside the AM half of the day, evening included, shows good_afternoon.
        if (isMorning()) {
            mWelcome.setText(getString(R.string.good_morning));
        } else {
            mWelcome.setText(getString(R.string.good_afternoon));
        }
    }

    /**
     * True from midnight to 11:59 local time, using Calendar's AM_PM field; for example, 11:59
     * gives AM (morning) and 12:00 gives PM (afternoon).
     */
    private boolean isMorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    @OnClick(R.id.tv_login)
    void onLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_register)
    void onRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.test_edit)
    void onTest() {
        Intent intent = new Intent(this, EditTextTestActivity.class);
        startActivity(intent);
    }
}
