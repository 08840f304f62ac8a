package utl.dcl.parser;

/**
 * Less than: compares the two operands as numbers and replaces them on the stack with one Boolean.
 */
public class ASTLTExp extends SimpleNode {
  public ASTLTExp(int id) {
    super(id);
  }

  public ASTLTExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    double right = Double.parseDouble(stack[top].toString());
    double left = Double.parseDouble(stack[top - 1].toString());
    stack[--top] = Boolean.valueOf(left < right);
  }
}
