/*
 * Stand-in for the medusa graph library (not served by any registry): a node of the graph.
 * Two nodes with the same label are equal.
 */
package medusa.graph;

import java.awt.Color;

public class Node
{
    private String label;
    private double x;
    private double y;
    private int edgeCount;
    private boolean fixed;
    private boolean searchHit;
    private boolean collapseNode;
    private String annotation;
    private String displayLabel;
    private int nodeSize;
    private Color color = Color.BLUE;

    public Node(String label)
    {
        this.label = label;
    }

    public Node(String label, double x, double y)
    {
        this(label);
        setXY(x, y);
    }

    public String getLabel()
    {
        return label;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public void setXY(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public int getEdgeCount()
    {
        return edgeCount;
    }

    public void setEdgeCount(int edgeCount)
    {
        this.edgeCount = edgeCount;
    }

    public void increaseEdgeCount()
    {
        edgeCount++;
    }

    public boolean isFixed()
    {
        return fixed;
    }

    public void setFixed(boolean fixed)
    {
        this.fixed = fixed;
    }

    public void setSearchHit(boolean searchHit)
    {
        this.searchHit = searchHit;
    }

    public boolean isCollapseNode()
    {
        return collapseNode;
    }

    public void setCollapseNode(boolean collapseNode)
    {
        this.collapseNode = collapseNode;
    }

    /**
     * Null until set.
     */
    public String getAnnotation()
    {
        return annotation;
    }

    public void setAnnotation(String annotation)
    {
        this.annotation = annotation;
    }

    public void setDisplayLabel(String displayLabel)
    {
        this.displayLabel = displayLabel;
    }

    public int getNodeSize()
    {
        return nodeSize;
    }

    public void setNodeSize(int nodeSize)
    {
        this.nodeSize = nodeSize;
    }

    public Color getColor()
    {
        return color;
    }

    public boolean equals(Object o)
    {
        return o instanceof Node && ((Node)o).label.equals(label);
    }

    public int hashCode()
    {
        return label.hashCode();
    }
}
