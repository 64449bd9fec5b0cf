package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.share_device.AddShareDeviceActivity;
import com.tellevan.stellarWiFi.activity.share_device.ShareDeviceActivity;
import com.tellevan.stellarWiFi.activity.share_device.fragment.ReceivedFragment;
import com.tellevan.stellarWiFi.activity.share_device.fragment.SharedFragment;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShareDeviceDataCenter;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Sharing lamps with another account of the cloud stand-in, seeing and
 * cancelling the shares given, and as the other account seeing and dropping a received lamp.
 */
@RunWith(AppRunner.class)
public class SharingTest {

    private static String user(String email, String phone) {
        JsonObject u = CloudStandIn.addUser(email, phone == null ? null : "1", phone, AppRun.hash("secret-5x"));
        u.addProperty("nickname", email.replaceFirst("@.*", ""));
        return u.get("id").getAsString();
    }

    /** Signed in, Me tab, "share devices" once the lamps are loaded: the sharing screen. */
    private static ShareDeviceActivity sharing(String email) {
        // mine signs in with "secret-5x", the password user() stored, so the two strings must stay
        // equal.
        Activity main = AccountCenterTest.mine(email, "secret-5x");
        // The "share devices" row is tapped only after observAllDevice2 holds a value, so the
        // sharing screen opens with the lamps already loaded.
        AppRun.until("the lamps", () -> AllDeviceDataCenter.getInstance().observAllDevice2().getValue() != null);
        AccountCenterTest.tapRow(main, R.string.label_share_device);
        return AppRun.next(main, ShareDeviceActivity.class);
    }

    /** The page of the sharing screen that this fragment class shows. */
    private static View page(ShareDeviceActivity share, Class<?> fragment) {
        // Matches the activity's support fragments by class. get() throws if none matches, so the
        // page must already exist, e.g. after its tab is selected.
        return share.getSupportFragmentManager().getFragments().stream().filter(fragment::isInstance).findFirst().get().getView();
    }

