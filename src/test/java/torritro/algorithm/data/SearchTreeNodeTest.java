/*
 * Tests SearchTreeNode as a character trie. add walks a name one character at a time, creating
 * links, and stores the name as a match at its last node. find follows the links and yields null
 * once a character has no link.
 */
package torritro.algorithm.data;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SearchTreeNodeTest
{
    private static void add(SearchTreeNode root, String name)
    {
        SearchTreeNode node = root;
        for(int i = 0; i < name.length(); i++)
        {
            // addLink comes first so getLink has a node to return for the next step.
            node.addLink(name.charAt(i));
            node = node.getLink(name.charAt(i));
        }
        node.addMatch(name);
    }

    private static SearchTreeNode find(SearchTreeNode root, String name)
    {
        SearchTreeNode node = root;
        for(int i = 0; i < name.length() && node != null; i++)
        {
            node = node.getLink(name.charAt(i));
        }
        return node;
    }

    @Test
    public void findsNamesAddedCharacterByCharacter()
    {
        SearchTreeNode root = new SearchTreeNode();
        add(root, "ab");
        add(root, "abc");
        add(root, "ad");
        // Adding the existing link 'a' again must keep its subtree, as the assertions after it
        // check.
        root.addLink('a');

        assertEquals(Arrays.asList(new String[]{"ab"}), find(root, "ab").getMatches());
        assertEquals(Arrays.asList(new String[]{"abc"}), find(root, "abc").getMatches());
        // Node "a" links onward by 'b' and 'd'.
        assertEquals(2, find(root, "a").getLinks().size());
        assertNull(root.getLink('x'));
        // find stops at the first null, so a missing last character gives null rather than an
        // exception.
        assertNull(find(root, "abx"));
    }
}
