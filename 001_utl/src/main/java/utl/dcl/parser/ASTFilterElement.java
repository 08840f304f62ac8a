/*
 * Pushes onto the filter stack an XPath relative to $variable that names a path below an alias,
 * with an @attribute step when attribute is set. It also sets utlData to that alias's title.
 */
package utl.dcl.parser;

import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;

public class ASTFilterElement  extends SimpleNode
{

	String attribute = "";
	public ASTFilterElement(int id) {
		super(id);
	}

	public ASTFilterElement(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		jjtGetChild(0).interpret();
		String aliasName = GettingFacetProcessing.getTitle(utlElement); 
		String path = GettingFacetProcessing.getUsingElement(utlElement);
		path = path.replace(".","/");
		String data = (String) aliasTab.get(aliasName);
		String title = GettingFacetProcessing.getTitle(data);
			
		utlData = title; 
		
	// An empty attribute selects the element itself; otherwise, for example, path c and attribute
	// n give $variable/c/@n.
	if (attribute.equals(""))
		filterStack[++filterTop] = "$variable/"+path;
	else
		filterStack[++filterTop] = "$variable/"+path+"/@"+attribute;			
	}	

}
