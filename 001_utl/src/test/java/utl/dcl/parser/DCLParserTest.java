/*
 * Checks the DCL parser and its XQuery translation. One test parses a formula that uses every
 * construct and checks that the syntax tree holds each node kind named in DCLParserTreeConstants.
 * The other runs loops through Calculation and compares the XQuery text left in MyNode.xQuery.
 */
package utl.dcl.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import utl.dcl.main.Calculation;
import utl.dcl.structure.EventHop3x;

class DCLParserTest {

	/**
	 * Walks the tree depth first, adding the kind name found by each node's id in jjtNodeName; the
	 * set keeps each name once.
	 */
	private static void names(Node n, TreeSet<String> found) {
		found.add(DCLParserTreeConstants.jjtNodeName[((SimpleNode) n).id]);
		for (int i = 0; i < n.jjtGetNumChildren(); i++)
			names(n.jjtGetChild(i), found);
	}

	@Test
	void everyNodeKindCanBeWritten() throws Exception {
		// Each part of this formula brings out at least one node kind: operators, built-ins, loops
		// with where, filter and sort, if/else, an externe call, a result chain, the as/where
		// declarations and a trailing function.
		String formula = "cal {"
				+ " int a = -(1 + 2) * 3 / 1 - 1;"
				+ " b = a < 1 or a > 2 and a <= 3 == true != false; c = a >= 1.5;"
				+ " s = concat(\"x\", \"y\"); t = contains(s, \"x\"); u = subStr(s, \"x\", \"y\"); v = compare(s, \"y\");"
				+ " for each x in [1, 2] do { y = f(x); }"
				+ " for each e in A.E.K where filter(A.E$K == e or (A.E.T != 1 and A.E.T < 2 and A.E.T > 3"
				+ "   and A.E.T <= 4 and A.E.T >= -5 + 1 - 2 * 3 / 4) or 1 == count(A.E.T)) sort(A.E.T desc) do"
				+ "   if (e == \"CM\") { } else { }"
				+ " g = first(A.E.K) + end(A.E.K) + index(v, 1) + max(A.E.T) + min(A.E.T[sort(A.E$T asc)])"
				+ "   + countDis(A.E.K) + sum(A.E.T) + sumDis(A.E.T) + count(A.E(K == \"CM\").NQ(n == 1)$T);"
				+ " h = externe utl.dcl.main.MyPlugin.somme(1, 2);"
				+ " R.result(value = 1).detail(line = 2) = \"t\";"
				+ "} as R = \"PEDALO-I-X\".indicator where A = X.rawDatum, B = *.rawDatum"
				+ " int f(int p) { return p; }";
		DCLParser parser = new DCLParser(new ByteArrayInputStream(formula.getBytes("UTF-8")));
		parser.CompilationUnit();
		TreeSet<String> found = new TreeSet<String>();
		names(parser.getJjtree().rootNode(), found);
		TreeSet<String> all = new TreeSet<String>(Arrays.asList(DCLParserTreeConstants.jjtNodeName));
		// Names void do not become nodes, so they are removed before comparing.
		all.remove("void");
		assertEquals(all, found);
	}

	@Test
	void filterAndSortBecomeXQuery() {
		// In the expected text, $ names become attributes (E$K as E/@K) and dotted names become
		// child elements. / becomes div, and a sort key with no direction is ascending. The type
		// given in the as clause becomes the where test on @type.
		Calculation.calculate("cal { for each k in A.E$K[filter(A.E$K == \"CM\" and (A.E.T > 3 or -A.E.T <= 2 * 4 / 1 - 1)"
				+ " and A.E.T != 2.5 and A.E.T < 9 and A.E.T >= 1) sort(A.E$T desc, A.E.S)] do { } }"
				+ " as A = \"PEDALO-RD-Compile\".rawDatum", "T", "indicator", new EventHop3x("1", "u", "s", "CM"));
		assertEquals("for $variable in  //utl//rawDatum let $v:=$variable/@type where  $v=\"PEDALO-RD-Compile\" and ("
				+ "$variable/E/@K = \"CM\" and ( $variable/E/T > 3 or - $variable/E/T <= 2 * 4 div 1 - 1 ) and "
				+ "$variable/E/T != 2.5 and $variable/E/T < 9 and $variable/E/T >= 1 ) order by $variable/E/@T descending , "
				+ "$variable/E/S ascending return data($variable/E/@K)", MyNode.xQuery);
		// any type and no filter: no where clause
		Calculation.calculate("cal { for each k in B.E$K do { } } as B = *.rawDatum", "T", "indicator",
				new EventHop3x("1", "u", "s", "CM"));
		assertEquals("for $variable in  //utl//rawDatum let $v:=$variable/@type  return data($variable/E/@K)", MyNode.xQuery);
	}
}
