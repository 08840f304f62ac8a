package utl.dcl.parser;

/**
 * Less than or equal: compares the two operands as numbers and replaces them on the stack with one Boolean.
 */
public class ASTLEExp extends SimpleNode {
  public ASTLEExp(int id) {
    super(id);
  }

  public ASTLEExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    double right = Double.parseDouble(stack[top].toString());
    double left = Double.parseDouble(stack[top - 1].toString());
    stack[--top] = Boolean.valueOf(left <= right);
  }
}
