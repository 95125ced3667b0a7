/*
 * Wraps a response whose only payload is a list of DownloadModel entries.
 */
package com.garrora.melrinia.bean;

import java.util.List;

public class Download {
	
	public List<DownloadModel> list;
}
