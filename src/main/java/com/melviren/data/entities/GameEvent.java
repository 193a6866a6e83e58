/*
 * Holds an event's type and description, plus a home-side flag that starts true and that neither
 * constructor changes.
 */
package com.melviren.data.entities;

public class GameEvent {
	public String eventType;
	public String description;
	public boolean isHome = true;
	
	public GameEvent() {

	}
	
	public GameEvent(String i_eventType, String i_description) {
		this.eventType = i_eventType;
		this.description = i_description;
	}
}
