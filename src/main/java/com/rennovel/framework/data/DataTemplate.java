/*
 * Provides string key/value storage in two layers: one flat map, and named sub-maps kept inside
 * mapArray. Both layers are created lazily on first use. Readers treat a missing or empty value as
 * absent and return the caller's default. Writers skip null values, so passing null never removes
 * or overwrites an entry.
 */
package com.rennovel.framework.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DataTemplate {
	protected Map<String, String> map = null;
	protected Map<String, Map<String, String>> mapArray = null;

	/**
	 * A null val is ignored, so the previous value under the key stays in place.
	 */
	public final void setData(String key, String val) {
		createMap();
		if(val != null) {
			this.map.put(key, val);
		}
	}

	/**
	 * Both a missing key and an empty string give defaultValue; for example, a stored "" with
	 * default "x" returns "x".
	 */
	public final String getData(String key, String defaultValue) {
		String result = null;
		createMap();
		try {
			result = map.get(key);
		}
		catch(Exception e) {}
		
		if (TextUtils.isEmpty(result))
			result = defaultValue;
		
		return result;
	}
	
	protected final void createMap() {
		if (null == this.map)
			this.map = new HashMap<String, String>();
	}
	
	/**
	 * Merges entries through setData, so null values are skipped and keys not in the argument are
	 * kept. A null argument changes nothing.
	 */
	public final void setMap(Map<String, String> map) {
		if (null == map)
			map = new HashMap<String, String>();
		
		for (String key : map.keySet()) 
			this.setData(key, map.get(key));
	}
	
	/**
	 * Returns the live map, so caller edits change the stored data directly.
	 */
	public final Map<String, String> getMap() {
		if (null == this.map)
			this.map = new HashMap<String, String>();
		
		return this.map;
	}
	
	/**
	 * A null arrayName only makes sure the outer map exists.
	 */
	protected final void createMapArray(String arrayName) {
		if (null == this.mapArray)
			this.mapArray = new HashMap<String, Map<String, String>>();
		
		if (null == arrayName)
			return;
		
		if (!this.mapArray.containsKey(arrayName)) {
			this.mapArray.put(arrayName, new HashMap<String, String>());
		}
	}
	
	public final void setData(String arrayName, String key, String val) {
		createMapArray(arrayName);
		
		if(val != null) {
			Map<String, String> map = this.mapArray.get(arrayName);
			map.put(key, val);
			
			this.mapArray.put(arrayName, map);
		}
	}
	
	/**
	 * Reading an unknown arrayName creates an empty sub-map for it as a side effect.
	 */
	public final String getData(String arrayName, String key, String defaultValue) {
		String result = null;
		createMapArray(arrayName);
		
		try {
			result = this.mapArray.get(arrayName).get(key);
		}
		catch(Exception e) {}
		
		if (TextUtils.isEmpty(result))
			result = defaultValue;
		
		return result;
	}
	
	/**
	 * For a non-null name the result is never null, because a missing sub-map is created first;
	 * for a null name the result is null.
	 */
	public final Map<String, String> getMap(String arrayName){
		Map<String, String> result = null;
		createMapArray(arrayName);
		
		try {
			result = this.mapArray.get(arrayName);
		}
		catch(Exception e) {}
		
		return result;
	}
	
	/**
	 * Stores the caller's map object itself, replacing any earlier sub-map; a null map or name
	 * leaves the data unchanged.
	 */
	public final void setMap(Map<String, String> map, String arrayName) {
		createMapArray(arrayName);
		
		if(map != null && arrayName != null) {
			this.mapArray.put(arrayName, map);
		}
	}
	
	/**
	 * Never returns null, because createMapArray(null) creates the outer map if needed.
	 */
	public final Map<String, Map<String, String>> getMaps() {
		Map<String, Map<String, String>> result = null;
		createMapArray(null);
		
		if (this.mapArray != null)
			result = this.mapArray;
		
		return result;
	}
}
