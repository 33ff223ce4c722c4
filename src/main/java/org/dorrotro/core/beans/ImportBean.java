package org.dorrotro.core.beans;

import org.w3c.dom.Element;

/**
 * The content of the file to import: a slinkee or a nugget.
 */
public class ImportBean {

	private Element slinkee;
	private Element nugget;

	public Element getSlinkee() {
		return slinkee;
	}

	public void setSlinkee(Element slinkee) {
		this.slinkee = slinkee;
	}

	public Element getNugget() {
		return nugget;
	}

	public void setNugget(Element nugget) {
		this.nugget = nugget;
	}
}
