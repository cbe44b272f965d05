package torritro.graph;

import java.util.ArrayList;

import medusa.graph.Graph;

/**
 * The graph used by LocationGroupDisplay. It keeps the placeholder nodes of empty organelles
 * between layouts, so a repeated layout reuses them.
 */
public class TorriTroGraph extends Graph
{
    /**
     * Stays null until a layout stores placeholders, so readers must check for null.
     */
    private ArrayList emptyOrganelleGroupNodes = null;

    /**
     * Null until set.
     */
    public ArrayList getEmptyOrganelleGroupNodes()
    {
        return emptyOrganelleGroupNodes;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setEmptyOrganelleGroupNodes(ArrayList emptyOrganelleGroupNodes)
    {
        this.emptyOrganelleGroupNodes = emptyOrganelleGroupNodes;
    }
}
