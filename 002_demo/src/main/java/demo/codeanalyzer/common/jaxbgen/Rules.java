/*
 * JAXB binding for the root of rules.xml, mapped through its field.
 */
package demo.codeanalyzer.common.jaxbgen;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of rules.xml: a "rules" element holding "rule" elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "rules")
public class Rules
{

    @XmlElement(name = "rule")
    protected List<Rule> rule;

    /**
     * Creates the list on first call so it is never null; the list itself is returned, so callers
     * add rules by adding to it.
     */
    public List<Rule> getRule()
    {
        if (rule == null) {
            rule = new ArrayList<Rule>();
        }
        return rule;
    }
}
