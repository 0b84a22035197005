package com.quameno.ocking;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the phone (Robolectric), the replacement server up, a fresh process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void serverUp() throws Exception {
        Account.serverUp();
    }

    @Before
    public void freshProcess() throws Exception {
        Account.freshProcess();
    }
}
