/*
 * Node kind ids for the parse tree, with their display names. Each JJT constant is the index of
 * its name in jjtNodeName. The names match the AST class suffixes in this package, for example
 * Sort for ASTSort. Adding or removing a kind means updating both lists at the same position, or
 * every later name drifts away from its id.
 */
package utl.dcl.parser;

public interface DCLParserTreeConstants
{
    /**
     * Ids 0 to 5 cover the top of a script: the whole unit, the alias list, an alias, a dotted
     * element name, a dotted id and a statement block.
     */
    public int JJTCOMPILATIONUNIT = 0;
    public int JJTALIASLIST = 1;
    public int JJTALIAS = 2;
    public int JJTUTLELEMENT = 3;
    public int JJTDOTID = 4;
    public int JJTSTATEMENTS = 5;
    /**
     * In JJTree, void marks rules that build no node of their own. It still takes a slot, so the
     * ids after it shift by one.
     */
    public int JJTVOID = 6;
    public int JJTFORSTATEMENT = 7;
    public int JJTIFSTATEMENT = 8;
    public int JJTVARIABLEDECLARATION = 9;
    public int JJTVALUESET = 10;
    /**
     * Ids 10 to 21 cover value sets, filters, sorts, and variable, element and attribute
     * assignments.
     */
    public int JJTCONDITIONLIST = 11;
    public int JJTFILTER = 12;
    public int JJTSORT = 13;
    public int JJTSORTLIST = 14;
    public int JJTSORTCONDITION = 15;
    public int JJTVARIABLEASSIGNMENT = 16;
    public int JJTELEMENTASSIGNMENT = 17;
    public int JJTELEMENTDECLARATION = 18;
    public int JJTATTRIBUTELIST = 19;
    public int JJTATTRIBUTEASSIGNMENT = 20;
    public int JJTATTRIBUTEELEMENTLIST = 21;
    public int JJTID = 22;
    /**
     * Ids 23 to 35 are the filter variants of the general expression ids 39 to 51, in the same
     * order: Or, And, EQ, NE, LT, GT, LE, GE, Add, Sub, Times, Div, Unary.
     */
    public int JJTFILTEROREXP = 23;
    public int JJTFILTERANDEXP = 24;
    public int JJTFILEQEXP = 25;
    public int JJTFILNEEXP = 26;
    public int JJTFILLTEXP = 27;
    public int JJTFILGTEXP = 28;
    public int JJTFILLEEXP = 29;
    public int JJTFILGEEXP = 30;
    public int JJTFILADDEXP = 31;
    public int JJTFILSUBEXP = 32;
    public int JJTFILTIMESEXP = 33;
    public int JJTFILDIVEXP = 34;
    public int JJTFILUNARYEXP = 35;
    public int JJTFILTEREXPWITHPARA = 36;
    public int JJTFILTERID = 37;
    public int JJTFILTERELEMENT = 38;
    public int JJTOREXP = 39;
    public int JJTANDEXP = 40;
    public int JJTEQEXP = 41;
    public int JJTNEEXP = 42;
    public int JJTLTEXP = 43;
    public int JJTGTEXP = 44;
    public int JJTLEEXP = 45;
    public int JJTGEEXP = 46;
    public int JJTADDEXP = 47;
    public int JJTSUBEXP = 48;
    public int JJTTIMESEXP = 49;
    public int JJTDIVEXP = 50;
    public int JJTUNARYEXP = 51;
    /**
     * Ids 52 to 56 are constant leaves: integer, float, string, true and false.
     */
    public int JJTINTCONSTEXP = 52;
    public int JJTFLOATCONSTEXP = 53;
    public int JJTSTRINGCONSTEXP = 54;
    public int JJTTRUECONSEXP = 55;
    public int JJTFALSECONSEXP = 56;
    public int JJTELEMENT = 57;
    public int JJTFIRST = 58;
    /**
     * Ids 58 to 70 are built-in functions. Their order differs from the token kinds: here Contains
     * is 68 and Compare 70, while among tokens COMPARE is 53 and CONTAINS 54.
     */
    public int JJTEND = 59;
    public int JJTINDEX = 60;
    public int JJTMAX = 61;
    public int JJTMIN = 62;
    public int JJTCOUNT = 63;
    public int JJTCOUNTDIS = 64;
    public int JJTSUM = 65;
    public int JJTSUMDIS = 66;
    public int JJTCONCAT = 67;
    public int JJTCONTAINS = 68;
    public int JJTSUBSTR = 69;
    public int JJTCOMPARE = 70;
    public int JJTCALLFUNC = 71;
    public int JJTATTRIBUTECOMPARISON = 72;
    public int JJTCOMPARISONLIST = 73;
    public int JJTCOMPARISON = 74;
    public int JJTATTRIBUTEELEMENT = 75;
    /**
     * Ids 76 to 83 cover user functions: the list of declarations, one declaration, the
     * parameters, one parameter, the type, the body, the return and the argument list.
     */
    public int JJTMETHODDECLARATIONS = 76;
    public int JJTMETHODDECLARATION = 77;
    public int JJTFORMALPARAMETERS = 78;
    public int JJTFORMALPARAMETER = 79;
    public int JJTTYPE = 80;
    public int JJTFUNCBODY = 81;
    /**
     * Its name starts with a lower-case letter, as does the class ASTreturnStatement.
     */
    public int JJTRETURNSTATEMENT = 82;
    public int JJTARGUMENTLIST = 83;
    /**
     * Ids 84 to 86 cover calls to external classes.
     */
    public int JJTCALLEXTERNE = 84;
    public int JJTCLASS = 85;
    public int JJTEXFUNCTIONNAME = 86;


