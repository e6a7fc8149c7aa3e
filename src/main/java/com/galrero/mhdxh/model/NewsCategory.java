/*
 * A news category's id and its list of key strings.
 */
package com.galrero.mhdxh.model;

public final class NewsCategory {

	public NewsCategory(String _id, String[] _keys){
		id = _id;
		keys = _keys;
	}
	public String id;
	public String[] keys;
}
