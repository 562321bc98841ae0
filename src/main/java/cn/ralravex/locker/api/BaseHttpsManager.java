/*
 * Loads JSON API responses over HTTP with two cache windows. The first is a fresh age: a cached
 * body younger than it is used without any request. The second is a stale age: a cached body
 * younger than it stands in when the request yields nothing or fails with a non-API error.
 * loadWithFlags and loadCached turn flags or fixed ages into these windows, and
 * loadWithCachePolicy ties readCache, execute and parseResponse together. A static offset between
 * the server and local clocks is kept from the "Server-Time" or Date header.
 */
package cn.ralravex.locker.api;

import android.util.Log;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.exception.JSONParseException;
import cn.briletia.common.json.JSONBean;
import cn.briletia.common.json.JSONParser;
import cn.briletia.common.net.HttpManager;
import cn.briletia.common.net.HttpResponse;
import cn.briletia.common.net.Request;
import cn.briletia.common.util.CacheManager;
import cn.briletia.common.util.DateUtils;
import cn.briletia.common.util.LogUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.util.TimeUtils;
import cn.ralravex.locker.exception.APIException;
import cn.ralravex.locker.model.RespMsg;

import java.util.Date;

public class BaseHttpsManager extends HttpManager{

	/**
	 * Milliseconds to add to local time to get server time, written by setServerTime and read by
	 * getServerTime.
	 */
	private static long serverTimeOffset = 0L;

	public static JSONBean loadWithCachePolicy(Request request, long cacheMaxAge, long cacheMaxStale) throws CustomException {
		JSONBean result = null;
		String serverUrl = request.getHttpRequest().getUrl();
		Class<? extends JSONBean> responseClass = request.getResponseInfo().getBeanClass();

		// A negative age closes that window; the new body is cached if either window is open.
		boolean cacheAllowed = (cacheMaxAge >= 0 || cacheMaxStale >= 0);

		HttpResponse resp = null;
		Date cacheDate = new Date();
		// Read with the wider stale window so the entry survives for a fallback; cacheDate
		// receives the date stored with the entry.
		JSONBean cachedResult = readCache(request, cacheMaxStale, cacheDate);
		long cacheAge = TimeUtils.currentTimeMillis() - cacheDate.getTime();

		// E.g. with a fresh age of 3,600,000 and an entry 10 minutes old, no request is sent; with
		// -1 the server is asked for any non-negative age.
		boolean haveValidCache = cachedResult != null && cacheAge < cacheMaxAge;
		if (haveValidCache) {
			Log.v("BaseHttpsManager", "load from cache : " + serverUrl);
			result = cachedResult;
		} else {
			// No answer or a server error falls back to the stale cache below; an API error
			// propagates.
			try {
				resp = execute(request.getHttpRequest());
				try {
					String serverTime = resp.headers.get("Server-Time");
					// The header is in seconds; a missing or non-numeric value is ignored by the
					// empty catch.
					setServerTime(Long.parseLong(serverTime) * 1000);
				} catch (Exception e) {
				}
				result = parseResponse(resp, responseClass);
			} catch (APIException e) {
				// APIException is a CustomException, so it is caught first to bypass the stale
				// fallback.
				throw e;
			} catch (CustomException e) {
				// A failure is swallowed only when a cached bean exists; result stays null for the
				// stale check.
				if (cachedResult == null) {
					throw e;
				}
			}
			if (responseClass == null) {
				return null;
			}
			if (result != null) {
				if (cacheAllowed && responseClass != null) {
					 try {
						// The raw body replaces the entry under the URL; a failed write is
						// ignored.
						CacheManager.getInstance(context).put(serverUrl, resp.body);
					} catch (Exception e) {
					}
				}
			}
			// fall back to the stale cache when the request gave nothing
			if (result == null && cachedResult != null && cacheAge < cacheMaxStale) {
				// E.g. with a 3-day stale age, a 2-day-old entry is returned when the server gave
				// nothing.
				result = cachedResult;
			}

			if (result == null) {
				throw new CustomException(-1);
			}
		}
		return result;
	}

	/**
	 * Returns null when the age is negative, the entry is missing or too old, or its data won't
	 * parse.
	 */
	public static JSONBean readCache(Request request, long cacheMaxAge, Date cacheDate) {
		JSONBean cacheResp = null;
		if (cacheMaxAge >= 0) {
			//=== try cache & check cache
			String serverUrl = request.getHttpRequest().getUrl();
			Class<? extends JSONBean> responseClass = request.getResponseInfo().getBeanClass();
			Date date = new Date();
			String cachedData = CacheManager.getInstance(context).get(serverUrl, date);
			if (cacheDate != null) {
				// cacheDate is an out-parameter; callers compute the entry's age from it.
				cacheDate.setTime(date.getTime());
			}
			long cacheAge = TimeUtils.currentTimeMillis() - date.getTime();
			if (cachedData != null && cacheAge < cacheMaxAge) {
				try {
					cacheResp = JSONParser.parse(responseClass, cachedData);
				} catch (Exception e) {
					Log.v("BaseHttpsManager", "cached data parse failed", e);
				}
			}
		}
		return cacheResp;
	}

