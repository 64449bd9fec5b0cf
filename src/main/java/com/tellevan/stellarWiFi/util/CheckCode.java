/*
 * Code 0 means success and returns true. Any other code passes its message to T.showShort with the
 * application context and returns false.
 */
package com.tellevan.stellarWiFi.util;

import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.vo.ResultData;

public class CheckCode {
	@SuppressWarnings("rawtypes")
	public static boolean CheckCode(ResultData data) {
		if (data.getCode() == 0)
			return true;
		T.showShort(StellarApplication.getInstance(), data.getMsg());
		return false;
	}
}
