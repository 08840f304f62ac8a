package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Field;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks each field's name length and case. One field can receive both a length finding and a case
 * finding.
 */
public class FieldSizeAndCase extends AbstractCodeRule {

    // pour chaque champ, vérifie la longeur et la casse du nom
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
        String nomClasse = clazzInfo.getName();
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        // pour chaque champ de la classe...
        for (Field field : clazzInfo.getFields()) {
            ErrorDescription erD;

            // règle #1 concernant la longueur d'un nom de champ
            if (field.getName().length() < 4) {
                erD = new ErrorDescription();
                erD.setErrorName("Longueur du nom de la variable trop petite");
                erD.setErrorLocation("classe " + nomClasse + " - champ " + field.getName());
                errorList.add(erD);
            }
            // règle #2 concernant la casse d'un nom de champ (statique)
            if (field.isStatic()) {
                boolean OK = true;
                // vérifie s'il y a des lettres minuscules dans le nom du champ
                for (int i = 0; i < field.getName().length(); i++) {
                    // The loop keeps scanning after the first lowercase letter, but a field still
                    // gets only one case finding.
                    if (Character.isLowerCase(field.getName().charAt(i)))
                        OK = false;
                }
                if (!OK) {
                    erD = new ErrorDescription();
                    erD.setErrorName("Casse de la variable statique incorrecte");
                    erD.setErrorLocation("classe " + nomClasse + " - champ " + field.getName());
                    errorList.add(erD);
                }
            }
            // règle #3 concernant la casse d'un nom de champ (non statique)
            else {
                boolean OK = true;
                // vérifie que le premier caractère n'est pas une majuscule
                if (Character.isUpperCase(field.getName().charAt(0))) OK = false;
                if (!OK) {
                    erD = new ErrorDescription();
                    erD.setErrorName("Casse du nom de la variable incorrecte");
                    erD.setErrorLocation("classe " + nomClasse + " - champ " + field.getName());
                    errorList.add(erD);
                }
            }
        }
        return errorList;
    }
}
