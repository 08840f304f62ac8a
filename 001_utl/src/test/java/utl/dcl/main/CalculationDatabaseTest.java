/*
 * Checks Calculation against a freshly built embedded database. A one-time setup stores six raw
 * trace events and one content datum. Each test then runs either a shipped indicator formula,
 * looked up by title, or an inline formula. It reads back the result element, the variables left
 * in MyNode's symbol table, or a count query on the stored data. Setup runs once, so every test
 * sees the same stored events.
 */
package utl.dcl.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utl.api.hop3x.FakeHophui;
import utl.api.hop3x.ListRawDatum;
import utl.api.hop3x.ResultMessage;
import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.parser.MyNode;
import utl.dcl.structure.EventHop3x;
import utl.dcl.xml.CreatingXmlDoc;

/** Formulas run through Calculation.calculate against the embedded database, with the shipped definitions. */
class CalculationDatabaseTest {

	/**
	 * Three of the four CM events carry this compiler error text and the fourth an empty text,
	 * which is why a filter on non-empty text counts 3.
	 */
	private static final String ERROR = "Point.java:3: error: ';' expected";

	@BeforeAll
	static void rawAndContentData() throws Exception {
		FakeHophui.freshDatabase();
		Hashtable<String, String> rD = ListRawDatum.listRD();
		// Each row is user, event kind, the name of the child that holds the value, and the value.
		// Row i gets time 1700000001000 + 1000·i, so the CM events fall at ...2000, ...3000,
		// ...5000 and ...6000, and the SQ events, question numbers 1 and 2, at ...1000 and
		// ...4000.
		String[][] events = { { "Ann", "SQ", "NQ", "1" }, { "Ann", "CM", "S", ERROR }, { "Bob", "CM", "S", ERROR },
				{ "Ann", "SQ", "NQ", "2" }, { "Ann", "CM", "S", "" }, { "Ann", "CM", "S", ERROR } };
		for (int i = 0; i < events.length; i++)
			CreatingXmlDoc.creatRDFromMessage(FakeHophui.event("TP1", events[i][0], 1700000001000L + 1000 * i,
					events[i][1], events[i][2], events[i][3]), rD);
		// The content datum is stored for Ann at the time of the last event, 1700000006000.
		CreatingXmlDoc.creatCD(new ResultMessage("Ann", "1700000006000", "CM", FakeHophui.datum("1700000006000")), "TP1");
	}

	/**
	 * Loads the shipped formula by title, then reads it back with the no-argument getter, so the
	 * lookup must come first; the tests inspect the result child of the returned indicator.
	 */
	private static Element result(String title) {
		GettingFacetProcessing gF = new GettingFacetProcessing();
		gF.getFormula(title);
		return Calculation.calculate(gF.getFormula(), title, "indicator", new EventHop3x("t", "u", "s", "CM"))
				.getChild("result");
	}

	@Test
	void theCompilationsWithErrorsOfTheLatestStudentAreCountedAndStored() {
		// Ann made the latest compilation, at ...6000. Two of her three compilations carry the
		// error text, matching value 2, and her latest question event has number 2.
		Element r = result("PEDALO-I-CompilationErrors");
		assertEquals("Ann", r.getText());
		assertEquals("2", r.getAttributeValue("value"));
		assertEquals("PAS_OK", r.getAttributeValue("status"));
		assertEquals("2", r.getAttributeValue("currentQuestion"));
		assertEquals("1700000006000", r.getAttributeValue("time"));
		assertEquals("transversal", r.getAttributeValue("category"));
		// The count query checks that the run stored its result, and only one.
		assertEquals("1", XmlDBConnect.resultQueryToString(XmlDBConnect.queryDB(
				"count(//utl/using/data/indicator[@type=\"PEDALO-I-CompilationErrors\"]/result)")).get(0));
	}

	@Test
	void theClassIsCheckedOnTheAttributesOfTheLatestContentDatum() {
		Element fields = result("PEDALO-I-ClassPointFields");
		assertEquals("PAS_OK", fields.getAttributeValue("status"));
		assertEquals("manque : constructeur", fields.getAttributeValue("value"));
		Element getters = result("PEDALO-I-ClassPointHasFielWith1Getter");
		assertEquals("OK", getters.getAttributeValue("status"));
		assertEquals("getAbscisse : 1, getOrdonnee : 1", getters.getAttributeValue("value"));
		// equals(Point) is not equals(Object)
		assertEquals("PAS_OK", result("PEDALO-I-ClassPointEquals").getAttributeValue("status"));
	}

