/*
 * Clusters graph nodes by edge confidence. createEdgeMatrix or createSingleEdgeMatrix first builds
 * a map from node name to weighted neighbour lists and picks the strongest edge as the first seed.
 * groupByConfidence must be called next: it grows one group at a time from each seed, merging
 * neighbour lists while candidates pass the connection and confidence cuts, then gives every
 * leftover node a group of its own. getGroup returns the resulting map of group name to node list.
 */
package torritro.algorithm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import torritro.algorithm.data.ConfidenceClusterSettings;
import torritro.algorithm.data.PairNeighbour;

import medusa.MedusaSettings;
import medusa.graph.Edge;
import medusa.graph.Graph;

public class MinimumCut implements IConfidenceCluster
{
    /**
     * Maps a node name, or a ';'-joined name of merged group members, to its ArrayList of
     * PairNeighbour entries.
     */
    private HashMap edgeMatrix;
    private Graph graph;
    private HashMap group;
    /**
     * Node to grow the next group from; while a group grows it holds the group's merged key. An
     * empty value ends groupByConfidence.
     */
    private String maxConfKey = "";
    private ConfidenceClusterSettings clusterSettings = new ConfidenceClusterSettings();
    private final static String confidenceString = "avg conf ";
    private final static String noConfGroupString = "undefined";
    private int counter;

    public MinimumCut(Graph graph)
    {
        this.graph = graph;
    }

    public MinimumCut(Graph graph, ConfidenceClusterSettings clusterSettings)
    {
        this(graph);
        this.clusterSettings = clusterSettings;
    }

    public void createSingleEdgeMatrix()
    {
        // The edges are copied into a new list because createEdgeMatrix removes items from the
        // list it is given.
        ArrayList edges = new ArrayList(graph.getSingleEdges());
        createEdgeMatrix(edges);
    }

    public void createEdgeMatrix(MedusaSettings ms)
    {
        ArrayList edges = copyEdgesList(ms);
        createEdgeMatrix(edges);
    }

    private void createEdgeMatrix(ArrayList edges)
    {
        edgeMatrix = new HashMap();
        float maxConf = 0;
        Edge e;
        for(int i = 0; i < edges.size(); i++)
        {
            e = (Edge)edges.get(i);
            float conf = e.getConf();
            int counter = 1;

            ArrayList neighboursNode1 = new ArrayList();
            ArrayList neighboursNode2 = new ArrayList();

            if(edgeMatrix.containsKey(e.n1))
            {
                neighboursNode1 = (ArrayList)edgeMatrix.get(e.n1);
            }

            if(edgeMatrix.containsKey(e.n2))
            {
                neighboursNode2 = (ArrayList)edgeMatrix.get(e.n2);
            }

            // Folds every later edge between the same two nodes into this one and averages their
            // confidences, so 0.8 and 0.6 between A and B give A and B each a 0.7 entry. The
            // matches are removed so they are not counted again.
            for(int j = i+1; j < edges.size(); j++) //double edge fix
            {
                Edge e2 = (Edge)edges.get(j);
                if(e2.contains(e.n1) && e2.contains(e.n2))
                {
                    conf+= e2.getConf();
                    counter++;
                    edges.remove(j);
                    j--;
                }
            }

            conf = conf / counter;

            neighboursNode1.add(new PairNeighbour(e.n2, conf));
            neighboursNode2.add(new PairNeighbour(e.n1, conf));

            // Only a strictly higher average replaces the seed, so the first of equal maxima wins
            // and edges at 0 or below never become seeds.
            if(maxConf < conf)
            {
                maxConfKey = e.n1;
                maxConf = conf;
            }

            edgeMatrix.put(e.n1, neighboursNode1);
            edgeMatrix.put(e.n2, neighboursNode2);
            // The handled edge is dropped and i is reset to -1, so after the increment the loop
            // always works on the head of the shrinking list until the list is empty.
            edges.remove(i);
            i=-1;
        }
    }

