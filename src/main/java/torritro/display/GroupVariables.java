package torritro.display;

import medusa.graph.Node;

/**
 * Class used to store the information needed to display the title of a group.
 * This information includes the following:
 * - First node, 'firstNode', from the group, from which the name of the group is 
 *   displayed.
 * - 'radius', the area in which the group name needs to be displayed.
 * - 'groupName', the group name from which the name can be found in the
 *   Graph.groupTable HashMap. First key layer.
 * - 'numberOfNodes', the size of the number of nodes in which the group is build up.
 * 
 */
public class GroupVariables
{
    private Node firstNode;
    /**
     * Hit radius around firstNode used by GroupDisplay.getGroup. scaleRadius multiplies it in
     * place.
     */
    private double radius;
    /**
     * For confidence groups the ";" suffix has been removed, so this may differ from the key in
     * the group table.
     */
    private String groupName;
    /**
     * Counts only nodes that have at least one edge.
     */
    private int numberOfNodes;
    
    public void setFirstNode(Node firstNode)
    {
        this.firstNode = firstNode;
    }
    
    public Node getFirstNode()
    {
        return firstNode;
    }

    public void setRadius(double radius)
    {
        this.radius = radius;
    }
    
    public double getRadius()
    {
        return radius;
    }
    
    public void setGroupName(String name)
    {
        this.groupName = name;
    }
    
    public String getGroupName()
    {
        return groupName;
    }
    
    public void setNumberOfNodes(int nodes)
    {
        this.numberOfNodes = nodes;
    }
    
    public int getNumberOfNodes()
    {
        return numberOfNodes;
    }
}
