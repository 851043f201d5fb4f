/*
 * Holds an operation, a key and a value, all settable only, with no getters.
 */
package com.dradetia.core.amazon;

public class DynamoMessage {	
    private DynamoRequest.DynamoOperation operation;    
    private String key;
    private Object value;
	
    public void setOperation(DynamoRequest.DynamoOperation operation) {
        this.operation = operation;
    }
    
    public void setKey(String key) {
        this.key = key;
    }    
    
    public void setValue(Object value) {
        this.value = value;
    }    
}
