package com.miretra.liveInterpretation;

import java.util.Hashtable;

/**
 * The process-wide cache of live database matches; the loader empties it whenever a network is
 * loaded.
 */
public class CacheDatabaseMatcher
{
	private static CacheUpdater cacheUpdater = new CacheUpdater();

	public static CacheUpdater getCacheUpdater()
	{
		return cacheUpdater;
	}

	/**
	 * Keeps the cached matches up to date.
	 */
	public static class CacheUpdater
	{
		private Hashtable cache = new Hashtable();

		public void clearCache()
		{
			cache.clear();
		}
	}
}
