/*
 * Runs small formulas through Calculation.calculate without a database and reads the variables
 * they leave in MyNode's static symbol table, or the indicator element returned. Arithmetic,
 * control flow, user functions, string built-ins, external Java calls and result assignments are
 * covered. So are the parser's ParseException on a syntax error, a null result when a query fails,
 * and the log file written by MyNode.print.
 */
package utl.dcl.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import utl.dcl.parser.DCLParser;
import utl.dcl.parser.MyNode;
import utl.dcl.parser.ParseException;
import utl.dcl.structure.EventHop3x;
import utl.external.hop3x.CompilationErrorDetection;

/** Formulas run through Calculation.calculate, with no database: only the storing step fails. */
class CalculationTest {

	/**
	 * Every call uses title T, kind indicator and a fixed event; the tests expect a null element
	 * when the formula fails to parse or a query fails.
	 */
	private static Element calc(String formula) {
		return Calculation.calculate(formula, "T", "indicator", new EventHop3x("1", "u", "s", "CM"));
	}

	/**
	 * Reads the symbol table left by the latest calculation, so it must follow the calc call it
	 * checks.
	 */
	private static Object var(String name) {
		return MyNode.getSymTab().get(name);
	}

	@Test
	void arithmeticAndComparisons() {
		// Precedence and number types: a = 1 + 6 = 7; b = 3 * 3 + 4 = 13; 7 / 2 truncates to 3; a
		// float operand gives 3.0f. And binds tighter than or: e is (7 < 13 and 13 >= 13) or
		// false, f is false or (7 <= 7 and 7 == 7 and 7 != 8), both true.
		calc("cal { a = 1 + 2 * 3; b = (1 + 2) * 3 - -4; c = 7 / 2; d = 1.5 * 2;"
				+ " e = a < b and b >= 13 or false; f = a > b or a <= 7 and a == 7 and a != 8; }");
		assertEquals(7, var("a"));
		assertEquals(13, var("b"));
		assertEquals(3, var("c"));
		assertEquals(3.0f, var("d"));
		assertEquals(true, var("e"));
		assertEquals(true, var("f"));
	}

	@Test
	void variablesIfAndForEach() {
		// The range [1, 4] includes both ends, so m = 1 + 2 + 3 + 4 = 10; the else branch of the
		// braceless if gives k = 2.
		calc("cal { int m = 0; for each x in [1, 4] do m = m + x;"
				+ " if (m == 10) { n = \"ten\"; } else { n = \"other\"; } if (m != 10) k = 1; else k = 2; }");
		assertEquals(10, var("m"));
		assertEquals("ten", var("n"));
		assertEquals(2, var("k"));
	}

	@Test
	void longLoopsLeaveNothingOnTheStacks() {
		// Enough passes that anything left on the evaluation stacks per pass would show; the sum
		// 1500 · 1501 / 2 = 1125750 must come out exactly.
		calc("cal { s = 0; for each i in [1, 1500] do { if (i > 0) s = s + i; } }");
		assertEquals(1125750, var("s"));
	}

	@Test
	void functionWithParametersAndReturn() {
		// twice(3, 4) = 3 · 4 · 2 = 24, so p = 25; nested, twice(1, 1) = 2 and twice(2, 2) = 8.
		calc("cal { p = 1 + twice(3, 4); q = twice(twice(1, 1), 2); } as"
				+ " int twice(int u, int v) { w = u * v; return w * 2; }");
		assertEquals(25, var("p"));
		assertEquals(8, var("q"));
	}

	@Test
	void stringFunctionsInsideExpressions() {
		// Numeric-looking strings take part in arithmetic. concat(1, 2) gives 12, and 10 + 12 =
		// 22. subStr between the parentheses gives 5, and 10 − 5 = 5. compare of a and b gives −1.
		calc("cal { h = 10 + concat(1, 2); i = true == contains(\"abc\", \"b\");"
				+ " j = 10 - subStr(\"a(5)\", \"(\", \")\"); k = compare(\"a\", \"b\"); l = subStr(\"a)b(\", \"(\", \")\"); }");
		assertEquals(22, var("h"));
		assertEquals(true, var("i"));
		assertEquals(5, var("j"));
		assertEquals(-1, var("k"));
		// the end marker before the start marker
		assertEquals("0", var("l"));
	}

