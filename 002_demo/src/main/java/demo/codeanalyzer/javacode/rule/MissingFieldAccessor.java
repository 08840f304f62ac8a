/*
 * For each private non-static field, searches the bodies of all methods of the class with regexes
 * for a return of the field and for an assignment to it, and reports MissingFieldGetter and/or
 * MissingFieldSetter when no body matches. A match in any method counts, so the check is per field
 * across the whole class, not tied to a method name.
 */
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

public class MissingFieldAccessor extends AbstractCodeRule {

    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();
        String nomClasse = clazzInfo.getName();

        // pour chaque champ de la classe...
        for (Field field : clazzInfo.getFields()) {

            // Both flags restart for every field, so one field's accessors never satisfy another.
            boolean hasGetter = false;
            boolean hasSetter = false;
            String nomField = field.getName();

            // on ne considère que les champs privés non statiques
            if (field.isPrivate() && !field.isStatic()) {

                // on examine le body de chaque méthode
                for (Method method : clazzInfo.getMethods()) {

                    // récupération du body de la méthode
                    String contenu = method.getBody();

                    // recherche d'un getter
                    // return this.nomField ;    ou   return nomField ;
                    String getterRegex = "(return\\s+this\\." + nomField + "\\s*;)|(return\\s+" + nomField + "\\s*;)";
                    // Example for field count: matches return this.count; and return count ; but
                    // not return counter; since the name must be followed by optional spaces and a
                    // semicolon.
                    Pattern getterPattern = Pattern.compile(getterRegex);
                    Matcher getterMatcher = getterPattern.matcher(contenu);
                    if (getterMatcher.find()) {
                        hasGetter = true;
                    }

                    // recherche d'un setter
                    // this.nomField =    ou   "just nomField ="
                    String setterRegex = "(this\\." + nomField + "\\s*=)|(\\s+" + nomField + "\\s*=)";
                    // Matches this.count = or count = preceded by whitespace, so recount = does
                    // not count as a setter.
                    Pattern setterPattern = Pattern.compile(setterRegex);
                    Matcher setterMatcher = setterPattern.matcher(contenu);

                    if (setterMatcher.find()) {
                        hasSetter = true;
                    }
                }
                // Each missing accessor gets its own error, so a field with neither yields two.
                if (!hasGetter) {
                    ErrorDescription erD = new ErrorDescription();
                    erD.setErrorName("MissingFieldGetter");
                    erD.setErrorLocation("classe " + nomClasse + " - champ " + nomField);
                    errorList.add(erD);
                }
                if (!hasSetter) {
                    ErrorDescription erD = new ErrorDescription();
                    erD.setErrorName("MissingFieldSetter");
                    erD.setErrorLocation("classe " + nomClasse + " - champ " + nomField);
                    errorList.add(erD);
                }
            }
        }
        return errorList;
    }
}
