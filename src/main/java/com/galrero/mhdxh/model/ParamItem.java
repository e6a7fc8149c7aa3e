/*
 * A parameter's name with its value and day kept as text.
 */
package com.galrero.mhdxh.model;

public final class ParamItem {

	public ParamItem(String _name, String _value, String _day){
		name = _name;
		value = _value;
		day = _day;
	}
	public String name;
	public String value;
	public String day;
}
