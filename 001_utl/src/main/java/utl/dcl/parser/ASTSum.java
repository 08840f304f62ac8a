package utl.dcl.parser;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

public class ASTSum extends SimpleNode {
  public ASTSum(int id) {
    super(id);
  }
  
  public ASTSum(DCLParser p, int id) {
    super(p, id);
  }
  
  public void interpret() {
  	// The flag is set only while the child builds xQuery, so the child can tell it is an argument
  	// to a function.
  	callFunction = true;
    jjtGetChild(0).interpret();
    callFunction = false;
    xQuery = "sum(" + xQuery + ")";
    ResourceSet rs = XmlDBConnect.queryDB(xQuery);
    try {
    	// Only the first result is read. On any failure the error is printed and the formula
    	// stops.
    	String num = rs.getResource(0).getContent().toString();
    	stack[++top] = num;
    	// A filter expression needs the sum as a quoted string literal.
    	if(filter)
        filterStack[++filterTop] = "\"" + num + "\"";
    }
    catch(Exception e) {
    	MyNode.print("Sum  error: " + e.toString());
    	throw new IllegalStateException("Sum  error", e);
    }
  }
}