	@Test
	void aggregatesOverTheRawData() {
		// Over the four CM events, k counts 4 S children. Sorting by time gives first
		// 1700000002000 and the last user Ann, at ...6000. The two SQ events give max 2 and sum 1
		// + 2 = 3, and only one CM event is Bob's.
		Calculation.calculate("cal { k = count(A.E.S); f = first(A.E$T[sort(A.E$T)]); l = end(A.user[sort(A.E$T)]);"
				+ " m = max(Q.E.NQ); s = sum(Q.E.NQ); n = count(A.E$T[filter(A.user == \"Bob\")]); }"
				+ " as A = \"PEDALO-RD-CompilationManuelle\".data.rawDatum, Q = \"PEDALO-RD-SelectionQuestion\".data.rawDatum",
				"T", "indicator", new EventHop3x("t", "u", "s", "CM"));
		Hashtable vars = MyNode.getSymTab();
		assertEquals("1700000002000", vars.get("f"));
		assertEquals("Ann", vars.get("l"));
		assertEquals("2", vars.get("m"));
		assertEquals("3", vars.get("s"));
		assertEquals("1", vars.get("n"));
		assertEquals("4", vars.get("k"));
	}

	@Test
	void aQueryUsesOnlyItsOwnFilter() {
		// A filter belongs to its own query: a drops the one empty-text CM event (4 − 1 = 3),
		// while b still counts all 4 and c the 2 SQ events.
		Calculation.calculate("cal { a = count(A.E$T[filter(A.E.S != \"\")]); b = count(A.E$T); c = count(Q.E$T); }"
				+ " as A = \"PEDALO-RD-CompilationManuelle\".data.rawDatum, Q = \"PEDALO-RD-SelectionQuestion\".data.rawDatum",
				"T", "indicator", new EventHop3x("t", "u", "s", "CM"));
		assertEquals("3", MyNode.getSymTab().get("a"));
		assertEquals("4", MyNode.getSymTab().get("b"));
		assertEquals("2", MyNode.getSymTab().get("c"));
	}

	@Test
	void aSortAloneKeepsTheLoopFilterAndAFilterWithOrStaysOneCondition() {
		// Inside the loop the sort must keep the loop's user filter, so for Bob the latest time is
		// his only event, 1700000003000, not Ann's ...6000. The or filter must stay one condition
		// and count Bob's 1 plus Ann's 3 CM events.
		Calculation.calculate("cal { for each u in A.user where filter(A.user == u) do { if (u == \"Bob\") b = end(A.E$T[sort(A.E$T)]); }"
				+ " o = count(A.E$T[filter(A.user == \"Bob\" or A.user == \"Ann\")]); }"
				+ " as A = \"PEDALO-RD-CompilationManuelle\".data.rawDatum",
				"T", "indicator", new EventHop3x("t", "u", "s", "CM"));
		assertEquals("1700000003000", MyNode.getSymTab().get("b"));
		// Ann's SQ events are not CM events
		assertEquals("4", MyNode.getSymTab().get("o"));
	}

	@Test
	void theDataOfAComponentAreCalculatedUnderItsTitle() throws Exception {
		// Saves a minimal database with one component and an empty data section, so the count of 1
		// below comes from calculateData storing its result under the title.
		XmlDBConnect.saveDB(new SAXBuilder().build(new StringReader("<utl><indicator><component>PEDALO-I-Six indicator</component>"
				+ "<format><indicator type=\"PEDALO-I-Six\"/></format></indicator><using><data/></using></utl>")));
		Calculation.calculateData("cal { R.result(value = 6) = \"six\"; } as R = \"PEDALO-I-Six\".indicator", "PEDALO-I-Six",
				new EventHop3x("t6", "u", "s", "CM"));
		assertEquals("1", XmlDBConnect.resultQueryToString(XmlDBConnect.queryDB(
				"count(//utl/using/data/indicator[@type=\"PEDALO-I-Six\"]/result)")).get(0));
	}
}
