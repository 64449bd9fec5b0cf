package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tellevan.standin.AwsStandIn;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.account.ChooseLoginActivity;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ModeJsonUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of README: the app runs from the manifest's launcher
 * activity as a phone would, against the stand-ins (the splash fetches the mode list from S3), and
 * the screen it reaches is saved as target/screens/start.png (a later launch with a stored login:
 * start-signed-in.png).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchOpensChooseLoginAndFetchesModeList() throws Exception {
        AwsStandIn.put(MyConfig.Mode.getModeKey(), "[{devType:4097,mode:1,name:'Start breathing'}]".getBytes(StandardCharsets.UTF_8));
        Activity screen = AppRun.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof StellarApplication);
        assertEquals(ChooseLoginActivity.class, screen.getClass());
        AppRun.until("the mode list from S3", () -> ModeJsonUtil.getMode() != null
                && "Start breathing".equals(ModeJsonUtil.getMode().get(0).getName()));
        assertTrue(AppRun.screenshot(screen, "start").length() > 0);
    }

    @Test
    public void laterLaunchWithStoredLoginFetchesUserAndOpensMain() throws Exception {
        AppRun.signedIn("start@example.com", "secret-1");
        CloudStandIn.user("start@example.com").addProperty("nickname", "Started");

        Activity screen = AppRun.launch();
        assertEquals(MainActivity.class, screen.getClass());
        AppRun.until("the user's info from the server", () -> "Started".equals(UserInfoDataCenter.getInstance().getUserInfo().getNickname()));
        AppRun.screenshot(screen, "start-signed-in");
    }
}
