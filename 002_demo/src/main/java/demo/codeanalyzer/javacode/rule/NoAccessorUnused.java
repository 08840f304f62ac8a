/*
 * Pairs each field with its getter and setter by matching regular expressions against method
 * bodies. apply builds both maps and returns the list it creates, with no entries added. The
 * getter map is keyed by field name with the method name as value, and so is the setter map.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Field;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recherche les accesseurs (getters et setters) des champs de la classe.
 */
public class NoAccessorUnused extends AbstractCodeRule {

	@Override
	protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
		Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();
		Map<String,String> getter = getGetters(clazzInfo);
		Map<String,String> setter = getSetters(clazzInfo);
		
		for (Method method : clazzInfo.getMethods()) {
		}
		return errorList;
	}
	protected Map<String,String> getGetters(ClassFile clazzInfo)
	{
		Map<String,String> getter = new HashMap<String,String>();
		
		for (Method method : clazzInfo.getMethods()) {
			String contenu = method.getBody();
			
			for(Iterator<?> it = clazzInfo.getFields().iterator();it.hasNext();)
			{
				Field f = (Field) it.next();
				// " *" allows any number of spaces, so "return this.age" and "return  this.age"
				// both match field age.
				String n = "return *this\\."+ f.getName() ;
				Pattern p = Pattern.compile(n);
				Matcher m = p.matcher(contenu);
				if (m.find())
				{
					System.out.println(" [getter] Champ : " + f.getName() + " - Methode : " + method.getName());
					// The map holds one method per field; a later matching method replaces an
					// earlier one.
					getter.put(f.getName(), method.getName());
				}
				// Covers "return age;" without this; matches here are stored but not printed.
				n = "return *" + f.getName() ;
				p = Pattern.compile(n);
				m = p.matcher(contenu);
				
				if (m.find())
				{
					getter.put(f.getName(), method.getName());
				}
			}
	
		}
		return getter;
	}
	
	protected Map<String,String> getSetters(ClassFile clazzInfo)
	{
		Map<String,String> setter = new HashMap<String,String>();
		for (Method method : clazzInfo.getMethods()) {
			
			// je recupere le contenu de la methode 
			String contenu = method.getBody();
			
			for(Iterator<?> it = clazzInfo.getFields().iterator();it.hasNext();)
			{
				Field f = (Field) it.next();
				
				// je cherche si la methode a comme parametre une variable du meme type que l'attribut
				ArrayList<?> paramList = (ArrayList<?>)method.getParameters();
				String typeRetourMethode = method.getReturnType();
				String typeChamp = f.getFieldTypes().iterator().next();
				
				// A setter must take exactly one parameter equal to the field's first declared
				// type and return void.
				if((paramList.size()==1) && typeRetourMethode.equals("void") && (typeChamp.equals(paramList.get(0))))
				{
					// il ne reste que la condition de presence de l'attribut dans le corps de la methode
					String n = f.getName() + " *= ";
					Pattern p = Pattern.compile(n);
					Matcher m = p.matcher(contenu);
					if (m.find())
					{
						System.out.println(" [setter] Champ : " + f.getName() + " - Methode : " + method.getName());
						setter.put(f.getName(), method.getName());
					}	
				}
			}
		}	
		return setter;
	
	}

}
