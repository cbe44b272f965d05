/*
 * Records what one collapse node hides: nodes keeps the flattened plain nodes and displayNodes
 * keeps the nodes that were shown, nested collapse nodes included, both keyed by label. visible
 * turns false once the node is expanded.
 */
package torritro.graph;

import java.util.HashMap;

import medusa.graph.Node;

public class CollapsedData {
    private HashMap nodes = new HashMap();
    private HashMap displayNodes = new HashMap();
    private boolean visible = true;

    public CollapsedData(){
        
    }

    public HashMap getNodes(){
        return nodes;
    }

    public int getNodeSize(){
        return nodes.size();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addNode(String key, Node n) {
        nodes.put(key, n);
    }

    public HashMap getDisplayNodes() {
        return displayNodes;
    }
    
    public void addDisplayNode(String key, Node n) {
        displayNodes.put(key, n);
    }
   
}
