/*
 * Checks the three ways DetailsNavigator opens an app's page. An ad URL shows a RedirectDialog and
 * ends in the market details intent the server's redirects lead to; a null URL opens market
 * details at once; a URL with the sixth argument true opens H5AdActivity.
 * AppDetailsRedirectLoadingActivity follows its redirectUrl extra to the same market intent.
 */
package com.melvizo.store.core.utils.details;

import static com.melvizo.stubs.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvizo.store.core.utils.details.h5.H5AdActivity;
import com.melvizo.stubs.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsNavigatorTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void adsFollowTheirRedirectsOthersOpenTheirPage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String ad = server.baseUrl() + "/store/go/ad-game";

        // The ad case returns true and shows the redirect dialog at once, while the market intent
        // comes only after the redirects resolve, hence await.
        assertTrue(DetailsNavigator.gotoAppDetails(activity, "com.example.game", ad, "", 1, false, false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedirectDialog);
        Intent market = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("market://details?id=com.example.game", market.getDataString());

        // With a null URL the market intent is started before the call returns, so it is read
        // without waiting.
        DetailsNavigator.gotoAppDetails(activity, "com.example.app", null, null, 0, false, false);
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // A URL with the sixth argument true opens H5AdActivity instead of following redirects.
        DetailsNavigator.gotoAppDetails(activity, "com.example.app", "http://h5.example/ad", null, 0, true, false);
        assertEquals(H5AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The tracker URL must resolve to the same market URI for com.example.game as the ad URL
        // above.
        Activity loading = Robolectric.buildActivity(AppDetailsRedirectLoadingActivity.class,
                new Intent().putExtra("redirectUrl", server.baseUrl() + "/store/go/ad-game-tracker")).setup().get();
        Intent resolved = await(() -> shadowOf(loading).getNextStartedActivity());
        assertEquals("market://details?id=com.example.game", resolved.getDataString());
    }
}
