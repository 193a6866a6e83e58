/*
 * Binds an article's required promo placement data: a Position, plus minimum version and priority
 * strings. It is Serializable because the Serializable Article holds it in a non-transient field,
 * and Java serialization needs every object reached that way to be serializable.
 */
package com.melviren.data.entities.firstpage;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="itempromoinfo", strict = false)
public class Itempromoinfo implements Serializable {

	private static final long serialVersionUID = 6281514301819765280L;
	
	@Element(name = "Position")
	public Position position;
	@Element(name = "MinimumVersion")
	public String minimumVersion;
	@Element(name = "Priority")
	public String priority;
	
	public Position getPosition() {
		return position;
	}
	public String getMinimumVersion() {
		return minimumVersion;
	}
	public String getPriority() {
		return priority;
	}
	
	
}
