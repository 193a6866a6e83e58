/*
 * Holds one public subject string, set by the constructor and open to direct change.
 */
package com.melviren.data.entities;

public class ArticleSubject {
	
	public String subject;
	
	public ArticleSubject(String i_Subject) {
		this.subject = i_Subject;
	}

}
