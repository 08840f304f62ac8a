package demo.codeanalyzer.helper;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.SourcePositions;

import demo.codeanalyzer.common.model.BaseJavaClassModelInfo;
import demo.codeanalyzer.common.model.Field;
import demo.codeanalyzer.common.model.JavaClassInfo;
import demo.codeanalyzer.common.model.JavaSourceTreeInfo;
import demo.codeanalyzer.common.model.LocationInfo;
import demo.codeanalyzer.common.model.Method;

/**
 * Gives the class, its fields, methods and constructors their start and end offsets and their line
 * in the source, from the compiler tree that the visitor kept with each of them.
 */
public class LocationInfoSetter {

	public static void setLocationInfoForElements(JavaClassInfo clazzInfo) {
		setLocationInfo(clazzInfo);
		for (Field field : clazzInfo.getFields())
			setLocationInfo((BaseJavaClassModelInfo) field);
		for (Method method : clazzInfo.getMethods())
			setLocationInfo((BaseJavaClassModelInfo) method);
		for (Method constructor : clazzInfo.getConstructors())
			setLocationInfo((BaseJavaClassModelInfo) constructor);
	}

	private static void setLocationInfo(BaseJavaClassModelInfo element) {
		JavaSourceTreeInfo tree = element.getSourceTreeInfo();
		SourcePositions positions = tree.getSourcePos();
		CompilationUnitTree unit = tree.getCompileTree();
		LocationInfo location = new LocationInfo();
		long start = positions.getStartPosition(unit, tree.getTree());
		location.setStartOffset((int) start);
		location.setEndOffset((int) positions.getEndPosition(unit, tree.getTree()));
		// A tree the compiler made up, such as a default constructor, has no position.
		if (start >= 0)
			location.setLineNumber(unit.getLineMap().getLineNumber(start));
		element.setLocationInfo(location);
	}
}
