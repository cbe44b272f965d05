/*
 * Merges the nodes currently marked fixed into one synthetic collapse node and can later split it
 * back, rewriting the caller's node map and edge lists in place. collapseNodes records the merged
 * nodes in a CollapsedData stored under the new node's label, then points every edge that crosses
 * the group at that label and drops the edges inside it; edges and singleEdges are handled alike.
 * expandNode puts the shown nodes back and rebuilds their edges from label-keyed edge matrices
 * built on the first collapse, renaming far ends that now sit inside another collapse node.
 * addEdge and removeEdge keep uniqueEdges in step with both lists.
 */
package torritro.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import medusa.graph.Edge;
import medusa.graph.Node;
import medusa.graph.UniqueEdge;

public class Collapse {

    /**
     * Numbers the collapse nodes so each gets a distinct label such as collapsed0 or collapsed1;
     * it only ever grows.
     */
    private int collapseCounter = 0;
    /**
     * Maps each collapse node's label to the CollapsedData for what it hides; expandNode marks an
     * entry not visible but does not remove it.
     */
    private HashMap collapseMap = new HashMap();
    /**
     * Built once, on the first collapse, from the edge list as it stands then; expansion restores
     * edges from these matrices, not from the current lists.
     */
    private EdgeMap edgeMap = null;
    private EdgeMap singleEdgeMap = null;

    private ArrayList edges;
    private ArrayList singleEdges;
    private HashMap nodes;
    private boolean isDetailedGraph;
    private ArrayList uniqueEdges;

    /**
     * The lists and the map are kept by reference and changed in place, so the caller sees every
     * collapse and expansion.
     */
    public Collapse(ArrayList singleEdges, ArrayList edges,HashMap nodes, ArrayList uniqueEdges, boolean isDetailedGraph){
        this.edges = edges;
        this.singleEdges = singleEdges;
        this.nodes = nodes;
        this.uniqueEdges = uniqueEdges;
        this.isDetailedGraph = isDetailedGraph;
    }
  
    /**
     * Adds a single edge to the graph.
     * @param e the edge to add
     */
    public void addEdge(Edge e, ArrayList edges) {
        // An edge already in the passed list is ignored, and a UniqueEdge for it is added only if
        // no equal one is listed yet.
        if (!edges.contains(e) & e != null) {
          // Add the single edge.
          edges.add(e);
          // Now we can also create a 'unique' type of the edge and add it.
          // This is the identifier we will use to hide individual 'physical' edges between nodes.
          UniqueEdge ue = new UniqueEdge(e);
          if (!uniqueEdges.contains(ue)) {
            uniqueEdges.add(ue);
          }
        }
    }

    public void removeEdge(Edge e, ArrayList edges){
            // Do nothing if this single edge isn't in the graph.
            if (!edges.contains(e)) {
              return;
            }
            // Remove the single edge.
            edges.remove(e);
            // Remove the corresponding unique edge identifier if we no longer
            // have any more physical edges between the nodes represented by e.
            UniqueEdge ue = new UniqueEdge(e);
            // Check if there are any more physical edges between nodes.
            if (!edges.contains(ue)) {
              // uniqueEdges is shared by edges and singleEdges, so a removal from either list can
              // drop the pair's identifier.
              uniqueEdges.remove(ue);
            }          
    }

    /**
     * Scans only the current node map, so collapse nodes nested inside another collapse node are
     * not returned.
     */
    public ArrayList getCollapsed() {
        ArrayList collapsedNodes = new ArrayList();
        Node n;
        for (Iterator i = nodes.values().iterator(); i.hasNext(); ) {
            n = (Node) i.next();
            if (n.isCollapseNode()) {
                collapsedNodes.add(n);
            }
        }
        return collapsedNodes;
    }

