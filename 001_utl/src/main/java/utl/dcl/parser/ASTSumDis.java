/*
 * Computes the sum of distinct values. The child builds xQuery, the query is wrapped in
 * sum(distinct-values(...)) and sent to the database, and the text of the first result is pushed.
 */
package utl.dcl.parser;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ASTSumDis extends SimpleNode {
  public ASTSumDis(int id) {
    super(id);
  }

  public ASTSumDis(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    // callFunction is raised only while the child builds the query.
    callFunction = true;
    jjtGetChild(0).interpret();
    callFunction = false;
    xQuery = "sum(distinct-values(" + xQuery + "))";
    ResourceSet rs = XmlDBConnect.queryDB(xQuery);
    try {
      // A failure stops the formula. The message reads the same as for a plain sum.
      String num = rs.getResource(0).getContent().toString();
      stack[++top] = num;
      // While a filter is being built, a quoted copy also goes to the filter stack.
      if(filter)
        filterStack[++filterTop] = "\"" + num + "\"";
    }
    catch(Exception e) {
      MyNode.print("Sum  error: " + e.toString());
      throw new IllegalStateException("Sum  error", e);
    }
  }
}
