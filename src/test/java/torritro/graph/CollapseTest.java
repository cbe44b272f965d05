/*
 * Tests Collapse on the lists and map it shares with the test. collapseNodes merges every fixed
 * node into a new node "collapsedN" placed at their mean position and rewires edges in both edge
 * lists and in the unique-edge list. expandNode undoes one merge. A nested merge flattens the
 * earlier collapsed node's members into the new one. addEdge and removeEdge keep the unique edges
 * to one per pair of ends.
 */
package torritro.graph;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

import medusa.graph.Edge;
import medusa.graph.Node;
import medusa.graph.UniqueEdge;

public class CollapseTest
{
    private ArrayList edges = new ArrayList();
    private ArrayList singleEdges = new ArrayList();
    private ArrayList uniqueEdges = new ArrayList();
    private HashMap nodes = new HashMap();
    /**
     * The collapse holds the same lists and map as these fields, so the test checks its changes
     * through them.
     */
    private Collapse collapse = new Collapse(singleEdges, edges, nodes, uniqueEdges, true);

    /**
     * Nodes a (0,0), b (10,4), c and d; a and b are linked, and both link to c, b to d.
     * The edge c-b has its fixed end second.
     */
    private Edge[] network()
    {
        String[] labels = {"a", "b", "c", "d"};
        for(int i = 0; i < labels.length; i++)
        {
            // Positions follow i * 10, i * 4: a 0,0, b 10,4, c 20,8, d 30,12.
            nodes.put(labels[i], new Node(labels[i], i * 10, i * 4));
        }
        Edge[] all = {new Edge("a", "b", 0.9f, 1), new Edge("a", "c", 0.8f, 1),
                new Edge("c", "b", 0.7f, 1), new Edge("b", "d", 0.6f, 2)};
        for(int i = 0; i < all.length; i++)
        {
            collapse.addEdge(all[i], edges);
            // singleEdges gets clones, so the two lists hold separate objects.
            collapse.addEdge((Edge)all[i].clone(), singleEdges);
        }
        return all;
    }

    private void fix(String[] labels)
    {
        for(int i = 0; i < labels.length; i++)
        {
            ((Node)nodes.get(labels[i])).setFixed(true);
        }
    }

    private static Edge edge(String n1, String n2, int type, double orientation)
    {
        Edge e = new Edge(n1, n2, 0, type);
        e.setOrientation(orientation);
        return e;
    }

    private static HashSet set(Object[] items)
    {
        HashSet set = new HashSet();
        for(int i = 0; i < items.length; i++)
        {
            set.add(items[i]);
        }
        return set;
    }

    @Test
    public void collapsesFixedNodesAndExpandsThemAgain() throws Exception
    {
        Edge[] all = network();
        fix(new String[]{"a", "b"});
        collapse.collapseNodes();

        Node collapsed = (Node)nodes.get("collapsed0");
        // The collapsed node sits at the mean of a and b: (0 + 10) / 2 = 5 and (0 + 4) / 2 = 2.
        assertEquals(5, collapsed.getX(), 0);
        assertEquals(2, collapsed.getY(), 0);
        assertTrue(collapsed.getAnnotation().contains("a ") && collapsed.getAnnotation().contains("b "));
        assertEquals(set(new String[]{"c", "d", "collapsed0"}), nodes.keySet());
        // a-c and c-b both become edges collapsed0-c, the second with orientation -0.5 because its
        // fixed end b came second; a-b lies inside the merge and leaves the lists.
        HashSet rewired = set(new Edge[]{edge("collapsed0", "c", 1, 0), edge("collapsed0", "c", 1, -0.5),
                edge("collapsed0", "d", 2, 0)});
        assertEquals(rewired, new HashSet(edges));
        assertEquals(rewired, new HashSet(singleEdges));
        assertEquals(2, uniqueEdges.size());
        // A UniqueEdge matches with its ends swapped, so d-collapsed0 finds collapsed0-d.
        assertTrue(uniqueEdges.contains(new UniqueEdge(edge("d", "collapsed0", 2, 0))));
        assertEquals(1, collapse.getCollapsed().size());
        assertSame(collapsed, collapse.getCollapsed().get(0));

        collapse.expandNode("collapsed0");
        assertEquals(set(new String[]{"a", "b", "c", "d"}), nodes.keySet());
        // Expanding must bring back the four original edges, with no duplicates.
        assertEquals(set(all), new HashSet(edges));
        assertEquals(4, edges.size());
        assertEquals(set(all), new HashSet(singleEdges));
        assertEquals(4, uniqueEdges.size());
        assertTrue(collapse.getCollapsed().isEmpty());
    }

    @Test
    public void nestedCollapseFlattensAndExpandRedirectsToTheHoldingNode() throws Exception
    {
        network();
        fix(new String[]{"a", "b"});
        collapse.collapseNodes();
        fix(new String[]{"collapsed0", "c"});
        collapse.collapseNodes();
        // collapsed1 lists a, b and c, not collapsed0; the annotation is sorted because the member
        // order is not fixed.
        assertEquals("a b c ", sorted(((Node)nodes.get("collapsed1")).getAnnotation()));
        assertEquals(set(new Edge[]{edge("collapsed1", "d", 2, 0)}), new HashSet(edges));
        fix(new String[]{"d"});
        // d is fixed alone, so collapsed2 holds just d.
        collapse.collapseNodes();

        // b is flattened into collapsed1, so d's edge to b goes there.
        collapse.expandNode("collapsed2");
        assertEquals(set(new Edge[]{edge("collapsed1", "d", 2, 0)}), new HashSet(edges));

        // Expanding collapsed1 restores collapsed0 and c, not a and b.
        collapse.expandNode("collapsed1");
        assertEquals(set(new String[]{"collapsed0", "c", "d"}), nodes.keySet());
        // The edge a-b stays hidden inside collapsed0 and comes back as no self-loop.
        assertEquals(set(new Edge[]{edge("collapsed0", "c", 1, 0), edge("collapsed0", "c", 1, -0.5),
                edge("collapsed0", "d", 2, 0)}), new HashSet(edges));
        assertEquals(3, edges.size());
    }

    private static String sorted(String annotation)
    {
        // Splits on single spaces after trimming, so "b a " becomes "a b ".
        String[] parts = annotation.trim().split(" ");
        java.util.Arrays.sort(parts);
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < parts.length; i++)
        {
            sb.append(parts[i]).append(" ");
        }
        return sb.toString();
    }

    @Test
    public void uniqueEdgesFollowAddAndRemove()
    {
        Edge physical = new Edge("a", "b", 0.9f, 1);
        collapse.addEdge(physical, edges);
        // Adding the same edge object twice leaves it in the list once; b-a of type 2 is a new
        // list entry but shares the unique edge of the pair.
        collapse.addEdge(physical, edges);
        collapse.addEdge(new Edge("b", "a", 0.5f, 2), edges);
        assertEquals(2, edges.size());
        assertEquals(1, uniqueEdges.size());

        // Removing an edge that is not there changes nothing, and removing a-b of type 1 keeps the
        // pair's unique edge while b-a remains.
        collapse.removeEdge(new Edge("a", "c", 0.9f, 1), edges);
        collapse.removeEdge(physical, edges);
        assertEquals(1, uniqueEdges.size());
        // The list holds b-a, and this a-b with the same type and confidence removes it, taking
        // the last unique edge with it.
        collapse.removeEdge(new Edge("a", "b", 0.5f, 2), edges);
        assertTrue(edges.isEmpty());
        assertTrue(uniqueEdges.isEmpty());
    }
}