	@Test
	void externeCall() {
		// The external detector counts the two errors in the joined text; StringBuilder.indexOf is
		// resolved by argument count, both overloads returning −1.
		calc("cal { out = concat(\"A.java:3: error: bad \", \"^ 2 errors\");"
				+ " q = externe utl.external.hop3x.CompilationErrorDetection.numberError(out);"
				+ " o1 = externe java.lang.StringBuilder.indexOf(\"x\"); o2 = externe java.lang.StringBuilder.indexOf(\"x\", 0); }");
		assertEquals(2, var("q"));
		// the overload with as many parameters as arguments
		assertEquals(-1, var("o1"));
		assertEquals(-1, var("o2"));
		// a caret in the source line is not a second error
		assertEquals(List.of("3"), new CompilationErrorDetection()
				.errorLine("A.java:3: error: bad operand\n    int a = b ^ c;\n            ^\n1 error"));
	}

	@Test
	void resultAssignmentsBuildTheIndicator() {
		// The chain R.result(...).detail(...) builds nested elements under the indicator typed by
		// R. Attribute expressions are evaluated, so 1 + 2 gives 3. The assigned string becomes
		// the text of the innermost element.
		Element e = calc("cal { R.result(category = \"c\", value = 1 + 2).detail(line = 7) = \"text\"; }"
				+ " as R = \"PEDALO-I-Errors\".indicator");
		assertEquals("indicator", e.getName());
		assertEquals("PEDALO-I-Errors", e.getAttributeValue("type"));
		Element result = e.getChild("result");
		assertEquals("c", result.getAttributeValue("category"));
		assertEquals("3", result.getAttributeValue("value"));
		assertEquals("7", result.getChild("detail").getAttributeValue("line"));
		assertEquals("text", result.getChildText("detail"));
	}

	@Test
	void syntaxErrorIsAParseException() {
		// The same text fails at parse time, and calc then returns null rather than throwing.
		String formula = "cal { a = ; }";
		assertThrows(ParseException.class,
				() -> new DCLParser(new ByteArrayInputStream(formula.getBytes("UTF-8"))).CompilationUnit());
		assertNull(calc(formula));
	}

	@Test
	void floatInequalityLongSumAndRepeatedResultNames() {
		// 2.5 != 1.5 is true, and a numeric string plus 1 past the int range becomes the long
		// 3000000001. Each loop pass opens a new err element, so two passes give two, the second
		// holding C2 and a child named e.msgs with m2.
		Element e = calc("cal { x = 2.5; y = x != 1.5; big = \"3000000000\" + 1;"
				+ " for each i in [1, 2] do { R.err.cls = concat(\"C\", i); R.e.msgs = concat(\"m\", i); } }"
				+ " as R = \"PEDALO-I-Errors\".indicator");
		assertEquals(true, var("y"));
		assertEquals(3000000001L, var("big"));
		assertEquals(2, e.getChildren("err").size());
		Element second = (Element) e.getChildren("err").get(1);
		assertEquals("C2", second.getChildText("cls"));
		assertEquals("m2", second.getChildText("e.msgs"));
	}

	@Test
	void aFailedQueryStopsTheFormula() {
		// no database: the query fails, and the index is not taken for its value
		assertNull(calc("cal { failed = index(A.E.K, 2); } as A = \"PEDALO-RD-CompilationManuelle\".rawDatum"));
		assertNull(var("failed"));
	}

	@Test
	void aResultNameRepeatedOutOfTurn() {
		// R.b, set only in the first pass, comes between the repeated R.a names. The timeout stops
		// the test if the calculation hangs, and three a elements must still appear, the last with
		// text 3.
		Element e = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> calc(
				"cal { for each i in [1, 3] do { R.a = i; if (i == 1) R.b = 2; } } as R = \"PEDALO-I-Errors\".indicator"));
		assertEquals(3, e.getChildren("a").size());
		assertEquals("3", ((Element) e.getChildren("a").get(2)).getText());
	}

	@Test
	void printedLinesReachTheLogAtOnce() throws Exception {
		// The line must be in utl.log right after print returns, ending with the platform line
		// separator.
		MyNode.print("logged line");
		assertTrue(Files.readString(Path.of("utl.log")).endsWith("logged line" + System.lineSeparator()));
	}
}
