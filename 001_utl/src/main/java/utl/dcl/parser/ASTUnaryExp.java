package utl.dcl.parser;

import org.apache.commons.validator.GenericValidator;

/**
 * A unary minus: negates the value on top of the stack, keeping it an Integer or a Long when it
 * parses as one, else a Float.
 */
public class ASTUnaryExp extends SimpleNode {
  public ASTUnaryExp(int id) {
    super(id);
  }

  public ASTUnaryExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    String value = stack[top].toString();
    if (GenericValidator.isInt(value))
      stack[top] = Integer.valueOf(-Integer.parseInt(value));
    else if (GenericValidator.isLong(value))
      stack[top] = Long.valueOf(-Long.parseLong(value));
    else
      stack[top] = Float.valueOf(-Float.parseFloat(value));
  }
}
