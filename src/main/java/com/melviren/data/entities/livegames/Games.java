/*
 * Maps a Games element whose livegame children appear inline, without a wrapper, and collects them
 * into one list that the getter returns as is.
 */
package com.melviren.data.entities.livegames;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Games", strict = false)
public class Games extends BaseLiveGamesObject {

	@ElementList(inline = true, name = "livegame")
	public List<Livegame> livegame;

	/**
	 * @return The livegame
	 */
	public List<Livegame> getLivegame() {
		return livegame;
	}

}
