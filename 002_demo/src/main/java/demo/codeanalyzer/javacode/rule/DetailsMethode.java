/*
 * Turns each method of the class into a MethodDescription, in getMethods order, recording name,
 * visibility, body, return type, parameters, exceptions and the static and final flags; the list
 * is empty for a class with no methods.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.Method;
import demo.codeanalyzer.common.model.MethodDescription;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

public class DetailsMethode extends AbstractCodeRule {
    
     @Override
    protected Collection<MethodDescription> apply(ClassFile clazzInfo) {
        Collection<MethodDescription> detailsMethod = new ArrayList<MethodDescription>();
      
        // get a method descriptor for the method
        for (Method method : clazzInfo.getMethods()) {
            MethodDescription dMethode=new MethodDescription();

             // fill the description of the method with details
            dMethode.setMethodName(method.getName());
            // Visibility is empty unless the method is public, private or protected, tested in
            // that order.
            String visibility="";
            if (method.isPublic()) visibility="public";
            else if (method.isPrivate()) visibility="private";
            else if (method.isProtected()) visibility="protected";
            dMethode.setMethodVisibility(visibility);
            dMethode.setMethodBody(method.getBody());
            dMethode.setMethodReturnType(method.getReturnType());
            // The count and the list come from the same getParameters result, e.g. two parameters
            // give 2.
            dMethode.setMethodNbParameters(method.getParameters().size());
            dMethode.setMethodParameters(method.getParameters());
            // Exceptions follow the same count-then-list pattern.
            dMethode.setMethodNbExceptions(method.getExceptions().size());
            dMethode.setMethodExceptions(method.getExceptions());
            // Stored as the strings "true" or "false".
            dMethode.setMethodIsStatic(Boolean.toString(method.isStatic()));
            dMethode.setMethodIsFinal(Boolean.toString(method.isFinal()));
            
            detailsMethod.add(dMethode);
        }
        return detailsMethod;
    }
}
