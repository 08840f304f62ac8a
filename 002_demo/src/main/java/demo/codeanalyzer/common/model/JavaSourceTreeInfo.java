/*
 * Settable holder behind JavaSourceTree for one tree node, its compilation unit and a
 * SourcePositions object. Each field starts null and changes only through its setter, so a getter
 * returns null until the matching setter runs. SourcePositions.getStartPosition takes both the
 * compilation unit and the node, so a caller needs both stored here to find where the node sits.
 */
package demo.codeanalyzer.common.model;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.SourcePositions;

public class JavaSourceTreeInfo implements JavaSourceTree  {
	private Tree tree = null;
	private CompilationUnitTree compileTree = null;
	private SourcePositions sourcePos = null;

	
	public CompilationUnitTree getCompileTree() {
		return compileTree;
	}
	public void setCompileTree(CompilationUnitTree compileTree) {
		this.compileTree = compileTree;
	}
	
	public com.sun.source.tree.Tree getTree() {
		return tree;
	}

	public void setTree(com.sun.source.tree.Tree tree) {
		this.tree = tree;
	}
      
	public SourcePositions getSourcePos() {
		return sourcePos;
	}

	public void setSourcePos(SourcePositions sourcePos) {
		this.sourcePos = sourcePos;
	}

}
