/*
 * Screen for picking how a new automation is timed. The time and count-down options each open
 * ShortcutAddTimingActivity for a result, with a "type" extra telling which was chosen. The tip
 * control just hides the tip panel.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ShortcuntChoiceTimeTypeActivity extends BaseActivity {

    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar field is used on the next line, so the view binding must be in place by
        // then.
        setContentView(R.layout.activity_choicetimetype);
        mytoolba.setTitle(getString(R.string.create_automation));
    }

    @OnClick({R.id.cl_time, R.id.cl_count_down, R.id.hortcuts_tip})
    public void onViewClicked(View view) {
        // The intent is built for every click, even for the tip, which never uses it.
        Intent intent = new Intent(this,ShortcutAddTimingActivity.class);
        switch (view.getId()) {
            case R.id.cl_time:
                // Time sends type 2 and count-down sends type 3. Both use request code 275, so
                // only the extra tells the two launches apart.
                intent.putExtra("type", 2);
                startActivityForResult(intent,275);
                break;
            case R.id.cl_count_down:
                intent.putExtra("type", 3);
                startActivityForResult(intent,275);
                break;
            case R.id.hortcuts_tip:
                // GONE also removes the panel from layout, so the views below it move up.
                rlTip.setVisibility(View.GONE);
                break;
        }
    }
}
