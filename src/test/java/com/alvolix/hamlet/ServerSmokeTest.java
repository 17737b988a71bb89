package com.alvolix.hamlet;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app reaches the stand-in server by its host name: a newer version on the server prompts an update. */
public class ServerSmokeTest extends AppTestBase {
	@Test
	public void newerServerVersionShowsUpdateDialog() {
		server.state().version.version = "9.9";
		signIn("13800001111", 101, 1);
		startMain();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_btn));
	}
}
