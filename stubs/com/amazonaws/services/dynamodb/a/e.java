/* Stand-in for the AWS SDK's old @DynamoDBAttribute (com.amazonaws.services.dynamodb.datamodeling)
 * under the obfuscated name e that the code uses, on an attribute's getter: a() is the attribute
 * name. DynamoDB is a cloud service that cannot be reached from here; the in-memory mapper (i)
 * reads it. */
package com.amazonaws.services.dynamodb.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e {
	String a();
}
