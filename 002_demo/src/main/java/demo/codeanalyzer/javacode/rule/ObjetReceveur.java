package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Field;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signale, dans une classe qui possède des champs, les méthodes qui :
 * -ne sont pas statiques
 * -n'utilisent ni les champs, ni les méthodes de la classe
 */
public class ObjetReceveur extends AbstractCodeRule {

	/**
	 * Reports non-static methods of a class (not an interface) that has at least one field, when
	 * the method body mentions neither a field nor any method name of the class.
	 */
	@Override
	protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
		Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();
		if (!clazzInfo.isInterface()) {
			String nomClasse=clazzInfo.getName();
			ArrayList<String> nomsMethodes=new ArrayList<String>();
			for (Method methode : clazzInfo.getMethods()) {
				nomsMethodes.add(methode.getName());
			}
				
			for (Method method : clazzInfo.getMethods()) {
								
				if (!method.isStatic()) {
					boolean hasReceveur = false;
				
					String contenu = method.getBody();
					
					for (Field f : clazzInfo.getFields()) {
						// Matches "this.name", or the name after whitespace or a separator
						// character. One match is enough.
						Pattern p = Pattern.compile("(this\\."+ f.getName() +")|((\\s|[^\\w&&[^\\.]])+" + f.getName() + ")");
						Matcher m = p.matcher(contenu);
						// Si un champ de la classe est utilise, la methode utilise l'objet receveur
						if (m.find())
						{
							hasReceveur=true;
						}	
					}
					
					// Names are searched as plain substrings of the body, so a recursive call also
					// counts.
					for (int j=0;j<nomsMethodes.size();j++)
					{
						String n = nomsMethodes.get(j);
						Pattern p = Pattern.compile(n);
						Matcher m = p.matcher(contenu);
						// Si une methode de la classe est appelee, la methode utilise l'objet receveur
						if (m.find())
						{
							hasReceveur=true;
						}
					}
					// A class without fields never produces a report, whatever the method bodies
					// contain.
					if (hasReceveur == false && clazzInfo.getFields().size()>0)
					{	ErrorDescription erD = new ErrorDescription();
						erD.setErrorName("Objet receveur non utilise");
						erD.setErrorLocation("classe " + nomClasse +" - methode "+method.getName());
						errorList.add(erD);
					}
				}
			}
		}
			
		return errorList;
	}
	
}