    public void collapseNodes() {

        // Building the matrices here rather than in the constructor captures the edge lists as
        // they are at the first collapse, and later collapses reuse them.
        if (edgeMap == null) {
            edgeMap = new EdgeMap();
            edgeMap.createCompleteEdgeMatrix(edges);
        }
        if (singleEdgeMap == null) {
            singleEdgeMap = new EdgeMap();
            singleEdgeMap.createCompleteEdgeMatrix(singleEdges);
        }

        CollapsedData data = new CollapsedData();
        String annotation = "";
        // later calculate mean of this two
        double x = 0;
        double y = 0;
        int edgeCount = 0;
        // Built from the counter before it is incremented, so the first collapse node is named
        // collapsed0.
        String name = new StringBuffer("collapsed").append(collapseCounter).toString();
        Iterator iterNodes = nodes.keySet().iterator();
        String key;
        Node n;
        while(iterNodes.hasNext()) {
            key = (String) iterNodes.next();
            n= (Node) nodes.get(key);
            // Fixed marks the nodes to gather; both it and the search-hit flag are cleared as each
            // node is absorbed.
            if (n.isFixed()) {
                edgeCount += n.getEdgeCount();
                n.setFixed(false);
                n.setSearchHit(false);
                data.addDisplayNode(n.getLabel(), n);
                if (n.isCollapseNode()) {
                    // collapse node
                    annotation= new StringBuffer(annotation).append(n.getAnnotation()).toString();
                    CollapsedData encapsulatedData = (CollapsedData) collapseMap.get(n.getLabel());
                    data.getNodes().putAll(encapsulatedData.getNodes());
                } else {
                    // normal node
                    annotation= new StringBuffer(annotation).append(n.getLabel()).append(" ").toString();
                    data.addNode(n.getLabel(), n);
                }
                x += n.getX();
                y += n.getY();
                // Removing through the iterator takes the node out of the shared map without
                // causing a ConcurrentModificationException.
                iterNodes.remove();
            }
        }

        // Coordinates are averaged over the display nodes, a nested collapse node counting once.
        // Plain nodes at (0,0) and (10,4) give (5,2). With no fixed node this is 0/0, giving NaN.
        int displayCount = data.getDisplayNodes().size();
        Node collapsed = new Node(name, x / displayCount, y / displayCount);
        collapsed.setEdgeCount(edgeCount);
        collapsed.setNodeSize(30);
        collapsed.setCollapseNode(true);
        collapsed.setDisplayLabel("( collapsed )");
        collapsed.setAnnotation(annotation);

        // Edges are rewired only after the loop, because createNewEdgeList needs the full display
        // set to tell inner edges from crossing ones.
        createNewEdgeList(data, collapsed, edges);
        createNewEdgeList(data, collapsed, singleEdges);
        // Storing the data under the new label lets expandNode, findEdgesExpand and findComplement
        // find it later.
        collapseMap.put(name, data);
        nodes.put(name, collapsed);

        collapseCounter++;
    }

    /**
     * EdgeList can be edges and singleEdges
     */
    private void createNewEdgeList(CollapsedData data,Node collapsed, ArrayList edges) {

        ArrayList newEdges = new ArrayList();
        ArrayList oldEdges = new ArrayList();
        // Maps each outer node label to the orientations already given to new edges toward it, so
        // parallel edges get distinct orientations.
        HashMap orientationEdgesMap = new HashMap();
        Iterator iterEdge = edges.iterator();
        Edge e;
        Edge eNew;
        while(iterEdge.hasNext()){
            e = (Edge) iterEdge.next();
            int containsCounterNode1 = 0;
            int containsCounterNode2 = 0;                        

            if (data.getDisplayNodes().containsKey(e.n1)) {
                containsCounterNode1++;
            }
            if (data.getDisplayNodes().containsKey(e.n2)) {
                containsCounterNode2++;
            }
            // With A inside and C outside, an edge A-B with both ends inside is dropped, A-C
            // becomes collapsed-C, and C-A is flipped to collapsed-C as well, so n1 is always the
            // collapse node.
            if (containsCounterNode1 == 1 && containsCounterNode2 == 1) {
                oldEdges.add(e);   
                continue;
            } else if (containsCounterNode1 == 1) {                
                oldEdges.add(e);
                eNew = (Edge) e.clone();
                eNew.n1 = collapsed.getLabel();              
                calculateOrientation(orientationEdgesMap, eNew);
                newEdges.add(eNew);
            } else if (containsCounterNode2 == 1) {                
                oldEdges.add(e);
                eNew = (Edge) e.clone();
                String help = eNew.n1;
                eNew.n1 = collapsed.getLabel();
                eNew.n2 = help;
                calculateOrientation(orientationEdgesMap, eNew);
                newEdges.add(eNew);
            } 
        }
        // Removal and addition wait until iteration ends, because changing the ArrayList while its
        // iterator is live would throw a ConcurrentModificationException.
        removeEdges(edges, oldEdges);
        addEdges(edges, newEdges);        
    }

