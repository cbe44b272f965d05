package torritro.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import medusa.graph.Edge;

/**
 * Maps each node label to the list of edges that touch that node, as the edges stand when the
 * matrix is created. An edge stands under both its ends.
 */
public class EdgeMap {

    private HashMap completeEdgeMatrix = new HashMap();

    /**
     * Starts from a fresh map on every call, so nothing from an earlier call remains. A self-loop
     * is listed twice under its one label.
     */
    public void createCompleteEdgeMatrix(ArrayList edges) {
        completeEdgeMatrix = new HashMap();
        Iterator iterEdge = edges.iterator();
        Edge e;
        while(iterEdge.hasNext()){
            e = (Edge) iterEdge.next();
            addToMatrix(e.n1, e);
            addToMatrix(e.n2, e);
        }
    }

    private void addToMatrix(String label, Edge e) {
        ArrayList nodeEdges = (ArrayList) completeEdgeMatrix.get(label);
        if (nodeEdges == null) {
            nodeEdges = new ArrayList();
            completeEdgeMatrix.put(label, nodeEdges);
        }
        nodeEdges.add(e);
    }

    /**
     * Returns the map itself, so callers see and share any later changes to it.
     */
    public HashMap getCompleteEdgeMatrix() {
        return completeEdgeMatrix;
    }
}
