/*
 * Names the XGMML namespace, the element and attribute tags, and the line-style values that
 * XGMMLConverter writes into its graph, node, edge and graphics elements.
 */
package torritro.export.xml;

public interface XGMMLConstants {

    public static final String XMLNSNAMESPACE = "http://www.cs.rpi.edu/XGMML";
    public static final String ATT = "att";

    public static final String CURVEDLINES = "CURVED_LINES";
    public static final String EDGELINEDASH = "LONG_DASH";

    public static final String STARTELEMENT = "graph";
    public static final String NODEELEMENT = "node";
    public static final String EDGEELEMENT = "edge";
    public static final String GRAPHICSELEMENT = "graphics";
}
