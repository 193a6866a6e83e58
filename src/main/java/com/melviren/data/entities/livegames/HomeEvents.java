/*
 * Binds the HomeEvents element to the shared LiveEvents list mapping without adding fields.
 */
package com.melviren.data.entities.livegames;

import org.simpleframework.xml.Root;

@Root(name = "HomeEvents", strict = false)
public class HomeEvents extends LiveEvents
{
}
