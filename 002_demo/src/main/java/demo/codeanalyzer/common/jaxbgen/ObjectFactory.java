/*
 * JAXB registry whose two factory methods each return a new, empty Rules or Rule binding object.
 */
package demo.codeanalyzer.common.jaxbgen;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

    public ObjectFactory()
    {
    }

    public Rules createRules()
    {
        return new Rules();
    }

    public Rule createRule()
    {
        return new Rule();
    }
}
