package utl.dcl.parser;

import org.apache.commons.validator.GenericValidator;

/**
 * An addition operator
 */
public class ASTAddExp extends SimpleNode{
	public ASTAddExp(int id) {
		super(id);
	}

	public ASTAddExp(DCLParser p, int id) {
		super(p, id);
	}

	 /**
	 * Pushes the sum of the two leaves (children) of the node
	 */
	public void interpret() {
		jjtGetChild(0).interpret(); // interpret the leaves
		jjtGetChild(1).interpret();
		String a = stack[top].toString(); // get the leaves values
		String b = stack[top - 1].toString();
		if (GenericValidator.isInt(a) && GenericValidator.isInt(b)) {
			stack[--top] = new Integer(Integer.valueOf(a).intValue()
					+ Integer.valueOf(b).intValue()); // children addition
		} else if (GenericValidator.isLong(a) && GenericValidator.isLong(b)) {
			stack[--top] = new Long(Long.valueOf(a).longValue()
					+ Long.valueOf(b).longValue()); // children addition
		} else {
			stack[--top] = new Float(Float.valueOf(a).floatValue()
					+ Float.valueOf(b).floatValue()); // children addition
		}
	}

   }
