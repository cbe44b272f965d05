/*
 * Exports small graphs to a temporary XGMML file with XGMMLConverter and checks the parsed DOM.
 * The root graph element must be in the XGMML namespace. Nodes carry labels, positions, a fill and
 * a tooltip taken from the annotation. Edges carry weight, the interaction name and a fill from
 * the settings, with width and line type following confidence. The prettyEdge flag picks the
 * graph's edges or its single edges.
 */
package torritro.export.xml;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import torritro.graph.TorriTroGraph;

import medusa.MedusaSettings;
import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

public class XGMMLConverterTest
{
    /**
     * The rule gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Type 0 has a colour but no name, while types 1 and 2 have both.
     */
    static MedusaSettings settings()
    {
        MedusaSettings ms = new MedusaSettings();
        ms.setColor(new Integer(0), Color.GREEN);
        ms.setColor(new Integer(1), Color.RED);
        ms.setName(new Integer(1), "physical");
        ms.setColor(new Integer(2), Color.BLUE);
        ms.setName(new Integer(2), "genetic");
        return ms;
    }

    Document export(Graph g, boolean prettyEdge) throws Exception
    {
        File file = folder.newFile("network.xgmml");
        new XGMMLConverter(file, g, settings(), prettyEdge).convert();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getLocalName and getNamespaceURI on the root to return
        // values.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    /**
     * Maps "source label-target label" to its edge element.
     */
    static HashMap edgesByEnds(Document doc)
    {
        // Node ids are generated by the export, so edges are keyed by the labels behind their
        // source and target ids.
        HashMap labels = new HashMap();
        NodeList nodes = doc.getElementsByTagName("node");
        for(int i = 0; i < nodes.getLength(); i++)
        {
            Element n = (Element)nodes.item(i);
            labels.put(n.getAttribute("id"), n.getAttribute("label"));
        }
        HashMap edges = new HashMap();
        NodeList list = doc.getElementsByTagName("edge");
        for(int i = 0; i < list.getLength(); i++)
        {
            Element e = (Element)list.item(i);
            // Keys keep source-then-target order, and a second edge with the same ends would
            // replace the first.
            edges.put(labels.get(e.getAttribute("source")) + "-" + labels.get(e.getAttribute("target")), e);
        }
        return edges;
    }

    static Element child(Element parent, String tag, String name)
    {
        // getElementsByTagName searches all descendants, not only direct children; the first match
        // wins, and a null name takes the first element with the tag.
        NodeList list = parent.getElementsByTagName(tag);
        for(int i = 0; i < list.getLength(); i++)
        {
            Element e = (Element)list.item(i);
            if(name == null || name.equals(e.getAttribute("name")))
            {
                return e;
            }
        }
        return null;
    }

    @Test
    public void exportsNodesAndColouredEdges() throws Exception
    {
        TorriTroGraph g = new TorriTroGraph();
        Node a = new Node("a", 10, 20);
        a.setAnnotation("kinase");
        g.addNode(a);
        g.addEdge(new Edge("a", "b", 0.9f, 1));
        g.addEdge(new Edge("b", "c", 0.5f, 2));
        g.addEdge(new Edge("c", "d", 0.3f, 0));
        g.addEdge(new Edge("d", "a", 0.7f, 3));

        Document doc = export(g, true);
        Element root = doc.getDocumentElement();
        assertEquals("graph", root.getLocalName());
        assertEquals(XGMMLConstants.XMLNSNAMESPACE, root.getNamespaceURI());

        NodeList nodes = doc.getElementsByTagName("node");
        // Four nodes come out: a is added directly, and b, c and d come from the edges.
        assertEquals(4, nodes.getLength());
        for(int i = 0; i < nodes.getLength(); i++)
        {
            Element n = (Element)nodes.item(i);
            assertTrue(n.getAttribute("id").length() > 0);
            Element graphics = child(n, "graphics", null);
            assertEquals("#0000ff", graphics.getAttribute("fill"));
            if(n.getAttribute("label").equals("a"))
            {
                // Only a has an annotation, so only a gets a node.toolTip attribute, and its
                // position is written as 10.0 and 20.0.
                assertEquals("kinase", child(n, "att", "node.toolTip").getAttribute("value"));
                assertEquals("10.0", graphics.getAttribute("x"));
                assertEquals("20.0", graphics.getAttribute("y"));
            }
            else
            {
                assertNull(child(n, "att", "node.toolTip"));
            }
        }

        HashMap edges = edgesByEnds(doc);
        // Four edges go in and three come out; the type 3 edge d-a, which has no entry in
        // settings, is not among them.
        assertEquals(3, edges.size());
        Element ab = (Element)edges.get("a-b");
        assertEquals("0.9", ab.getAttribute("weight"));
        assertEquals("physical", child(ab, "att", "interaction").getAttribute("value"));
        // Fill is the hex of the type's colour: RED gives #ff0000, BLUE gives #0000ff.
        assertEquals("#ff0000", child(ab, "graphics", null).getAttribute("fill"));
        Element bc = (Element)edges.get("b-c");
        assertEquals("genetic", child(bc, "att", "interaction").getAttribute("value"));
        assertEquals("#0000ff", child(bc, "graphics", null).getAttribute("fill"));
        // The type 0 edge is kept even though settings give type 0 no name.
        assertTrue(edges.containsKey("c-d"));
    }

    @Test
    public void edgeGraphicsFollowTypeAndConfidence() throws Exception
    {
        Graph g = new Graph();
        g.addEdge(new Edge("a", "b", 0.85f, 0));
        g.addEdge(new Edge("a", "c", 0.7f, 1));
        g.addEdge(new Edge("a", "d", 0.5f, 1));
        g.addEdge(new Edge("a", "e", 0.3f, 1));
        g.addEdge(new Edge("a", "f", 0.1f, 1));
        g.getSingleEdges().add(new Edge("b", "c", 0.4f, 2));

        HashMap edges = edgesByEnds(export(g, true));
        String[] ends = {"a-b", "a-c", "a-d", "a-e", "a-f"};
        // Confidence 0.85 gives width 6, 0.7 gives 4, 0.5 gives 2, and 0.3 and 0.1 both give 1;
        // only the 0.1 edge gets an edgeLineType attribute.
        String[] widths = {"6", "4", "2", "1", "1"};
        for(int i = 0; i < ends.length; i++)
        {
            Element graphics = child((Element)edges.get(ends[i]), "graphics", null);
            assertEquals(widths[i], graphics.getAttribute("width"));
            assertEquals(i == 4, child(graphics, "att", "edgeLineType") != null);
        }
        // The type 0 edge is filled #404040 although settings give type 0 green.
        assertEquals("#404040", child((Element)edges.get("a-b"), "graphics", null).getAttribute("fill"));

        // The folder is recreated because newFile fails when network.xgmml already exists.
        folder.delete();
        folder.create();
        edges = edgesByEnds(export(g, false));
        // With prettyEdge false only the single edges are written, so b-c is the only edge.
        assertEquals(1, edges.size());
        assertTrue(edges.containsKey("b-c"));
    }
}
