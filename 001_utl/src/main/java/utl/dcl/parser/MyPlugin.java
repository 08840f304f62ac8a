/*
 * A small helper whose somme method returns the sum of two Integers as a new Integer.
 */
package utl.dcl.parser;

public class MyPlugin
{
  public MyPlugin()
  {
  }

  public Integer somme(Integer first, Integer second)
  {
      // Unboxing throws NullPointerException if either argument is null.
      Integer sum = new Integer(
              first.intValue() +
              second.intValue()
              );

      return sum;
  }

}
