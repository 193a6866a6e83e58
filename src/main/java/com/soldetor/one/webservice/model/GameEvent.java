/*
 * Plain holder for an event's type and description; isHome starts true unless changed.
 */
package com.soldetor.one.webservice.model;

public class GameEvent
{
	public String eventType; 
	public String description;
	public boolean isHome = true;
	
	public GameEvent()
	{
		super();
	}
	
	public GameEvent(final String eventType, final String description)
	{
		super();
		this.eventType = eventType;
		this.description = description;
	}
	
}
