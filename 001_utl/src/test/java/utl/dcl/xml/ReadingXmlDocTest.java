/*
 * Writes a trace file whose TRACE root is left unclosed and checks that ReadingXmlDoc.read still
 * returns both E events, in file order.
 */
package utl.dcl.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadingXmlDocTest {

	@Test
	void readsATraceFileAsTheServerWritesIt(@TempDir File dir) throws Exception {
		File trace = new File(dir, "PAUL.xml");
		Files.write(trace.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRACE>\n<E K=\"CM\"/>\n<E K=\"SQ\"/>\n"
				.getBytes("UTF-8"));
		List events = ReadingXmlDoc.read(trace.getPath());
		assertEquals(2, events.size());
		assertEquals("SQ", ((Element) events.get(1)).getAttributeValue("K"));
	}
}
