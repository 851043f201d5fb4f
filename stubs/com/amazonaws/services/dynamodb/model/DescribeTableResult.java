/* Stand-in for the AWS SDK's old DescribeTableResult (com.amazonaws.services.dynamodb.model), the
 * answer of the client's a(c), whose a() the code calls for the table. DynamoDB is a cloud service
 * that cannot be reached from here; the in-memory client (dynamodb.b) makes it. */
package com.amazonaws.services.dynamodb.model;

public class DescribeTableResult {
	private final TableDescription table;

	public DescribeTableResult(TableDescription table) {
		this.table = table;
	}

	/** The table. */
	public TableDescription a() {
		return table;
	}
}
