/*
 * Base for converters that emit XML as SAX events. convert builds an identity transformer handler
 * that serializes indented UTF-8 XML to the given file, then wraps the subclass's doConvert
 * between startDocument and endDocument. The handler field hd is shared with subclasses, and they
 * must write through it only from inside doConvert. The accessors hand back the graph, the
 * settings and the edge flag from the constructor.
 */
package torritro.export.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import medusa.MedusaSettings;
import medusa.graph.Graph;

public abstract class XMLSAXConverter implements XMLConverter{
    
    private File file;
    private Graph graph;
    /**
     * Stays null until convert assigns it, and convert creates a new handler on every call.
     */
    protected TransformerHandler hd = null;
    private MedusaSettings settings;
    private boolean prettyEdge;

    public XMLSAXConverter(File input, Graph graph, MedusaSettings settings, boolean prettyEdge){
        file = input;
        this.graph = graph;
        this.settings = settings;
        this.prettyEdge = prettyEdge;
    }    

    /**
     * {@inheritDoc}
     */
    public final void convert() throws Exception {
        // A handler made without a stylesheet performs the identity transform, so every SAX event
        // it receives goes straight to the result.
        SAXTransformerFactory tf = (SAXTransformerFactory)SAXTransformerFactory.newInstance();
        hd = tf.newTransformerHandler();
        Transformer serializer = hd.getTransformer();

        serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
        serializer.setOutputProperty(OutputKeys.METHOD,"xml");
        serializer.setOutputProperty(OutputKeys.INDENT,"yes");

        OutputStream stream = null;
        if(file != null) {
          stream = new FileOutputStream(file);
        }
        StreamResult streamResult = new StreamResult(stream);
        hd.setResult(streamResult);

        // The finally block closes the stream even when doConvert throws.
        try {
            hd.startDocument();
            doConvert();
            hd.endDocument();
        } finally {
            stream.close();
        }
    }

    /**
     * Writes the document content between start and end of the document.
     */
    protected abstract void doConvert() throws Exception;  
    
    protected final Graph getGraph(){
        return graph;
    }

    protected final MedusaSettings getSettings(){
        return settings;
    }

    protected final boolean isPrettyEdge() {
        return prettyEdge;
    }

}
