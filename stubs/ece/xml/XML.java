// Stand-in for the outside ece.xml library: an element of a parsed XML tree.
package ece.xml;

import java.util.Vector;

public class XML {
	String m_name;
	StringBuilder m_text = new StringBuilder();
	Vector<XML> m_children = new Vector<XML>();

	XML(String name) {
		m_name = name;
	}

	/** The first element below this one with that tag, or null. */
	public XML find1stByName(String name) {
		for (XML child : m_children) {
			if (child.m_name.equals(name)) {
				return child;
			}
			XML found = child.find1stByName(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The child elements with that tag. */
	public Vector findByName(String name) {
		Vector<XML> found = new Vector<XML>();
		for (XML child : m_children) {
			if (child.m_name.equals(name)) {
				found.add(child);
			}
		}
		return found;
	}

	public String getText() {
		return m_text.toString().trim();
	}
}
