package com.solvevel.android.maps.animation;

/**
 * 链表队列：出队的节点只做标记，入队时跳过并清除
 */
class LinkedQueue<T> {

    /**
     * Nodes are never unlinked by dequeue; consumed only marks them for later removal.
     */
    public class Node {
        public T value;
        public boolean consumed;
        public Node next;
    }

    /**
     * Volatile so that a head replaced in enqueue is seen by later dequeue calls.
     */
    private volatile Node  head = null;

    public LinkedQueue() {

    }

    public void enqueue(T t) {
        if(head != null) {
            // we operate on a temporary head,
            // make sure we reference head no more than once.
            Node h = head;
            while(h.next != null) {
                // Consumed nodes met along the way move head forward; the last node is never
                // dropped because the loop stops before it.
                if(h.consumed) {
                    // drop consumed nodes from the front
                    head = h.next;
                }
                h = h.next;
            }
            Node n = new Node();
            n.value = t;
            h.next = n;
        } else {
            Node n = new Node();
            n.value = t;
            head = n;
        }
    }

    public T dequeue() {
        Node h = head;

        if(h == null) {
            return null;
        }

        // skip consumed nodes
        while (h != null && h.consumed) {
            h = h.next;
        }

        if(h == null) {
            return null;
        }

        T ret = h.value;
        // Cleared so the value can be collected while its node is still linked.
        h.value = null; // for gc
        h.consumed = true;

        return ret;
    }
}
