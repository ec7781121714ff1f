/*
 * Opens the terms screen once for each value of the isProtocol extra and checks the title and the
 * page its WebView loaded. "yes" gives the user agreement and "no" gives the privacy policy. The
 * back button finishes the screen.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J4: the agreement and the privacy policy, chosen by the isProtocol extra. */
@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {
    private static TermsActivity open(String isProtocol) {
        return AppDriver.open(TermsActivity.class, new Intent().putExtra("isProtocol", isProtocol));
    }

    @Test
    public void protocolOrPrivacyPage() {
        AppDriver.device();
        TermsActivity a = open("yes");
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The shadow WebView records the last URL passed to it, so the page can be checked without
        // loading it.
        assertEquals("http://app.example/user/useragreement.html", Shadows.shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        a = open("no");
        assertEquals("隐私政策", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("http://app.example/user/privacy.html", Shadows.shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        AppDriver.click(a.findViewById(R.id.back));
        assertEquals(true, a.isFinishing());
    }
}
