/*
 * Checks DynamoDBManager against a UserData table keyed on userDataID. getTableStatus should give
 * ACTIVE for that table and an empty string when the table is absent. A saved record should load
 * back field for field by its hashed ID, and an unknown ID should load null. A load from a
 * provider without the table should return null and leave a ResourceNotFoundException as that
 * provider's last error.
 */
package com.dradetia.core.amazon;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.services.dynamodb.model.ResourceNotFoundException;
import com.dradetia.core.amazon.DynamoDBManager.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(AppTestRunner.class)
public class DynamoDBManagerTest {

	@Test
	public void savesAndLoadsUserDataByItsHashedIdAndReportsAMissingTable() {
		com.amazonaws.services.dynamodb.b dynamo = new com.amazonaws.services.dynamodb.b();
		dynamo.createTable("UserData", "userDataID");
		com.amazonaws.f.b provider = new com.amazonaws.f.b(dynamo, "UserData");
		assertEquals("ACTIVE", DynamoDBManager.getTableStatus(provider));

		UserData fan = userData("fan", 4, "Great relays");
		// MD5 of the app key "4007" joined with user, parent 7 and type 2.
		assertEquals("ae8e0b1e66d68118de567155c5bbb0d5", fan.getUserDataID());
		DynamoDBManager.saveUserData(provider, fan);
		DynamoDBManager.saveUserData(provider, userData("guest", 2, null));

		UserData loaded = DynamoDBManager.loadUserData(provider, fan.getUserDataID());
		assertEquals(fan.getUserDataID(), loaded.getUserDataID());
		assertEquals(12, loaded.getClientEventID());
		assertTrue(loaded.isFavorite() && loaded.isVotedFor());
		assertEquals(Integer.valueOf(4), loaded.getRating());
		assertEquals("Great relays", loaded.getReview());
		// The guest is saved with rating 2 but looked up with a record built with rating 0; both
		// give the same ID, so rating plays no part in it, and the load returns the stored 2.
		assertEquals(Integer.valueOf(2), DynamoDBManager.loadUserData(provider, userData("guest", 0, null).getUserDataID()).getRating());
		// A user that was never saved loads as null, not as an empty record.
		assertNull(DynamoDBManager.loadUserData(provider, userData("nobody", 0, null).getUserDataID()));

		com.amazonaws.f.b missing = new com.amazonaws.f.b(new com.amazonaws.services.dynamodb.b(), "UserData");
		assertEquals("", DynamoDBManager.getTableStatus(missing));
		// A load that fails returns null instead of throwing; the cause is kept on the provider
		// and checked on the next line.
		assertNull(DynamoDBManager.loadUserData(missing, fan.getUserDataID()));
		assertTrue(missing.getLastError() instanceof ResourceNotFoundException);
	}

	/**
	 * Fixes client event 12, parent 7 and type 2, so between calls only the user changes the
	 * hashed ID.
	 */
	private static UserData userData(String userId, int rating, String review) {
		UserData data = new UserData();
		data.setUserID(userId);
		data.setClientEventID(12);
		data.setParentID(7);
		data.setParentType(2);
		data.setFavorite(true);
		data.setVote(true);
		data.setRating(rating);
		data.setReview(review);
		return data;
	}
}
