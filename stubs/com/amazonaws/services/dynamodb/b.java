/* Stand-in for the AWS SDK's old DynamoDB client (com.amazonaws.services.dynamodb.AmazonDynamoDB)
 * under the obfuscated name b that the code calls. DynamoDB is a cloud service that cannot be
 * reached from here: this client keeps its tables in memory, each with a hash key, its items by
 * that key. a(c) describes a table (an existing one is ACTIVE at once); a missing table is
 * answered with ResourceNotFoundException. The mapper (a.i) puts and gets items. */
package com.amazonaws.services.dynamodb;

import java.util.HashMap;
import java.util.Map;

import com.amazonaws.b_2;
import com.amazonaws.services.dynamodb.model.DescribeTableResult;
import com.amazonaws.services.dynamodb.model.ResourceNotFoundException;
import com.amazonaws.services.dynamodb.model.TableDescription;
import com.amazonaws.services.dynamodb.model.c;

public class b {
	private final Map<String, String> hashKeys = new HashMap<String, String>();
	private final Map<String, Map<Object, Map<String, Object>>> tables = new HashMap<String, Map<Object, Map<String, Object>>>();

	/** Creates an empty table whose items are keyed by the attribute hashKeyName. */
	public synchronized void createTable(String tableName, String hashKeyName) {
		if (tables.containsKey(tableName)) {
			throw new b_2("Table already exists: " + tableName);
		}
		hashKeys.put(tableName, hashKeyName);
		tables.put(tableName, new HashMap<Object, Map<String, Object>>());
	}

	/** Describes a table. */
	public synchronized DescribeTableResult a(c request) {
		table(request.getTableName());
		return new DescribeTableResult(new TableDescription(request.getTableName(), "ACTIVE"));
	}

	/** Puts an item in place of the one with the same hash key. */
	public synchronized void putItem(String tableName, Map<String, Object> item) {
		Map<Object, Map<String, Object>> items = table(tableName);
		Object key = item.get(hashKeys.get(tableName));
		if (key == null) {
			throw new b_2("The item has no value for the hash key " + hashKeys.get(tableName));
		}
		items.put(key, new HashMap<String, Object>(item));
	}

	/** The item with this hash key, or null. */
	public synchronized Map<String, Object> getItem(String tableName, Object hashKey) {
		Map<String, Object> item = table(tableName).get(hashKey);
		return item == null ? null : new HashMap<String, Object>(item);
	}

	private Map<Object, Map<String, Object>> table(String tableName) {
		Map<Object, Map<String, Object>> items = tables.get(tableName);
		if (items == null) {
			throw new ResourceNotFoundException("Requested resource not found: Table: " + tableName + " not found");
		}
		return items;
	}
}
