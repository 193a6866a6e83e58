/*
 * Maps one GamesBySubject element: a required Subject, an optional TableURL and a required Games
 * block that holds the live games. strict=false lets unknown child elements be skipped instead of
 * failing the parse.
 */
package com.melviren.data.entities.livegames;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GamesBySubject", strict = false)
public class GamesBySubject extends BaseLiveGamesObject {

	@Element(name = "Subject")
	public String subject;

	@Element(name = "TableURL", required = false)
	public String tableUrl;

	@Element(name = "Games")
	public Games games;

	/**
	 * @return The subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return The tableUrl
	 */
	public String getTableUrl() {
		return tableUrl;
	}

	/**
	 * @return The games
	 */
	public Games getGames() {
		return games;
	}
}
