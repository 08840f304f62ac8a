/*
 * Token kind numbers and printable images for the DCL lexer and parser. Each kind constant is the
 * index of its image in tokenImage, so the two must change together. Images 1 to 5 are whitespace,
 * and images 69 to 71 are braces and a dot; none of these has a named constant.
 */
package utl.dcl.parser;

public
interface DCLParserConstants {

  int EOF = 0;
  int CAL = 6;
  int AS = 7;
  int WHERE = 8;
  int FOR = 9;
  int EACH = 10;
  int IN = 11;
  int DO = 12;
  int ASC = 13;
  int DESC = 14;
  int DISTINCT = 15;
  int TRUE = 16;
  int FALSE = 17;
  /**
   * BOOLEAN through DOUBLE are the type keywords that ASTType tests to choose a default value.
   */
  int BOOLEAN = 18;
  int INT = 19;
  int STRING = 20;
  int FLOAT = 21;
  int LONG = 22;
  int DOUBLE = 23;
  int IF = 24;
  /**
   * Its image is the keyword else.
   */
  int ESLE = 25;
  int RETURN = 26;
  int EXTERNE = 27;
  int ASSIGN = 28;
  int GT = 29;
  int LT = 30;
  int EQ = 31;
  int LE = 32;
  int GE = 33;
  int NE = 34;
  int OR = 35;
  int AND = 36;
  int PLUS = 37;
  int MINUS = 38;
  int TIMES = 39;
  int DIVIDE = 40;
  int FILTER = 41;
  int SORT = 42;
  int FIRST = 43;
  int END = 44;
  int INDEX = 45;
  int MAX = 46;
  int MIN = 47;
  int COUNT = 48;
  int COUNTDIS = 49;
  int SUM = 50;
  int SUMDIS = 51;
  int CONCAT = 52;
  int COMPARE = 53;
  int CONTAINS = 54;
  int SUBSTR = 55;
  /**
   * Literal and identifier kinds have images in angle brackets. These name a class of tokens
   * rather than fixed text.
   */
  int INTEGER_LITERAL = 56;
  int FLOATING_POINT_LITERAL = 57;
  int STRING_LITERAL = 58;
  int LPAREN = 59;
  int RPAREN = 60;
  int LBRACKET = 61;
  int RBRACKET = 62;
  int SEMICOLON = 63;
  int COMMA = 64;
  int DOLLAR = 65;
  int IDENTIFIER = 66;
  int LETTER = 67;
  int DIGIT = 68;

  /**
   * A lexical state number, kept apart from token kinds even though it equals EOF.
   */
  int DEFAULT = 0;

  /**
   * Example: tokenImage[NE], index 34, holds the quoted text !=. Inserting an image shifts every
   * later kind.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\r\\n\"",
    "\"\\t\"",
    "\"cal\"",
    "\"as\"",
    "\"where\"",
    "\"for\"",
    "\"each\"",
    "\"in\"",
    "\"do\"",
    "\"asc\"",
    "\"desc\"",
    "\"distinct\"",
    "\"true\"",
    "\"false\"",
    "\"boolean\"",
    "\"int\"",
    "\"String\"",
    "\"float\"",
    "\"long\"",
    "\"double\"",
    "\"if\"",
    "\"else\"",
    "\"return\"",
    "\"externe\"",
    "\"=\"",
    "\">\"",
    "\"<\"",
    "\"==\"",
    "\"<=\"",
    "\">=\"",
    "\"!=\"",
    "\"or\"",
    "\"and\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"filter\"",
    "\"sort\"",
    "\"first\"",
    "\"end\"",
    "\"index\"",
    "\"max\"",
    "\"min\"",
    "\"count\"",
    "\"countDis\"",
    "\"sum\"",
    "\"sumDis\"",
    "\"concat\"",
    "\"compare\"",
    "\"contains\"",
    "\"subStr\"",
    "<INTEGER_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<STRING_LITERAL>",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\",\"",
    "\"$\"",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "\"{\"",
    "\"}\"",
    "\".\"",
  };

}
