package com.garrora.melrinia.ui.activity.englishword;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class ZipEntryStreams {

	/**
	 * Each call opens the archive anew and returns a stream for one entry; closing the stream
	 * closes the archive.
	 */
	public static InputStream openZipEntry(String zipFilePath, String entryName)
			throws Exception {
		ZipFile zipFile = new ZipFile(zipFilePath);

		return new FilterInputStream(zipFile.getInputStream(zipFile.getEntry(entryName))) {
			@Override
			public void close() throws IOException {
				zipFile.close();
			}
		};
	}

}
