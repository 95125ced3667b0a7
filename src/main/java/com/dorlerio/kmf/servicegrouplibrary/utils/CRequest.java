/*
 * Splits a URL at its '?' characters. UrlPage returns the lowercased part before the query.
 * URLRequest turns the part after it, cut out by TruncateUrlPage, into a map of names to values.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取URL中参数的工具类
 */
public class CRequest
{

	/**
	 * 获得URL接口名
	 */
	public static String UrlPage(String strURL)
	{
		String strPage = null;
		String[] arrSplit = null;
		strURL = strURL.trim().toLowerCase();

		// [?] matches a literal '?'. split drops trailing empty pieces, so "page?" gives one piece
		// and the method returns null, the same as for a URL with no '?'.
		arrSplit = strURL.split("[?]");

		if (strURL.length() > 0)
		{
			if (arrSplit.length > 1)
			{
				if (arrSplit[0] != null)
				{
					strPage = arrSplit[0];
				}
			}
		}
		return strPage;
	}

	private static String TruncateUrlPage(String strURL)
	{
		String strAllParam = null;
		String[] arrSplit = null;
		strURL = strURL.trim();

		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1)
		{
			if (arrSplit.length > 1)
			{
				if (arrSplit[1] != null)
				{
					// Only the text between the first and second '?' is kept.
					strAllParam = arrSplit[1];
				}
			}
		}
		return strAllParam;
	}

	/**
	 * 获取URL中参数
	 * @param URL 请求url
	 * @return Map参数
	 */
	public static Map<String, String> URLRequest(String URL)
	{
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;

		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null)
		{
			return mapRequest;
		}
		//每个键值为一组
		arrSplit = strUrlParam.split("[&]");

		for (String strSplit : arrSplit)
		{
			String[] arrSplitEqual = null;
			arrSplitEqual = strSplit.split("[=]");

			//解析出键值
			if (arrSplitEqual.length > 1)
			{
				// Only the text between the first and second '=' is kept, so "a=b=c" maps a to b.
				// A repeated name keeps its last value.
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

			} else
			{
				if (!arrSplitEqual[0].equals(""))
				{
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}
}
