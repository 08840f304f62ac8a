/*
 * Starts ExpeHop's main on a background thread against a fresh database, then connects two fake
 * hophuis one after the other. Each one must get the indicators computed for its own events and
 * user. Afterwards the stored content data must still carry the session each event came from.
 */
package utl.api.hop3x;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utl.dcl.database.XmlDBConnect;

/** The UTL server of several hophuis, one after another, on loopback. */
class ExpeHopTest {

	@BeforeAll
	static void start() throws Exception {
		FakeHophui.freshDatabase();
		// A daemon thread, so a server that is still running does not keep the test JVM from
		// exiting.
		Thread server = new Thread(() -> ExpeHop.main(new String[0]));
		server.setDaemon(true);
		server.start();
	}

	private static List<String> types(List<ResultMessage> results) {
		List<String> types = new ArrayList<String>();
		for (ResultMessage r : results)
			types.add(r.getElement().getAttributeValue("type"));
		Collections.sort(types);
		return types;
	}

	@Test
	void eachHophuiGetsItsIndicatorsAndTheContentDataKeepTheirSession() throws Exception {
		try (FakeHophui first = new FakeHophui()) {
			first.send(FakeHophui.event("TP1", "Ann", 1700000001000L, "SQ", "NQ", "1"));
			first.send(FakeHophui.event("TP1", "Ann", 1700000002000L, "SQ", "NQ", "2"));
			first.send(FakeHophui.event("TP1", "Ann", 1700000003000L, "CM", "S", ""));
			// Only the CM event carries a datum in the answers; SQ events are answered with a null
			// element.
			first.answer(3);
			// the question indicator needs the session of the content datum
			assertEquals(List.of("PEDALO-I-ClassPointFields", "PEDALO-I-ClassPointFields", "PEDALO-I-CompilationErrors"),
					types(first.indicators(3)));
		}
		try (FakeHophui second = new FakeHophui()) {
			second.send(FakeHophui.event("TP2", "Bob", 1700000004000L, "CM", "S", "Point.java:3: error: ';' expected"));
			second.answer(1);
			// The second hophui answers one request but reads two indicators, both expected for
			// Bob.
			List<ResultMessage> results = second.indicators(2);
			assertEquals(List.of("PEDALO-I-ClassPointFields", "PEDALO-I-CompilationErrors"), types(results));
			for (ResultMessage r : results)
				assertEquals("Bob", r.getUser());
		}
		// Content data sorted by receive time must give the sessions in sending order: TP1 from
		// the first hophui, then TP2.
		assertEquals(List.of("TP1", "TP2"), XmlDBConnect.resultQueryToString(XmlDBConnect.queryDB(
				"for $c in //utl//data/contentDatum order by $c/time_recieve return data($c/session)")));
	}
}
