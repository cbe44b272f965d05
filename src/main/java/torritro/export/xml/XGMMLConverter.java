/*
 * Writes a graph as XGMML by sending SAX events to the handler that XMLSAXConverter sets up.
 * doConvert opens a graph element, writes every node and then the edges, and closes it. Nodes must
 * come first: createNodeElements numbers them from 1 and fills idNodeMap with label-to-id entries,
 * which createEdgeElements reads to set each edge's source and target. Each node and edge gets att
 * children and a graphics child, whose size, width, colour and line style come from the graph data
 * and the settings.
 */
package torritro.export.xml;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import medusa.MedusaSettings;
import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XGMMLConverter extends XMLSAXConverter {

    /**
     * Maps each node label to its 1-based id, rebuilt on each createNodeElements call; if two
     * nodes share a label, the later id wins.
     */
    private HashMap idNodeMap; 

    public XGMMLConverter(File input, Graph graph, MedusaSettings settings, boolean prettyEdge) {
        super(input,graph, settings, prettyEdge);        
    }

    protected void doConvert() throws Exception {        
        
        AttributesImpl atts = new AttributesImpl();
        // common header information
        atts.addAttribute(null,null,"xmlns",null, XGMMLConstants.XMLNSNAMESPACE); 
        atts.addAttribute(null,null,"label",null,"FunCoupNetwork");      
        // start graph element
        hd.startElement("","",XGMMLConstants.STARTELEMENT, atts);
        createNodeElements();
        createEdgeElements();
        hd.endElement("","",XGMMLConstants.STARTELEMENT);
        
    }

    private void createEdgeElements() throws SAXException {
        Iterator iterEdge = null;
        // With prettyEdge the full edge list is written; otherwise only the graph's single edges
        // are.
        if(isPrettyEdge()){
            iterEdge = getGraph().edgesIterator();
        }else{
            iterEdge = getGraph().getSingleEdges().iterator();
        }      
        
        while(iterEdge.hasNext()){
            Edge e = (Edge) iterEdge.next();
            // The colour is looked up by edge type, and type 0 is always dark gray; an edge of any
            // other type with no colour in the settings is skipped entirely.
            Color color = getSettings().getColor(new Integer(e.getType()));
            if (e.getType()==0){
                color = Color.DARK_GRAY;
            }
            if(color!=null){
                AttributesImpl atts = new AttributesImpl();
                // Endpoints are matched to ids by label, through the map filled while writing the
                // nodes.
                Integer source = (Integer) idNodeMap.get(e.n1);
                Integer target = (Integer) idNodeMap.get(e.n2);
                atts.addAttribute(null,null,"source",null,source.toString());
                atts.addAttribute(null,null,"target",null,target.toString());
                atts.addAttribute(null,null,"weight",null, Float.toString(e.getConf()));
                
                hd.startElement("","",XGMMLConstants.EDGEELEMENT, atts);
                createAttElement("string", "interaction", getSettings().getName(new Integer(e.getType())));
                createAttElement("string", "edge.toolTip", Float.toString(e.getConf()));
                createEdgeGraphics(color,e.getConf());
                hd.endElement("","",XGMMLConstants.EDGEELEMENT);
            }
        }
        
    }

    private void createEdgeGraphics(Color color, float confidence) throws SAXException {        
         AttributesImpl atts = new AttributesImpl();
        
         // confidence is from 0 to 1
         int width=1;
         // Width grows with confidence in steps; for example 0.7 gives 4, 0.85 gives 6 and 0.3
         // stays at 1.
         if(confidence>=0.8){
             width=6;
         }  else if(confidence>=0.6){
             width=4;
         }  else if(confidence>=0.4){
             width=2; 
         }
         
         atts.addAttribute(null,null,"fill",null,convertToHTMLColor(color));
         atts.addAttribute(null,null,"width",null,Integer.toString(width));
         hd.startElement("","",XGMMLConstants.GRAPHICSELEMENT, atts);
         // The att element is opened with no attributes and wraps the curved setting and the
         // optional dash setting.
         hd.startElement("","",XGMMLConstants.ATT, null);
             // The empty type and label are dropped by the length checks in createAttElement, so
             // only name and value are written.
             createAttElement("", "curved", "", XGMMLConstants.CURVEDLINES);
         // Only edges below 0.2 confidence are drawn dashed; 0.1 gives a dashed line of width 1.
         if(confidence<0.2){
             createAttElement("", "edgeLineType", "", XGMMLConstants.EDGELINEDASH);
         }         
         hd.endElement("","",XGMMLConstants.ATT);
         hd.endElement("","",XGMMLConstants.GRAPHICSELEMENT);
    }

    private void createNodeElements() throws SAXException {
        idNodeMap = new HashMap();
        // Ids start at 1 and follow the iteration order of the graph's nodes.
        int i=1;
        Iterator iterNodes = getGraph().nodesIterator();
        while(iterNodes.hasNext()){       
            Node n = (Node) iterNodes.next();
            AttributesImpl attNode = new AttributesImpl();
            
            idNodeMap.put(n.getLabel(), new Integer(i));
            attNode.addAttribute(null,null,"id",null,Integer.toString(i));
            attNode.addAttribute(null,null,"label",null, n.getLabel());
            hd.startElement("","",XGMMLConstants.NODEELEMENT, attNode);
            
            String annotation = n.getAnnotation();
            // The tooltip att is written only for nodes that have an annotation.
            if(annotation!=null){
                createAttElement("string", "node.toolTip", annotation);
            }
            
            createNodeGraphics(n.getX(),n.getY(),n.getNodeSize(),n.getColor());
            hd.endElement("","",XGMMLConstants.NODEELEMENT);
            i++;
        }      
    }

    private void createNodeGraphics(double x, double y, int nodeSize, Color color) throws SAXException {
        AttributesImpl atts = new AttributesImpl();

        // calculate the size of the node
        nodeSize = Math.min(32+nodeSize*2, 50);

        atts.addAttribute(null,null,"w",null,Integer.toString(nodeSize));
        atts.addAttribute(null,null,"h",null,Integer.toString(nodeSize));
        atts.addAttribute(null,null,"x",null,Double.toString(x));
        atts.addAttribute(null,null,"y",null,Double.toString(y));
        atts.addAttribute(null,null,"fill",null, convertToHTMLColor(color));

        hd.startElement("","",XGMMLConstants.GRAPHICSELEMENT, atts);
        hd.endElement("","",XGMMLConstants.GRAPHICSELEMENT);        
    }

    private String convertToHTMLColor(Color color) {
        // getRGB packs alpha into the top byte, so for opaque red the hex string is ffff0000;
        // dropping the first two characters leaves ff0000, which becomes #ff0000.
        String htmlColorString = Integer.toHexString(color.getRGB());
        htmlColorString = htmlColorString.substring(2, htmlColorString.length());
        htmlColorString = new StringBuffer("#").append(htmlColorString).toString();
        return htmlColorString;
    }

    private void createAttElement(String type, String name,String value) throws SAXException{
        // The name is also used as the label.
        createAttElement(type,name,name,value);
    }

    private void createAttElement(String type, String name,String label,String value) throws SAXException{
        AttributesImpl atts = new AttributesImpl();        
        // Null or empty arguments leave their attribute out, so callers pass an empty string to
        // suppress one.
        if(type!=null && type.length()!= 0)atts.addAttribute(null,null,"type",null,type);
        if(name!=null && name.length()!= 0)atts.addAttribute(null,null,"name",null, name);
        if(label!=null && label.length()!= 0)atts.addAttribute(null,null,"label",null, label);        
        if(value!=null && value.length()!= 0)atts.addAttribute(null,null,"value",null,value);
        
        // Every att is an empty element that carries only its attributes.
        hd.startElement("","",XGMMLConstants.ATT, atts);
        hd.endElement("","", XGMMLConstants.ATT);
    }
}
