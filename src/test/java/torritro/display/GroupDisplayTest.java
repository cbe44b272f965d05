/*
 * Tests GroupDisplay's layout of groups as circles. Each group's first node is the centre and the
 * other members lie on rings 50 pixels apart. The circles are placed in rows that wrap at the
 * display width, and getGroup names the group within the circle's tooltip radius. The helpers
 * distance and linkedGroup are reused by LocationGroupDisplayTest.
 */
package torritro.display;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.Test;

import torritro.algorithm.ConfidenceSwitch;
import torritro.algorithm.MinimumCut;
import torritro.algorithm.MinimumCutTest;
import torritro.graph.TorriTroGraph;

import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

public class GroupDisplayTest
{
    static double distance(Node a, Node b)
    {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    /**
     * A group of the given labels, each linked to the next, under type "Tax".
     */
    static ArrayList linkedGroup(Graph g, String[] labels)
    {
        ArrayList nodes = new ArrayList();
        for(int i = 0; i < labels.length; i++)
        {
            // The first label is added as a node; each later label enters the graph through its
            // edge to the previous one, and getNode then finds it.
            if(i > 0)
            {
                g.addEdge(new Edge(labels[i - 1], labels[i], 0.9f, 1));
            }
            else
            {
                g.addNode(new Node(labels[0]));
            }
            nodes.add(g.getNode(labels[i]));
        }
        return nodes;
    }

    @Test
    public void laysConfidenceGroupsOutAsCirclesAndNamesThem()
    {
        TorriTroGraph g = MinimumCutTest.twoClusters();
        MinimumCut cut = new MinimumCut(g);
        cut.createEdgeMatrix(MinimumCutTest.settings());
        cut.groupByConfidence();
        new ConfidenceSwitch(g).switchConfidenceGroup(cut);

        GroupDisplay display = new GroupDisplay(800, g);
        display.groupNodes("Confidence");

        HashMap groupsByName = new HashMap();
        // The display names a group by its key without the ";counter" part, so the map is keyed
        // that way.
        groupsByName.put(MinimumCutTest.key(0.8, 0).split(";")[0], g.getGroup("Confidence").get(MinimumCutTest.key(0.8, 0)));
        groupsByName.put(MinimumCutTest.key(0.6, 1).split(";")[0], g.getGroup("Confidence").get(MinimumCutTest.key(0.6, 1)));
        HashMap names = new HashMap();
        Iterator iter = display.getGroupCollectionIter();
        while(iter.hasNext())
        {
            GroupVariables gv = (GroupVariables)iter.next();
            Node centre = gv.getFirstNode();
            names.put(gv.getGroupName(), gv);
            ArrayList nodes = (ArrayList)groupsByName.get(gv.getGroupName());
            // The centre must be the same object as the group's first node.
            assertSame(nodes.get(0), centre);
            for(int i = 1; i < nodes.size(); i++)
            {
                // First-ring members sit 50 pixels from the centre; 0.8 allows for rounding.
                assertEquals(50, distance(centre, (Node)nodes.get(i)), 0.8);
            }
            int x = (int)centre.getX();
            int y = (int)centre.getY();
            // The tooltip reaches 79 pixels from the centre but not 81; scaleRadius(2) widens it,
            // and scaleRadius(0.5) undoes that for the next group.
            assertEquals("Group: " + gv.getGroupName(), display.getGroup(x + 79, y));
            assertNull(display.getGroup(x + 81, y));
            display.scaleRadius(2);
            assertEquals("Group: " + gv.getGroupName(), display.getGroup(x + 81, y));
            display.scaleRadius(0.5);
        }
        assertEquals(groupsByName.keySet(), names.keySet());
    }

    @Test
    public void edgelessNodesStayAndRowsWrapAtTheWidth()
    {
        Graph g = new Graph();
        ArrayList first = linkedGroup(g, new String[]{"a1", "a2"});
        // The lone node has no edges, and the test expects its given position 7, 7 to be left
        // alone.
        Node lone = new Node("lone", 7, 7);
        first.add(0, lone);
        HashMap groups = new HashMap();
        groups.put("one", first);
        groups.put("two", linkedGroup(g, new String[]{"b1", "b2"}));
        g.setGroup("Tax", groups);

        new GroupDisplay(300, g).groupNodes("Tax");
        assertEquals(7, lone.getX(), 0);
        assertEquals(7, lone.getY(), 0);
        // Each circle is 240 wide, so the second one starts a new row 220 lower.
        Node a = g.getNode("a1");
        Node b = g.getNode("b1");
        // Both circles centre at x 120, half of 240. HashMap order decides which row each group
        // gets, so only the y sum is fixed: 120 + 340 = 460.
        assertEquals(120, a.getX(), 0);
        assertEquals(120, b.getX(), 0);
        assertEquals(460, a.getY() + b.getY(), 0);
    }

    @Test
    public void moreThanNineLinkedNodesOpenASecondRing()
    {
        Graph g = new Graph();
        String[] labels = new String[11];
        for(int i = 0; i < labels.length; i++)
        {
            labels[i] = "n" + i;
        }
        HashMap groups = new HashMap();
        ArrayList nodes = linkedGroup(g, labels);
        groups.put("big", nodes);
        g.setGroup("Tax", groups);

        GroupDisplay display = new GroupDisplay(2000, g);
        display.groupNodes("Tax");
        Node centre = (Node)nodes.get(0);
        for(int i = 1; i < nodes.size(); i++)
        {
            // Eleven nodes are the centre, eight at radius 50 and the last two at radius 100.
            assertEquals(i <= 8 ? 50 : 100, distance(centre, (Node)nodes.get(i)), 0.8);
        }
        // The second ring widens the tooltip radius to at least 129 pixels.
        assertEquals("Group: big", display.getGroup((int)centre.getX() + 129, (int)centre.getY()));
    }
}
