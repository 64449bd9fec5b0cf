/*
 * Drives the Me tab's third-party, feedback and about screens. open signs in through
 * AccountCenterTest.mine, taps the row titled by a string resource and returns the activity that
 * row starts; text reads a TextView's content. Before each Alexa tap,
 * AuthorizationManager.setUpAccount sets the Amazon account the sign-in yields, with null for a
 * sign-in left without an account. Alexa results are checked both on screen and in CloudStandIn's
 * user record. The other tests check the intents that rows start, through shadowOf, and the issue
 * list in CloudStandIn that feedback adds to.
 */
package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.mine.AboutUsActivity;
import com.tellevan.stellarWiFi.activity.mine.BindThirdPartyActivity;
import com.tellevan.stellarWiFi.activity.mine.FeedbackActivity;
import com.tellevan.stellarWiFi.amazon.StartAmazonActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Alexa through the Login with Amazon stand-in and the cloud stand-in, the
 * Google Assistant page, feedback to the tracker stand-in, and the about screen.
 */
@RunWith(AppRunner.class)
public class ThirdPartyFeedbackTest {

    /** Signed in, Me tab, the row with this title: the screen it opens. */
    private static <T extends Activity> T open(String email, int row, Class<T> screen) {
        // Uses the same password string as SharingTest; mine signs in with it.
        Activity main = AccountCenterTest.mine(email, "secret-5x");
        AccountCenterTest.tapRow(main, row);
        return AppRun.next(main, screen);
    }

    private static String text(Activity a, int id) {
        // The cast throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Alexa is linked with the Amazon account, its e-mail shown, then unlinked; a cancelled Amazon sign-in links nothing. */
    @Test
    public void linkAndUnlinkAlexa() {
        BindThirdPartyActivity third = open("alexa54@example.com", R.string.third_party_access, BindThirdPartyActivity.class);
        AppRun.tap(third.findViewById(R.id.LL_amazon));
        StartAmazonActivity alexa = AppRun.next(third, StartAmazonActivity.class);
        // The screen shows the signed-in account's e-mail next to the Amazon side.
        assertEquals("alexa54@example.com", text(alexa, R.id.ours_account_number));
        // A button label of R.string.binding marks the unlinked state.
        AppRun.until("the unlinked state", () -> alexa.getString(R.string.binding).equals(text(alexa, R.id.tv_button)));

        // The user leaves Amazon's page without signing in.
        AuthorizationManager.setUpAccount(null, null);
        AppRun.tap(alexa.findViewById(R.id.tv_button));
        // Nothing on screen marks the return from Amazon, so until serves as a timed wait that
        // turns true 1500 ms after the tap.
        long left = System.currentTimeMillis();
        AppRun.until("back from Amazon", () -> System.currentTimeMillis() - left > 1500);
        // The loading dialog tagged "dialog-" plus TYPE_LOAD_DIALOG_2 must be gone once the
        // sign-in comes back without an account.
        assertNull("the wait ends", alexa.getSupportFragmentManager().findFragmentByTag("dialog-" + BaseActivity.TYPE_LOAD_DIALOG_2));
        assertEquals(View.GONE, alexa.findViewById(R.id.is_bind).getVisibility());
        // No amazonEmail is stored in the cloud user record.
        assertFalse(CloudStandIn.user("alexa54@example.com").has("amazonEmail"));

        AuthorizationManager.setUpAccount("buyer54@amazon.example", "amzn1.account.54");
        AppRun.tap(alexa.findViewById(R.id.tv_button));
        // A label of R.string.unbinding marks the linked state.
        AppRun.until("linked", () -> alexa.getString(R.string.unbinding).equals(text(alexa, R.id.tv_button)));
        assertEquals("buyer54@amazon.example", text(alexa, R.id.amazon_account_number));
        assertEquals(View.VISIBLE, alexa.findViewById(R.id.is_bind).getVisibility());
        JsonObject me = CloudStandIn.user("alexa54@example.com");
        assertEquals("buyer54@amazon.example", me.get("amazonEmail").getAsString());
        // Both the Amazon e-mail and the account id are stored in the cloud user record.
        assertEquals("amzn1.account.54", me.get("amazonID").getAsString());

        // Tapping the button while linked asks for confirmation in an AlertDialog; its positive
        // button confirms the unlink.
        AppRun.tap(alexa.findViewById(R.id.tv_button));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.until("unlinked", () -> alexa.getString(R.string.binding).equals(text(alexa, R.id.tv_button)));
        assertFalse(CloudStandIn.user("alexa54@example.com").has("amazonEmail"));
        // Once unlinked, the Amazon e-mail view is hidden as well.
        assertEquals(View.GONE, alexa.findViewById(R.id.amazon_account_number).getVisibility());
    }

    /** The Google Assistant row opens its help page in the browser. */
    @Test
    public void googleAssistantPageOpens() {
        BindThirdPartyActivity third = open("google55@example.com", R.string.third_party_access, BindThirdPartyActivity.class);
        AppRun.tap(third.findViewById(R.id.LL_google));
        // The row starts an ACTION_VIEW intent for the help page, not an activity of the app.
        Intent page = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://help.example/en/how_to_use_app/google_assistant/", page.getDataString());
    }

    /** The text goes to the tracker as an issue and the success dialog shows; blank text can't be sent. */
    @Test
    public void sendFeedback() {
        FeedbackActivity feedback = open("feedback56@example.com", R.string.label_feedback, FeedbackActivity.class);
        // Whitespace-only text leaves the submit button disabled.
        AppRun.type(feedback, R.id.feedback_content, "   ");
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());

        AppRun.type(feedback, R.id.feedback_content, "The hall lamp flickers at 10%");
        AppRun.tap(feedback.findViewById(R.id.tv_submit));
        // Waits first for the fragment tagged "FeedbackSuccessDialog", then for its Dialog to be
        // showing.
        AppRun.until("the success dialog", () -> feedback.getSupportFragmentManager().findFragmentByTag("FeedbackSuccessDialog") != null);
        DialogFragment done = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("FeedbackSuccessDialog");
        AppRun.until("the dialog shown", () -> done.getDialog() != null && done.getDialog().isShowing());
        List<JsonObject> issues = CloudStandIn.issues();
        // Checks the newest issue; its title must end with the typed text, so anything may come
        // before it.
        assertTrue(issues.get(issues.size() - 1).get("title").getAsString().endsWith("The hall lamp flickers at 10%"));
    }

    /** The about screen shows the app's version and opens the vendor's site. */
    @Test
    public void aboutUsShowsVersionAndSite() {
        AboutUsActivity about = open("about57@example.com", R.string.label_aboutus, AboutUsActivity.class);
        // The version text must read "5.4.6".
        assertEquals("5.4.6", text(about, R.id.tvVersion));
        // The site link starts an ACTION_VIEW intent for the vendor's address.
        AppRun.tap(about.findViewById(R.id.company_url));
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.vendor.example", site.getDataString());
    }
}
