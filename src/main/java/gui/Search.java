/*
 * Filters the top-level children of one tree by a search string and copies each match, as a new
 * node built from its name and file, under the root of a second tree, which is then returned.
 */
package gui;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class Search{

  private boolean contain;
  public Search() {
	super();
  }
  public JTree searchresults(JTree search_in,JTree result,String search_string) {

	DefaultMutableTreeNode root = (DefaultMutableTreeNode)search_in.getModel().getRoot();
	DefaultMutableTreeNode rootResult = (DefaultMutableTreeNode)result.getModel().getRoot();
    for(int i=0;i<root.getChildCount();i++){

      DefaultMutableTreeNodeFile pdb = (DefaultMutableTreeNodeFile)root.getChildAt(i);
	  String compare=pdb.toString();
	  // Reset for each node; an empty or all-whitespace search string yields no tokens, so contain
	  // stays false and nothing matches.
	  contain=false;
	  StringTokenizer st=new StringTokenizer(search_string);
	  while(st.hasMoreTokens()) {
		String token=st.nextToken();

		// every token must occur in the node name, case-insensitive and taken literally
		contain=compare.matches(new StringBuffer("(?i).*").append(Pattern.quote(token)).append(".*").toString());
		if(contain==false) {
		  break;
		}
	  }
	  if(contain) {
		String name=pdb.getName();
		String file=pdb.getFile();
		rootResult.add(new DefaultMutableTreeNodeFile(name,file));

	  }
    }
	return result;
  }
}
