package utl.dcl.parser;

/**
 * + in a filter: pushes the XQuery text of the right operand, "+", then the left operand on the
 * filter stack, so that ASTFilter reads them back in infix order. Constants inside also push
 * onto the value stack, which is set back.
 */
public class ASTFilAddExp extends SimpleNode {
  public ASTFilAddExp(int id) {
    super(id);
  }

  public ASTFilAddExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    int t = top;
    jjtGetChild(1).interpret();
    filterStack[++filterTop] = "+";
    jjtGetChild(0).interpret();
    top = t;
  }
}
