package utl.dcl.parser;

import java.util.Vector;

import utl.dcl.structure.AttributeElement;
import utl.dcl.structure.Result;
import utl.dcl.structure.Sort;

/**
 * A result assignment, R.path(attributes) = value: adds the result to resultTab, from which
 * JdomFromVector builds the indicator element.
 */
public class ASTElementAssignment extends SimpleNode {
  public ASTElementAssignment(int id) {
    super(id);
  }

  public ASTElementAssignment(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    rsElementList = new Vector<AttributeElement>();
    jjtGetChild(0).interpret();
    Vector<AttributeElement> elements = rsElementList;
    String path = alias;
    jjtGetChild(1).interpret();
    resultTab.add(new Result(new Sort(path, String.valueOf(stack[top--])), elements));
  }
}
