/*
 * Holds an HTTP response as status, body, a not-modified flag and headers in two forms: an ordered
 * list and a case-insensitive map. A constructor that receives only one form derives the other
 * with toHeaderMap or toHeaderList. Every constructor then delegates to the six-argument
 * constructor, which stores the fields.
 */
package gotit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class HttpResponse2 {
	public final int statusCode;
	public final byte[] body;
	public final List<HttpHeader> headerList;
	public final Map<String, String> headers;
	public final boolean notModified;

	@Deprecated
	public HttpResponse2(int statusCode, byte[] body, Map<String, String> headers, boolean notModified, long ttl) {
		this(statusCode, body, headers, toHeaderList(headers), notModified, ttl);
	}

	/**
	 * Keys compare ignoring case, so duplicate names collapse: "Set-Cookie: a" followed by
	 * "set-cookie: b" leaves one entry whose value is b.
	 */
	public static Map<String, String> toHeaderMap(List<HttpHeader> headerList) {
		if (headerList == null) {
			return null;
		} else if (headerList.isEmpty()) {
			return Collections.emptyMap();
		} else {
			Map headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

			for (HttpHeader header : headerList) {
				headerMap.put(header.getName(), header.getValue());
			}

			return headerMap;
		}
	}

	public HttpResponse2(int statusCode, byte[] body, boolean notModified, long additionalResponseMs,
						 List<HttpHeader> headerList) {
		this(statusCode, body, toHeaderMap(headerList), headerList, notModified, additionalResponseMs);
	}

	@Deprecated
	public HttpResponse2(byte[] body, Map<String, String> headers) {
		// Defaults to status 200 and notModified false.
		this(200, body, headers, false, 0L);
	}

	public HttpResponse2(int statusCode, byte[] body, Map<String, String> headers, List<HttpHeader> headerList,
						 boolean notModified, long withheldMs) {
		this.statusCode = statusCode;
		this.body = body;
		this.headers = headers;
		if (headerList == null) {
			this.headerList = null;
		} else {
			// This is a read-only view over the caller's list, so later changes made by the caller
			// still show through; the map is stored as given.
			this.headerList = Collections.unmodifiableList(headerList);
		}

		this.notModified = notModified;
	}

	/**
	 * Null yields null and an empty map yields an immutable empty list; otherwise there is one
	 * header per entry, in the map's iteration order.
	 */
	public static List<HttpHeader> toHeaderList(Map<String, String> headers) {
		if (headers == null) {
			return null;
		} else if (headers.isEmpty()) {
			return Collections.emptyList();
		} else {
			ArrayList headerList = new ArrayList(headers.size());
			Iterator headersIter = headers.entrySet().iterator();

			while (headersIter.hasNext()) {
				Entry e = (Entry) headersIter.next();
				headerList.add(new HttpHeader((String) e.getKey(), (String) e.getValue()));
			}

			return headerList;
		}
	}
}