    /**
     * Uses the cuts given to the two-argument constructor, or the defaults of
     * ConfidenceClusterSettings. Nodes left ungrouped end up alone in "undefined1", "undefined2"
     * and so on.
     */
    public void groupByConfidence()
    {
        ArrayList usedElements = new ArrayList();
        group = new HashMap();
        counter = 0;

        while(maxConfKey.length() != 0)
        {
            createGroup(usedElements);
            counter++;
        }

        finalizeGroup(usedElements);
    }

    private void finalizeGroup(ArrayList usedElements)
    {
        Iterator iternodes;
        String keyName;

        // Numbering starts at 1, so these keys stay distinct from the "undefined0" key that
        // createGroup can write.
        int i = 1;

        iternodes = graph.getNodeHM().keySet().iterator();
        while(iternodes.hasNext())
        {
            keyName = (String) iternodes.next();
            if(!usedElements.contains(keyName))
            {
                ArrayList temp = new ArrayList();
                temp.add(graph.getNode(keyName));
                group.put(new StringBuffer(noConfGroupString).append(i).toString(), temp);
                i++;
                usedElements.add(keyName);
            }
        }
    }

    private void createGroup(ArrayList usedElements)
    {
        int connections = 0;
        float groupConfidence = 0;
        float averageConfidence = 0;

        // This is the seed's own list object. Each mergeLists call below adds to this same object,
        // so it always holds the neighbours of the whole growing group.
        ArrayList maximumConfList = (ArrayList)edgeMatrix.get(maxConfKey);
        ArrayList groupList = new ArrayList();
        groupList.add(graph.getNode(maxConfKey));

        usedElements.add(maxConfKey);
        // The sort is descending by confidence, so taking entries from the front yields the
        // strongest neighbour first.
        Collections.sort(maximumConfList);

        PairNeighbour first = (PairNeighbour)maximumConfList.remove(0);
        while(usedElements.contains(first.getNodeName()) && !maximumConfList.isEmpty())
        {
            first = (PairNeighbour)maximumConfList.remove(0);
        }
        
        // If the strongest unused neighbour is below the confidence cut, or every neighbour is
        // already used, the seed is stored alone and the empty key stops groupByConfidence.
        if(first.getConfidence() < clusterSettings.getConfidenceCut() || usedElements.contains(first.getNodeName()))
        {
            group.put(noConfGroupString+"0", groupList);
            maxConfKey = "";
            return;
        }

        connections++;
        maxConfKey = mergeLists(maxConfKey, first.getNodeName());

        groupList.add(graph.getNode(first.getNodeName()));
        usedElements.add(first.getNodeName());
        averageConfidence = groupConfidence = first.getConfidence();

        Iterator iterConfList = maximumConfList.iterator();
        PairNeighbour neighbour;

        while(iterConfList.hasNext())
        {
            neighbour = (PairNeighbour) iterConfList.next();
            if(!usedElements.contains(neighbour.getNodeName()))
            {
                // Pulls every entry for this candidate out of the group's list, one per edge from
                // a group member, so a rejected candidate is not tried again unless a later member
                // brings it back.
                ArrayList edgesToGroupList = getAllConnections(neighbour.getNodeName(), maximumConfList);
                int toGroupConnections = edgesToGroupList.size();
                float toGroupConfidence = 0;

                Iterator iter = edgesToGroupList.iterator();
                while(iter.hasNext())
                {
                    toGroupConfidence+=((PairNeighbour)iter.next()).getConfidence();
                }

                averageConfidence = groupConfidence/connections;
                float toGroupAvgConfidence = toGroupConfidence/toGroupConnections;

                // With the default cuts of 0.5, a candidate with edges of 0.6 and 0.8 to a
                // two-node group gives a ratio of 1.0 and an average of 0.7, so it joins. A single
                // 0.9 edge to a three-node group gives a ratio of 0.33, so it is rejected.
                if(checkScore((float)toGroupConnections/groupList.size(), toGroupAvgConfidence))
                {
                    groupConfidence+=toGroupConfidence;
                    connections+=toGroupConnections;
                    groupList.add(graph.getNode(neighbour.getNodeName()));
                    usedElements.add(neighbour.getNodeName());
                    maxConfKey = mergeLists(maxConfKey, neighbour.getNodeName());
                    averageConfidence = groupConfidence/connections;
                }
                // The list may have grown or shrunk, so iteration restarts from the strongest
                // remaining entry, which also avoids a ConcurrentModificationException.
                iterConfList = maximumConfList.iterator();
            }
            else
            {
                iterConfList.remove();
            }
        }
        
        DecimalFormat df = new DecimalFormat("0.00");

        // The key holds the mean confidence of the accepted edges and the group counter, so 0.7 in
        // group 2 gives "avg conf 0.70;2". The counter keeps groups with equal averages from
        // overwriting each other.
        group.put(new StringBuffer(confidenceString).append(df.format(averageConfidence)).append(";").append(counter).toString(), groupList);

        edgeMatrix.remove(maxConfKey);
        findNextMaxConf(usedElements);
    }

