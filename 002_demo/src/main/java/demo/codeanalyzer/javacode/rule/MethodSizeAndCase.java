package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks each method's name length and first-letter case; the two checks are independent.
 */
public class MethodSizeAndCase extends AbstractCodeRule {

    // pour chaque methode, vérifie la longeur et la casse du nom
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {

        String nomClasse = clazzInfo.getName();
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        // pour chaque methode de la classe...
        for (Method method : clazzInfo.getMethods()) {
            ErrorDescription erD;

            // règle #1 concernant la longueur d'un nom d'une méthode
            if (method.getName().length() < 4) {
                erD = new ErrorDescription();
                erD.setErrorName("Longueur du nom de la m\u00e9thode incorrecte");
                erD.setErrorLocation("classe " + nomClasse + " - methode " + method.getName());
                errorList.add(erD);
            }

            // règle #2 concernant la casse d'un nom de méthode
            boolean OK = true;
            // vérifie si le premier caractère est une majuscule
            if (Character.isUpperCase(method.getName().charAt(0))) OK = false;
            if (!OK) {
                erD = new ErrorDescription();
                erD.setErrorName("Casse du nom de la m\u00e9thode incorrecte");
                erD.setErrorLocation("classe " + nomClasse + " - methode " + method.getName());
                errorList.add(erD);
            }
        }
        return errorList;
    }
}
