/*
 * Gives each element's depth in a forest of id and parent pairs that subclasses supply through
 * loadElements. getDepths links the pairs into nodes and a root list, then walks each root
 * breadth-first.
 */
package ru.pelraro.data.cmd.server.parser

import java.util.LinkedList
import java.util.Queue
import org.json.JSONException

abstract class TreeParser {

    private data class TreeParams(val roots: List<Long>, val nodes: Map<Long, TreeNode>)
    private class TreeNode(var id: Long, val children: MutableList<TreeNode> = ArrayList())
    protected data class TreeElement(val id: Long, val parentId: Long?)

    /**
     * count and length track how many of the current level's nodes have been dequeued. Example: a
     * root with children A and B, where A has child C. The queue starts as A,B, so level becomes 1
     * and length 2. A and B get depth 1, and C was queued behind them. When count reaches 2, level
     * becomes 2 and length 1, so C gets depth 2.
     */
    private fun computeDepths(params: TreeParams): Map<Long, Int> = mutableMapOf<Long, Int>().also {
        //BFS
        params.roots.forEach { rootId ->
            val root = params.nodes[rootId]
            // A root gets depth 0 even if it has no children and so no entry in nodes.
            it[rootId] = 0
            if (root != null) {
                val queue: Queue<TreeNode> = LinkedList()
                queue.addAll(root.children)
                // quazi-recursive BFS
                var level = 0
                var count = 0
                var length = 0
                while (queue.isNotEmpty()) {
                    if (count == length) {
                        level++
                        length = queue.size
                        count = 0
                    }
                    count++
                    val node = queue.remove()
                    it[node.id] = level
                    queue.addAll(node.children)
                }
            }
        }
    }

    private fun buildTree(elements: List<TreeElement>): TreeParams {
        val nodes = mutableMapOf<Long, TreeNode>()
        val roots = mutableListOf<Long>()
        elements.forEach {
            val parentId = it.parentId
            // A parent of -1 also marks a root.
            if (parentId == null || parentId ==  -1L) {
                roots += it.id
            } else {
                // Existing nodes are reused, so a parent seen first as a child, or the reverse,
                // stays the same object and links hold whatever the element order.
                val parent = nodes[parentId] ?: TreeNode(parentId)
                val node = nodes[it.id] ?: TreeNode(it.id)
                parent.children.add(node)
                nodes[parentId] = parent
                nodes[it.id] = node
            }
        }
        return TreeParams(roots, nodes)
    }

    @Throws(JSONException::class)
    fun getDepths(): Map<Long, Int> {
        val layout = loadElements()
        return computeDepths(buildTree(layout))
    }

    @Throws(JSONException::class)
    protected abstract fun loadElements(): List<TreeElement>
}
