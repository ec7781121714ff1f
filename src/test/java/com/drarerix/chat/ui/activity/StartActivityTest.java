package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J1: the launcher's splash asks the server's switches and the login, then goes on as the answer says. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = AppDriver.open(StartActivity.class, intent);
        AppDriver.settle(3000);
        return start;
    }

    @Test
    public void newUserGoesToLoginSelectAndKnownUserToHome() {
        AppDriver.device();
        Intent next = Shadows.shadowOf(launch()).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("on", SpUtils.getString(RuntimeEnvironment.getApplication(), "permission.use", ""));

        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000101");
        next = Shadows.shadowOf(launch()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SpUtils.getInt(RuntimeEnvironment.getApplication(), "vip", 0));
    }

    @Test
    public void locationOffStaysOnTheSplashWithTheTip() {
        AppDriver.device();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity start = launch();
        assertEquals("为确保此软件的正常使用请打开GPS,重新启动", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
    }
}
