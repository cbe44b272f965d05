/*
 * Contract for a converter that writes its export in a single call.
 */
package torritro.export.xml;

public interface XMLConverter {

    public void convert() throws Exception ;
}
