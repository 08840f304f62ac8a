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
		String t1 = GettingFacetProcessing.getTitle(utlElement); 
		String t2 = GettingFacetProcessing.getUsingElement(utlElement);
		t2 = t2.replace(".","/");
		String data = (String) aliasTab.get(t1);
		String title = GettingFacetProcessing.getTitle(data);
			
		// The alias's title is left in utlData for later use.
		utlData = title; 
		
	if (attribute.equals(""))
		filterStack[++filterTop] = "$variable/"+t2;
	else
		filterStack[++filterTop] = "$variable/"+t2+"/@"+attribute;			
	}	

}
