/*
 * Stand-in for the medusa graph library (not served by any registry): a typed link between two
 * node labels. Equal edges join the same two nodes, in either order, with the same type and
 * orientation.
 */
package medusa.graph;

public class Edge implements Cloneable
{
    public String n1;
    public String n2;
    private float conf;
    private int type;
    private double orientation = 0;

    public Edge(String n1, String n2, float conf, int type)
    {
        this.n1 = n1;
        this.n2 = n2;
        this.conf = conf;
        this.type = type;
    }

    public float getConf()
    {
        return conf;
    }

    public int getType()
    {
        return type;
    }

    public double getOrientation()
    {
        return orientation;
    }

    public void setOrientation(double orientation)
    {
        this.orientation = orientation;
    }

    public boolean contains(String label)
    {
        return n1.equals(label) || n2.equals(label);
    }

    /**
     * The node at the other end from n.
     */
    public Node getComplement(Node n)
    {
        return new Node(n.getLabel().equals(n1) ? n2 : n1);
    }

    public void renameNode(String from, String to)
    {
        if(n1.equals(from))
        {
            n1 = to;
        }
        if(n2.equals(from))
        {
            n2 = to;
        }
    }

    public void switchEdges()
    {
        String help = n1;
        n1 = n2;
        n2 = help;
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    /**
     * True when both edges join the same two labels, in either order.
     */
    static boolean samePair(String a1, String a2, String b1, String b2)
    {
        return (a1.equals(b1) && a2.equals(b2)) || (a1.equals(b2) && a2.equals(b1));
    }

    public boolean equals(Object o)
    {
        if(!(o instanceof Edge))
        {
            return false;
        }
        Edge e = (Edge)o;
        return samePair(n1, n2, e.n1, e.n2) && type == e.type && orientation == e.orientation;
    }

    public int hashCode()
    {
        return n1.hashCode() + n2.hashCode() + type;
    }
}
