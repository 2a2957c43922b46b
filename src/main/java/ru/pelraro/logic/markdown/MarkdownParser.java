/*
 * Hand-written recursive-descent parser for a small markup: plain text, slash-separated variable
 * paths, and three kinds of nested nodes, each opened and closed by the same marker token. Each
 * parse method opens a scope in the shared NodeBuilder, lets nested calls push their finished
 * nodes, then folds them in as children, so the root left at index 0 is the whole tree. One token
 * of lookahead is cached in nextKind and token.next; consumeToken advances, and on a mismatch it
 * builds an error from the choice points recorded at the current position. NodeNestingGuard stops
 * a nested node kind from appearing anywhere inside itself.
 */
package ru.pelraro.logic.markdown;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/*
 * Node ids: 0 - variable, 1 - plain text, 2..4 - nested markup nodes, 5 - root.
 * Token kinds: 0 - end of input, 1 and 2 - text, 3/4 - variable open/close,
 * 5 - path separator, 6..8 - markers that open and close nested markup nodes.
 */
public class MarkdownParser implements ParserTreeConstants, ParserConstants {

    /**
     * Shared node stack for the whole parse; parseString resets it on every call through
     * reinitialize.
     */
    protected NodeBuilder nodes = new NodeBuilder();

    /** Forbids opening a node inside another node of the same kind. */
    public static class NodeNestingGuard {
        /**
         * Ids of the nested nodes open along the current path, in opening order; an id can appear
         * at most once because openNode refuses a duplicate.
         */
        private final ArrayList<Integer> openNodes = new ArrayList<>();

        /**
         * Checks the whole open path, not just the parent, so a block inside a group inside
         * another block is refused as well.
         */
        public void openNode(Integer id) throws ParseException {
            if (openNodes.contains(id)) {
                String name = ParserTreeConstants.nodeNames[id.intValue()];
                throw new ParseException("Unable to open " + name + " node inside another " + name + " node.");
            }
            openNodes.add(id);
        }

        public void closeNode(Integer id) throws ParseException {
            // The Integer argument selects List.remove(Object), which removes the id value; an int
            // would instead remove by index.
            openNodes.remove(id);
        }
    }

