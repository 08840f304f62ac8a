/*
 * Evaluates a not-equal test. Both children push their values on the shared stack, and one Boolean
 * result then replaces the two.
 */
package utl.dcl.parser;

public class ASTNEExp extends SimpleNode {
  public ASTNEExp(int id) {
    super(id);
  }

  public ASTNEExp(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    jjtGetChild(0).interpret();
    jjtGetChild(1).interpret();
    // The right operand, on top, picks the comparison. In each assignment --top runs first, so
    // stack[top] then reads the left operand and stack[top + 1] the right. Example: left Integer 3
    // and right Double 3.5 compare 3.0 with 3.5, which gives true.
    if (stack[top] instanceof Boolean)
      stack[--top] = new Boolean(!(Boolean.valueOf(stack[top].toString()).booleanValue() ==
                                   Boolean.valueOf(stack[top + 1].toString()).booleanValue()));
    
    else if (stack[top] instanceof String)
      stack[--top] = new Boolean(!(stack[top].toString().equals(stack[top+1].toString())));
    else if (stack[top] instanceof Float || stack[top] instanceof Double)
      stack[--top] = new Boolean(Double.compare(Double.valueOf(stack[top].toString()),
                                                Double.valueOf(stack[top + 1].toString())) != 0);
    else
      stack[--top] = new Boolean(!(Integer.valueOf(stack[top].toString()).intValue() ==
                                   Integer.valueOf(stack[top + 1].toString()).intValue()));
  }
}