    /** The row of the list whose text view {@code id} shows {@code text}, once shown (the user scrolls to it). */
    private static View row(View root, int id, String text) {
        // Single-element arrays let the polling lambda store results, because captured locals must
        // be effectively final.
        View[] found = {null};
        // Counts scroll attempts across polls, so each poll moves to the next adapter position.
        int[] scrolled = {0};
        AppRun.until("a row " + text, () -> {
            // Looked up again on every poll, because root's children can change between polls.
            RecyclerView rv = root.findViewById(R.id.recycler_view);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(id);
                // isShown skips matching rows whose list is not on screen, such as the list of an
                // unselected tab. The loop keeps the last match when several children show the
                // text.
                if (t != null && t.getText().toString().equals(text) && rv.isShown()) {
                    found[0] = rv.getChildAt(i);
                }
            }
            // A RecyclerView binds only the rows near its scroll position. When the wanted row is
            // not among its children, the list is moved one position per poll, wrapping with the
            // modulo: with 3 items the polls go to 0, 1, 2, 0, and so on. An empty adapter is
            // never scrolled, and the wait continues.
            if (found[0] == null && rv.getAdapter().getItemCount() > 0) {
                rv.scrollToPosition(scrolled[0]++ % rv.getAdapter().getItemCount());
            }
            return found[0] != null;
        });
        // Non-null here, because until returned only after the condition held.
        return found[0];
    }

    private static boolean shared(String mac, String userId) {
        // True when any share record has both this mac and this recipient id, compared as exact
        // strings.
        return CloudStandIn.shares().stream().anyMatch(x -> x.get("deviceMac").getAsString().equals(mac) && x.get("userId").getAsString().equals(userId));
    }

    /** Long-presses the lamp's row and answers the cancel dialog. */
    private static void cancelShare(ShareDeviceActivity a, View row, boolean confirm) {
        // The long press goes to the row's R.id.content child, which opens the cancel dialog.
        row.findViewById(R.id.content).performLongClick();
        DialogFragment[] dialog = {null};
        // Waits until the fragment tagged "CancelSharedDialog" exists and its Dialog is built and
        // showing, so the button lookup below finds a view.
        AppRun.until("the cancel dialog", () -> (dialog[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CancelSharedDialog")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        // confirm picks the dialog's confirm button; false taps its cancel button.
        AppRun.tap(dialog[0].getDialog().findViewById(confirm ? R.id.confirm : R.id.cancel));
    }

    /** Two lamps shared, one by e-mail and one by phone number; an invalid e-mail can't be sent. */
    @Test
    public void shareLampsByEmailAndPhone() {
        // The owner has no phone; only the friend gets one, so that the friend can also be found
        // by phone number.
        String owner = user("owner51@example.com", null);
        String friend = user("friend51@example.com", "2025550151");
        CloudStandIn.addDevice(owner, "SH:51:01", 4097, "Desk 51");
        CloudStandIn.addDevice(owner, "SH:51:02", 4097, "Hall 51");
        ShareDeviceActivity share = sharing("owner51@example.com");

        // The add button on the sharing screen starts AddShareDeviceActivity. Each share below
        // goes through a fresh one.
        AppRun.tap(share.findViewById(R.id.add_share));
        AddShareDeviceActivity add = AppRun.next(share, AddShareDeviceActivity.class);
        AppRun.tap(row(add.getWindow().getDecorView(), R.id.device_name, "Desk 51"));
        // An address with no dot after the @ must leave the send button disabled.
        AppRun.type(add, R.id.ce_account, "friend51@example");
        assertFalse(add.findViewById(R.id.add_share).isEnabled());
        AppRun.type(add, R.id.ce_account, "friend51@example.com");
        AppRun.tap(add.findViewById(R.id.add_share));
        // The toast is awaited before it is compared, because the share's answer arrives
        // asynchronously.
        AppRun.until("the share's answer", () -> AppRun.toast() != null);
        assertEquals(add.getString(R.string.share_success), AppRun.toast());
        // A successful share finishes the add screen, which leaves the sharing screen on top for
        // the second share.
        assertTrue(add.isFinishing());
        assertTrue(shared("SH:51:01", friend));

        AppRun.tap(share.findViewById(R.id.add_share));
        AddShareDeviceActivity byPhone = AppRun.next(share, AddShareDeviceActivity.class);
        // choose_type is tapped before the phone number is typed into the same account field.
        AppRun.tap(byPhone.findViewById(R.id.choose_type));
        AppRun.tap(row(byPhone.getWindow().getDecorView(), R.id.device_name, "Hall 51"));
        AppRun.type(byPhone, R.id.ce_account, "2025550151");
        AppRun.tap(byPhone.findViewById(R.id.add_share));
        // Here the finished screen, not the toast, marks the share's success.
        AppRun.until("shared by phone", () -> byPhone.isFinishing());
        assertTrue(shared("SH:51:02", friend));
    }

    /** The share's answer reaches the screen even when the cloud answers before the screen subscribes. */
    @Test
    public void shareAnswerWaitsForItsSubscriber() {
        String owner = user("owner54@example.com", null);
        String friend = user("friend54@example.com", null);
        CloudStandIn.addDevice(owner, "SH:54:01", 4097, "Desk 54");
        ShareDeviceActivity share = sharing("owner54@example.com");
        ShareDeviceDataCenter center = ShareDeviceDataCenter.getInstance();

        // Calls the data center directly, sharing every lamp it can share. The returned Observable
        // is not subscribed to yet.
        Observable<Boolean> answer = center.addShareDevice("friend54@example.com", "", center.getCanShareDevices());
        // Waits until the given-shares page lists the lamp, which happens only after the cloud has
        // handled the share.
        row(page(share, SharedFragment.class), R.id.device_name, "Desk 54");
        assertTrue(shared("SH:54:01", friend));
        // test() subscribes only now, after the answer came. assertValues(true) needs exactly one
        // true value delivered to this late subscriber.
        answer.test().assertValues(true);
    }

    /** The given shares are listed under the friend's nickname; one is cancelled, a second thought keeps the other. */
    @Test
    public void seeAndCancelGivenShares() {
        String owner = user("owner52@example.com", null);
        String friend = user("friend52@example.com", null);
        CloudStandIn.addDevice(owner, "SH:52:01", 4097, "Desk 52");
        CloudStandIn.addDevice(owner, "SH:52:02", 4097, "Hall 52");
        // Both shares exist in the cloud before sign-in, so the screen loads them on opening.
        CloudStandIn.share(owner, "SH:52:01", friend);
        CloudStandIn.share(owner, "SH:52:02", friend);
        ShareDeviceActivity share = sharing("owner52@example.com");
        View given = page(share, SharedFragment.class);

        // The recipient row reads the share_to string, a space, then the friend's nickname.
        row(given, R.id.user_name, share.getString(R.string.share_to) + " friend52");
        // Answering the dialog with its cancel button must leave the share in place.
        cancelShare(share, row(given, R.id.device_name, "Hall 52"), false);
        assertTrue(shared("SH:52:02", friend));
        // The row is looked up again because the list may have rebound after the first dialog.
        cancelShare(share, row(given, R.id.device_name, "Hall 52"), true);
        AppRun.until("the share cancelled", () -> share.getString(R.string.delete_success).equals(AppRun.toast()));
        assertFalse(shared("SH:52:02", friend));
        // Cancelling one share must not touch the other share to the same friend.
        assertTrue(shared("SH:52:01", friend));

        // Rebuilt while the dialog asks (a rotation): the dialog, which no longer knows the lamp, is closed.
        row(given, R.id.device_name, "Desk 52").findViewById(R.id.content).performLongClick();
        // Waits only for the fragment to exist; the test then rebuilds the activity while the
        // dialog is open.
        AppRun.until("the cancel dialog", () -> share.getSupportFragmentManager().findFragmentByTag("CancelSharedDialog") != null);
        ShareDeviceActivity again = AppRun.recreate(share);
        // The rebuilt activity must not bring the dialog back, and the share it was asking about
        // is kept.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("CancelSharedDialog"));
        assertTrue(shared("SH:52:01", friend));
    }

    /** The friend sees the received lamp under the owner's nickname and drops it. */
    @Test
    public void seeAndDropReceivedLamp() {
        String owner = user("owner53@example.com", null);
        String friend = user("friend53@example.com", null);
        CloudStandIn.addDevice(owner, "SH:53:01", 4097, "Desk 53");
        CloudStandIn.share(owner, "SH:53:01", friend);
        // Signs in as the recipient, whose second tab lists the lamps received.
        ShareDeviceActivity share = sharing("friend53@example.com");

        ((TabLayout) share.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Read after the tab at index 1 is selected, so that the ReceivedFragment's view exists
        // for page().
        View received = page(share, ReceivedFragment.class);
        View lamp = row(received, R.id.device_name, "Desk 53");
        // On this page the nickname comes first, then a space and the share_from string, the
        // reverse of the given-shares row.
        row(received, R.id.user_name, "owner53 " + share.getString(R.string.share_from));
        // The same long press and confirm flow as for a given share, used here to drop a received
        // lamp.
        cancelShare(share, lamp, true);
        AppRun.until("the lamp dropped", () -> share.getString(R.string.delete_success).equals(AppRun.toast()));
        // Dropping the lamp removes the share record from the cloud, not just its row from the
        // list.
        assertFalse(shared("SH:53:01", friend));
    }
}
