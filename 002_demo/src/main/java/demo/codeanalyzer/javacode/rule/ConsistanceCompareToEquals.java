/*
 * Reports at most one NoConsistencyCompareToEquals error per class: when it has compareTo taking a
 * single java.lang.Object but no equals with one parameter. The loop only sets two flags; the
 * decision is made after all methods are seen.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

public class ConsistanceCompareToEquals extends AbstractCodeRule {

    // checks the consistence between methods compareTo and equals
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        String nomClasse=clazzInfo.getName();
        ErrorDescription erD;
        boolean hasEquals=false;
        boolean hasCompareTo=false;

        // pour chaque méthode de la classe...
        for (Method method : clazzInfo.getMethods()) {
            String methodName=method.getName();
            ArrayList<String> paramList = (ArrayList<String>) method.getParameters();

            // rule #1 concerning the consistence between methods compareTo and equals is violated
            if ("compareTo".equals(methodName) && paramList.size() == 1){
                // compareTo with any other parameter type, e.g. compareTo(String), does not set
                // the flag, so such a class is never reported.
                if ("java.lang.Object".equals(paramList.get(0))){
                    hasCompareTo=true;
                }
            }
            else if ("equals".equals(methodName) && method.getParameters().size()== 1){
                // Any single-parameter equals counts, whatever its parameter type.
                hasEquals=true;
            }
        }
        // Example: compareTo(java.lang.Object) plus equals(java.lang.Object) gives no error;
        // compareTo(java.lang.Object) alone gives one.
        if (hasCompareTo && !hasEquals){
            erD= new ErrorDescription();
            erD.setErrorName("NoConsistencyCompareToEquals");
            erD.setErrorLocation("classe "+nomClasse+" - methode compareTo");
            errorList.add(erD);
        }
        return errorList;
    }
}