    /**
     * Example: jjtNodeName[JJTSUMDIS], index 66, is SumDis.
     */
    public String[] jjtNodeName = {
        "CompilationUnit",
        "AliasList",
        "Alias",
        "UTLElement",
        "DotId",
        "Statements",
        "void",
        "ForStatement",
        "IfStatement",
        "VariableDeclaration",
        "ValueSet",
        "ConditionList",
        "Filter",
        "Sort",
        "SortList",
        "SortCondition",
        "VariableAssignment",
        "ElementAssignment",
        "ElementDeclaration",
        "AttributeList",
        "AttributeAssignment",
        "AttributeElementList",
        "Id",
        "FilterOrExp",
        "FilterAndExp",
        "FilEQExp",
        "FilNEExp",
        "FilLTExp",
        "FilGTExp",
        "FilLEExp",
        "FilGEExp",
        "FilAddExp",
        "FilSubExp",
        "FilTimesExp",
        "FilDivExp",
        "FilUnaryExp",
        "FilterExpWithPara",
        "FilterId",
        "FilterElement",
        "OrExp",
        "AndExp",
        "EQExp",
        "NEExp",
        "LTExp",
        "GTExp",
        "LEExp",
        "GEExp",
        "AddExp",
        "SubExp",
        "TimesExp",
        "DivExp",
        "UnaryExp",
        "IntConstExp",
        "FloatConstExp",
        "StringConstExp",
        "TrueConsExp",
        "FalseConsExp",
        "Element",
        "First",
        "End",
        "Index",
        "Max",
        "Min",
        "Count",
        "CountDis",
        "Sum",
        "SumDis",
        "Concat",
        "Contains",
        "SubStr",
        "Compare",
        "CallFunc",
        "AttributeComparison",
        "ComparisonList", 
        "Comparison", 
        "AttributeElement",
        "MethodDeclarations",
        "MethodDeclaration",
        "FormalParameters",
        "FormalParameter",
        "Type",
        "FuncBody",
        "returnStatement",
        "ArgumentList",
        "CallExterne",
        "Class",
        "ExFunctionName",
    };
}
