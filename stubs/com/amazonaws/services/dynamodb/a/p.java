/* Stand-in for the AWS SDK's old @DynamoDBTable (com.amazonaws.services.dynamodb.datamodeling) under
 * the obfuscated name p that the code uses: a() is the table name. DynamoDB is a cloud service that
 * cannot be reached from here; the in-memory mapper (i) reads it. */
package com.amazonaws.services.dynamodb.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface p {
	String a();
}
