/*
 * Holds five display strings for a title strip: two colors, start and end text, and a logo URL.
 * The constructor copies them as given into public fields, which callers read or replace directly.
 */
package com.melviren.data.entities;

public class AutoCenterSubject {
	public AutoCenterSubject(String i_titleStripColorA, String i_titleStripColorB, String i_titleStripStartText, String i_titleStripEndText, String i_logoUrl) {
		this.titleStripColorA  =  i_titleStripColorA ;
		this.titleStripColorB  =  i_titleStripColorB ;
		this.titleStripStartText  =  i_titleStripStartText ;
		this.titleStripEndText  =  i_titleStripEndText ;
		this.logoUrl  =  i_logoUrl ;
	}
	public String titleStripColorA;
	public String titleStripColorB;
	public String titleStripStartText;
	public String titleStripEndText;
	public String logoUrl;
}
