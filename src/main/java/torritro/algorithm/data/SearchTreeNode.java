/*
 * A node of a tree keyed by characters: links maps each Character to a child node, and matches
 * collects the names stored at this node.
 */
package torritro.algorithm.data;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTreeNode
{
    private HashMap links;
    private ArrayList matches;

    public SearchTreeNode()
    {
        links = new HashMap();
        matches = new ArrayList();
    }

    public HashMap getLinks() {
        return links;
    }

    public void setLinks(HashMap links) {
        this.links = links;
    }

    public ArrayList getMatches() {
        return matches;
    }

    public void setMatches(ArrayList matches) {
        this.matches = matches;
    }

    /**
     * Creates a child only when none exists for c, so repeated calls keep the existing subtree.
     */
    public void addLink(char c)
    {
        Character cobj = new Character(c);
        if(links.get(cobj) == null)
        {
            links.put(cobj, new SearchTreeNode());
        }
    }

    public void addMatch(String name)
    {
        matches.add(name);
    }

    /**
     * Returns null if no link exists for c.
     */
    public SearchTreeNode getLink(char c)
    {
        return (SearchTreeNode)links.get(new Character(c));
    }

}
