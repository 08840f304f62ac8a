package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reports compareTo methods not returning int, and equals methods not returning boolean.
 */
public class BadMethodReturnType extends AbstractCodeRule {

    // checks the return type of methods compareTo and equals
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        String nomClasse=clazzInfo.getName();

        // pour chaque méthode de la classe...
        for (Method method : clazzInfo.getMethods()) {
            ErrorDescription erD;
            String methodName=method.getName();
            String returnType=method.getReturnType();

            // rule #1 concerning the compareTo method return type is violated
            if ("compareTo".equals(methodName) && !returnType.equals("int")){
                erD= new ErrorDescription();
                erD.setErrorName("BadMethodReturnType");
                erD.setErrorLocation("classe "+nomClasse+" - methode compareTo");
                errorList.add(erD);
            }
            // rule #2 concerning the equals method return type is violated
            else if ("equals".equals(methodName) && !returnType.equals("boolean")){
                erD= new ErrorDescription();
                erD.setErrorName("BadMethodReturnType");
                erD.setErrorLocation("classe "+nomClasse+" - methode equals");
                errorList.add(erD);
            }
        }
        return errorList;
    }
}
