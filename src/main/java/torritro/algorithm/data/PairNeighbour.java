/*
 * Holds a neighbour's node name and the confidence of the edge to it, ordered so that sorting puts
 * the highest confidence first.
 */
package torritro.algorithm.data;

public class PairNeighbour implements Comparable
{
    private String nodeName;
    private float confidence;
    
    public PairNeighbour()
    {
        nodeName = "";
        confidence = 0;
    }
    
    public PairNeighbour(String nodeName, float confidence)
    {
        this.nodeName = nodeName;
        this.confidence = confidence;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    /**
     * Returns -1 when this confidence is higher, so 0.8 against 0.5 gives -1 and Collections.sort
     * yields descending order. Equal values give 0.
     */
    public int compareTo(Object arg)
    {
        float anotherConfidence = ((PairNeighbour)arg).getConfidence();
        float compare = this.confidence - anotherConfidence;
        if(compare == 0)
        {
            return 0;
        }
        else if(compare < 0)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }
}
