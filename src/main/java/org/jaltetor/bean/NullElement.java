/*
 * A jsoup Element placeholder whose text setter and node name both return null.
 */
package org.jaltetor.bean;

import org.jsoup.nodes.Element;

public class NullElement extends Element {
	public NullElement() {
		super("NullElement");
	}

	@Override
	public Element text(String text) {
		return null;
	}

	@Override
	public String nodeName() {
		return null;
	}
}
