package com.melviren.data.entities.livegames;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Both elements are optional, so a missing Description or EventType stays null.
 */
@Root(name = "LiveSoccerEvent", strict = false)
public class LiveSoccerEvent
{
	@Element(name = "Description", required = false)
	private String Description;

	@Element(name = "EventType", required = false)
	private String EventType;

	/**
	 * Not annotated, so parsing never sets it and it stays false. It is public so other code can
	 * set it.
	 */
	public boolean isHome = false;

	/**
	 * @return The description <BR>
	 *         Accessing method for realized field "Description"
	 */
	public String getDescription()
	{
		return Description;
	}

	/**
	 * Set result of reading field "Description"<BR>
	 * 
	 * @param pDescription
	 *            Description
	 */
	public void setDescription(String pDescription)
	{
		Description = pDescription;
	}

	/**
	 * @return The eventType <BR>
	 *         Accessing method for realized field "EventType"
	 */
	public String getEventType()
	{
		return EventType;
	}

	/**
	 * Set result of reading field "EventType"<BR>
	 * 
	 * @param pEventType
	 *            Eventtype
	 */
	public void setEventType(String pEventType)
	{
		EventType = pEventType;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [Description = " + Description + ", EventType = " + EventType + "]";
	}

}
