package utl.dcl.parser;

/**
 * and in a filter: pushes the XQuery text of the right operand, "and", then the left operand on the
 * filter stack, so that ASTFilter reads them back in infix order. Constants inside also push
 * onto the value stack, which is set back.
 */
public class ASTFilterAndExp extends SimpleNode {
  public ASTFilterAndExp(int id) {
    super(id);
  }

  public ASTFilterAndExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    int t = top;
    jjtGetChild(1).interpret();
    filterStack[++filterTop] = "and";
    jjtGetChild(0).interpret();
    top = t;
  }
}
