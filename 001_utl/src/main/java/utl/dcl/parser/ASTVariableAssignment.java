/*
 * Assigns a value to a variable. The name comes from a declaration child or from an Id child, and
 * the second child's value is popped into symtab.
 */
package utl.dcl.parser;

public class ASTVariableAssignment extends SimpleNode {
  public ASTVariableAssignment(int id) {
    super(id);
  }

  public ASTVariableAssignment(DCLParser p, int id) {
    super(p, id);
  }

  public void interpret() {
    String name;
    // A declaration is interpreted first, so its placeholder is replaced by the value.
    if (jjtGetChild(0) instanceof ASTVariableDeclaration){
      jjtGetChild(0).interpret();
      name = ((ASTVariableDeclaration) jjtGetChild(0)).name;
    }
    else
      name = ((ASTId) jjtGetChild(0)).name;
    jjtGetChild(1).interpret();
    // The value is popped as it is stored.
    symtab.put(name, stack[top--]);
  }

}
