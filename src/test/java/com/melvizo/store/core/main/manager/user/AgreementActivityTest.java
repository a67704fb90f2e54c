/*
 * Checks that the agreement screen, started with a file_name extra, shows that extra as its title
 * and loads the matching HTML page from the app's assets into its web view.
 */
package com.melvizo.store.core.main.manager.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.xender.melvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

	@Test
	public void showsTheAgreementOrThePrivacyPageFromTheAssets() throws Exception {
		// Each row holds the file_name extra, the asset the web view must load and a phrase that
		// asset's text must contain; the extra is also the expected title text.
		String[][] pages = { { "AGREEMENT", "User_Agreement_for_Xerder_Play.html", "User Agreement" },
				{ "POLICY", "Privacy_Policy_for_Xerder_Play.html", "Privacy Policy" } };
		for (String[] page : pages) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("file_name", page[0]);
			AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
			assertEquals(page[0], ((TextView) activity.findViewById(R.id.category_top_bar_title)).getText().toString());
			String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals("file:///android_asset/" + page[1], url);
			InputStream asset = activity.getAssets().open(page[1]);
			// The "\A" delimiter matches only at the start of input, so next() returns the whole
			// asset as one string, and the phrase may sit anywhere in the page.
			assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains(page[2]));
			asset.close();
		}
	}
}
