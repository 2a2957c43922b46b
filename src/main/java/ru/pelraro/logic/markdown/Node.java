package ru.pelraro.logic.markdown;

/**
 * A node of the markup parse tree, built by NodeBuilder.
 */
public interface Node {

    /** Called when the node's scope opens, before its children are parsed. */
    void open();

    /** Called once all children have been added. */
    void close();

    void setParent(Node parent);

    /** Puts child at index, growing the child list as needed. */
    void addChild(Node child, int index);
}
