package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetPreferences();
	}

	@Test
	public void intentAddressOpensInTab() throws Exception {
		TestSupport.startedBefore();
		Login login = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))).setup().get();
		CustomWebView web = login.getCurrentWebView();
		assertNotNull(web);
		assertEquals("http://example.com/", shadowOf(web).getLastLoadedUrl());
	}
}
