package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmokeTest extends SdkTestBase {
    @Test
    public void initReaches1001() {
        startAgent();
        assertTrue(has(1001));
    }
}
