/* Stand-in for the AWS SDK's old DescribeTableRequest (com.amazonaws.services.dynamodb.model) under
 * the obfuscated name c that the code calls: a(name) sets the table name. DynamoDB is a cloud
 * service that cannot be reached from here; the in-memory client (dynamodb.b) answers it. */
package com.amazonaws.services.dynamodb.model;

public class c {
	private String tableName;

	/** Sets the table name. */
	public c a(String tableName) {
		this.tableName = tableName;
		return this;
	}

	public String getTableName() {
		return tableName;
	}
}
