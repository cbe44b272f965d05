/*
 * Contract for building an edge matrix, grouping nodes by confidence and returning the resulting
 * groups.
 */
package torritro.algorithm;

import java.util.HashMap;

import medusa.MedusaSettings;

public interface IConfidenceCluster
{
    public void createEdgeMatrix(MedusaSettings ms);
    public void groupByConfidence();
    public void createSingleEdgeMatrix();
    public HashMap getGroup();
}
