/*
 * Contract for an annotation in the code model, which exposes only its name.
 */
package demo.codeanalyzer.common.model;

public interface Annotation
{
  String getName();
 
}
