/* Stand-in for the AWS SDK's old ResourceNotFoundException (com.amazonaws.services.dynamodb.model),
 * the answer to a call on a missing table. DynamoDB is a cloud service that cannot be reached from
 * here; the in-memory client (dynamodb.b) throws it. */
package com.amazonaws.services.dynamodb.model;

import com.amazonaws.b_2;

public class ResourceNotFoundException extends b_2 {
	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException(String message) {
		super(message);
	}
}
