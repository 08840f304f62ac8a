/*
 * JAXB binding for a rule element whose ruleName and ruleClass come from XML attributes of the
 * same names. Because access is by field, JAXB reads and writes the protected fields directly
 * rather than going through the getters and setters.
 */
package demo.codeanalyzer.common.jaxbgen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "rule")
public class Rule
{

    @XmlAttribute
    protected String ruleName;
    @XmlAttribute
    protected String ruleClass;

    public String getRuleName()
    {
        return ruleName;
    }

    public void setRuleName(String value)
    {
        ruleName = value;
    }

    public String getRuleClass()
    {
        return ruleClass;
    }

    public void setRuleClass(String value)
    {
        ruleClass = value;
    }
}
