package utl.dcl.parser;

/**
 * or in a filter: pushes the XQuery text of the right operand, "or", then the left operand on the
 * filter stack, so that ASTFilter reads them back in infix order. Constants inside also push
 * onto the value stack, which is set back.
 */
public class ASTFilterOrExp extends SimpleNode {
  public ASTFilterOrExp(int id) {
    super(id);
  }

  public ASTFilterOrExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    int t = top;
    jjtGetChild(1).interpret();
    filterStack[++filterTop] = "or";
    jjtGetChild(0).interpret();
    top = t;
  }
}
