/*
 * Records a function's declared type by storing a zero-like value of that type in funcTab under
 * the current funcName.
 */
package utl.dcl.parser;

public class ASTType extends SimpleNode implements DCLParserConstants {
  int type;

  public ASTType(int id) {
    super(id);
  }

  public ASTType(DCLParser p, int id) {
    super(p, id);
  }
  
  public void interpret() {

    // Any token kind not listed here, such as STRING, stores an empty string.
    if (type == BOOLEAN)
      funcTab.put(funcName, new Boolean(false));
    else if (type == INT)
      funcTab.put(funcName, new Integer(0));
    else if (type == LONG)
      funcTab.put(funcName, new Long(0));
    else if (type == FLOAT)
      funcTab.put(funcName, new Float(0.0));
    else if (type == DOUBLE)
      funcTab.put(funcName, new Double(0.0));
    else
      funcTab.put(funcName, new String(""));
      
  }
}
