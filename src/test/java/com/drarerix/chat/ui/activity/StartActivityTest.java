/*
 * Runs the launcher's splash under several server and device states and checks where it goes next.
 * launch() starts the splash with a launcher intent and waits. The tests then read the next
 * started activity: login-select when no user is stored, Home when one is, and nothing when
 * location is off. privacyTerms() keeps the ActivityController instead, so a test can step the
 * splash through pause, stop and restart while its privacy-terms panel is up.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.ChatServer;

/** J1: the launcher's splash asks the server's switches and the login, then goes on as the answer says. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Activity launch() {
        // The MAIN action and LAUNCHER category make the intent match a tap on the app's icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = AppDriver.open(StartActivity.class, intent);
        AppDriver.settle(3000);
        return start;
    }

    @Test
    public void newUserGoesToLoginSelectAndKnownUserToHome() {
        AppDriver.device();
        // With no userid stored the splash sends the user to login-select, and the server's
        // permission.use switch is copied into preferences as "on".
        Intent next = Shadows.shadowOf(launch()).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("on", SpUtils.getString(RuntimeEnvironment.getApplication(), "permission.use", ""));

        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000101");
        // The same device now has userid 1000101, so the second launch goes to Home and stores
        // that user's vip level of 1.
        next = Shadows.shadowOf(launch()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SpUtils.getInt(RuntimeEnvironment.getApplication(), "vip", 0));
        // cleartext() is expected to return "[]", and the message states that an empty list means
        // every call went over https and wss.
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void locationOffStaysOnTheSplashWithTheTip() {
        AppDriver.device();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        // Both the GPS and the network provider are off, so the device has no location source at
        // all.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity start = launch();
        assertEquals("为确保此软件的正常使用请打开GPS,重新启动", ShadowToast.getTextOfLatestToast());
        // The splash shows the tip and starts nothing, so the user stays on it.
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
    }

    /** A known user's first start with the server's permission.use off: the splash shows the privacy terms. */
    private ActivityController<StartActivity> privacyTerms() {
        AppDriver.device();
        // The server's permission.use is off and a user is already stored, which is the case in
        // which the splash shows its own terms panel instead of moving on.
        ChatServer.setting("permission.use", "off");
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000101");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        // buildActivity keeps the controller, so callers can step the lifecycle later instead of
        // only reading the activity.
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class, intent).setup().visible();
        AppDriver.settle(1000);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.dialog_permission).getVisibility());
        return c;
    }

    @Test
    public void agreeingToThePrivacyTermsWithStorageAllowedGoesHome() {
        StartActivity start = privacyTerms().get();
        AppDriver.click(start.findViewById(R.id.dialog_yes));
        // The expected name is written relative to the app's package, which is why it begins with
        // a dot.
        assertEquals(".ui.activity.HomeActivity", AppDriver.started(start, 5000));
    }

    @Test
    public void readingThePrivacyPolicyKeepsTheTermsToAgreeTo() {
        ActivityController<StartActivity> c = privacyTerms();
        TextView terms = c.get().findViewById(R.id.dialog_tv);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[1].onClick(terms); // 《隐私政策》
        // The second clickable span launches a VIEW intent, so the splash keeps running underneath
        // it.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(c.get()).getNextStartedActivity().getAction());
        c.pause().stop(); // the browser covers the splash
        // Leaving to read the policy must not finish the splash, or there would be no terms left
        // to agree to on return.
        assertFalse(c.get().isFinishing());
        c.restart().resume();
        // After restart and resume the terms panel is still shown, so the user can still agree.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.dialog_permission).getVisibility());
    }
}
