package com.dradetia.core.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Folders the app keeps its files in.
 */
public class FileUtils {

	/**
	 * The folder "name" in the app's cache folder or in its files folder, made when create is set.
	 */
	public static File getDirectory(Context context, String name, boolean cache, boolean create) {
		File directory = new File(cache ? context.getCacheDir() : context.getFilesDir(), name);
		if (create) {
			directory.mkdirs();
		}
		return directory;
	}

	/**
	 * The folder "name" in the app's cache folder or in its files folder, made when missing.
	 */
	public static File getDirectory(Context context, String name, boolean cache) {
		return getDirectory(context, name, cache, true);
	}

	/**
	 * The app's cache folder or its files folder, the root of the folders above; weather icons
	 * lie in its "weather" folder as "<Icon>.png".
	 */
	public static File getStorageDirectory(Context context, boolean cache) {
		return cache ? context.getCacheDir() : context.getFilesDir();
	}

	/**
	 * The folder "subPath" inside the folder "name": ("feeds", "Feedinator/-1/42/") gives
	 * .../feeds/Feedinator/-1/42. Made when create is set.
	 */
	public static File getDirectory(Context context, String name, String subPath, boolean cache, boolean create) {
		File directory = new File(getDirectory(context, name, cache, create), subPath);
		if (create) {
			directory.mkdirs();
		}
		return directory;
	}

	/**
	 * True when the selected skin's folder holds its unpacked images.
	 */
	public static boolean hasSkinFiles(Context context) {
		String[] files = new File(getDirectory(context, "skins", false, false), SettingsStore.getSelectedSkin(context)).list();
		return files != null && files.length > 0;
	}

	/**
	 * Unpacks a zip into a folder, replacing the files it holds.
	 */
	public static void unzip(InputStream in, File directory) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(directory, entry.getName());
				if (!file.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
					throw new IOException("Entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int read;
					while ((read = zip.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * Writes the stream to the file, replacing it, and closes the stream.
	 */
	public static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * Copies the file to target, replacing what target held.
	 */
	public static void copyFile(File source, File target) throws IOException {
		copy(new java.io.FileInputStream(source), target);
	}

	/**
	 * True when the device cannot take push messages: they come through Google's services
	 * framework (package com.google.android.gsf), which the device lacks.
	 */
	public static boolean shouldSkipPush(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
			return false;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/**
	 * Closes the stream, reader or parser when there is one; a failure to close is only logged.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
