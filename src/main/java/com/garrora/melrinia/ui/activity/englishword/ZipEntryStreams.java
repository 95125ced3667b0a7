package com.garrora.melrinia.ui.activity.englishword;

import java.io.InputStream;
import java.util.zip.ZipFile;

public class ZipEntryStreams {

	/**
	 * Each call opens the archive anew and returns a stream for one entry.
	 */
	public static InputStream openZipEntry(String zipFilePath, String entryName)
			throws Exception {
		ZipFile zipFile = new ZipFile(zipFilePath);

		return zipFile.getInputStream(zipFile.getEntry(entryName));
	}

}
