/*
 * Holds a subject heading, its games and a flag for whether the group carries a promo; the
 * constructor overwrites all three defaults.
 */
package com.soldetor.one.webservice.model;

import com.melviren.data.entities.Game;
import java.util.ArrayList;
import java.util.List;

public class GameBySubject {
	public String subject;
	public List<Game> games = new ArrayList<Game>();
	public boolean isHavePromo = false;

	public GameBySubject(String subject, List<Game> games, boolean isHavePromo) {
		this.subject = subject;
		this.games = games;
		this.isHavePromo = isHavePromo;
	}
}
