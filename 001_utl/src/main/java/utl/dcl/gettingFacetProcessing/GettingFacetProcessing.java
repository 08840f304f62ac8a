/*
 * Looks up a facet definition in the XML database by the type attribute of its format element, and
 * keeps what it finds in instance fields that the getters read back. Each lookup builds an XQuery
 * FLWOR over every //utl node, with the title escaped into a quoted literal, and runs it through
 * XmlDBConnect.queryDB. getFormula and getFormat leave their field unchanged when nothing matches
 * or an error occurs, so formula stays "" and format stays null until a match is found. Static
 * helpers split dotted paths and build an order-by list from Sort pairs.
 */
package utl.dcl.gettingFacetProcessing;

import java.util.Vector;

import org.jdom.Element;
import org.xmldb.api.base.ResourceIterator;
import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.parser.MyNode;
import utl.dcl.structure.Sort;

public class GettingFacetProcessing {
	
	private String formula = "";

	private Vector<String> component = null;

	private Element format = null;

	public String getFormula() {
		return formula;
	}

	public Vector<String> getComponent() {
		return component;
	}

	public Element getFormat() {
		return format;
	}

	// doubles quotes so the value stays inside an XQuery string literal
	private static String escapeLiteral(String value) {
		// A null title becomes the four-letter text null, so the query compares against that
		// string instead of failing; a"b becomes a""b, which XQuery reads back as a"b.
		if (value == null)
			return "null";
		return value.replace("\"", "\"\"");
	}

	public void getFormula(String title) {
		String query = "for $variable in //utl let $v:=$variable//format//@type where $v= \"" + escapeLiteral(title)
				+ "\" return data($variable//DCL4UTL-formula)";

		ResourceSet resultQuery = XmlDBConnect.queryDB(query);

		try {
			ResourceIterator i = resultQuery.getIterator();

			if (i.hasMoreResources()) {
				// Only the first match is kept, as trimmed string content.
				this.formula = ((String) i.nextResource().getContent()).trim();
			}
		} catch (Exception e) {
			MyNode.print("returnFormula: " + e.toString());
		}
	}

	public void getComponent(String title) {
		String query = "for $variable in //utl let $v:=$variable//format//@type where $v=\"" + escapeLiteral(title)
				+ "\" return data($variable//component/title)";
		ResourceSet resultQuery = XmlDBConnect.queryDB(query);

		// Unlike the formula and format lookups, this always replaces component with whatever
		// resultQueryToString returns, even when nothing matches.
		this.component = XmlDBConnect.resultQueryToString(resultQuery);
	}

	public void getComponentAndType(String title) {
		String query = "for $variable in //utl let $v:=$variable//format//@type where $v=\"" + escapeLiteral(title)
				+ "\" return data($variable//component)";
		ResourceSet resultQuery = XmlDBConnect.queryDB(query);

		this.component = XmlDBConnect.resultQueryToString(resultQuery);
	}

	public void getFormat(String title) {
		String query = "for $variable in //utl let $v:=$variable//format//@type where $v=\"" + escapeLiteral(title)
				+ "\" return $variable//format";

		ResourceSet resultQuery = XmlDBConnect.queryDB(query);

		try {
			// Only the first resource is converted, and exceptions are swallowed without output.
			if (resultQuery.getSize() > 0)
				this.format = XmlDBConnect.resourceToElement(resultQuery.getResource(0));
		}  catch (Exception e) {
		}
	}

	public static  String getTitle(String str) {
		String result = "";
		try {
			if (str.contains(".")) {
				// "T.a.b" gives "T". Without a dot the whole string is returned trimmed, and a
				// null input is caught and gives "".
				result = str.substring(0, str.indexOf(".")); // get Title
			} else
				result = str;
		} catch (Exception e) {
			MyNode.print("getTitle:" + e.toString());
		}
		return result.trim();
	}

	public static  String getUsingElement(String str) {
		String result = "";
		try {
			if (str.contains(".")) {
				// "T.a.b" gives "a.b", while a string without a dot gives "".
				result = str.substring(str.indexOf(".") + 1);
			}
		} catch (Exception e) {
			MyNode.print("getUsingElement:" + e.toString());
		}
		return result.trim();
	}

	public static  String getLastElement(String usingStr) {
		String result = "";
		try {
			if (usingStr.contains(".")) {
				// "T.a.b" gives "b", while a string without a dot gives "".
				result = usingStr.substring(usingStr.lastIndexOf(".") + 1);
			}

		} catch (Exception e) {
			MyNode.print("getLastElement:" + e.toString());
		}
		return result.trim();
	}

	public static boolean testTitle(Vector<String> component, String title) {
		// Uses exact, case-sensitive equality.
		for (int i = 0; i < component.size(); i++)
			if (component.elementAt(i).equals(title))
				return true;
		return false;
	}

	public static String createSortExp(Vector<Sort> sort) {
		String exp = "";
		try {
			if (sort != null) {
				for (int i = 0; i < sort.size(); i++) {
					Sort str = sort.elementAt(i);
					String criteria = str.getField2();
					String field = str.getField1();
					// Only the last pair gets no trailing separator, e.g. (a.x, ascending),(b,
					// descending) gives "$variable/a/x ascending , $variable/b descending".
					if (i == sort.size() - 1)
						exp += "$variable/" + field + " " + criteria;
					else
						exp += "$variable/" + field + " " + criteria + " , ";

					// Replaces every dot in the accumulated text, including dots inside the
					// criteria.
					exp = exp.replace(".", "/");
				}
				return exp;
			}
		} catch (Exception e) {
			MyNode.print("sort Expression:" + e.toString());
		}
		// A null list yields "".
		return exp;
	}
}
