/* Stand-in for the AWS SDK's old @DynamoDBHashKey (com.amazonaws.services.dynamodb.datamodeling)
 * under the obfuscated name g that the code uses, on the getter of the hash key: a() is its
 * attribute name. DynamoDB is a cloud service that cannot be reached from here; the in-memory
 * mapper (i) reads it. */
package com.amazonaws.services.dynamodb.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface g {
	String a();
}
