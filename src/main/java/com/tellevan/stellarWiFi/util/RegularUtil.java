/*
 * Validates user input. Phone numbers go through LanguageUtils, emails and six-digit codes through
 * regexes, and passwords, nicknames, Wi-Fi passwords, device names and task names through trimmed
 * length limits. A device or task name is also rejected when it exactly matches a cached device or
 * shortcut name.
 */
package com.tellevan.stellarWiFi.util;

import android.text.TextUtils;

import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {

	private static final Pattern mPatternMobileNumber = Pattern.compile("^(1[3-9]\\d{9})$");
    private static final Pattern mPatternEmail = Pattern.compile("^[A-Za-z0-9.!#$%&'*+/=?^_`{|}~-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{1,})$");
    private static final Pattern mPatternPassword = Pattern.compile("^[a-zA-Z\\d,.:;!?$'\"|#@~%^><&*=_+-]{6,20}$");
    /**
     * With matches() the whole string must be exactly six ASCII digits: "012345" passes, "12345"
     * fails. A null code throws.
     */
    private static final Pattern regCode = Pattern.compile("[0-9]{6}");

    public static boolean checkMobileNumber(String phoneNumber, String countryCode){
		try{
			// A null or non-numeric countryCode makes parseInt throw, which is caught, so the
			// method returns false.
			return LanguageUtils.isPossiblePhone(phoneNumber,Integer.parseInt(countryCode));
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
    }
    
	public static boolean checkEmail(String email){
		Matcher noteMatcher = mPatternEmail.matcher(email);
		return	noteMatcher.matches();
	}
	
	public static boolean checkPassword(String pwd){
		if (pwd == null) {
			return false;
		}
		// After trimming, the length must be 6 to 20 inclusive, so " abc123 " trims to 6
		// characters and passes.
		pwd=pwd.trim();
		return pwd.length()>5&&pwd.length()<21;
	}

	public static boolean checkVerifyCode(String code){
		Matcher noteMatcher = regCode.matcher(code);
		return	noteMatcher.matches();
	}

	
	public static boolean checkPassword(String pwd,String pwdNow){
		// Both values null counts as a match, per TextUtils.equals.
		return TextUtils.equals(pwd, pwdNow);
	}
	public static boolean checkNickName(String nickName){
		if (TextUtils.isEmpty(nickName)){
			return false;
		}else {
			// Emptiness is checked before trimming, so a name of only spaces trims to length 0 and
			// still passes.
			return nickName.trim().length() < 16;
		}
	}
	public static boolean checkWifiPsw(String psw){
		// Trimming happens before the empty check, so null throws. An empty password is accepted,
		// a spaces-only one trims to 0 and fails, and otherwise 8 to 32 characters are required.
		String pswTem=psw.trim();
		if(TextUtils.isEmpty(psw)){
			return true;
		}else {
			return pswTem.length() > 7 && pswTem.length() < 33;
		}
	}

	public static boolean checkDeviceName(String deviceName){
		if (TextUtils.isEmpty(deviceName)){
			return false;
		}
		deviceName = deviceName.trim();
		if (deviceName.length() > 15){
			return false;
		}
		// The trimmed name is compared case-sensitively with each cached device name as stored.
		for (DevicesVo devicesVo : AllDeviceDataCenter.getInstance().getALLDevicesCache()) {
			if (deviceName.equals(devicesVo.getName())){
				return false;
			}
		}
		return true;
	}

	public static boolean checkTaskName(String taskName){
		if (TextUtils.isEmpty(taskName)){
			return false;
		}
		taskName =taskName.trim();
		if (taskName.length() > 15){
			return false;
		}
		// This is the same duplicate test as for device names, run against the cached shortcut
		// names.
		for (Shortcuts shortcuts : ShortcutListDataCenter.getInstance().getShortcutListCache()) {
			if (taskName.equals(shortcuts.getName())){
				return false;
			}
		}
		return true;

	}
}
