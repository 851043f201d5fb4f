/*
 * Runs HttpClient against a LocalServer serving stubs/localserver/files: a plain GET, a sign-in
 * with right and wrong passwords and keys, and a vote posted and then read back.
 */
package com.dradetia.core.http;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import localserver.LocalServer;

@RunWith(AppTestRunner.class)
public class HttpClientTest {

	private LocalServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port, so base is built from getPort afterwards.
		server = LocalServer.start(0, new File("stubs/localserver/files"));
		base = "http://localhost:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		// Stopping after each test frees the port and the server's thread for the next one.
		server.stop();
	}

	@Test
	public void localServerServesFilesSignsInWebSyncUsersAndKeepsPostedVotes() {
		HttpClient client = new HttpClient();
		Bundle weather = client.sendRequest(base + "Feeds/weather.xml", null, null, null);
		assertEquals(200, weather.getInt("STATUSCODE"));
		assertTrue(weather.getString("RESPONSE").contains("<TempHigh>84</TempHigh>"));

		String login = base + "current_user.xml?key=local-key";
		// The user and password go as credentials; a wrong password gives 401, while a wrong key
		// with good credentials gives 403.
		Bundle user = client.sendRequest(login, "fan", "games2030", null);
		assertEquals(200, user.getInt("STATUSCODE"));
		assertTrue(user.getString("RESPONSE").contains("<id>42</id>"));
		assertEquals(401, client.sendRequest(login, "fan", "wrong", null).getInt("STATUSCODE"));
		assertEquals(403, client.sendRequest(base + "current_user.xml?key=wrong", "fan", "games2030", null).getInt("STATUSCODE"));

		String votes = base + "users/42/votes.xml?key=local-key";
		String vote = "<votes><vote parent_id=\"3\" parent_type=\"2\" instance_id=\"1\"/></votes>";
		// A non-null body is sent as the request's content.
		assertEquals(200, client.sendRequest(votes, null, null, vote).getInt("STATUSCODE"));
		// The same address with no body returns the posted XML unchanged.
		assertEquals(vote, client.sendRequest(votes, null, null, null).getString("RESPONSE"));
	}
}
