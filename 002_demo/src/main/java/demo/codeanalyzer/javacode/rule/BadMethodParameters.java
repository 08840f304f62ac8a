package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reports compareTo or equals methods whose parameter list is not exactly one java.lang.Object.
 */
public class BadMethodParameters extends AbstractCodeRule {

    // checks the input parameter of methods compareTo and equals
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        String nomClasse=clazzInfo.getName();

        // pour chaque méthode de la classe...
        for (Method method : clazzInfo.getMethods()) {
            ErrorDescription erD;
            String methodName=method.getName();
            // The cast requires getParameters to return an ArrayList at runtime; any other list
            // type throws ClassCastException.
            ArrayList<String> paramList = (ArrayList<String>) method.getParameters();

            // rule #1 concerning the compareTo method parameter list is violated
            if ("compareTo".equals(methodName) && paramList.size() != 1){
                erD= new ErrorDescription();
                erD.setErrorName("BadMethodParametersNumber");
                erD.setErrorLocation("classe "+nomClasse+"  - methode compareTo");
                errorList.add(erD);
            }
            // rule #2 concerning the equals method parameter list is violated
            else if ("equals".equals(methodName) && paramList.size()!= 1){
                erD= new ErrorDescription();
                erD.setErrorName("BadMethodParametersNumber");
                erD.setErrorLocation("classe "+nomClasse+" - methode equals");
                errorList.add(erD);
            }

            // rule #3 concerning the compareTo method parameter type is violated
            if ("compareTo".equals(methodName) && paramList.size() == 1){
                // Types are compared as fully qualified strings. A lone parameter typed Object,
                // unqualified, or of any other type is reported.
                if (!"java.lang.Object".equals(paramList.get(0))){
                    erD= new ErrorDescription();
                    erD.setErrorName("BadMethodParameterType");
                    erD.setErrorLocation("classe "+nomClasse+" - methode compareTo");
                    errorList.add(erD);
                }
            }
            // rule #4 concerning the equals method parameter type is violated
            else if ("equals".equals(methodName) && paramList.size() == 1){
                if (!"java.lang.Object".equals(paramList.get(0))){
                    erD= new ErrorDescription();
                    erD.setErrorName("BadMethodParameterType");
                    erD.setErrorLocation("classe "+nomClasse+" - methode equals");
                    errorList.add(erD);
                }
            }
        }
        return errorList;
    }
}
