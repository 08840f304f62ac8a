/*
 * Scans a compiler syntax tree with TreePathScanner and fills one JavaClassInfo. visitClass
 * creates it for the top-level type and then scans the members, which visitVariable and
 * visitMethod add to it. The class info has to exist before any member is visited, and the scan
 * order ensures that. Each element also keeps its tree path data, which LocationInfoSetter later
 * turns into offsets and lines.
 */
package briderix.hophui.introspection;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

import demo.codeanalyzer.common.model.BaseJavaClassModelInfo;
import demo.codeanalyzer.common.model.FieldInfo;
import demo.codeanalyzer.common.model.JavaClassInfo;
import demo.codeanalyzer.common.model.MethodInfo;
import demo.codeanalyzer.common.util.CodeAnalyzerConstants;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.NestingKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;

/**
 * Fills a JavaClassInfo from the compiler tree of one top-level type: its fields, methods and
 * constructors (named "<init>"), with their modifiers, qualified type names without type arguments
 * ("java.lang.Object", "java.util.List", "java.lang.String[]", "int"), parameters, exceptions and
 * bodies. Nested types and method bodies are not entered.
 */
public class CodeAnalyzerTreeVisitor extends TreePathScanner<Object, Trees> {

	/**
	 * Null until visitClass meets the top-level type; the member visitors then add to it.
	 */
	private JavaClassInfo classInfo;

	public JavaClassInfo getClassInfo() {
		return classInfo;
	}

	@Override
	public Object visitClass(ClassTree classTree, Trees trees) {
		TreePath path = getCurrentPath();
		// A class whose parent is not the compilation unit is nested; returning without calling
		// super keeps its members out of the outer class.
		if (path.getParentPath().getLeaf().getKind() != Tree.Kind.COMPILATION_UNIT)
			return null;
		TypeElement element = (TypeElement) trees.getElement(path);
		classInfo = new JavaClassInfo();
		classInfo.setName(classTree.getSimpleName().toString());
		classInfo.setModifiers(element.getModifiers());
		classInfo.setInterface(element.getKind().isInterface());
		// True here after the check above, as only a type directly under the compilation unit gets
		// this far.
		classInfo.setTopLevelClass(element.getNestingKind() == NestingKind.TOP_LEVEL);
		classInfo.setNameOfSuperClass(nomType(element.getSuperclass()));
		for (TypeMirror i : element.getInterfaces())
			classInfo.addNameOfInterface(nomType(i));
		setSourceTree(classInfo, path, trees);
		// Scanning the members calls visitVariable and visitMethod, which need classInfo set
		// above.
		return super.visitClass(classTree, trees);
	}

	@Override
	public Object visitVariable(VariableTree variableTree, Trees trees) {
		// Only fields reach here: method bodies and nested classes are never scanned, and
		// returning null skips the initializer.
		VariableElement element = (VariableElement) trees.getElement(getCurrentPath());
		FieldInfo field = new FieldInfo();
		field.setName(variableTree.getName().toString());
		field.setModifiers(element.getModifiers());
		field.setOwningClass(classInfo);
		field.addFieldType(nomType(element.asType()));
		setSourceTree(field, getCurrentPath(), trees);
		classInfo.addField(field);
		return null;
	}

	@Override
	public Object visitMethod(MethodTree methodTree, Trees trees) {
		ExecutableElement element = (ExecutableElement) trees.getElement(getCurrentPath());
		MethodInfo method = new MethodInfo();
		method.setName(methodTree.getName().toString());
		method.setModifiers(element.getModifiers());
		method.setOwningClass(classInfo);
		// Constructors get the compiler's void return type, written "void" by the default case of
		// nomType.
		method.setReturnType(nomType(element.getReturnType()));
		for (VariableElement parametre : element.getParameters())
			method.addParameter(nomType(parametre.asType()));
		for (TypeMirror exception : element.getThrownTypes())
			method.addException(nomType(exception));
		// An abstract or interface method has no block, leaving the body at the model's default.
		if (methodTree.getBody() != null)
			method.setBody(methodTree.getBody().toString());
		setSourceTree(method, getCurrentPath(), trees);
		// The compiler names constructors "<init>", so they are kept apart from methods.
		if (CodeAnalyzerConstants.DEFAULT_CONSTRUCTOR_NAME.equals(method.getName()))
			classInfo.addConstructor(method);
		else
			classInfo.addMethod(method);
		return null;
	}

	/**
	 * Keeps the leaf, its compilation unit and the position table, all three needed to compute
	 * offsets and lines later.
	 */
	private static void setSourceTree(BaseJavaClassModelInfo info, TreePath path, Trees trees) {
		info.getSourceTreeInfo().setTree(path.getLeaf());
		info.getSourceTreeInfo().setCompileTree(path.getCompilationUnit());
		info.getSourceTreeInfo().setSourcePos(trees.getSourcePositions());
	}

	/**
	 * Qualified name without type arguments; "" for the missing super-class of an interface.
	 */
	private static String nomType(TypeMirror type) {
		// Example: List<String>[] is an ARRAY whose component is DECLARED, giving java.util.List
		// plus [], with the type arguments dropped by taking the element's qualified name.
		// Primitives fall to the default case, so int gives int.
		switch (type.getKind()) {
		case DECLARED:
			return ((TypeElement) ((DeclaredType) type).asElement()).getQualifiedName().toString();
		case ARRAY:
			return nomType(((ArrayType) type).getComponentType()) + "[]";
		case NONE:
			return "";
		default:
			return type.toString();
		}
	}
}
