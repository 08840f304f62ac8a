/*
 * Gives access to the compiler API objects for some source code: its compilation unit, its tree
 * node and its source positions.
 */
package demo.codeanalyzer.common.model;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.SourcePositions;

public interface JavaSourceTree {
	public CompilationUnitTree getCompileTree();
	public Tree getTree();
    public SourcePositions getSourcePos();
}