    private ArrayList getAllConnections(String nodeName, ArrayList maximumConfList)
    {
        ArrayList edges = new ArrayList();
        Iterator iter = maximumConfList.iterator();
        PairNeighbour node;

        while(iter.hasNext())
        {
            node = (PairNeighbour)iter.next();
            if(node.getNodeName().equals(nodeName))
            {
                edges.add(node);
                iter.remove();
            }
        }

        return edges;
    }

    /**
     * Appends node2's neighbours to node1's list, re-sorts it and stores it under the returned key
     * "node1;node2". Both keys must already be in edgeMatrix.
     */
    private String mergeLists(String node1, String node2)
    {
        ArrayList list1 = (ArrayList)edgeMatrix.get(node1);
        ArrayList list2 = (ArrayList)edgeMatrix.get(node2);

        list1.addAll(list2);
        Collections.sort(list1);

        edgeMatrix.remove(node1);
        edgeMatrix.remove(node2);

        node1 = new StringBuffer(node1).append(";").append(node2).toString();
        edgeMatrix.put(node1, list1);

        return node1;
    }

    /**
     * Picks as the next seed the unused neighbour, of any unused key, with the highest confidence
     * strictly above the cut. If nothing qualifies, maxConfKey becomes empty.
     */
    private void findNextMaxConf(ArrayList usedElements)
    {
        PairNeighbour maximumNode = new PairNeighbour("", 0);
        Iterator iter = edgeMatrix.keySet().iterator();
        String keyName;

        while(iter.hasNext())
        {
            keyName = (String)iter.next();

            if(!usedElements.contains(keyName))
            {
                ArrayList neighbourList = (ArrayList)edgeMatrix.get(keyName);
                Collections.sort(neighbourList);
                Iterator iterList = neighbourList.iterator();

                while(iterList.hasNext())
                {
                    PairNeighbour pair = (PairNeighbour)iterList.next();

                    if(!usedElements.contains(pair.getNodeName()) && pair.getConfidence() > clusterSettings.getConfidenceCut())
                    {
                        maximumNode = (pair.getConfidence() > maximumNode.getConfidence())? pair: maximumNode;
                    }
                }
            }
        }
        maxConfKey = maximumNode.getNodeName();
    }

    private boolean checkScore(float connectionRatio, float averageConfidence)
    {
        //Check scoring system for clusterSettings.

        boolean goodScore = true;

        // A value equal to a cut passes.
        if(connectionRatio < clusterSettings.getConnectionCut() || averageConfidence < clusterSettings.getConfidenceCut())
        {
            goodScore = false;
        }
       
        return goodScore;
    }

    private ArrayList copyEdgesList(MedusaSettings ms)
    {
        ArrayList edges = new ArrayList();
        Iterator edgeIter = graph.edgesIterator();
        Edge e;

        while(edgeIter.hasNext())
        {
            e = (Edge)edgeIter.next();
            // Keeps only edges whose type has a colour in the given settings.
            if(ms.getColor(new Integer(e.getType())) != null)
            {
                edges.add(e);
            }
        }

        return edges;
    }

    public HashMap getGroup()
    {
        return group;
    }

}
