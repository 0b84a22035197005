package com.quameno.ocking.activitys.main;

import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.quameno.ocking.MyApplication;
import com.quameno.ocking.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void serverUp() throws Exception {
        Account.serverUp();
    }

    @Before
    public void setUp() throws Exception {
        Account.freshProcess();
    }

    @Test
    public void startUpStoresTheRecognitionToken() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferencesUtil store = SharedPreferencesUtil.getInstance(MyApplication.getInstance());
        Account.until(() -> !TextUtils.isEmpty(store.getStringValues("ocrToken")));
        assertFalse(Account.SERVER_LOG.indexOf("recognition token " + store.getStringValues("ocrToken")) < 0);
    }
}