	/**
	 * @param useCache whether the cache may be used
	 * @param refreshCache if useCache is true, always request the server and
	 *            use the cache only when the request fails.
	 */
	public static JSONBean loadWithFlags(Request request, boolean useCache, boolean refreshCache)
			throws CustomException {
		long maxCacheAge = -1;
		long maxStaleAge = -1;
		if (useCache) {
			// Three days: 259,200,000 ms.
			maxStaleAge = 24 * 60 * 60 * 1000 * 3;
			if (refreshCache) {
				// The fresh window stays closed, so the server is always asked and the cache is
				// only a fallback.
				maxCacheAge = -1;
			} else {
				maxCacheAge = 60 * 60 * 1000;
			}
		} 
		
		return loadWithCachePolicy(request, maxCacheAge, maxStaleAge);
	}
	
	public static JSONBean loadCached(Request request) {
		// Cache only, no network, with a three-day limit computed in long.
		return readCache(request, 3 * 24 * 3600 * 1000L, null);
	}

	public static JSONBean parseResponse(HttpResponse resp, Class<? extends JSONBean> responseClass) throws CustomException {
		JSONBean result = null;
		if (resp == null) {
			throw new CustomException(-1);
		}
		// E.g. 404 gives 4 and 200 gives 2.
		int group = resp.statusCode % 1000 / 100;

		String bodyContent = resp.body;
		LogUtils.debug("resp.mBodyContent=====" + resp.body);
		if (group == 2) {
			if (responseClass != null) {
				try {
					// The body is parsed twice: first as RespMsg, where any code but 10000 throws
					// APIException, which the JSONParseException catch does not stop.
					RespMsg statusResp = (RespMsg) JSONParser.parse(RespMsg.class, bodyContent);
					if (statusResp != null && statusResp.code != 10000) {
						throw new APIException(statusResp);
					}

					result = JSONParser.parse(responseClass, bodyContent);
				} catch (JSONParseException jpe) {
					// An unparsable success body gives null, letting the caller fall back to the
					// cache.
					Log.v("BaseHttpsManager", "parse resp failed.", jpe);
					result = null;
				}
			}
		} else if (group == 3) {
			// 300 Multiple Choices 301 Moved Permanently 302 Moved Temporarily
			// 303 See Other 304 Not Modified 305 Use Proxy 306 Switch Proxy 307
			// Temporary Redirect
		} else if (group == 4) {
			// On 4xx the clock is synced from the Date header before the body's error is raised.
			syncTimeFromHeaders(resp);
			RespMsg statusResp = (RespMsg) JSONParser.parse(RespMsg.class, bodyContent);
			throw new APIException(statusResp);
		} 
		else {
			// 1xx, 5xx and other groups become CustomException(-1), which a cached bean can cover.
			throw new CustomException(-1);
		}
		return result;
	}
	
	public static synchronized void setServerTime(long time) {
		// E.g. server 1,000,500 and local 1,000,000 give an offset of 500.
		serverTimeOffset = time - TimeUtils.currentTimeMillis();
	}
	
	/**
	 * Tries three spellings of the Date header; returns true when one is present, even if its
	 * value is then not used.
	 */
	public static boolean syncTimeFromHeaders(HttpResponse resp) {
		boolean hasDate = false;
		String serverDate = null;
		try {
			if (resp != null) {
				serverDate = resp.getHeader("Date");
				if (StringUtils.isEmpty(serverDate)) {
					serverDate = resp.getHeader("DATE");
				}
				if (StringUtils.isEmpty(serverDate)) {
					serverDate = resp.getHeader("date");
				}
				if (!StringUtils.isEmpty(serverDate)) {
					BaseHttpsManager.syncTimeFromDate(serverDate);
					hasDate = true;
				}
			}
		} catch (Exception ex) {
			Log.d("BaseHttpsManager", "", ex);
		}
		return hasDate;
	}
	
	/**
	 * Returns the offset, not a time; callers add it to local time.
	 */
	public static synchronized long getServerTime() {
		return serverTimeOffset;
	}
	
	public static void syncTimeFromDate(String date) {
		long time = DateUtils.parseDate(date);
		// Non-positive parse results leave the previous offset in place.
		if (time > 0) {
			setServerTime(time);
		}
	}
	
}
