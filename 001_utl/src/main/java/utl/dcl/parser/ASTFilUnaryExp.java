package utl.dcl.parser;

/**
 * A unary minus in a filter: pushes the XQuery text of the operand, then "-", on the filter stack.
 */
public class ASTFilUnaryExp extends SimpleNode {
  public ASTFilUnaryExp(int id) {
    super(id);
  }

  public ASTFilUnaryExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    int t = top;
    jjtGetChild(0).interpret();
    filterStack[++filterTop] = "-";
    top = t;
  }
}
