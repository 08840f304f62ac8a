package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.ErrorDescription;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reports non-static methods whose body contains "new" followed by the class name.
 */
public class NewXInClassX extends AbstractCodeRule {

    // signale les méthodes non statiques qui instancient leur propre classe
    @Override
    protected Collection<ErrorDescription> apply(ClassFile clazzInfo) {

        String nomClasse = clazzInfo.getName();
        Collection<ErrorDescription> errorList = new ArrayList<ErrorDescription>();

        // pour chaque méthode...
        for (Method method : clazzInfo.getMethods()) {
            // on ne considère que les méthodes non statiques
            if (!method.isStatic()){
                // récupération du body de la méthode
                String contenu = method.getBody();

                // recherche de "new NomClasse"
                Pattern p = Pattern.compile("new\\s+"+clazzInfo.getName());
                Matcher m = p.matcher(contenu);
                // One finding per method, however many matches the body holds.
                if (m.find()) {
                    ErrorDescription erD = new ErrorDescription();
                    erD.setErrorName("Presence d'un \"new X\" dans une classe X");
                    erD.setErrorLocation("classe " + nomClasse + " - methode " + method.getName());
                    errorList.add(erD);
                }
            }
        }
        return errorList;
    }
}
