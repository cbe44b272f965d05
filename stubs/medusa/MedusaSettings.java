/*
 * Stand-in for the medusa graph library (not served by any registry): the settings that map an
 * edge type to its colour and interaction name. Only the members torritro calls, plus setters to fill it.
 */
package medusa;

import java.awt.Color;
import java.util.HashMap;

public class MedusaSettings
{
    private HashMap colors = new HashMap();
    private HashMap names = new HashMap();

    /**
     * Returns null when the type has no colour.
     */
    public Color getColor(Integer type)
    {
        return (Color)colors.get(type);
    }

    public void setColor(Integer type, Color color)
    {
        colors.put(type, color);
    }

    public String getName(Integer type)
    {
        return (String)names.get(type);
    }

    public void setName(Integer type, String name)
    {
        names.put(type, name);
    }
}
