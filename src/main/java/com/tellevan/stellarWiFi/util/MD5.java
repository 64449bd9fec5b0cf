/*
 * Turns a string into its 32-character hexadecimal MD5 digest in two variants: MD5 emits uppercase
 * digits and returns null on any failure, while encode emits lowercase digits and returns an empty
 * string if the algorithm is unavailable.
 */
package com.tellevan.stellarWiFi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static final String MD5(String strText) {
		char[] hexChar = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		try {
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			byte[] strTemp = strText.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte widens to a sign-extended int, so >>> 4 followed by & 0xf keeps only
				// the high nibble: byte 0xAB gives 0xA and so 'A', and the next line gives 'B'.
				str[k++] = hexChar[byte0 >>> 4 & 0xf];
				str[k++] = hexChar[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	/*
  *  md5加密字符串
  */
	public static String encode(String pwd){
		String md5_pwd = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("md5");
			byte[] result = digest.digest(pwd.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b: result){
				int n = b&0xff;
				String hexString = Integer.toHexString(n);
				if (hexString.length()==1){
					sb.append("0"+hexString);
				}else {
					sb.append(hexString);
				}
			}
			md5_pwd = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		return md5_pwd;
	}

}
