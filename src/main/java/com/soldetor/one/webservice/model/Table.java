/*
 * Names a table and holds its teams; the constructor stores its subject argument as the name.
 */
package com.soldetor.one.webservice.model;

import java.util.ArrayList;
import java.util.List;

public class Table {
	public String name;
	public List<Team> teams = new ArrayList<Team>();
	
	public Table(String subject, List<Team> team) {
		name = subject;
		this.teams = team;
	}
	
}
