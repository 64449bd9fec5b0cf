/*
 * Drives the account screens end to end under AppRunner and checks the results in CloudStandIn and
 * UserInfoDataCenter. A test seeds users in CloudStandIn or registers one, launches the app with
 * AppRun, then taps and types through ChooseLoginActivity, LoginActivity, RegisterActivity or the
 * two forgotten-password screens. The helpers login and register start each flow from a fresh
 * launch. code reads the verification codes that CloudStandIn records in its outbox, and agree
 * gets past the privacy page that Register opens. Results that arrive later are awaited with
 * AppRun.until instead of being asserted at once.
 */
package com.tellevan.stellarWiFi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.AppRun;
import com.tellevan.stellarWiFi.AppRunner;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.activity.account.ChooseLoginActivity;
import com.tellevan.stellarWiFi.activity.account.ForgetPassWordActivity;
import com.tellevan.stellarWiFi.activity.account.ForgetPassWordActivity2;
import com.tellevan.stellarWiFi.activity.account.LoginActivity;
import com.tellevan.stellarWiFi.activity.account.RegisterActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.view.CustomEditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Signing in, registering, resetting a forgotten password and picking
 * a country code, from the app's start through the account screens, and the silent re-login when
 * the main screen's request finds its token expired; all against the cloud stand-in.
 */
@RunWith(AppRunner.class)
public class AccountAccessTest {

