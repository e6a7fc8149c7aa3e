package com.galrero.mhdxh.model;

/**
 * Mutable holder of three strings; the no-argument constructor leaves all three null.
 */
public final class StringTriple {

	public StringTriple(){
	}
	public StringTriple(String _f, String _s, String _t){
		first = _f;
		second = _s;
		third = _t;
	}
	public String first;
	public String second;
	public String third;
}
