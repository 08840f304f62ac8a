/*
 * Stand-in for the Ostermiller syntax highlighter (a modified copy with a Ruby style), which no
 * registry serves: a styled document that takes a highlight style and keeps it, and shows the text
 * in a monospaced font without colouring it.
 */
package com.Ostermiller.Syntax;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class HighlightedDocument extends DefaultStyledDocument {

	public static final Object JAVA_STYLE = "Java";
	public static final Object C_STYLE = "C";
	public static final Object RUBY_STYLE = "Ruby";

	private Object style = JAVA_STYLE;

	public HighlightedDocument() {
		Style police = getStyle(StyleContext.DEFAULT_STYLE);
		StyleConstants.setFontFamily(police, "Monospaced");
		StyleConstants.setFontSize(police, 12);
	}

	public void setHighlightStyle(Object style) {
		this.style = style;
	}
}
