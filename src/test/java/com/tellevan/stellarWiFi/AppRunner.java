package com.tellevan.stellarWiFi;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner for the tests that run the app through AppRun: at the end of each test the
 * host takes the windows of its screens down (AppRun.closeAll), as the system does when the
 * process ends, so nothing of one test posts to the main looper of the next.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // AppRun as the test's sandbox loaded it.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("com.tellevan.stellarWiFi.AppRun")
                    .getMethod("closeAll").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