    /** The latest verification code the stand-in sent to this e-mail address or phone number. */
    private static String code(String to) {
        // Scans the outbox from its newest entry backwards, so when one address got several codes,
        // such as a resend after a failed try, the latest one wins.
        List<JsonObject> sent = CloudStandIn.outbox();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (to.equals(sent.get(i).get("to").getAsString())) {
                return sent.get(i).get("code").getAsString();
            }
        }
        // An address with no code fails the test here instead of returning null that would then be
        // typed into a box.
        throw new AssertionError("no code sent to " + to);
    }

    /** Taps the view with this id. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** First launch, then "Log in" on ChooseLoginActivity. */
    private static LoginActivity login() {
        // Each sign-in flow starts from a new launch, so the LoginActivity returned is the one
        // that AppRun.next reports as started from this choice screen.
        Activity choose = AppRun.launch();
        tap(choose, R.id.tv_login);
        return AppRun.next(choose, LoginActivity.class);
    }

    /** Waits for a toast with this text. */
    private static void toast(String text) {
        // Compares the whole toast text with equals. Screens whose toast only ends with the
        // server's message can't use this, and their tests write their own until check with
        // endsWith.
        AppRun.until("toast " + text, () -> text.equals(AppRun.toast()));
    }

    @Test
    public void signInByEmail() {
        // The user is seeded with a nickname so that the profile copied into UserInfoDataCenter
        // can be checked after sign-in.
        CloudStandIn.addUser("sign.in@example.com", null, null, AppRun.hash("secret-2")).addProperty("nickname", "Signer");
        LoginActivity login = login();
        // An unknown address is tried first, so the failure path is checked on the same screen
        // before the success path.
        AppRun.type(login, R.id.ce_account, "nobody@example.com");
        AppRun.type(login, R.id.ce_password, "secret-2");
        // The account box takes text, and each box keeps its own text when the screen is rebuilt.
        EditText account = login.findViewById(R.id.ce_account).findViewById(R.id.content);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so a variation flag such as an
        // e-mail or password variation doesn't upset the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, account.getInputType() & InputType.TYPE_MASK_CLASS);
        // recreate hands back the rebuilt activity, and every later step uses that new instance.
        login = AppRun.recreate(login);
        assertEquals("nobody@example.com", ((CustomEditText) login.findViewById(R.id.ce_account)).getText());
        assertEquals("secret-2", ((CustomEditText) login.findViewById(R.id.ce_password)).getText());
        tap(login, R.id.tv_login);
        toast("The account does not exist");
        // No activity start is queued, so a failed sign-in leaves the user on LoginActivity.
        assertNull(shadowOf(login).peekNextStartedActivity());

        AppRun.type(login, R.id.ce_account, "sign.in@example.com");
        // getWidth stays 0 for a view that was never laid out or is GONE, so this checks that the
        // box is actually displayed and not only filled.
        assertTrue("the typed account shows in its box", login.findViewById(R.id.ce_account).findViewById(R.id.content).getWidth() > 0);
        tap(login, R.id.tv_login);
        AppRun.next(login, MainActivity.class);
        // LoginActivity finishes itself once MainActivity starts, so it is expected to leave the
        // back stack.
        assertTrue(login.isFinishing());
        assertTrue(UserInfoDataCenter.getInstance().isLogined());
        assertEquals("Signer", UserInfoDataCenter.getInstance().getUserInfo().getNickname());
        // Only the password's hash is kept on the phone.
        assertEquals(AppRun.hash("secret-2"), UserInfoDataCenter.getInstance().getPassword());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void pickCountryCodeThenSignInByPhone() {
        // The user is stored with country code 1 and a bare ten-digit number, so the sign-in below
        // works only after the prefix is switched to +1.
        CloudStandIn.addUser(null, "1", "2025550199", AppRun.hash("secret-5"));
        LoginActivity login = login();
        View account = login.findViewById(R.id.ce_account);
        TextView prefix = account.findViewById(R.id.account_prefix_hint);
        View error = account.findViewById(R.id.verify_hint);
        // Under the zh-rCN locale the default prefix shown is +86.
        assertEquals("+86", prefix.getText().toString());
        // 202555012 is nine digits, one short of the stored number. Under +86 the error hint stays
        // hidden, and under +1 it shows, so whether the number is valid depends on the chosen
        // country.
        AppRun.type(login, R.id.ce_account, "202555012");
        AppRun.type(login, R.id.ce_password, "secret-5");
        assertEquals(View.GONE, error.getVisibility());

        account.findViewById(R.id.prefix_proxy).performClick();
        // The picker is a fragment found by its tag, so the test waits for it to be added and,
        // below, to be removed.
        AppRun.until("the country picker", () -> login.getSupportFragmentManager().findFragmentByTag("CountryPicker") != null);
        View countries = login.getSupportFragmentManager().findFragmentByTag("CountryPicker").getView();
        countries.findViewById(R.id.usa).performClick();
        AppRun.until("the picker closes", () -> login.getSupportFragmentManager().findFragmentByTag("CountryPicker") == null);
        assertEquals("+1", prefix.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        // The full ten digits satisfy +1, and the hint hides again.
        AppRun.type(login, R.id.ce_account, "2025550199");
        assertEquals(View.GONE, error.getVisibility());
        tap(login, R.id.tv_login);
        AppRun.next(login, MainActivity.class);
        assertEquals("2025550199", UserInfoDataCenter.getInstance().getUserInfo().getPhoneNumber());
    }

    /** First launch, then "Register" on ChooseLoginActivity; the account typed and its code sent. */
    private static RegisterActivity register(String account) {
        Activity choose = AppRun.launch();
        tap(choose, R.id.tv_register);
        // Tapping verify_send right after typing means callers start with a code already
        // requested. A caller that then types another account must tap it again.
        RegisterActivity register = AppRun.next(choose, RegisterActivity.class);
        AppRun.type(register, R.id.ce_account, account);
        register.findViewById(R.id.ce_verify).findViewById(R.id.verify_send).performClick();
        return register;
    }

    /** Taps Register: the privacy page is read to its end and agreed. */
    private static void agree(RegisterActivity register) {
        // Register first opens the privacy fragment; its tv_ok stays disabled until the page has
        // been scrolled.
        tap(register, R.id.tv_register);
        AppRun.until("the privacy page", () -> register.getSupportFragmentManager().findFragmentByTag("mPrivacyFragment") != null);
        View page = register.getSupportFragmentManager().findFragmentByTag("mPrivacyFragment").getView();
        TextView agree = page.findViewById(R.id.tv_ok);
        assertFalse(agree.isEnabled());
        // The WebView is the first child of the first child of rl_web. A change to that layout
        // breaks this cast.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.rl_web)).getChildAt(0)).getChildAt(0);
        // y 100000 is far past the page's height, which the test expects to count as reaching the
        // end and to enable tv_ok.
        web.scrollTo(0, 100000);
        assertTrue(agree.isEnabled());
        agree.performClick();
    }

    @Test
    public void registerByEmailWithCodeFromOutbox() {
        RegisterActivity register = register("new.user@example.com");
        toast(register.getString(R.string.verification_code_send_to_email));
        String code = code("new.user@example.com");
        // Changes only the first digit (9 becomes 0, anything else becomes 9), so the code has the
        // right length but is wrong; for example, 482913 becomes 982913.
        AppRun.type(register, R.id.ce_verify, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        AppRun.type(register, R.id.ce_password, "secret-3");
        agree(register);
        toast("The verification code is wrong");
        // A refused code must not create the account.
        assertNull(CloudStandIn.user("new.user@example.com"));

        AppRun.type(register, R.id.ce_verify, code);
        // This second Register tap leads straight to MainActivity without handling the privacy
        // page, so the earlier agreement is expected to carry over.
        tap(register, R.id.tv_register);
        Activity main = AppRun.next(register, MainActivity.class);
        JsonObject user = CloudStandIn.user("new.user@example.com");
        assertEquals(AppRun.hash("secret-3"), user.get("password").getAsString());
        // A fresh e-mail registration is expected to store isSubscribe as true.
        assertTrue(user.get("isSubscribe").getAsBoolean());
        assertTrue(UserInfoDataCenter.getInstance().isLogined());
        AccountCenterTest.meTab(main);
        // A new user has no nickname, so the Me tab shows the nickname_notset text.
        assertEquals(main.getString(R.string.nickname_notset), ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerByPhoneInChina() {
        // 1391 is too short, so the send tap inside register brings the account_verify_hint toast.
        RegisterActivity register = register("1391");
        toast(register.getString(R.string.account_verify_hint));
        AppRun.type(register, R.id.ce_account, "13912345603");
        register.findViewById(R.id.ce_verify).findViewById(R.id.verify_send).performClick();
        // The SMS goes to the number with +86 joined in front, while the account is stored under
        // the bare number with countryCode 86, as checked below.
        AppRun.until("the code is sent", () -> CloudStandIn.outbox().stream().anyMatch(m -> m.get("to").getAsString().equals("+8613912345603")));
        AppRun.type(register, R.id.ce_verify, code("+8613912345603"));
        AppRun.type(register, R.id.ce_password, "secret-3");
        agree(register);
        AppRun.next(register, MainActivity.class);
        assertEquals("86", CloudStandIn.user("13912345603").get("countryCode").getAsString());
    }

    @Test
    public void resetForgottenPasswordThenSignIn() {
        CloudStandIn.addUser("forgot@example.com", null, null, AppRun.hash("old-pass"));
        LoginActivity login = login();
        tap(login, R.id.tv_forget_password);
        ForgetPassWordActivity step1 = AppRun.next(login, ForgetPassWordActivity.class);
        AppRun.type(step1, R.id.ce_account, "unknown@example.com");
        tap(step1, R.id.tv_next);
        // Matched with endsWith, so any text this screen puts before the server's message is
        // allowed.
        AppRun.until("failure toast", () -> AppRun.toast() != null && AppRun.toast().endsWith("The account does not exist"));
        assertNull(shadowOf(step1).peekNextStartedActivity());

        AppRun.type(step1, R.id.ce_account, "forgot@example.com");
        tap(step1, R.id.tv_next);
        ForgetPassWordActivity2 step2 = AppRun.next(step1, ForgetPassWordActivity2.class);
        // tv_next for a known account sends the code, and it is read without waiting because it is
        // expected to be in the outbox by the time step2 opens.
        AppRun.type(step2, R.id.ce_verify, code("forgot@example.com"));
        AppRun.type(step2, R.id.ce_password, "new-pass");
        tap(step2, R.id.tv_confirm);
        AppRun.next(step2, MainActivity.class);
        assertEquals(AppRun.hash("new-pass"), CloudStandIn.user("forgot@example.com").get("password").getAsString());
        // Resetting the password also signs the user in.
        assertTrue(UserInfoDataCenter.getInstance().isLogined());
    }

    @Test
    public void expiredTokenIsRenewedWhenMainScreenLoads() {
        Activity main = AppRun.signedIn("renew.ui@example.com", "secret-7");
        JsonObject user = CloudStandIn.user("renew.ui@example.com");
        String oldToken = UserInfoDataCenter.getInstance().getUserInfo().getToken();
        // The token is expired and the nickname is changed only on the server, so Renewed can
        // appear only after a request that first gets a new token.
        CloudStandIn.expireToken(user.get("id").getAsString());
        user.addProperty("nickname", "Renewed");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.mine);
        AppRun.until("the nickname from the server", () -> main.findViewById(R.id.tv_nickname) != null
                && "Renewed".equals(((TextView) main.findViewById(R.id.tv_nickname)).getText().toString()));
        assertNotEquals(oldToken, UserInfoDataCenter.getInstance().getUserInfo().getToken());

        // The password was changed on another phone: the re-login fails, the app signs out.
        CloudStandIn.expireToken(user.get("id").getAsString());
        // The stored hash no longer matches the password kept on the phone, so the silent re-login
        // is refused.
        user.addProperty("password", AppRun.hash("changed-7"));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.control);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.mine);
        // Switching to control and back to mine reloads the Me tab, which sends the request that
        // finds the token expired.
        AppRun.until("signed out", () -> !UserInfoDataCenter.getInstance().isLogined());
        // Signing out this way leaves the stored password as an empty string.
        assertEquals("", UserInfoDataCenter.getInstance().getPassword());
        // The next launch opens the login choice because no one is signed in.
        assertEquals(ChooseLoginActivity.class, AppRun.launch().getClass());
    }
}
