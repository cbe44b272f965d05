package torritro.algorithm;

import medusa.graph.Graph;

/**
 * This is a class changes the CONFIDENCE GROUP based on a IConfidenceCluster object.
 * After the grouping for the conf based in the IConfidenceCluster object is changed
 * by the switchConfidenceGroup(IConfidenceCluster) method.
 * @see IConfidenceCluster
 */
public class ConfidenceSwitch
{

    private Graph graph;
    /**
     * GroupDisplay compares group types against this value, ignoring case, to decide whether to
     * strip the ";" suffix from group names.
     */
    private static final String confidenceType = "Confidence";

    public ConfidenceSwitch(Graph graph)
    {
        this.graph = graph;
    }

    /**
     * This method changes the grouping for the type  (in this case
     * Confidence) based on the IConfidenceCluster ('cluster') object.
     * @param cluster
     */
    public void switchConfidenceGroup(IConfidenceCluster cluster)
    {
        // Replaces the "Confidence" grouping with the cluster's current map. For MinimumCut that
        // map is null until groupByConfidence has run.
        graph.setGroup(confidenceType, cluster.getGroup());
    }

    /**
     * Returns the type used to specify the grouping of the graph.
     * @return
     */
    public static final String getConfidenceType()
    {
        return confidenceType;
    }
}
