/*
 * Loads the rule configuration once, at class initialization, by unmarshalling rules.xml from the
 * classpath with JAXB into a static Rules object, and exposes it through one shared instance.
 * fetchRules then reads that object, so a failed load only shows up when rule names are requested.
 */
package demo.codeanalyzer.common.rule;

import demo.codeanalyzer.common.jaxbgen.Rule;
import demo.codeanalyzer.common.jaxbgen.Rules;
import demo.codeanalyzer.common.util.CodeAnalyzerConstants;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public class RuleLoader {
	
	private static RuleLoader ruleLoader=new RuleLoader();
	
	private static Rules rules=null;
	
	static{
		try {
			JAXBContext jc = JAXBContext.newInstance(Rules.class.getPackage().getName(), RuleLoader.class.getClassLoader());
			Unmarshaller unmarshaller = jc.createUnmarshaller();  
			InputStream inStream = RuleLoader.class.getClassLoader().getResourceAsStream(CodeAnalyzerConstants.RULE_CONFIG_FILE);
			rules = (Rules) unmarshaller.unmarshal(inStream); 
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	} 
	
	private RuleLoader(){
		
	}
	
	public static RuleLoader getInstance(){
		return ruleLoader;
	}
	
	public Set<String> fetchRules(){
		Set<String> ruleNameList=new HashSet<String>();
		try {
			for(Rule r: rules.getRule()){
				ruleNameList.add(r.getRuleClass());
			}
			return ruleNameList;
		} catch (Exception exception) {
			// Reached when loading failed and rules is still null, so callers get null rather than
			// an empty set.
			return null;
		}
		
	}
	
}
