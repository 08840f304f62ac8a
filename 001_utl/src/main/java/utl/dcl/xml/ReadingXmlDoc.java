package utl.dcl.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import utl.dcl.parser.MyNode;

/**
 * Reads XML files and strings into JDOM.
 */
public class ReadingXmlDoc {

	private static SAXBuilder builder() {
		SAXBuilder builder = new SAXBuilder();
		// external entities are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}

	/**
	 * The child elements of the root of a file, or an empty list when it cannot be read. The
	 * server appends the events of a trace file without ever closing its TRACE root, so a missing
	 * end tag is added.
	 */
	public static List read(String fileName) {
		try {
			byte[] data = Files.readAllBytes(Paths.get(fileName));
			String text = new String(data, StandardCharsets.ISO_8859_1);
			if (text.contains("<TRACE>") && !text.contains("</TRACE>")) {
				ByteArrayOutputStream closed = new ByteArrayOutputStream();
				closed.write(data);
				closed.write("</TRACE>".getBytes(StandardCharsets.US_ASCII));
				data = closed.toByteArray();
			}
			return builder().build(new ByteArrayInputStream(data)).getRootElement().getChildren();
		} catch (Exception e) {
			MyNode.print("read " + fileName + ": " + e.toString());
			return new ArrayList();
		}
	}

	/**
	 * The document of an XML string, or null when it is not well-formed.
	 */
	public static Document createJDOM(String xml) {
		try {
			return builder().build(new StringReader(xml));
		} catch (Exception e) {
			MyNode.print("createJDOM: " + e.toString());
			return null;
		}
	}
}
