/*
 * Checks MinimumCut's confidence clustering on small graphs: build the edge matrix, group, and
 * compare the group map. Cluster keys are "avg conf" with the two-decimal mean confidence, a
 * semicolon and a counter; "undefinedN" keys hold nodes left out. The helpers settings,
 * twoClusters and key are also used by GroupDisplayTest. The cases cover the default cuts and the
 * merging of doubled edges. They also cover which edge list is read, the confidence and connection
 * cuts, and the range check of ConfidenceClusterSettings.
 */
package torritro.algorithm;

import static org.junit.Assert.*;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import torritro.algorithm.data.ConfidenceClusterSettings;
import torritro.graph.TorriTroGraph;

import medusa.MedusaSettings;
import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

public class MinimumCutTest
{
    /**
     * Only type 1 is named, so edges of any other type are left out when createEdgeMatrix reads
     * the coloured edges.
     */
    public static MedusaSettings settings()
    {
        MedusaSettings ms = new MedusaSettings();
        ms.setColor(new Integer(1), Color.RED);
        ms.setName(new Integer(1), "physical");
        return ms;
    }

    /**
     * Two well-linked clusters a1-a3 and b1-b3, a weak link a3-b1 and the lone node z.
     */
    public static TorriTroGraph twoClusters()
    {
        TorriTroGraph g = new TorriTroGraph();
        g.addNode(new Node("z"));
        g.addEdge(new Edge("a1", "a2", 0.9f, 1));
        g.addEdge(new Edge("a1", "a3", 0.8f, 1));
        g.addEdge(new Edge("a2", "a3", 0.7f, 1));
        g.addEdge(new Edge("a3", "b1", 0.1f, 1));
        g.addEdge(new Edge("b1", "b2", 0.6f, 1));
        g.addEdge(new Edge("b2", "b3", 0.6f, 1));
        g.addEdge(new Edge("b1", "b3", 0.6f, 1));
        return g;
    }

    /**
     * key(0.85, 0) gives "avg conf 0.85;0"; DecimalFormat uses the default locale's decimal
     * separator.
     */
    public static String key(double avg, int counter)
    {
        return "avg conf " + new DecimalFormat("0.00").format(avg) + ";" + counter;
    }

    static HashSet labels(List nodes)
    {
        HashSet labels = new HashSet();
        for(int i = 0; i < nodes.size(); i++)
        {
            labels.add(((Node)nodes.get(i)).getLabel());
        }
        return labels;
    }

    static HashSet set(String[] labels)
    {
        return new HashSet(Arrays.asList(labels));
    }

    static HashMap cluster(Graph g, ConfidenceClusterSettings cs)
    {
        // A null cs runs the default cuts; the groups are read from the cut itself, without
        // ConfidenceSwitch.
        MinimumCut cut = cs == null ? new MinimumCut(g) : new MinimumCut(g, cs);
        cut.createEdgeMatrix(settings());
        cut.groupByConfidence();
        return cut.getGroup();
    }

    @Test
    public void clustersByConfidenceWithDefaultCuts()
    {
        TorriTroGraph g = twoClusters();
        MinimumCut cut = new MinimumCut(g);
        cut.createEdgeMatrix(settings());
        cut.groupByConfidence();
        new ConfidenceSwitch(g).switchConfidenceGroup(cut);

        HashMap groups = g.getGroup("Confidence");
        // The a edges 0.9, 0.8 and 0.7 average 0.8 and the b edges average 0.6; the 0.1 bridge
        // joins neither cluster, and z lands in undefined1.
        assertEquals(set(new String[]{key(0.8, 0), key(0.6, 1), "undefined1"}), groups.keySet());
        assertEquals(set(new String[]{"a1", "a2", "a3"}), labels((List)groups.get(key(0.8, 0))));
        assertEquals(set(new String[]{"b1", "b2", "b3"}), labels((List)groups.get(key(0.6, 1))));
        assertEquals(set(new String[]{"z"}), labels((List)groups.get("undefined1")));
    }

