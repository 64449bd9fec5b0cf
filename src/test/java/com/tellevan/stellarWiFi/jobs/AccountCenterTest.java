/*
 * Exercises the Me tab and each row of AccountCenterActivity against CloudStandIn, with AwsStandIn
 * holding the avatar images. Each test signs in through AppRun.signedIn and opens the Me tab with
 * mine or the account centre with accountCenter. It then makes one change on the screen it reaches
 * and checks three things: the stored user in CloudStandIn, the user in UserInfoDataCenter and
 * what the screen shows. Screens opened from the centre are followed with AppRun.next. back
 * resumes the centre by hand, so its texts are read only after it has been resumed.
 * AccountAccessTest also calls meTab.
 */
package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellevan.standin.AwsStandIn;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.account.ChooseLoginActivity;
import com.tellevan.stellarWiFi.activity.mine.AccountCenterActivity;
import com.tellevan.stellarWiFi.activity.mine.ChangeEmailActivity;
import com.tellevan.stellarWiFi.activity.mine.ChangePasswordActivity;
import com.tellevan.stellarWiFi.activity.mine.ChangePhoneNumberActivity;
import com.tellevan.stellarWiFi.activity.mine.ChangeUserNicknameActivity;
import com.tellevan.stellarWiFi.activity.mine.DestroyAccountActivity;
import com.tellevan.stellarWiFi.activity.mine.DestroyAccountActivity2;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.fragment.GetHeadPhotoFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The Me tab and the account centre, from a signed-in start, against the
 * cloud stand-in (and its S3 part for the avatar).
 */
@RunWith(AppRunner.class)
public class AccountCenterTest {

    /** A signed-in start, switched to the Me tab. */
    static Activity mine(String email, String password) {
        // meTab returns the same main activity it was given, so callers keep working on the
        // signed-in screen.
        return meTab(AppRun.signedIn(email, password));
    }

