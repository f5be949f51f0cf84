/*
 * Returns a per-install id: the first call writes a random UUID string to a file in the app's
 * files directory, and each later call reads that file back, so the id lasts across starts.
 */
package com.jaldatia.slotfeverI4;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** An id made once per install and kept in the app's own storage. */
public class Installation {
	/**
	 * Synchronized so that two first calls cannot both write the file.
	 */
	public synchronized static String id(Context context) {
		File file = new File(context.getFilesDir(), "INSTALLATION");
		try {
			if (!file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(UUID.randomUUID().toString().getBytes());
				out.close();
			}
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			in.read(bytes);
			in.close();
			return new String(bytes);
		} catch (IOException e) {
			// Any read or write failure surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