    /**
     * Gives eNew the nearest orientation not yet used toward its n2, then records it so the next
     * edge to that node avoids it.
     */
    private void calculateOrientation(HashMap orientationEdgesMap, Edge eNew) {
        ArrayList orientationList;
        if (orientationEdgesMap.containsKey(eNew.n2)) {
            orientationList = (ArrayList) orientationEdgesMap.get(eNew.n2);
        } else {
            orientationList = new ArrayList();
        }
        eNew.setOrientation(findOrientation(orientationList, eNew.getOrientation()));
        orientationList.add(new Double(eNew.getOrientation()));
        orientationEdgesMap.put(eNew.n2, orientationList);
    }

    /**
     * Searches outward from the requested value in steps of 0.5, trying the lower side first. With
     * only 0.0 taken, a request for 0.0 returns -0.5; with 0.0 and -0.5 taken, it returns 0.5.
     */
    private double findOrientation(ArrayList orientationList, double orientation) {
        double nextMin = orientation;
        double nextMax = orientation;
        while(true){
            if(!orientationList.contains(new Double(orientation)))return orientation;
            nextMin -= 0.5;
            nextMax += 0.5;
            if (!orientationList.contains(new Double(nextMin))) {
                return nextMin;
            } else if (!orientationList.contains(new Double(nextMax))) {
                return nextMax;
            }
        }
    }

    private void addEdges(ArrayList edges, ArrayList edgesList) {
        Iterator iterEdge = edgesList.iterator();
        Edge e;
        while(iterEdge.hasNext()){
            e = (Edge) iterEdge.next();
            addEdge(e, edges);           
        }
    }

    /**
     * Each removal goes through removeEdge, so uniqueEdges is updated as well.
     */
    private void removeEdges(ArrayList edges, ArrayList edgesList) {
        Iterator iterEdge = edgesList.iterator();
        Edge e;
        while(iterEdge.hasNext()){
            e = (Edge) iterEdge.next();
            removeEdge(e, edges);
        }       
    }

    public void expandNode(String toExpandNode) throws Exception {
        CollapsedData data = (CollapsedData) collapseMap.get(toExpandNode);
        // The display nodes go back into the map before any edges are rebuilt, because
        // addEdgesExpand checks the map to decide whether an edge's far end is visible.
        nodes.remove(toExpandNode);
        nodes.putAll(data.getDisplayNodes());        
        data.setVisible(false);        
        expandEdgeList(toExpandNode,data,edges,edgeMap);        
        expandEdgeList(toExpandNode,data,singleEdges,singleEdgeMap);
    }
    
    private void expandEdgeList(String toExpandNode,CollapsedData data,ArrayList edges, EdgeMap edgeMap) throws Exception{        
        ArrayList toRemoveEdges = new ArrayList();
        Iterator iterEdge = edges.iterator();
        Edge e;
        while(iterEdge.hasNext()){
            e= (Edge) iterEdge.next();
            // Every edge touching the collapse node's label is removed first, and its replacements
            // come from the matrix.
            if (e.contains(toExpandNode)) {
                toRemoveEdges.add(e);
            }
        }
        removeEdges(edges, toRemoveEdges);
            // now add the Edges in the new net from the collapsed nodes
            if (edgeMap.getCompleteEdgeMatrix().size() != 0) {
                findEdgesExpand(data,edges,edgeMap);
            } 
    }
       
