package com.tellevan.stellarWiFi.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.TitleBarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutUsActivity extends TitleBarActivity {

    private TextView copyright;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
    private Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    /**
     * Built when the activity is constructed: the "yyyy" pattern formats the current time as a
     * four-digit year, which is appended after the fixed start of the line.
     */
    private String time = "Copyright @ 2015-" + formatter.format(curDate);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_aboutus);
        toolbar.disableRightView();
        toolbar.getLeftTextView().setText("");
        TextView tv = (TextView) findViewById(R.id.tvVersion);
        copyright = (TextView) findViewById(R.id.textView3);
        copyright.setText(time);
        // Looks up the app's own package; if that throws, the version view keeps its text from the
        // layout.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            tv.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.company_url).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.vendor.example");
                // ACTION_VIEW lets the system pick an app to open the address.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

}
