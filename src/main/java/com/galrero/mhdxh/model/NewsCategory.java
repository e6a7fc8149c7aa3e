package com.galrero.mhdxh.model;

/**
 * A news section of defaultConfig.ini: its id and the news keys it shows.
 */
public final class NewsCategory {

	public NewsCategory(String _id, String[] _keys){
		id = _id;
		keys = _keys;
	}
	public String id;
	public String[] keys;
}
