/*
 * Stack-based tree builder: openScope marks where a node's children will start, nested nodes are
 * pushed, and endScope pops them as children of the node and pushes that node. Saved scope starts
 * live in marks, so scopes nest; closeScope drops a failed scope's nodes.
 */
package ru.pelraro.logic.markdown;

import java.util.ArrayList;
import java.util.List;

public class NodeBuilder {
  private List<Node> nodes = new ArrayList<>();
  private List<Integer> marks = new ArrayList<>();

  private int nodeCount = 0;
  /**
   * Index in nodes where the current scope begins; getSize is the count above it.
   */
  private int scopeStart = 0;

  public void closeScope(Node node) {
    while (nodeCount > scopeStart) {
      popNode();
    }
    scopeStart = marks.remove(marks.size() - 1);
  }

  /**
   * The loop pops from the top and inserts at index i, keeping source order: for A then B, B goes
   * in at 1 and A at 0. When trueCond is false, the nodes stay for the enclosing scope.
   */
  public void endScope(Node curNode, boolean trueCond) {
    if (trueCond) {
      int i = getSize();
      scopeStart = marks.remove(marks.size() - 1);
      while (i > 0) {
        i--;
        Node n = popNode();
        n.setParent(curNode);
        curNode.addChild(n, i);
      }
      curNode.close();
      pushNode(curNode);
    } else {
      scopeStart = marks.remove(marks.size() - 1);
    }
  }

  public int getSize() {
    return nodeCount - scopeStart;
  }

  public void openScope(Node node) {
    marks.add(scopeStart);
    scopeStart = nodeCount;
    node.open();
  }

  public Node popNode() {
    // Dropping below the scope start means the node came from an enclosing scope, so that scope's
    // mark is restored.
    if (--nodeCount < scopeStart) {
      scopeStart = marks.remove(marks.size() - 1);
    }
    return nodes.remove(nodes.size() - 1);
  }

  public void pushNode(Node n) {
    nodes.add(n);
    nodeCount++;
  }

  public void reset() {
    nodes.clear();
    marks.clear();
    nodeCount = 0;
    scopeStart = 0;
  }

  public Node getRoot() {
    return nodes.get(0);
  }
}
