package torritro.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torritro.algorithm.ConfidenceSwitch;

import medusa.graph.Graph;
import medusa.graph.Node;

/**
 * The GroupDisplay is used to display all individual groups on the screen.
 * To start the process the groupNodes() method needs to be called.
 */
public class GroupDisplay {
    protected int width;
    protected static final int SHAPESIZECONST = 20;
    protected static final int RADIUSCONST = 50;
    /**
     * Nodes per ring. Example: 17 visible nodes leave 16 around the centre, which needs 2 layers.
     */
    protected int layerSize = 8;
    protected int shapeSize = this.SHAPESIZECONST;
    /**
     * Grows inside calculateNewNodePositions and is reset for each group in groupNodes.
     */
    protected int radius = this.RADIUSCONST;
    protected ArrayList groupCollection; //Contains alls the GroupVariables of the groups.
    protected Graph g;

    /**
     * Constructor of the GroupDisplay, sets the needed values
     *
     * @param width of the window.
     * @param g     The graph on which the group display is applied.
     */
    public GroupDisplay(int width, Graph g) {
        this.width = width;
        groupCollection = new ArrayList();
        this.g = g;
    }

    /**
     * Group nodes together per type, also calculates the coordinates for the
     * mouseover boxes.
     *
     * @param type
     */
    public void groupNodes(String type) {
        HashMap groupTable = g.getGroup(type);
        double borderCorrectionX = 0;
        double borderCorrectionY = 0;
        double maxborderCorrection = 0;
        double startX = 0;
        double startY = 0;

        //Retrieves all the groups from the current type (Confidence, Tax-ID etc.)
        Iterator itgroup = groupTable.keySet().iterator();
        // HashMap key order is unspecified, so the order in which groups are placed can vary.
        while (itgroup.hasNext()) {
            radius = RADIUSCONST;
            String groupName = itgroup.next().toString();
            //Retrieves all the nodes objects for this group.
            ArrayList nodes = (ArrayList) groupTable.get(groupName);
            int nodeCount = 0;
            Node firstVisibleNode = null;
            Iterator itnodes = nodes.iterator();
            //Determine which is the first node to be displayed for this group.
            //A requirement for being able to set the group name on the screen.
            while (itnodes.hasNext()) {
                // Only nodes with edges are counted and placed. The others keep their positions.
                Node n = (Node) itnodes.next();
                //Only display nodes which have connections.
                if (n.getEdgeCount() > 0) {
                    nodeCount++;
                    if (firstVisibleNode == null) {
                        firstVisibleNode = n;
                    }
                }
            }
            if (firstVisibleNode != null) {
                //Determine the center of the circle to be drawn
                int groupSize = (nodeCount - 1);
                // The first visible node sits at the centre, so only nodeCount - 1 nodes go on
                // rings.
                double circleLayers = calculateCircleLayers(groupSize);
                double circleSpace = calculateCircleSpace(circleLayers);
                // circleSpace is half a group's width. Example: 1 layer gives 50 * 2 + 20 = 120,
                // so neighbouring centres sit 240 apart.
                startX += borderCorrectionX + circleSpace;
                // Wraps to a new row when the right edge would reach the width. The row height
                // comes from the largest layer count in the row.
                if ((startX + circleSpace) >= width) {
                    borderCorrectionY += (radius * (maxborderCorrection + 1)) * 2 + shapeSize;
                    borderCorrectionX = 0;
                    startX = borderCorrectionX + circleSpace;
                    maxborderCorrection = 0;
                }
                startY = circleSpace + borderCorrectionY;

                // Mouseover radius example: 1 layer gives 2 * 50 - 20 = 80.
                GroupVariables groupVariables = new GroupVariables();
                groupVariables.setFirstNode(firstVisibleNode);
                //Set the area for the mouseover text to appear.
                groupVariables.setRadius(((circleLayers + 1) * radius) - shapeSize);

                //If the group seems to be confidence cut the group number for
                //cleaner display.
                if (type.equalsIgnoreCase(ConfidenceSwitch.getConfidenceType())) {
                    // Example: "avg conf 0.70;3" is shown as "avg conf 0.70".
                    groupName = groupName.split(";")[0];
                }
                groupVariables.setGroupName(groupName);
                groupVariables.setNumberOfNodes(nodeCount);

                //Add information to collection so that mouseover infrmation
                //is available for this group.
                groupCollection.add(groupVariables);
                maxborderCorrection = Math.max(maxborderCorrection, circleLayers);
                // calculateNewNodePositions may grow radius, which is reset before the next group.
                borderCorrectionX = circleSpace;

                //Calculate the visual positions for each individual node which
                //belongs to this particular group.
                calculateNewNodePositions(nodes, startX, startY);
            }
        }
    }

