/*
 * Flags compareTo and equals methods that take exactly two parameters of the same declared type,
 * adding one BinaryComparison error per such method; methods with any other parameter count are
 * ignored.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

public class BinaryComparison extends AbstractCodeRule {

    // checks the input parameter of methods compareTo and equals
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        String nomClasse=clazzInfo.getName();

        // pour chaque méthode de la classe...
        for (Method method : clazzInfo.getMethods()) {
            ErrorDescription erD;
            String methodName=method.getName();
            // The cast requires getParameters to return an ArrayList; any other List type throws
            // ClassCastException here.
            ArrayList<String> paramList = (ArrayList<String>) method.getParameters();

            // rule #1 concerning the compareTo method parameter list is violated
            if ("compareTo".equals(methodName) && paramList.size() == 2){
                // Parameter types are compared as strings, e.g. compareTo(String, String) is
                // flagged while compareTo(String, Integer) is not.
                if (paramList.get(0).equals(paramList.get(1))){
                    erD= new ErrorDescription();
                    erD.setErrorName("BinaryComparison");
                    erD.setErrorLocation("classe "+nomClasse+" - methode compareTo");
                    errorList.add(erD);
                }
            }
            // rule #2 concerning the equals method parameter list is violated
            else if ("equals".equals(methodName) && paramList.size() == 2){
                // Same string comparison for equals; the location text names the method so the two
                // cases can be told apart in reports.
                if (paramList.get(0).equals(paramList.get(1))){
                    erD= new ErrorDescription();
                    erD.setErrorName("BinaryComparison");
                    erD.setErrorLocation("classe "+nomClasse+" - methode equals");
                    errorList.add(erD);
                }
            }
        }
        // An empty list means no two-parameter compareTo or equals had matching types.
        return errorList;
    }
}
