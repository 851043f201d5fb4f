/* Stand-in for the AWS SDK's old TableDescription (com.amazonaws.services.dynamodb.model), whose c()
 * the code calls for the table's status. DynamoDB is a cloud service that cannot be reached from
 * here; the in-memory client (dynamodb.b) makes it. */
package com.amazonaws.services.dynamodb.model;

public class TableDescription {
	private final String tableName;
	private final String tableStatus;

	public TableDescription(String tableName, String tableStatus) {
		this.tableName = tableName;
		this.tableStatus = tableStatus;
	}

	public String getTableName() {
		return tableName;
	}

	/** The table's status: CREATING, ACTIVE, UPDATING or DELETING. */
	public String c() {
		return tableStatus;
	}
}
