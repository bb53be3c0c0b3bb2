package com.velmedex.cyp.lockpaper;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside `mvn test`:  mvn test-compile exec:java [-Dserver=PORT] [-Dtap=ID]
 * Exits the JVM itself: Robolectric's non-daemon main thread would otherwise keep exec:java waiting.
 */
public class RunApp {
    public static void main(String[] args) {
        // Exit code is 0 only when Launch passed; each failure's stack trace goes to stderr first.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Flush so printed lines are out before the JVM exits.
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
