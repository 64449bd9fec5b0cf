/*
 * Reflection handler placed in front of an ApiService. For each method returning a Single, it maps
 * the result so that every ResultData logs a success or failure event, with the code, and the call
 * duration, both keyed by method name. Other return types are invoked unchanged.
 */
package com.tellevan.stellarWiFi.api;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.Single;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ApiServiceProxy implements InvocationHandler {
	private ApiService target;

	public ApiServiceProxy(ApiService api) {
		target = api;
	}

	@Override
	public Object invoke(Object object, final Method method, Object[] args) throws Throwable {
		if (method.getReturnType().equals(Single.class)) {
			// Calculating call duration
			final long timeBegin = System.nanoTime();

			//exec target method
			Single<Object> single = (Single<Object>) method.invoke(target, args);

			return single.map(result -> {
				// Other payloads, such as postFeedBack's FeedbackMessageVo, pass through with no
				// events, and errors never reach map, so they log nothing.
				if (result instanceof ResultData) {
					ResultData resultData = ((ResultData) result);

					if (resultData.isOk()) {
						Answers.getInstance().logCustom(new CustomEvent("Api Success Rate")
								.putCustomAttribute(method.getName(), "Success"));
					} else {
						Answers.getInstance().logCustom(new CustomEvent("Api Success Rate")
								.putCustomAttribute(method.getName(), "Failed(" + resultData.getCode() + ")"));
					}

					// Calculating call duration
					final long duration = (System.nanoTime() - timeBegin) / 1000000;
					// The clock starts when invoke builds the Single, not at subscription;
					// 250,000,000 ns divided by 1,000,000 logs 250 ms.
					Answers.getInstance().logCustom(new CustomEvent("Api Call Duration")
							.putCustomAttribute(method.getName(), duration));
				}
				return result;
			});

		} else {
			return method.invoke(target, args);
		}
	}
}