  /**
   * Top-level loop: it keeps parsing items while the lookahead starts one, then requires end of
   * input. On failure closeScope drops the partial children and the error is rethrown; on success
   * the finally block folds every top-level node under the root node, id 5.
   */
  private final void Parse(NodeNestingGuard nodeNestingGuard) throws ParseException {
    ElementNode node = new ElementNode(5);
    nodes.openScope(node);
    boolean scopeOpen = true;
    try {
      int kind;
      parse_label:
      while (true) {
        // A nextKind of -1 means no lookahead is cached yet, so peekKind fetches and caches it.
        kind = nextKind == -1 ? peekKind() : nextKind;
        switch (kind) {
          case 1:
          case 2:
          case 3:
          case 6:
          case 7:
          case 8:
            break;
          default:
            // Records this choice point at the current position so that, if consumeToken(0) then
            // fails, the error also lists the kinds that could have started another item.
            tokenPositions[8] = position;
            break parse_label;
        }
        kind = nextKind == -1 ? peekKind() : nextKind;
        switch (kind) {
          case 1:
          case 2:
            parseAtom();
            break;
          case 3:
            parseVariable();
            break;
          case 6:
            parseBlock(nodeNestingGuard);
            break;
          case 7:
            parseBody(nodeNestingGuard);
            break;
          case 8:
            parseGroup(nodeNestingGuard);
            break;
          default:
            tokenPositions[9] = position;
            consumeToken(-1);
            throw new ParseException();
        }
      }
      // Anything other than end of input here, such as a stray variable close token, fails with
      // the expected kinds.
      consumeToken(0);
    } catch (Throwable e) {
      nodes.closeScope(node);
      scopeOpen = false;
      // Only ParseException is checked in this method, so any other Throwable is an unchecked
      // exception or an Error, and each is rethrown with its own type.
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof ParseException) {
        throw (ParseException) e;
      }
      throw (Error) e;
    } finally {
      if (scopeOpen) {
        nodes.endScope(node, true);
      }
    }
  }

  /**
   * Builds one text node from a single kind 1 or kind 2 token.
   */
  private final void parseAtom() throws ParseException {
    ElementNode node = new ElementNode(1);
    nodes.openScope(node);
    boolean scopeOpen = true;
    try {
      int kind = nextKind == -1 ? peekKind() : nextKind;
      Token t;
      switch (kind) {
        case 1:
          t = consumeToken(1);
          break;
        case 2:
          t = consumeToken(2);
          break;
        default:
          tokenPositions[1] = position;
          consumeToken(-1);
          throw new ParseException();
      }
      // The node is folded and pushed before its value is set; clearing scopeOpen keeps the
      // finally block from ending the scope a second time.
      nodes.endScope(node, true);
      scopeOpen = false;
      setValue(t, node);
    } finally {
      if (scopeOpen) {
        nodes.endScope(node, true);
      }
    }
  }

  /**
   * Grammar: token 3, then one or more pairs of separator (5) and text (1), then token 4. With no
   * catch, the finally block still folds and pushes the node when a token is missing, and the
   * exception then propagates.
   */
  private final void parseVariable() throws ParseException {
    ElementNode node = new ElementNode(0);
    nodes.openScope(node);
    try {
      consumeToken(3);
      do {
        consumeToken(5);
        // Each segment is appended with a leading slash, so tokens 3, 5 "a", 5 "b", 4 give the
        // value "/a/b".
        appendPathSegment(consumeToken(1), node);
      } while ((nextKind == -1 ? peekKind() : nextKind) == 5);
      // If the close token is missing, expectedKind is 4 and mask 0 (32, bit 5) adds the
      // separator, so the error lists both kinds 4 and 5.
      tokenPositions[0] = position;
      consumeToken(4);
    } finally {
      nodes.endScope(node, true);
    }
  }

  /**
   * Node id 3, delimited by kind 7 on both sides, with one or more items inside. Kind 7 is absent
   * from the inner choices because it ends the node, so a directly nested body is impossible and a
   * deeper one is refused by the guard.
   */
  private final void parseBody(NodeNestingGuard nodeNestingGuard) throws ParseException {
    ElementNode node = new ElementNode(3);
    nodes.openScope(node);
    // The guard is checked after the scope is opened, and the open id is removed only after a
    // successful close.
    nodeNestingGuard.openNode(node.id);
    boolean scopeOpen = true;
    try {
      consumeToken(7);
      int kind;
      do {
        kind = nextKind == -1 ? peekKind() : nextKind;
        switch (kind) {
          case 1:
          case 2:
            parseAtom();
            break;
          case 3:
            parseVariable();
            break;
          case 6:
            parseBlock(nodeNestingGuard);
            break;
          case 8:
            parseGroup(nodeNestingGuard);
            break;
          default:
            tokenPositions[4] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        kind = nextKind == -1 ? peekKind() : nextKind;
      } while (kind == 1 || kind == 2 || kind == 3 || kind == 6 || kind == 8);
      // Marks this choice point at the current position so that a wrong closing token reports the
      // item kinds along with kind 7.
      tokenPositions[5] = position;
      consumeToken(7);
      nodes.endScope(node, true);
      scopeOpen = false;
      nodeNestingGuard.closeNode(node.id);
    } catch (Throwable e) {
      if (scopeOpen) {
        nodes.closeScope(node);
        scopeOpen = false;
      } else {
        nodes.popNode();
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof ParseException) {
        throw (ParseException) e;
      }
      throw (Error) e;
    } finally {
      if (scopeOpen) {
        nodes.endScope(node, true);
      }
    }
  }

  /**
   * Same shape as parseBody, with node id 2 and kind 6 as the delimiter; kind 6 is left out of the
   * inner choices because it closes the node.
   */
  private final void parseBlock(NodeNestingGuard nodeNestingGuard) throws ParseException {
    ElementNode node = new ElementNode(2);
    nodes.openScope(node);
    nodeNestingGuard.openNode(node.id);
    boolean scopeOpen = true;
    try {
      consumeToken(6);
      int kind;
      do {
        kind = nextKind == -1 ? peekKind() : nextKind;
        switch (kind) {
          case 1:
          case 2:
            parseAtom();
            break;
          case 3:
            parseVariable();
            break;
          case 7:
            parseBody(nodeNestingGuard);
            break;
          case 8:
            parseGroup(nodeNestingGuard);
            break;
          default:
            tokenPositions[2] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        kind = nextKind == -1 ? peekKind() : nextKind;
      } while (kind == 1 || kind == 2 || kind == 3 || kind == 7 || kind == 8);
      tokenPositions[3] = position;
      consumeToken(6);
      nodes.endScope(node, true);
      scopeOpen = false;
      nodeNestingGuard.closeNode(node.id);
    } catch (Throwable e) {
      if (scopeOpen) {
        nodes.closeScope(node);
        scopeOpen = false;
      } else {
        nodes.popNode();
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof ParseException) {
        throw (ParseException) e;
      }
      throw (Error) e;
    } finally {
      if (scopeOpen) {
        nodes.endScope(node, true);
      }
    }
  }

  /**
   * Same shape as parseBody, with node id 4 delimited by kind 8, which can only close the node
   * here.
   */
  private final void parseGroup(NodeNestingGuard nodeNestingGuard) throws ParseException {
    ElementNode node = new ElementNode(4);
    nodes.openScope(node);
    nodeNestingGuard.openNode(node.id);
    boolean scopeOpen = true;
    try {
      consumeToken(8);
      int kind;
      do {
        kind = nextKind == -1 ? peekKind() : nextKind;
        switch (kind) {
          case 1:
          case 2:
            parseAtom();
            break;
          case 3:
            parseVariable();
            break;
          case 6:
            parseBlock(nodeNestingGuard);
            break;
          case 7:
            parseBody(nodeNestingGuard);
            break;
          default:
            tokenPositions[6] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        kind = nextKind == -1 ? peekKind() : nextKind;
      } while (kind == 1 || kind == 2 || kind == 3 || kind == 6 || kind == 7);
      tokenPositions[7] = position;
      consumeToken(8);
      nodes.endScope(node, true);
      scopeOpen = false;
      nodeNestingGuard.closeNode(node.id);
    } catch (Throwable e) {
      if (scopeOpen) {
        nodes.closeScope(node);
        scopeOpen = false;
      } else {
        nodes.popNode();
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof ParseException) {
        throw (ParseException) e;
      }
      throw (Error) e;
    } finally {
      if (scopeOpen) {
        nodes.endScope(node, true);
      }
    }
  }

  /**
   * The first call starts from an empty string, so the value always begins with a slash.
   */
  final private void appendPathSegment(Token t, ElementNode node) {
    node.value = getStringValue(node) + "/" + t.image;
  }

  final private String getStringValue(ElementNode node) {
    // A null or non-String value yields the empty string.
    return (node.value != null) && (node.value instanceof String) ? (String)node.value : "";
  }

  /**
   * Reuses a token already fetched by peekKind before asking the token manager, and clears the
   * cached lookahead kind. A match advances position, the count of consumed tokens; a mismatch
   * restores the previous token and records the wanted kind for the error. Callers pass -1 after
   * recording a choice point, to raise that error.
   */
  final private Token consumeToken(int kind) throws ParseException {
    Token oldToken = token;
    if (token.next != null) {
      token = token.next;
    } else {
      token = token.next = tokenManager.getNextToken();
    }
    nextKind = -1;
    Token ret = token;
    if (ret.kind == kind) {
      position += 1;
      return ret;
    }
    token = oldToken;
    expectedKind = kind;
    throw createParseException();
  }

  final private void setValue(final Token token, final ElementNode node) {
    node.value = token.image;
  }

    /** Position at which each choice point was last left without a match. */
    private final int[] tokenPositions = new int[10];
    /**
     * Count of consumed tokens, compared with tokenPositions to find the choice points that failed
     * at the current token.
     */
    private int position;

    private List<int[]> expectedList = new ArrayList<>();

    /** Token kinds expected at each choice point, as bit masks. */
    private static int[] expectedMasks;

    /**
     * Kind the last failing consumeToken wanted, or -1; createParseException reads it and then
     * clears it.
     */
    private int expectedKind = -1;

    static {
        initExpectedMasks();
    }

    /**
     * Looks one token ahead without consuming it, storing it in token.next so the next
     * consumeToken takes the same token.
     */
    final private int peekKind() {
        nextToken = token.next;
        if (nextToken == null) {
            token.next = tokenManager.getNextToken();
            return nextKind = token.next.kind;
        } else {
            return nextKind = nextToken.kind;
        }
    }

    private int[] expectedTokens;
    /** Lookahead token. */
    public Token nextToken;

  /**
   * Uses this instance's stream, token chain and node stack, so calls on one instance must not
   * overlap. Lexer errors become ParseException, and on success the root node is the only node
   * left on the stack.
   */
  public ElementNode parseString(String text) throws ParseException {
    this.reinitialize(new StringReader(text));
    try {
      Parse(new NodeNestingGuard());
    } catch (TokenMgrError e) {
      throw new ParseException(e.getMessage());
    }
    Node root = nodes.getRoot();
    return (ElementNode)root;
  }

  public MarkdownParserTokenManager tokenManager;
  CharStream charStream;
  public Token token;
  private int nextKind;

  public MarkdownParser() {
    this(new StringReader(""));
  }

  /** Constructor with Reader. */
  public MarkdownParser(Reader stream) {
    charStream = new CharStream(stream, 1, 1);
    tokenManager = new MarkdownParserTokenManager(charStream);
    token = new Token();
    nextKind = -1;
    position = 0;
    // Starting every slot at -1 means no choice point matches position 0 until one is recorded.
    for (int i = 0; i < 10; i++) tokenPositions[i] = -1;
  }

  /** Reinitialise. */
  public void reinitialize(Reader stream) {
    charStream.reInit(stream, 1, 1);
    tokenManager.reInit(charStream);
    token = new Token();
    nextKind = -1;
    // Without this, the previous tree would stay at index 0 and getRoot would return it.
    nodes.reset();
    position = 0;
    for (int i = 0; i < 10; i++) tokenPositions[i] = -1;
  }

  /**
   * Each slot holds a bit set of token kinds and is indexed like tokenPositions; for example 6 has
   * bits 1 and 2, the two text kinds that parseAtom accepts at slot 1. Each nested node's open and
   * close slots share one mask.
   */
  private static void initExpectedMasks() {
    expectedMasks = new int[10];
    expectedMasks[0] = 32;
    expectedMasks[1] = 6;
    expectedMasks[2] = 398;
    expectedMasks[3] = 398;
    expectedMasks[4] = 334;
    expectedMasks[5] = 334;
    expectedMasks[6] = 206;
    expectedMasks[7] = 206;
    expectedMasks[8] = 462;
    expectedMasks[9] = 462;
  }

  /** Generate ParseException. */
  public ParseException createParseException() {
    expectedList.clear();
    boolean[] containsMap = new boolean[9];
    if (expectedKind >= 0) {
      containsMap[expectedKind] = true;
      expectedKind = -1;
    }
    int i;
    for (int j = 0; j < 10; j++) {
      if (tokenPositions[j] != position) {
        continue;
      }
      i = 0;
      while (i < 32) {
        if ((expectedMasks[j] & (1 << i)) != 0) {
          containsMap[i] = true;
        }
        i++;
      }
    }
    for (i = 0; i < 9; i++) {
      if (containsMap[i]) {
        // Each expected kind becomes its own one-token sequence for the exception.
        expectedTokens = new int[1];
        expectedTokens[0] = i;
        expectedList.add(expectedTokens);
      }
    }
    int[][] exptokseq = new int[expectedList.size()][];
    for (i = 0; i < expectedList.size(); i++) {
      exptokseq[i] = expectedList.get(i);
    }
    return new ParseException(token, exptokseq, tokenNames);
  }


}
