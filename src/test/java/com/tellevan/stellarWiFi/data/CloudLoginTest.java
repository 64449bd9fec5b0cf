package com.tellevan.stellarWiFi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellevan.standin.CloudStandIn;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.UserVo;

import coolniu.encrypt.utils.Coder;
import coolniu.encrypt.utils.Hex;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in against the cloud stand-in through the app's own UserInfoDataCenter and ApiHelper: a
 * wrong password fails with the server's message, and a request whose token the server has
 * expired goes through the silent re-login and then succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {

    static {
        CloudStandIn.start();
    }

    /** The password as the client sends it, which is what the server stores. */
    private static String hash(String password) throws Exception {
        return Hex.encodeHexStr(Coder.encryptSHA(Coder.strToBytes(password)));
    }

    /** The single's value; it ends on the main thread, so the main looper runs meanwhile. */
    private static <T> T await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        observer.assertNoErrors().assertValueCount(1);
        return observer.values().get(0);
    }

    @Test
    public void wrongPasswordFailsWithServersMessage() throws Exception {
        CloudStandIn.addUser("wrong.pass@example.com", null, null, hash("right-pass"));
        UserInfoDataCenter users = UserInfoDataCenter.getInstance();
        users.setLogined(false);

        ResultData<UserVo> result = await(users.login("wrong.pass@example.com", "wrong-pass", null));

        assertFalse(result.isOk());
        assertEquals("Incorrect password", result.getMsg());
        assertFalse(users.isLogined());
    }

    @Test
    public void expiredTokenIsRenewedBySilentReLogin() throws Exception {
        String id = CloudStandIn.addUser("renew@example.com", null, null, hash("secret-1")).get("id").getAsString();
        UserInfoDataCenter users = UserInfoDataCenter.getInstance();
        assertTrue(await(users.login("renew@example.com", "secret-1", null)).isOk());
        String oldToken = users.getUserInfo().getToken();

        CloudStandIn.expireToken(id);
        UserVo me = await(users.getUserInfoNet());

        assertEquals(id, me.getId());
        assertNotEquals(oldToken, users.getUserInfo().getToken());
        assertTrue(users.isLogined());
    }
}
