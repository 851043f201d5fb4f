/*
 * Static helpers that each take a provider, call methods on the object its a() returns, and hand
 * any b_2 exception back to the provider's a(e) instead of throwing it. getTableStatus returns a
 * status string, loadUserData passes UserData.class and an id to the mapper and returns the
 * result, and saveUserData passes a UserData to the mapper. UserData is the model these methods
 * share; its ID is computed from its other fields rather than stored.
 */
package com.dradetia.core.amazon;

import com.amazonaws.b_2;
import com.amazonaws.services.dynamodb.a.e;
import com.amazonaws.services.dynamodb.a.g;
import com.amazonaws.services.dynamodb.a.i;
import com.amazonaws.services.dynamodb.a.p;
import com.amazonaws.services.dynamodb.model.ResourceNotFoundException;
import com.amazonaws.services.dynamodb.model.c;
import com.dradetia.core.EventApplication;
import com.dradetia.core.util.DisplayUtils;

/**
 * Performs interaction with the DynamoDB server
 */
public class DynamoDBManager {

    /**
     * Gets current status of the DynamoDB table.
     * @return The table's status, or an empty string
     */
    public static String getTableStatus(com.amazonaws.f.b dynamoProvider) {
        // Starting from "" means every failure path returns an empty string:
        // ResourceNotFoundException, a null from dynamoProvider.a(), or a caught b_2.
        String tableStatus = "";
        
        try {
        	com.amazonaws.services.dynamodb.b dynamoDB = dynamoProvider.a();
        	
            c tableStatusRequest = new c()
            .a(dynamoProvider.d());
            
            if (dynamoDB != null) {
	            tableStatus = dynamoDB
	                    .a(tableStatusRequest).a().c();     	
            }
        } catch (ResourceNotFoundException e) { } 
        catch (b_2 e) {
            dynamoProvider.a(e);
        }

        // A null at the end of the call chain is also mapped to "", so callers never receive null.
        return (tableStatus == null) ? "" : tableStatus;
    }
    
    /**
     * Loads UserData from DynamoDB
     * @return UserData
     */
    public static UserData loadUserData(com.amazonaws.f.b dynamoProvider, String id) {
    	com.amazonaws.services.dynamodb.b dynamoDB = dynamoProvider.a();
    	i mapper = new i(dynamoDB);
    	
    	// Stays null when b_2 is caught, after the exception has been handed to the provider.
    	UserData userData = null;
    	try {
    		userData = mapper.a(UserData.class, id);
    	} 
    	catch (b_2 e) {
            dynamoProvider.a(e);
        }
        
        return userData;
    }
    
    /**
     * Saves UserData to DynamoDB
     */
    public static void saveUserData(com.amazonaws.f.b dynamoProvider, UserData userData) {
    	com.amazonaws.services.dynamodb.b dynamoDB = dynamoProvider.a();
    	i mapper = new i(dynamoDB);   
    	
        // The caller gets no result or exception back; a b_2 failure only reaches the provider's
        // a(e).
        try {
        	mapper.a(userData);
        } 
    	catch (b_2 e) {
            dynamoProvider.a(e);
        }
    }          
    
    /**
     * UserData model, to be populated and then saved to DynamoDB
     */
	@p(a = "UserData")
    public static class UserData {
        private String mUserID;
        private int mClientEventID;
        private int mParentID;
        private int mParentType;
        private boolean mFavorite;
        private boolean mVote;
        /**
         * Boxed, so it stays null until setRating is called, whereas the primitive fields start at
         * 0 or false.
         */
        private Integer mRating;
        private String mReview;        
		
        @g(a = "userDataID")
        public String getUserDataID() {
        	// The ID joins the app key, user id, parent id and parent type: "app", "u1", 7 and 2
        	// give "app_u1_7_2", which is then hashed. The event id, favorite, vote, rating and
        	// review do not affect it, and a null user id appends as "null".
        	StringBuilder sbInput = new StringBuilder(EventApplication.getAppKey());
        	sbInput.append("_").append(mUserID)
        			.append("_").append(mParentID)
        			.append("_").append(mParentType);
        	
            return DisplayUtils.hash(sbInput.toString());
        }
        
        @e(a = "userID")
        public String getUserID() {
            return this.mUserID;
        }
        public void setUserID(String id) {
            this.mUserID = id;
        }
        @e(a = "clientEventID")
        public int getClientEventID() {
            return this.mClientEventID;
        }
        public void setClientEventID(int id) {
            this.mClientEventID = id;
        }
        @e(a = "parentID")
        public int getParentID() {
            return this.mParentID;
        }
        public void setParentID(int id) {
            this.mParentID = id;
        }
        @e(a = "favorite")
        public boolean isFavorite() {
            return this.mFavorite;
        }
        public void setFavorite(boolean favorite) {
            this.mFavorite = favorite;
        }
        @e(a = "vote")
        public Boolean isVotedFor() {
            // Boxes the primitive field, so the result is never null.
            return this.mVote;
        }
        public void setVote(boolean vote) {
            this.mVote = vote;
        }
        @e(a = "rating")
        public Integer getRating() {
            return this.mRating;
        }
        public void setRating(Integer rating) {
            this.mRating = rating;
        }
        @e(a = "parentType")
        public int getParentType() {
            return this.mParentType;
        }
        public void setParentType(int parentType) {
            this.mParentType = parentType;
        }      
        @e(a = "review")
        public String getReview() {
            return this.mReview;
        }
        public void setReview(String review) {
            this.mReview = review;
        }	
    }
}
