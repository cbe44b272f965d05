/*
 * Stand-in for the medusa graph library (not served by any registry): nodes by label, the edges,
 * the single edges and the groupings (group type to a map of group name to list of nodes).
 */
package medusa.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Graph
{
    private HashMap nodes = new HashMap();
    private ArrayList edges = new ArrayList();
    private ArrayList singleEdges = new ArrayList();
    private HashMap groups = new HashMap();

    public void addNode(Node n)
    {
        nodes.put(n.getLabel(), n);
    }

    /**
     * Adds the edge, creates its end nodes when missing and raises both ends' edge counts.
     */
    public void addEdge(Edge e)
    {
        edges.add(e);
        String[] ends = {e.n1, e.n2};
        for(int i = 0; i < ends.length; i++)
        {
            if(getNode(ends[i]) == null)
            {
                addNode(new Node(ends[i]));
            }
            getNode(ends[i]).increaseEdgeCount();
        }
    }

    public ArrayList getSingleEdges()
    {
        return singleEdges;
    }

    public Node getNode(String label)
    {
        return (Node)nodes.get(label);
    }

    public HashMap getNodeHM()
    {
        return nodes;
    }

    public Iterator nodesIterator()
    {
        return nodes.values().iterator();
    }

    public Iterator edgesIterator()
    {
        return edges.iterator();
    }

    public HashMap getGroup(String type)
    {
        return (HashMap)groups.get(type);
    }

    public void setGroup(String type, HashMap group)
    {
        groups.put(type, group);
    }
}
