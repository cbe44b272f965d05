package torritro.algorithm.data;

/**
 * Class to store the connection and confidence cut values for the {@link MinimumCut}
 * algorithm. These values are stated as floats where a value of 1 indicates a 100% or
 * maximum confidence / connection ratio.
 * @see MinimumCut
 */
public class ConfidenceClusterSettings
{
    /**
     * Both cuts default to 0.5. MinimumCut compares the link ratio and the average confidence
     * against them.
     */
    private float connectionCut = 0.5f;
    private float confidenceCut = 0.5f;

    public float getConfidenceCut() {
        return confidenceCut;
    }

    /**
     * Sets the confidence cut value which should be a value between and including
     * 0 and 1, 1 indicates the strongest confidence and 0 the weakest. Any values
     * under 0 or higher than 1 will be ignored.
     * @param confidenceCut
     */
    public void setConfidenceCut(float confidenceCut)
    {
        // Out-of-range values, and NaN, fail this test and leave the previous value in place
        // without any signal.
        if(confidenceCut >= 0 && confidenceCut <= 1)
        {
            this.confidenceCut = confidenceCut;
        }
    }

    public float getConnectionCut()
    {
        return connectionCut;
    }

    /**
     * Sets the connection cut value which should be a value between and including
     * 0 and 1, 1 indicates every node is connected and 0 indicates 0 connections.
     * Any values under 0 or higher than 1 will be ignored.
     * @param connectionCut
     */
    public void setConnectionCut(float connectionCut)
    {
        if(connectionCut >= 0 && connectionCut <= 1)
        {
            this.connectionCut = connectionCut;
        }
    }

}
