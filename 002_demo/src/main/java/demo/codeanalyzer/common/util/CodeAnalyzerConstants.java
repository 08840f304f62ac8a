/*
 * Shared string constants: the rule file name read from the classpath, a wildcard default, two
 * verify argument keys and the JVM constructor name.
 */
package demo.codeanalyzer.common.util;

public class CodeAnalyzerConstants {
	public static final String SERIALIZABLE_PKG= "java.io.Serializable";
	public static final String RULE_CONFIG_FILE = "rules.xml";	
	public static final String DEFAULT_RULES="*";	
	public static final String VERIFY_SOURCE_ARG="verifysource";
	public static final String VERIFY_BINARY_ARG="verifybinary";
	public static final String DEFAULT_CONSTRUCTOR_NAME = "<init>";	
	
}
