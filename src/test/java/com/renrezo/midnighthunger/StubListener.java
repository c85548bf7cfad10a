package com.renrezo.midnighthunger;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.FoodService;

/** Surefire's listener: brings up the food-order stand-in in the test JVM before any test runs. */
public class StubListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Runs once, before the first test. The servers are never stopped, and a second start in
        // the same JVM fails because ports 80 and 443 are already bound.
        FoodService.start();
    }
}
