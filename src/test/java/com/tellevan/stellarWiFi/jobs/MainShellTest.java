/*
 * Checks through real views that two links ask the browser to open their pages and that the main
 * screen's bottom tabs and back handling behave. page reads the next intent the screen started and
 * asserts it is a view intent. shown idles the main looper before returning the first fragment
 * whose view is attached, so both helpers must be called only after the action under test. The
 * back test waits on the real clock because the app times the double press against the wall clock,
 * not against the looper.
 */
package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.account.RegisterActivity;
import com.tellevan.stellarWiFi.fragment.DevicesFragment;
import com.tellevan.stellarWiFi.fragment.MineFragment;
import com.tellevan.stellarWiFi.fragment.ShortcutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The privacy and help links open their pages in the browser, and
 * MainActivity's bottom tabs switch and back pressed twice within 3 s leaves the app.
 */
@RunWith(AppRunner.class)
public class MainShellTest {

    /** The page that the screen asked the browser to open. */
    private static String page(Activity screen) {
        // getNextStartedActivity consumes the intent, so each call sees the next one; if nothing
        // was started it gives null and getAction then throws.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void privacyAndHelpLinksOpenTheirPages() {
        Activity choose = AppRun.launch();
        choose.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = AppRun.next(choose, RegisterActivity.class);
        TextView agreement = register.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        // Exactly one clickable span is expected, covering just the register_user_agreement2
        // words.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(register.getString(R.string.register_user_agreement2),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's click is called directly, since a click on the whole TextView carries no
        // position within the text.
        links[0].onClick(agreement);
        assertEquals("http://www.vendor.example/privacy", page(register));

        Activity main = AppRun.signedIn("links@example.com", "secret-6");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.mine);
        AppRun.until("the Me tab", () -> main.findViewById(R.id.tv_account) != null);
        RecyclerView rows = main.findViewById(R.id.rv);
        // The Me rows fill in after the tab appears, so the test waits for at least three before
        // using index 2 as the help row.
        AppRun.until("the Me rows", () -> rows.getChildCount() > 2);
        TextView help = rows.getChildAt(2).findViewById(R.id.text);
        assertEquals(main.getString(R.string.label_help_center), help.getText().toString());
        rows.getChildAt(2).performClick();
        assertEquals("http://www.vendor.example/help", page(main));
    }

    /** The fragment shown in MainActivity's content area. */
    private static Class<?> shown(AppCompatActivity main) {
        // Runs pending fragment transactions so the tab change just made has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Skips fragments whose view is not attached; the first attached fragment in manager
            // order is returned, and null means none is attached.
            if (f.isAdded() && !f.isDetached() && f.getView() != null && f.getView().getParent() != null) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndBackTwiceWithin3sExits() throws InterruptedException {
        AppCompatActivity main = (AppCompatActivity) AppRun.signedIn("tabs@example.com", "secret-8");
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation_view);
        assertEquals(ShortcutFragment.class, shown(main));
        assertEquals("Shortcuts", main.getTitle().toString());
        nav.setSelectedItemId(R.id.device_management);
        assertEquals(DevicesFragment.class, shown(main));
        assertEquals("Devices", main.getTitle().toString());
        nav.setSelectedItemId(R.id.mine);
        assertEquals(MineFragment.class, shown(main));
        assertEquals("Me", main.getTitle().toString());
        nav.setSelectedItemId(R.id.control);
        assertEquals(ShortcutFragment.class, shown(main));

        // The first press only warns with a toast and leaves the activity running.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press back again to exit", AppRun.toast());
        assertFalse(main.isFinishing());
        // Waiting past the 3 s window makes the next press count as a first press again.
        Thread.sleep(3100); // the app reads the wall clock (System.currentTimeMillis)
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // One more toast shows that the expired window led to another warning rather than an exit.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press follows at once, within the window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
