/*
 * Tests LocationGroupDisplay, which places sub-cell location groups at fixed spots around the
 * display centre. Locations without a group get placeholder nodes, which are kept on the
 * TorriTroGraph and reused by later layouts. Group types other than "Sub-Cell Location" fall back
 * to GroupDisplay's circles.
 */
package torritro.display;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import torritro.graph.TorriTroGraph;

import medusa.graph.Graph;
import medusa.graph.Node;

public class LocationGroupDisplayTest
{
    static TorriTroGraph cell()
    {
        TorriTroGraph g = new TorriTroGraph();
        HashMap groups = new HashMap();
        // Three locations are filled, spelled as the display expects; the other four are left
        // empty.
        groups.put("Cytoplasm", GroupDisplayTest.linkedGroup(g, new String[]{"c1", "c2"}));
        groups.put("nucleus", GroupDisplayTest.linkedGroup(g, new String[]{"n1", "n2"}));
        groups.put("Extracellular", GroupDisplayTest.linkedGroup(g, new String[]{"e1", "e2"}));
        g.setGroup("Sub-Cell Location", groups);
        return g;
    }

    static HashMap byLabel(ArrayList nodes)
    {
        HashMap labels = new HashMap();
        for(int i = 0; i < nodes.size(); i++)
        {
            labels.put(((Node)nodes.get(i)).getLabel(), nodes.get(i));
        }
        return labels;
    }

    @Test
    public void laysSubCellLocationsOutAroundTheCentre()
    {
        TorriTroGraph g = cell();
        new LocationGroupDisplay(800, 600, g).groupNodes("Sub-Cell Location");

        Node c1 = g.getNode("c1");
        // The Cytoplasm centre sits at the centre of the 800x600 area, 400, 300.
        assertEquals(400, c1.getX(), 0);
        assertEquals(300, c1.getY(), 0);
        Node n1 = g.getNode("n1");
        // nucleus lies lower left of the centre, and Extracellular further in that direction.
        assertTrue(n1.getX() < 400 && n1.getY() > 300);
        Node e1 = g.getNode("e1");
        assertTrue(e1.getX() < n1.getX() && e1.getY() > n1.getY());

        // The four empty locations each get a placeholder: ER upper left, Mitochondrion upper
        // right, Golgi lower right, Membrane further out than Golgi.
        HashMap placeholders = byLabel(g.getEmptyOrganelleGroupNodes());
        assertEquals(4, placeholders.size());
        Node er = (Node)placeholders.get("ER");
        Node mito = (Node)placeholders.get("Mitochondrion");
        Node golgi = (Node)placeholders.get("Golgi");
        assertTrue(er.getX() < 400 && er.getY() < 300);
        assertTrue(mito.getX() > 400 && mito.getY() < 300);
        assertTrue(golgi.getX() > 400 && golgi.getY() > 300);
        Node membrane = (Node)placeholders.get("Membrane");
        assertTrue(Math.hypot(membrane.getX() - 400, membrane.getY() - 300)
                > Math.hypot(golgi.getX() - 400, golgi.getY() - 300));
    }

    @Test
    public void reusesPlaceholdersAndStopsNamingAtTheMembrane()
    {
        TorriTroGraph g = cell();
        new LocationGroupDisplay(800, 600, g).groupNodes("Sub-Cell Location");
        HashMap first = byLabel(g.getEmptyOrganelleGroupNodes());
        // A second display on the same graph reuses the stored list; the count stays 4 and ER is
        // the same object.
        LocationGroupDisplay display = new LocationGroupDisplay(800, 600, g);
        display.groupNodes("Sub-Cell Location");
        assertEquals(4, g.getEmptyOrganelleGroupNodes().size());
        assertSame(first.get("ER"), byLabel(g.getEmptyOrganelleGroupNodes()).get("ER"));

        assertEquals("Group: Cytoplasm", display.getGroup(400, 300));
        Node n1 = g.getNode("n1");
        assertEquals("Group: nucleus", display.getGroup((int)n1.getX(), (int)n1.getY()));
        Node e1 = g.getNode("e1");
        // Extracellular, which lies beyond the membrane, gets no tooltip name.
        assertNull(display.getGroup((int)e1.getX(), (int)e1.getY()));
    }

    @Test
    public void otherGroupTypesAreLaidOutByGroupDisplay()
    {
        Graph g = new Graph();
        HashMap groups = new HashMap();
        groups.put("one", GroupDisplayTest.linkedGroup(g, new String[]{"a1", "a2"}));
        g.setGroup("Tax", groups);
        LocationGroupDisplay display = new LocationGroupDisplay(800, 600, g);
        display.groupNodes("Tax");
        Node a1 = g.getNode("a1");
        // The distance is exactly 50, the first-ring radius of GroupDisplay.
        assertEquals(50, GroupDisplayTest.distance(a1, g.getNode("a2")), 0);
        assertEquals("Group: one", display.getGroup((int)a1.getX(), (int)a1.getY()));
    }
}
