/*
 * Holds the inline LiveSoccerEvent entries shared by the home and guest event blocks. The getter
 * replaces a missing list with an empty one, so callers can loop without null checks.
 */
package com.melviren.data.entities.livegames;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class LiveEvents {

	@ElementList(inline = true, name = "LiveSoccerEvent", required = false)
	public List<LiveSoccerEvent> LiveSoccerEvent;

	public List<LiveSoccerEvent> getLiveSoccerEvent() {
		if (LiveSoccerEvent == null)
			LiveSoccerEvent = new ArrayList<LiveSoccerEvent>();
		return LiveSoccerEvent;
	}

	@Override
	public String toString() {
		return "ClassPojo [LiveSoccerEvent = " + LiveSoccerEvent + "]";
	}
}
