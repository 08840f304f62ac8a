package utl.dcl.parser;

/**
 * Greater than or equal: compares the two operands as numbers and replaces them on the stack with one Boolean.
 */
public class ASTGEExp extends SimpleNode {
  public ASTGEExp(int id) {
    super(id);
  }

  public ASTGEExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    double right = Double.parseDouble(stack[top].toString());
    double left = Double.parseDouble(stack[top - 1].toString());
    stack[--top] = Boolean.valueOf(left >= right);
  }
}
