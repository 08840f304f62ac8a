/*
 * Turns one sort condition into a Sort entry. The first child sets the element name, the alias
 * table supplies the data source, and the element path, with its attribute when one is set, is
 * appended to sortTab with its criteria.
 */
package utl.dcl.parser;

import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.structure.Sort;

public class ASTSortCondition extends SimpleNode
{
    String attribute = "";
    /**
     * This value is used unless the field is changed.
     */
    String criteria = "ascending";
    
    public ASTSortCondition(int id)
    {
        super(id);
    }

    public ASTSortCondition(DCLParser p, int id)
    {
        super(p, id);
    }

    public void interpret()
    {
        // The child leaves the dotted element name in utlElement, which the next two lines read.
        jjtGetChild(0).interpret();
        
        String aliasName = GettingFacetProcessing.getTitle(utlElement);
        String elementName = GettingFacetProcessing.getUsingElement(utlElement);
        String data = (String)aliasTab.get(aliasName);
        // utlData is shared state, set here as a side effect.
        utlData = GettingFacetProcessing.getTitle(data);
        String element = elementName;
        
        // sort on an attribute of the element
        if(!attribute.equals("")){
            // Example: element item with attribute price gives item/@price.
            element =element + "/@" + attribute;
        }
        // Finalisation Condition 
        Sort srt = new Sort(element, criteria);
        sortTab.add(srt);
    }
}
