/*
 * Holds three public, mutable strings; the no-argument constructor leaves all three null.
 */
package com.galrero.mhdxh.model;

public final class StringTriple {

	public StringTriple(){
	}
	public StringTriple(String first, String second, String third){
		this.first = first;
		this.second = second;
		this.third = third;
	}
	public String first;
	public String second;
	public String third;
}
