/*
 * Declares a variable by putting a placeholder Object in symtab under its name. This replaces any
 * earlier value.
 */
package utl.dcl.parser;

public class ASTVariableDeclaration extends SimpleNode {
  String name;
  public ASTVariableDeclaration(int id) {
    super(id);
  }

  public ASTVariableDeclaration(DCLParser p, int id) {
    super(p, id);
  }

 public void interpret(){
   symtab.put(name, new Object());
  }
}
