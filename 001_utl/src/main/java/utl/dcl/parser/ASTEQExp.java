/*
 * Pops two operands and pushes whether they are equal. It compares them as booleans, strings,
 * doubles or integers, and the type of the right operand (the top slot) picks which.
 */
package utl.dcl.parser;

public class ASTEQExp extends SimpleNode {
        public ASTEQExp(int id) {
          super(id);
        }

        public ASTEQExp(DCLParser p, int id) {
          super(p, id);
        }

       public void interpret()
       {
        jjtGetChild(0).interpret();
        jjtGetChild(1).interpret();
       
        if(stack[top] instanceof java.lang.Boolean)
		{
		 	// --top is evaluated before the right-hand side, so stack[top] is then the left
		 	// operand and stack[top+1] the right one; the result overwrites the left slot.
		 	stack[--top]=new Boolean(Boolean.valueOf(stack[top].toString()) == Boolean.valueOf(stack[top+1].toString()));
		}
		else if(stack[top] instanceof java.lang.String)
		{
		 	stack[--top]=new Boolean(stack[top].toString().equals(stack[top+1].toString()));
		}
		 else if(stack[top] instanceof java.lang.Float || stack[top] instanceof java.lang.Double)
		{
			// Here top has not been lowered yet, so stack[top] is the right operand and
			// stack[top-1] the left one.
			if(Double.compare(Double.valueOf(stack[top].toString()), Double.valueOf(stack[top-1].toString())) == 0)
				stack[--top] = true; 
			else
				stack[--top]=false;
		}
		else 
        {
          // Any other right operand is parsed with Integer.valueOf, so a string that is not an
          // integer throws NumberFormatException.
          stack[--top] = new Boolean(Integer.valueOf(stack[top].toString()).equals(Integer.valueOf(stack[top+1].toString())));
        }
    }
  }
