/*
 * Checks, under Robolectric so that an application context and Uri parsing are available, which
 * referral id GenerateUtmId gives for an install link's UTM query parameters.
 */
package com.galvono.karaoke.refferral;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The referral id that an install link's UTM parameters give. */
@RunWith(RobolectricTestRunner.class)
public class GenerateUtmIdTest {

    private String utmId(String link) {
        return new GenerateUtmId(RuntimeEnvironment.getApplication()).generateUtmId(Uri.parse(link));
    }

    @Test
    public void campaignIdWinsOverTheOtherParameters() {
        assertEquals("C42", utmId("https://x.example/i?utm_campaignId=C42&utm_source=sms"));
    }

    @Test
    public void withoutCampaignIdSourceMediumAndCampaignAreJoined() {
        // The link has no utm_medium, so the expected id carries null after zme, with spring after
        // zca and sms after zso.
        assertEquals("zcaspringzsosmszmenull", utmId("https://x.example/i?utm_source=sms&utm_campaign=spring"));
    }
}
