/*
 * Builds a small network of two linked triangles joined by one weak edge, plus the edgeless node
 * ACT1, and runs it through the whole pipeline. The steps are: confidence clustering by
 * MinimumCut, copying the clusters into the graph's confidence group type with ConfidenceSwitch,
 * and a circle layout by GroupDisplay. It then prints each group's members with their positions
 * and the tooltip at the first member, and writes XGMML to the path in the first argument. The
 * display and the printout read the groups that switchConfidenceGroup stores under
 * getConfidenceType, so they must come after it.
 */
package torritro;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import torritro.algorithm.ConfidenceSwitch;
import torritro.algorithm.MinimumCut;
import torritro.display.GroupDisplay;
import torritro.export.xml.XGMMLConverter;
import torritro.graph.TorriTroGraph;

import medusa.MedusaSettings;
import medusa.graph.Edge;
import medusa.graph.Node;

/**
 * The library's one short example: clusters a small network by link confidence, lays the groups
 * out as circles and exports the network as XGMML to the file named by the one argument.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        TorriTroGraph graph = new TorriTroGraph();
        // ACT1 gets no edge; in MinimumCutTest such a lone node ends in an "undefined" group.
        graph.addNode(new Node("ACT1"));
        // Each edge is given its two labels, its confidence and its type; the triangles have means
        // 0.8 and 0.6, and CLB2-RPL3 at 0.1 is the only link between them.
        graph.addEdge(new Edge("CDC28", "CLN2", 0.9f, 1));
        graph.addEdge(new Edge("CDC28", "CLB2", 0.8f, 1));
        graph.addEdge(new Edge("CLN2", "CLB2", 0.7f, 2));
        graph.addEdge(new Edge("CLB2", "RPL3", 0.1f, 2));
        graph.addEdge(new Edge("RPL3", "RPL5", 0.6f, 1));
        graph.addEdge(new Edge("RPL5", "RPS2", 0.6f, 1));
        graph.addEdge(new Edge("RPL3", "RPS2", 0.6f, 2));

        // Types 1 and 2 get a colour and a name; MinimumCutTest shows that edges of a type without
        // an entry stay out of the coloured edge matrix.
        MedusaSettings settings = new MedusaSettings();
        settings.setColor(new Integer(1), Color.RED);
        settings.setName(new Integer(1), "physical");
        settings.setColor(new Integer(2), Color.BLUE);
        settings.setName(new Integer(2), "genetic");

        MinimumCut cut = new MinimumCut(graph);
        cut.createEdgeMatrix(settings);
        cut.groupByConfidence();
        new ConfidenceSwitch(graph).switchConfidenceGroup(cut);

        GroupDisplay display = new GroupDisplay(800, graph);
        display.groupNodes(ConfidenceSwitch.getConfidenceType());

        HashMap groups = graph.getGroup(ConfidenceSwitch.getConfidenceType());
        // The TreeSet sorts the group names, so the printout does not follow HashMap order.
        Iterator iter = new TreeSet(groups.keySet()).iterator();
        while(iter.hasNext())
        {
            String name = (String)iter.next();
            ArrayList nodes = (ArrayList)groups.get(name);
            System.out.println(name);
            for(int i = 0; i < nodes.size(); i++)
            {
                Node n = (Node)nodes.get(i);
                System.out.println(new StringBuffer("  ").append(n.getLabel()).append(" at ")
                        .append(n.getX()).append(", ").append(n.getY()).toString());
            }
            // GroupDisplayTest shows the first node of a group is the centre of its circle, so the
            // tooltip is read at the centre; each group must hold at least one node.
            Node first = (Node)nodes.get(0);
            System.out.println("  tooltip at " + first.getLabel() + ": "
                    + display.getGroup((int)first.getX(), (int)first.getY()));
        }

        // With no argument args[0] throws before anything is written; true makes the export write
        // the graph's coloured edges, where false gives only its single edges.
        File file = new File(args[0]);
        new XGMMLConverter(file, graph, settings, true).convert();
        System.out.println("Written " + file.getPath());
    }
}
