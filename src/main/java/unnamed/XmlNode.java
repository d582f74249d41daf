/*
 * Tree node for parsed XML that holds a name, an attribute table, a child list and text. Creating
 * a node with a parent adds it to that parent's children, so a tree is built just by constructing
 * nodes in document order.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class XmlNode {
    public XmlNode(XmlNode parentNode, String nodeName, int line) {
        this(parentNode, nodeName, new Hashtable(), line);
    }

    public XmlNode(XmlNode parent, String name, Hashtable attrs, int line) {
        this.parent = parent;
        // The parent's child list already exists because the parent's constructor has finished.
        if (this.parent != null) parent.children.addElement(this);
        this.name = name;
        this.attributes = attrs;
        children = new Vector();
    }

    /**
     * Tries an exact match first, then compares the lowercased name with the stored names as they
     * are, so "Item" can find a child named "item" but "item" cannot find "Item". Returns the
     * first match, or null if none.
     */
    public final XmlNode getChild(String name) {
        for (int j = 0; j < children.size(); ++j) {
            XmlNode node = (XmlNode) children.elementAt(j);
            if (name.equals(node.name)) return node;
        }

        String caselessName = name.toLowerCase();

        for (int i = 0; i < children.size(); ++i) {
            XmlNode node = (XmlNode) children.elementAt(i);
            if (caselessName.equals(node.name)) return node;
        }
        return null;
    }

    public final XmlNode getChild(int index) {
        // An index out of range throws from Vector.elementAt.
        return (XmlNode) children.elementAt(index);
    }

    public final int getChildCount() {
        return children.size();
    }

    public final String getText() {
        return text;
    }

    public final void setText(String t) {
        text = t;
    }

    public final XmlNode getParent() {
        return parent;
    }

    public final String getAttribute(String key) {
        // Returns null for a missing key.
        return (String) attributes.get(key);
    }

    public XmlNode parent;
    private Vector children;
    private Hashtable attributes;
    private String name;
    public String text;
}