    /** The user taps "Me" in the main screen's bottom bar. */
    static Activity meTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.mine);
        // tv_account is found only once the Me tab's layout is in the view tree, so its appearance
        // marks the switch as done.
        AppRun.until("the Me tab", () -> main.findViewById(R.id.tv_account) != null);
        return main;
    }

    /** Taps the row of the Me tab's menu with this title. */
    static void tapRow(Activity main, int title) {
        // Only the children currently attached to the RecyclerView are searched, so a row scrolled
        // out of view is not found and the test fails with its title.
        RecyclerView rows = main.findViewById(R.id.rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (main.getString(title).equals(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                AppRun.tap(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + main.getString(title));
    }

    /** The Me tab, then its account centre row. */
    private static AccountCenterActivity accountCenter(String email, String password) {
        Activity main = mine(email, password);
        AppRun.tap(main.findViewById(R.id.account_center));
        // AppRun.next ties the AccountCenterActivity to the tap on the main activity's
        // account_center view.
        return AppRun.next(main, AccountCenterActivity.class);
    }

    /** The user is back on this screen once the one above has closed: it resumes as the system would. */
    private static void back(Activity screen) {
        Instrumentation i = ShadowInstrumentation.getInstrumentation();
        // Pausing and then resuming runs the centre's onResume, which the later text checks rely
        // on to show the changed values.
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Whole-text equality: a toast with any extra prefix or suffix never matches.
        AppRun.until("toast " + text, () -> text.equals(AppRun.toast()));
    }

    /** The last code the stand-in sent to this address or number. */
    private static String codeSentTo(String to) {
        // Newest entries are checked first, as in AccountAccessTest.
        List<JsonObject> out = CloudStandIn.outbox();
        for (int i = out.size() - 1; i >= 0; i--) {
            if (to.equals(out.get(i).get("to").getAsString())) {
                return out.get(i).get("code").getAsString();
            }
        }
        // Returns null instead of failing, so AppRun.until can poll it until the code arrives.
        return null;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 ARGB_8888 bitmap compressed as PNG gives small, valid image bytes. PNG is
        // lossless, so the quality value 100 has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Nickname, account and avatar come from the cloud (the avatar through S3). */
    @Test
    public void mineShowsProfileAndAvatar() {
        JsonObject u = CloudStandIn.addUser("mine41@example.com", null, null, AppRun.hash("secret-41"));
        u.addProperty("nickname", "Moon");
        u.addProperty("headerImage", "head41.png");
        // The object is put in AwsStandIn under the same key as the user's headerImage, so the
        // app's download finds it.
        AwsStandIn.put("head41.png", png());

        Activity main = mine("mine41@example.com", "secret-41");
        AppRun.until("the nickname", () -> "Moon".equals(text(main, R.id.tv_nickname)));
        assertEquals(main.getString(R.string.lable_account, "mine41@example.com"), text(main, R.id.tv_account));
        // The avatar is expected to be saved under Save_HeaderImage_path with the key as its file
        // name. The wait ends only when that file exists and the ImageView has a drawable.
        File head = new File(MyConfig.Path.Save_HeaderImage_path, "head41.png");
        AppRun.until("the avatar", () -> head.exists() && ((ImageView) main.findViewById(R.id.iv_head)).getDrawable() != null);
    }

    /** The avatar row, then "album" in the photo choice: returns the intent that asks the gallery for a picture. */
    private static Intent album(AccountCenterActivity center) {
        AppRun.tap(center.findViewById(R.id.rl_1));
        // The avatar row shows the photo choice as a dialog fragment, so the test waits for its
        // tag before reaching into its dialog.
        AppRun.until("the photo choice", () -> center.getSupportFragmentManager().findFragmentByTag("GetHeadPhotoFragment") != null);
        GetHeadPhotoFragment choice = (GetHeadPhotoFragment) center.getSupportFragmentManager().findFragmentByTag("GetHeadPhotoFragment");
        AppRun.tap(choice.getDialog().findViewById(R.id.tv_album));
        // The album choice starts the gallery for a result. The returned intent is handed back to
        // receiveResult, so the answer reaches the request that asked for it.
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** A picture from the album goes to S3, becomes the header image and is shown. */
    @Test
    public void changeAvatarUploadsToS3() throws Exception {
        AccountCenterActivity center = accountCenter("avatar43@example.com", "secret-43");
        // The user allows the camera and storage when the system asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView avatar = center.findViewById(R.id.iv_head_portrait);
        // The old drawable is kept so the last check can compare by identity.
        Object before = avatar.getDrawable();

        // The user backs out of the gallery: nothing is uploaded.
        shadowOf(center).receiveResult(album(center), Activity.RESULT_CANCELED, null);
        assertNull(CloudStandIn.user("avatar43@example.com").get("headerImage"));

        // The gallery app answers with the picture the user picked.
        byte[] image = png();
        Uri uri = Uri.parse("content://media/external/images/media/43");
        // Registering the stream makes the app's content resolver read these PNG bytes when it
        // opens the URI.
        shadowOf(center.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(center).receiveResult(album(center), Activity.RESULT_OK, new Intent().setData(uri));

        AppRun.until("the header image on the server", () -> CloudStandIn.user("avatar43@example.com").has("headerImage"));
        // The app picks the key itself, so the test reads it from the server and compares what S3
        // holds byte for byte.
        String key = CloudStandIn.user("avatar43@example.com").get("headerImage").getAsString();
        assertArrayEquals(image, AwsStandIn.get(key));
        waitToast(center.getString(R.string.change_success));
        assertEquals(key, UserInfoDataCenter.getInstance().getUserInfo().getHeaderImage());
        // != compares drawable objects, so any newly set drawable passes, even one that looks the
        // same.
        AppRun.until("the new avatar", () -> avatar.getDrawable() != before);
    }

    /** The nickname is changed on the server and shown back; a too long one can't be sent. */
    @Test
    public void changeNickname() {
        AccountCenterActivity center = accountCenter("nick44@example.com", "secret-44");
        AppRun.tap(center.findViewById(R.id.rl_2));
        ChangeUserNicknameActivity screen = AppRun.next(center, ChangeUserNicknameActivity.class);

        AppRun.type(screen, R.id.ce_user_nick_name, "A name far too long");
        // The 19-character name disables tv_determine, so an over-long name is stopped before any
        // request.
        assertFalse(screen.findViewById(R.id.tv_determine).isEnabled());

        AppRun.type(screen, R.id.ce_user_nick_name, "Lamplighter");
        AppRun.tap(screen.findViewById(R.id.tv_determine));
        waitToast(screen.getString(R.string.change_nicknage_success));
        // The nickname screen closes itself after the success toast.
        assertTrue(screen.isFinishing());
        assertEquals("Lamplighter", CloudStandIn.user("nick44@example.com").get("nickname").getAsString());
        back(center);
        // The centre shows the new nickname only after back has resumed it.
        assertEquals("Lamplighter", text(center, R.id.tv_nickname));
    }

    /** A new phone number, with the code the stand-in sent by SMS; an invalid number gets no code. */
    @Test
    public void changePhoneNumber() {
        AccountCenterActivity center = accountCenter("phone45@example.com", "secret-45");
        AppRun.tap(center.findViewById(R.id.rl_3));
        ChangePhoneNumberActivity screen = AppRun.next(center, ChangePhoneNumberActivity.class);

        AppRun.type(screen, R.id.ce_password, "secret-45");
        AppRun.type(screen, R.id.ce_phone_number, "12");
        AppRun.tap(screen.findViewById(R.id.ce_verify).findViewById(R.id.verify_send));
        // The toast is read at once without waiting, so the check on a too-short number happens in
        // the tap itself, before any request.
        assertEquals(screen.getString(R.string.phone_input_error), AppRun.toast());

        AppRun.type(screen, R.id.ce_phone_number, "2025550145");
        AppRun.tap(screen.findViewById(R.id.ce_verify).findViewById(R.id.verify_send));
        // The SMS goes to the number with +1 joined in front, and the server stores the parts
        // apart, as checked below.
        AppRun.until("the SMS", () -> codeSentTo("+12025550145") != null);
        AppRun.type(screen, R.id.ce_verify, codeSentTo("+12025550145"));
        // tv_determine enables only after the code has been typed.
        assertTrue(screen.findViewById(R.id.tv_determine).isEnabled());
        AppRun.tap(screen.findViewById(R.id.tv_determine));
        waitToast(screen.getString(R.string.change_success));
        JsonObject u = CloudStandIn.user("phone45@example.com");
        assertEquals("2025550145", u.get("phoneNumber").getAsString());
        assertEquals("1", u.get("countryCode").getAsString());
        back(center);
        assertEquals("2025550145", text(center, R.id.tv_change_phonenumber));
    }

    /** A wrong current password is refused; the new one then signs in. */
    @Test
    public void changePassword() {
        AccountCenterActivity center = accountCenter("pass46@example.com", "secret-46");
        AppRun.tap(center.findViewById(R.id.rl_4));
        ChangePasswordActivity screen = AppRun.next(center, ChangePasswordActivity.class);

        AppRun.type(screen, R.id.ce_old_password, "wrong-46");
        AppRun.type(screen, R.id.ce_new_password, "better-46");
        AppRun.type(screen, R.id.ce_new_password_again, "better-46");
        AppRun.tap(screen.findViewById(R.id.tv_determine));
        // The failure toast is change_failed followed directly by the server's message.
        waitToast(screen.getString(R.string.change_failed) + "Incorrect password");

        AppRun.type(screen, R.id.ce_old_password, "secret-46");
        AppRun.tap(screen.findViewById(R.id.tv_determine));
        waitToast(screen.getString(R.string.change_success));
        assertEquals(AppRun.hash("better-46"), CloudStandIn.user("pass46@example.com").get("password").getAsString());
        // A separate sign-in with the new password reaching MainActivity shows that the change
        // took effect for sign-in.
        assertEquals(MainActivity.class, AppRun.signedIn("pass46@example.com", "better-46").getClass());
    }

    /** A phone-only user binds an e-mail with the code the stand-in mailed; an invalid address gets no code. */
    @Test
    public void bindEmail() {
        CloudStandIn.addUser(null, "1", "2025550147", AppRun.hash("secret-47"));
        // A phone-only user signs in with the bare number as the account.
        AccountCenterActivity center = accountCenter("2025550147", "secret-47");
        // With no e-mail, the label reads bind_email. After binding it changes to email, as
        // checked at the end.
        assertEquals(center.getString(R.string.bind_email), text(center, R.id.tv_explain_emal));
        AppRun.tap(center.findViewById(R.id.rl_5));
        ChangeEmailActivity screen = AppRun.next(center, ChangeEmailActivity.class);

        AppRun.type(screen, R.id.ce_password, "secret-47");
        AppRun.type(screen, R.id.ce_email, "new47@example");
        AppRun.tap(screen.findViewById(R.id.ce_verify).findViewById(R.id.verify_send));
        // An address without a top-level part is refused on the phone with email_input_error, and
        // the toast is read at once.
        assertEquals(screen.getString(R.string.email_input_error), AppRun.toast());

        AppRun.type(screen, R.id.ce_email, "new47@example.com");
        AppRun.tap(screen.findViewById(R.id.ce_verify).findViewById(R.id.verify_send));
        AppRun.until("the mail", () -> codeSentTo("new47@example.com") != null);
        AppRun.type(screen, R.id.ce_verify, codeSentTo("new47@example.com"));
        AppRun.tap(screen.findViewById(R.id.tv_determine));
        waitToast(screen.getString(R.string.change_success));
        assertEquals("new47@example.com", CloudStandIn.user("2025550147").get("email").getAsString());
        back(center);
        assertEquals("new47@example.com", text(center, R.id.tv_bingding_email));
        assertEquals(center.getString(R.string.email), text(center, R.id.tv_explain_emal));
    }

    /** The newsletter switch is stored on the server. */
    @Test
    public void newsletterSwitch() {
        AccountCenterActivity center = accountCenter("news48@example.com", "secret-48");
        TextView sw = center.findViewById(R.id.tv_receive_promotional_information);
        // One tap is expected to switch the newsletter on, leaving isSubscribe true on the server
        // and in UserInfoDataCenter.
        AppRun.tap(sw);
        waitToast(center.getString(R.string.change_success));
        assertTrue(CloudStandIn.user("news48@example.com").get("isSubscribe").getAsBoolean());
        assertTrue(UserInfoDataCenter.getInstance().getUserInfo().isSubscribe());
    }

    /** Log out goes back to the login choice with the caches cleared; the next start asks again. */
    @Test
    public void logOut() {
        String me = CloudStandIn.addUser("out49@example.com", null, null, AppRun.hash("secret-49")).get("id").getAsString();
        // The added device gives the device cache something to hold, so clearing it can be seen.
        CloudStandIn.addDevice(me, "AC:49:01", 4097, "Desk 49");
        AccountCenterActivity center = accountCenter("out49@example.com", "secret-49");
        File devices = new File(center.getFilesDir(), "alldevice_datacenter.cache");
        // alldevice_datacenter.cache is a directory. The test waits until it holds files, so the
        // later emptiness check shows that logout cleared it.
        AppRun.until("the lamps cached", () -> devices.list() != null && devices.list().length > 0);

        AppRun.tap(center.findViewById(R.id.btn_logout));
        AppRun.next(center, ChooseLoginActivity.class);
        assertFalse(UserInfoDataCenter.getInstance().isLogined());
        // A removed directory, where list returns null, and an empty one are both accepted.
        assertTrue(devices.list() == null || devices.list().length == 0);
        assertEquals(ChooseLoginActivity.class, AppRun.launch().getClass());
    }

    /** Password, choice of phone, the SMS code (a wrong one keeps the account) and a caution dialog delete the account. */
    @Test
    public void deleteAccount() {
        CloudStandIn.addUser("gone50@example.com", "1", "2025550150", AppRun.hash("secret-50"));
        AccountCenterActivity center = accountCenter("gone50@example.com", "secret-50");
        AppRun.tap(center.findViewById(R.id.rl_7));
        DestroyAccountActivity step1 = AppRun.next(center, DestroyAccountActivity.class);

        AppRun.type(step1, R.id.ce_password, "wrong-50");
        AppRun.tap(step1.findViewById(R.id.tv_login));
        // A wrong password gives the password_available toast at once, without a request.
        assertEquals(step1.getString(R.string.password_available), AppRun.toast());

        AppRun.type(step1, R.id.ce_password, "secret-50");
        AppRun.tap(step1.findViewById(R.id.tv_login));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry in the choice list is Phone. Clicking item 0 selects it before the
        // positive button confirms.
        assertEquals("Phone", choice.getListView().getAdapter().getItem(0));
        choice.getListView().performItemClick(null, 0, 0);
        AppRun.tap(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        DestroyAccountActivity2 step2 = AppRun.next(step1, DestroyAccountActivity2.class);

        AppRun.until("the SMS", () -> codeSentTo("+12025550150") != null);
        String code = codeSentTo("+12025550150");
        // The same first-digit swap as in registration; for example, 555210 becomes 955210.
        AppRun.type(step2, R.id.ce_verify, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        AppRun.tap(step2.findViewById(R.id.tv_login));
        // Every submission on step2 has to be confirmed in the caution dialog before the request
        // is sent.
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.until("the refusal", () -> AppRun.toast() != null && AppRun.toast().endsWith("The verification code is wrong"));
        // A refused code keeps the account on the server.
        assertNotNull(CloudStandIn.user("gone50@example.com"));

        AppRun.type(step2, R.id.ce_verify, code);
        AppRun.tap(step2.findViewById(R.id.tv_login));
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.next(step2, ChooseLoginActivity.class);
        assertNull(CloudStandIn.user("gone50@example.com"));
        // After deletion the stored password reads null, where signing out after a failed re-login
        // leaves an empty string.
        assertNull(UserInfoDataCenter.getInstance().getPassword());
    }
}
