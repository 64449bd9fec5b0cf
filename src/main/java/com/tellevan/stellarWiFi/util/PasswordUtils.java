/*
 * Hashes a password with SHA and returns it as a hex string, or an empty string if hashing throws.
 */
package com.tellevan.stellarWiFi.util;

import coolniu.encrypt.utils.Coder;
import coolniu.encrypt.utils.Hex;

public class PasswordUtils {

	public static String getShaPassword(String password){
		try {
			return Hex.encodeHexStr(Coder.encryptSHA(Coder.strToBytes(password)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
}
