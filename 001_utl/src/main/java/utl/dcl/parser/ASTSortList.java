/*
 * Interprets a sort list. A fresh sortTab is created, and then every child condition appends to
 * it.
 */
package utl.dcl.parser;

import java.util.Vector;

public class ASTSortList extends SimpleNode
{
  public ASTSortList(int id)
  {
    super(id);
  }

  public ASTSortList(DCLParser p, int id)
  {
    super(p, id);
  }

  public void interpret()
  {
    int k = jjtGetNumChildren();
    // Replacing the vector drops the entries of any earlier sort.
    sortTab = new Vector<>(); 
    for (int i = 0; i < k; i++)
      jjtGetChild(i).interpret();
  }
}
