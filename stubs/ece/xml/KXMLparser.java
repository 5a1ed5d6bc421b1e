// Stand-in for the outside ece.xml library: builds an XML tree with Android's pull parser.
package ece.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class KXMLparser {
	/** Returns a root whose children are the document's top element(s); never null. */
	public static XML parser(byte[] data) {
		XML root = new XML("");
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new ByteArrayInputStream(data), null);
			Stack<XML> open = new Stack<XML>();
			open.push(root);
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG) {
					XML node = new XML(p.getName());
					open.peek().m_children.add(node);
					open.push(node);
				} else if (ev == XmlPullParser.END_TAG) {
					open.pop();
				} else if (ev == XmlPullParser.TEXT) {
					open.peek().m_text.append(p.getText());
				}
			}
		} catch (Exception e) {
			ece.tool.Tools.log(e.getMessage());
		}
		return root;
	}
}
