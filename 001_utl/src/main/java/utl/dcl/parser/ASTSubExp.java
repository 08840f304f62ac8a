/*
 * Evaluates left minus right on the shared stack. It picks the narrowest numeric type that both
 * operand texts fit.
 */
package utl.dcl.parser;

import org.apache.commons.validator.GenericValidator;

public class ASTSubExp extends SimpleNode
{
  public ASTSubExp(int id)
  {
    super(id);
  }

  public ASTSubExp(DCLParser p, int id)
  {
    super(p, id);
  }

  public void interpret()
  {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    String right = stack[top].toString();
    String left = stack[top - 1].toString();
    // Example: "7" and "2" give Integer 5, and "1.5" falls through to Float. The result takes the
    // left operand's slot, so the stack shrinks by one.
    if (GenericValidator.isInt(right) && GenericValidator.isInt(left))
      stack[--top] = new Integer(Integer.valueOf(left).intValue() -
                              Integer.valueOf(right).intValue());
    else if (GenericValidator.isLong(right) && GenericValidator.isLong(left))
      stack[--top] = new Long(Long.valueOf(left).longValue() -
                              Long.valueOf(right).longValue());
    else
      stack[--top] = new Float(Float.valueOf(left).floatValue() -
                              Float.valueOf(right).floatValue());
  }
      
}
