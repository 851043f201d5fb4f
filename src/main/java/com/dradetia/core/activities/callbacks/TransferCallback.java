/*
 * Success and failure callbacks whose type parameter T is chosen at each call, plus TransferInfo
 * holding a name, a size and a File.
 */
package com.dradetia.core.activities.callbacks;

import java.io.File;

public interface TransferCallback {
	public <T> void onSuccess(T v);
	public <T> void onFailure(T v);
	
	public class TransferInfo {
		public String name;
		public long size;
		public File file;
	}
}
