package ru.pelraro.logic.markdown;

/**
 * Parse tree node of one kind (see EntityFactory for the ids) with an optional value, such as the
 * text of a plain text node or the path of a variable.
 */
public class ElementNode implements Node {
    public final int id;
    public Object value;

    private Node parent;
    private Node[] children;

    public ElementNode(int id) {
        this.id = id;
    }

    /** The child nodes in order; empty for a leaf. */
    public Node[] getChildren() {
        return children != null ? children : new Node[0];
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setParent(Node parent) {
        this.parent = parent;
    }

    @Override
    public void addChild(Node child, int index) {
        if (children == null) {
            children = new Node[index + 1];
        } else if (index >= children.length) {
            Node[] grown = new Node[index + 1];
            System.arraycopy(children, 0, grown, 0, children.length);
            children = grown;
        }
        children[index] = child;
    }
}
