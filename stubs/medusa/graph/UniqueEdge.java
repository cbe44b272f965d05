/*
 * Stand-in for the medusa graph library (not served by any registry): one identifier per pair of
 * nodes, whatever the type or direction of the edges between them. It equals any Edge or
 * UniqueEdge between the same two nodes.
 */
package medusa.graph;

public class UniqueEdge
{
    private String n1;
    private String n2;

    public UniqueEdge(Edge e)
    {
        n1 = e.n1;
        n2 = e.n2;
    }

    public boolean equals(Object o)
    {
        if(o instanceof UniqueEdge)
        {
            return Edge.samePair(n1, n2, ((UniqueEdge)o).n1, ((UniqueEdge)o).n2);
        }
        return o instanceof Edge && Edge.samePair(n1, n2, ((Edge)o).n1, ((Edge)o).n2);
    }

    public int hashCode()
    {
        return n1.hashCode() + n2.hashCode();
    }
}
