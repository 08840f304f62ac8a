/*
 * Builds a single ClassDescription for the class and returns it in a one-element list, copying
 * name, superclass, visibility, interfaces, abstract and interface flags, and constructors along
 * with their counts.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassDescription;
import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

public class DetailsClasse extends AbstractCodeRule {

    @Override
    protected Collection<ClassDescription> apply(ClassFile clazzInfo) {
        Collection<ClassDescription> detailsClass = new ArrayList<ClassDescription>();

        // get a class descriptor for the class
        ClassDescription dCl=new ClassDescription();

        // fill the description of the class with details
        dCl.setClassName(clazzInfo.getName());
        dCl.setClassSuperClassName(clazzInfo.getNameOfSuperClass());
        dCl.setClassIsInterface(Boolean.toString(clazzInfo.isInterface()));
        // Empty string when the class is none of public, private or protected; the checks run in
        // that order.
        String visibility="";
        if (clazzInfo.isPublic()) visibility="public";
        else if (clazzInfo.isPrivate()) visibility="private";
        else if (clazzInfo.isProtected()) visibility="protected";
        dCl.setClassVisibility(visibility);
        dCl.setClassInterfaces(clazzInfo.getNameOfInterfaces());
        // The count is the size of the interface name list, e.g. two names give 2.
        dCl.setClassNbInterfaces(clazzInfo.getNameOfInterfaces().size());
        dCl.setClassIsAbstract(Boolean.toString(clazzInfo.isAbstract()));
        dCl.setClassIsInterface(Boolean.toString(clazzInfo.isInterface()));
        dCl.setClassConstructors(clazzInfo.getConstructors());
        // Calls getConstructors a second time to take its size for the count.
        dCl.setClassNbConstructors(clazzInfo.getConstructors().size());
        detailsClass.add(dCl);

        return detailsClass;
    }
}
