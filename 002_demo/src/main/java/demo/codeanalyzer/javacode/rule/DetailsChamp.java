/*
 * Produces one FieldDescription per field of the class, in getFields order, copying name, type,
 * visibility and the static and final flags; it reports no errors.
 */
package demo.codeanalyzer.javacode.rule;

import demo.codeanalyzer.common.model.ClassFile;
import demo.codeanalyzer.common.model.Field;
import demo.codeanalyzer.common.model.FieldDescription;
import demo.codeanalyzer.common.rule.AbstractCodeRule;

import java.util.ArrayList;
import java.util.Collection;

public class DetailsChamp extends AbstractCodeRule {
    
     @Override
    protected Collection<FieldDescription> apply(ClassFile clazzInfo) {
        Collection<FieldDescription> detailsField = new ArrayList<FieldDescription>();
      
        // for each field of the class...
        for (Field field : clazzInfo.getFields()) {
            
            // collect field details to fill an object of type FieldDescription
            FieldDescription dField=new FieldDescription();
            dField.setFieldName(field.getName());
            Collection<String> fieldTypes=field.getFieldTypes();
            // setFieldType is called once per type string in iteration order; with no types it is
            // never called.
            for(String s:fieldTypes){
                dField.setFieldType(s);
            }
            // Stays empty for a field that is none of public, private or protected; the first
            // matching check wins.
            String visibility="";
            if (field.isPublic()) visibility="public";
            else if (field.isPrivate()) visibility="private";
            else if (field.isProtected()) visibility="protected";
            dField.setFieldVisibility(visibility);
            // Flags are stored as the strings "true" or "false".
            dField.setFieldIsStatic(Boolean.toString(field.isStatic()));
            dField.setFieldIsFinal(Boolean.toString(field.isFinal()));
            detailsField.add(dField);
        }
        return detailsField;
    }
}
