/* Stand-in for the AWS SDK's old DynamoDBMapper (com.amazonaws.services.dynamodb.datamodeling) under
 * the obfuscated name i that the code calls: a(object) saves, a(class, hashKey) loads. DynamoDB is a
 * cloud service that cannot be reached from here; this mapper works on the in-memory client
 * (dynamodb.b). The old SDK is on Maven Central (aws-java-sdk 1.3.33), but its mapper cannot load
 * the code's UserData: it wants a setter named after each getter (setUserDataID, setVotedFor).
 * This one saves what the getters annotated @g (hash key) and @e (attribute) return, in the table
 * named by @p, and loads by setting each attribute through the setter named after its getter or,
 * failing that, after the attribute (setVote for "vote"). An attribute with neither, such as a hash
 * key that the getter works out from other attributes, is not set. */
package com.amazonaws.services.dynamodb.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class i {
	private final com.amazonaws.services.dynamodb.b client;

	public i(com.amazonaws.services.dynamodb.b client) {
		this.client = client;
	}

	/** Saves the object in place of the item with the same hash key. */
	public void a(Object object) {
		Map<String, Object> item = new HashMap<String, Object>();
		for (Method getter : object.getClass().getMethods()) {
			String name = attributeName(getter);
			if (name != null) {
				Object value = invoke(getter, object);
				if (value != null) {
					item.put(name, value);
				}
			}
		}
		client.putItem(tableName(object.getClass()), item);
	}

	/** The object saved under this hash key, or null. */
	public <T> T a(Class<T> type, Object hashKey) {
		Map<String, Object> item = client.getItem(tableName(type), hashKey);
		if (item == null) {
			return null;
		}
		T object;
		try {
			object = type.getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new IllegalArgumentException(type.getName() + " needs a public constructor without arguments", ex);
		}
		for (Method getter : type.getMethods()) {
			String name = attributeName(getter);
			Object value = name == null ? null : item.get(name);
			Method setter = value == null ? null : setter(type, getter, name);
			if (setter != null) {
				invoke(setter, object, value);
			}
		}
		return object;
	}

	private static String tableName(Class<?> type) {
		p table = type.getAnnotation(p.class);
		if (table == null) {
			throw new IllegalArgumentException(type.getName() + " has no table annotation");
		}
		return table.a();
	}

	private static String attributeName(Method getter) {
		g key = getter.getAnnotation(g.class);
		if (key != null) {
			return key.a();
		}
		e attribute = getter.getAnnotation(e.class);
		return attribute == null ? null : attribute.a();
	}

	private static Method setter(Class<?> type, Method getter, String attributeName) {
		String property = getter.getName().replaceFirst("^(get|is)", "");
		for (String name : new String[] { property, attributeName }) {
			String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (Method method : type.getMethods()) {
				if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
					return method;
				}
			}
		}
		return null;
	}

	private static Object invoke(Method method, Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		} catch (InvocationTargetException ex) {
			throw new IllegalStateException(ex.getCause());
		}
	}
}
