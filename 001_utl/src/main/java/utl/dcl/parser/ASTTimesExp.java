package utl.dcl.parser;

import org.apache.commons.validator.GenericValidator;

/**
 * Multiplication: like ASTSubExp, computes on the narrowest type both operands parse as (Integer, Long, then
 * Float) and replaces them on the stack with the result.
 */
public class ASTTimesExp extends SimpleNode {
  public ASTTimesExp(int id) {
    super(id);
  }

  public ASTTimesExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    String right = stack[top].toString();
    String left = stack[top - 1].toString();
    if (GenericValidator.isInt(right) && GenericValidator.isInt(left))
      stack[--top] = Integer.valueOf(Integer.parseInt(left) * Integer.parseInt(right));
    else if (GenericValidator.isLong(right) && GenericValidator.isLong(left))
      stack[--top] = Long.valueOf(Long.parseLong(left) * Long.parseLong(right));
    else
      stack[--top] = Float.valueOf(Float.parseFloat(left) * Float.parseFloat(right));
  }
}