    /**
     * A nested collapse node takes the edges of all its flattened nodes under its own label, but
     * none between two of them. A plain node uses its own edges.
     */
    private void findEdgesExpand(CollapsedData data,ArrayList edges, EdgeMap edgeMap) throws Exception{
        Node n;
        Iterator iterNodes = data.getDisplayNodes().values().iterator();
        while (iterNodes.hasNext()) {
            String nameFrom = null;
            ArrayList nodesFrom = new ArrayList();
            n = (Node) iterNodes.next();            
            if (n.isCollapseNode()) {
                // collapse node
                nameFrom = n.getLabel();
                CollapsedData encapsulatedData = (CollapsedData) collapseMap.get(n.getLabel());
                // The label of the nested node becomes nameFrom, and addEdgesExpand relabels each
                // of its flattened nodes' edges to it.
                nodesFrom = new ArrayList(encapsulatedData.getNodes().values());
            } else {
                // normal node
                nodesFrom.add(n);
            }
            addEdgesExpand(nameFrom,nodesFrom,edges,edgeMap);            
        }        
    }

    private void addEdgesExpand(String nameFrom, ArrayList nodesFrom, ArrayList edges, EdgeMap edgeMap) throws Exception {
        HashMap completeEdgeMatrix = edgeMap.getCompleteEdgeMatrix();
        // A fresh orientation map per call spreads apart only the parallel edges of one display
        // node.
        HashMap orientationEdgesMap = new HashMap();
        Iterator iterNodes = nodesFrom.iterator();
        while(iterNodes.hasNext()){
            Node n= (Node) iterNodes.next();
            ArrayList expandEdges = (ArrayList) completeEdgeMatrix.get(n.getLabel());
            if (expandEdges != null) {
                Iterator iterEdges = expandEdges.iterator();
                Edge e;                
                while(iterEdges.hasNext()){
                    e= (Edge) iterEdges.next();
                    // Edges are cloned so the matrix entries stay unchanged for later expansions.
                    Edge clone = (Edge) e.clone();
                    Node complement = clone.getComplement(n);
                    // A far end that is missing from the map is hidden in some current collapse
                    // node, so the edge is pointed at that node instead.
                    if (nodes.get(complement.getLabel()) == null) {
                        // find own name in internal collapsed data
                        String foundName = findComplement(complement.getLabel());
                        if(foundName == null){
                            // something is wrong with the complement data
                            throw new Exception("Error in Expanding data not correct");
                        }
                        clone.renameNode(complement.getLabel(), foundName);
                    }
                    if (nameFrom != null) {
                        clone.renameNode(n.getLabel(), nameFrom);
                        // an edge between two of the nested node's own nodes stays hidden in it
                        if (clone.n1.equals(clone.n2)) {
                            continue;
                        }
                        // switch the edge so that n1 is the collapsed node
                        if(!clone.n1.equals(nameFrom)){
                            clone.switchEdges();
                        }
                        calculateOrientation(orientationEdgesMap, clone);
                    }
                    // addEdge skips any clone already in the list.
                    addEdge(clone, edges);
                }
            }            
        }
    }

    /**
     * Returns the label of the first current collapse node whose flattened nodes include the
     * label, or null if none does; because getNodes is flattened, nodes buried in nested collapses
     * are still found.
     */
    private String findComplement(String label) {
        Node n;
        ArrayList collapsedNodes = getCollapsed();
        Iterator iterCollapsedNodes = collapsedNodes.iterator();
        CollapsedData data;
        while(iterCollapsedNodes.hasNext()){
            n = (Node) iterCollapsedNodes.next();
            data = (CollapsedData) collapseMap.get(n.getLabel());
            if(data.getNodes().get(label) != null){
                return n.getLabel();
            }
        }
        return null;
    }   
}