    /**
     * Very simple method to calculate the number of circle layers.
     * @param groupSize
     * @return number of circle layers
     */
    protected double calculateCircleLayers(int groupSize) {
        return Math.ceil((double) groupSize / layerSize);
    }

    /**
     * Very simple method to calculate the how much space is required for the a circle.
     * @param correction
     * @return amount of space required
     */
    protected double calculateCircleSpace(double correction) {
        return (radius * (correction + 1) + shapeSize);
    }

    /**
     * Calculate new node positions for group.
     * @param nodes
     * @param startX
     * @param startY
     */
    protected void calculateNewNodePositions(ArrayList nodes, double startX, double startY) {
        // Each node takes the previous point: the first goes to the centre, the next to ring point
        // 0, and so on. When a ring is full, the radius grows by RADIUSCONST.
        int i = 0;
        double tempStartX = startX, tempStartY = startY;
        double[][] xyArray;
        Iterator itnodes;
        xyArray = calculatePointsOnCircle(radius, startX, startY);
        itnodes = nodes.iterator();
        while (itnodes.hasNext()) {
            if (i >= xyArray.length) {
                i = 0;
                radius += RADIUSCONST;
                xyArray = calculatePointsOnCircle(radius, startX, startY);
            }
            Node n = (Node) itnodes.next();
            if (n.getEdgeCount() > 0) {
                n.setXY(tempStartX, tempStartY);
                tempStartX = xyArray[i][0];
                tempStartY = xyArray[i][1];
                i++;
            }
        }
    }

    /**
     * Calculate the points on a circle
     * @param radius
     * @param startX
     * @param startY
     * @return an array which contains the positions of the nodes.
     */
    protected double[][] calculatePointsOnCircle(int radius, double startX, double startY) {
        // The step is 1/1.3 rad (about 0.769) whatever the radius. Every ring therefore gets
        // (int)(2π / 0.769) = 8 points, rounded to whole pixels.
        double t, s, Xcirc, Ycirc, stepSize;
        s = radius / 1.3;
        stepSize = s / radius;
        int arraySize = (int) ((Math.PI * 2) / stepSize);
        double[][] xyArray = new double[arraySize][2];
        int i = 0;

        for (t = 0; t < (Math.PI * 2) - stepSize; t += stepSize) {
            Xcirc = radius * Math.cos(t);
            Ycirc = radius * Math.sin(t);
            xyArray[i][0] = Math.round(startX + Xcirc);
            xyArray[i][1] = Math.round(startY + Ycirc);
            i++;
        }
        return xyArray;
    }

    /**
     * Scales the distance from the firstnode to the outer nodes
     * in the group ellipse
     *
     * @param scale level to scale the requested items with.
     */
    public void scaleRadius(double scale) {
        // Only the mouseover radii change, not node positions. Repeated calls compound.
        Iterator iter = groupCollection.iterator();
        while (iter.hasNext()) {
            GroupVariables groupVariables = (GroupVariables) iter.next();
            double size = groupVariables.getRadius();
            size *= scale;
            groupVariables.setRadius(size);
        }
    }

    /**
     * Gets the group name for the coordinates if applicable.
     *
     * @param x x-coordinate of the world position.
     * @param y y-coordinate of the world position.
     * @return Group string of the groupName is available.
     */
    public String getGroup(int x, int y) {
        // The first group whose circle around its first node strictly contains the point wins.
        // Squared distances avoid a sqrt. Returns null when no circle contains it.
        String toolTip = null;
        double r = 0;
        double dist = 0;
        Iterator iter = groupCollection.iterator();
        while (iter.hasNext()) {
            GroupVariables groupVariables = (GroupVariables) iter.next();
            Node node = groupVariables.getFirstNode();
            r = groupVariables.getRadius();
            dist = ((node.getX() - x) * (node.getX() - x) + (node.getY() - y) * (node.getY() - y));
            if (dist < (r * r)) {
                toolTip = new StringBuffer("Group: ").append(groupVariables.getGroupName()).toString();
                break;
            }
        }
        return toolTip;
    }

    /**
     * Returns an iterator for the ArrayList of groupcollection.
     *
     * @return Iterator
     */
    public Iterator getGroupCollectionIter() {
        return groupCollection.iterator();
    }
}
