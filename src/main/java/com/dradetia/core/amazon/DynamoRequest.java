/*
 * Pairs one of three DynamoOperation values with a payload of any type, both readable and writable
 * through accessors.
 */
package com.dradetia.core.amazon;

public class DynamoRequest {
    private DynamoOperation operation;
    private Object payload;
    
    public static enum DynamoOperation {
    	GET_TABLE_STATUS,
        SET_USER_DATA,
        GET_USER_DATA
    }

    public DynamoOperation getOperation() {
        return operation;
    }

    public void setOperation(DynamoOperation operation) {
        this.operation = operation;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