    @Test
    public void doubleEdgesCountOnceWithTheirMeanConfidence()
    {
        TorriTroGraph g = new TorriTroGraph();
        g.addEdge(new Edge("a", "b", 0.4f, 1));
        g.addEdge(new Edge("b", "a", 0.8f, 1));
        HashMap groups = cluster(g, null);
        // The edges a-b at 0.4 and b-a at 0.8 are taken as one link with mean (0.4 + 0.8) / 2 =
        // 0.6, giving the single key "avg conf 0.60;0".
        assertEquals(set(new String[]{key(0.6, 0)}), groups.keySet());
    }

    @Test
    public void edgeMatrixReadsColouredEdgesOrTheSingleEdges()
    {
        TorriTroGraph g = new TorriTroGraph();
        g.addEdge(new Edge("a", "b", 0.9f, 1));
        g.addEdge(new Edge("c", "d", 0.9f, 2));
        HashMap groups = cluster(g, null);
        // c-d has type 2, which settings() does not name, so c and d are left undefined.
        assertEquals(set(new String[]{"a", "b"}), labels((List)groups.get(key(0.9, 0))));
        assertEquals(set(new String[]{key(0.9, 0), "undefined1", "undefined2"}), groups.keySet());

        // createSingleEdgeMatrix reads getSingleEdges instead, where the added c-d at 0.7 makes c
        // and d a cluster of mean 0.7.
        g.getSingleEdges().add(new Edge("c", "d", 0.7f, 2));
        MinimumCut cut = new MinimumCut(g);
        cut.createSingleEdgeMatrix();
        cut.groupByConfidence();
        assertEquals(set(new String[]{"c", "d"}), labels((List)cut.getGroup().get(key(0.7, 0))));
    }

    @Test
    public void seedUnderTheConfidenceCutStandsAloneInUndefined0()
    {
        TorriTroGraph g = new TorriTroGraph();
        g.addEdge(new Edge("a", "b", 0.9f, 1));
        ConfidenceClusterSettings cs = new ConfidenceClusterSettings();
        // The cut 0.95 lies above the only confidence, 0.9, so seed a cannot grow and a and b each
        // end undefined.
        cs.setConfidenceCut(0.95f);
        HashMap groups = cluster(g, cs);
        assertEquals(set(new String[]{"a"}), labels((List)groups.get("undefined0")));
        assertEquals(set(new String[]{"b"}), labels((List)groups.get("undefined1")));
    }

    @Test
    public void neighbourUnderTheConnectionCutStaysOut()
    {
        TorriTroGraph g = new TorriTroGraph();
        g.addEdge(new Edge("a", "b", 0.9f, 1));
        g.addEdge(new Edge("b", "c", 0.8f, 1));
        // c links to one of two members: a ratio of 0.5, which the default cut lets in.
        assertEquals(set(new String[]{"a", "b", "c"}), labels((List)cluster(g, null).get(key(0.85, 0))));

        ConfidenceClusterSettings cs = new ConfidenceClusterSettings();
        // The test expects c to drop out once its ratio of 0.5 falls under the 0.6 cut, leaving
        // a-b at mean 0.9 instead of (0.9 + 0.8) / 2 = 0.85.
        cs.setConnectionCut(0.6f);
        HashMap groups = cluster(g, cs);
        assertEquals(set(new String[]{"a", "b"}), labels((List)groups.get(key(0.9, 0))));
        assertEquals(set(new String[]{"c"}), labels((List)groups.get("undefined1")));
    }

    @Test
    public void settingsIgnoreValuesOutsideZeroToOne()
    {
        ConfidenceClusterSettings cs = new ConfidenceClusterSettings();
        // Values above 1 or below 0 leave the default 0.5 in place, while 1 and 0 themselves are
        // accepted.
        cs.setConfidenceCut(1.5f);
        cs.setConnectionCut(-0.1f);
        assertEquals(0.5f, cs.getConfidenceCut(), 0);
        assertEquals(0.5f, cs.getConnectionCut(), 0);
        cs.setConfidenceCut(1f);
        cs.setConnectionCut(0f);
        assertEquals(1f, cs.getConfidenceCut(), 0);
        assertEquals(0f, cs.getConnectionCut(), 0);
    }
}
