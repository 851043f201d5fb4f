/* Stand-in for the AWS SDK's AmazonServiceException under the obfuscated name b_2 that the code
 * catches: an error answered by an AWS service. DynamoDB is a cloud service that cannot be reached
 * from here; the in-memory stand-in (com.amazonaws.services.dynamodb.b) throws it. */
package com.amazonaws;

public class b_2 extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public b_2(String message) {
		super(message);
	}
}
