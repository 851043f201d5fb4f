/* Stand-in for the client provider under the obfuscated name com.amazonaws.f.b that the code calls
 * (the AWS samples' AmazonClientManager): a() the DynamoDB client, d() the table name, a(b_2) is
 * told of a failed call. DynamoDB is a cloud service that cannot be reached from here: the client
 * is the in-memory stand-in, there are no credentials to wipe, and the provider keeps the last
 * error it was told of. */
package com.amazonaws.f;

import com.amazonaws.b_2;

public class b {
	private final com.amazonaws.services.dynamodb.b client;
	private final String tableName;
	private b_2 lastError;

	public b(com.amazonaws.services.dynamodb.b client, String tableName) {
		this.client = client;
		this.tableName = tableName;
	}

	/** The DynamoDB client. */
	public com.amazonaws.services.dynamodb.b a() {
		return client;
	}

	/** The table name. */
	public String d() {
		return tableName;
	}

	/** Told of a service error; keeps it. */
	public void a(b_2 error) {
		lastError = error;
	}

	/** The last service error told, or null. */
	public b_2 getLastError() {
		return lastError;
	}
}
