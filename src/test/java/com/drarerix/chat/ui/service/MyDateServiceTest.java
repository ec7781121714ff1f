/*
 * Starts Home for 1000101 and polls for up to nine seconds until MyDateService's static page
 * counter is above 2; it reads the field directly from the same package.
 */
package com.drarerix.chat.ui.service;

import static org.junit.Assert.assertTrue;

import com.drarerix.chat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyDateService, which the start runs, reads the dates list page by page every five seconds. */
@RunWith(RobolectricTestRunner.class)
public class MyDateServiceTest {

    @Test
    public void theDatesListIsReadAgainFiveSecondsLater() {
        AppDriver.homeScreen("1000101");
        assertTrue("the second page is asked for", AppDriver.until(() -> MyDateService.page > 2, 9000));
    }
}
