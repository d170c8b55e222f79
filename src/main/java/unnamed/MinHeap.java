/*
 * Min-heap of BackgroundTask2 ordered by compareRank. Entries are stored from index 1, so a node
 * at i has children 2i and 2i+1 and index 0 stays empty. Callers read the lowest-ranked task with
 * peek, remove it with pop, or change its sequence with updateHead; push and siftDown keep each
 * parent ranked at or below its children.
 */
package unnamed;

final class MinHeap
{
    private BackgroundTask2[] heap = new BackgroundTask2[128];
    private int size = 0;

    public final boolean contains(BackgroundTask2 task)
    {
        boolean found = false;
        for(int index = 0; !found && index < this.heap.length; ++index) {
            if (this.heap[index] != null) {
                found = this.heap[index].equals(task);
            }
        }

        return found;
    }

    final void push(BackgroundTask2 task)
    {
        // The array grows before the slot is used: with 128 slots, the 127th task makes size 128,
        // so the array doubles to 256 and slots 0..127 are copied before heap[128] is set.
        if(++this.size == this.heap.length) {
            BackgroundTask2[] grown = new BackgroundTask2[2 * this.heap.length];
            System.arraycopy(this.heap, 0, grown, 0, this.size);
            this.heap = grown;
        }

        this.heap[this.size] = task;

        int child;
        for(child = this.size; child > 1; child >>= 1) {
            int parent = child >> 1;
            // Ties stop the climb, so a task equal in rank to its parent stays below it.
            if(this.heap[parent].compareRank(this.heap[child]) <= 0) {
                break;
            }

            BackgroundTask2 swap = this.heap[parent];
            this.heap[parent] = this.heap[child];
            this.heap[child] = swap;
        }
    }

    final BackgroundTask2 peek() {
        return this.heap[1];
    }

    final void pop() {
        this.heap[1] = this.heap[this.size];
        this.heap[this.size--] = null;
        this.siftDown(1);
    }

    final void updateHead(long sequence) {
        // The root has no parent, so sifting down alone restores order whatever the new sequence
        // is.
        this.heap[1].sequence = sequence;
        this.siftDown(1);
    }

    final boolean isEmpty() {
        return this.size == 0;
    }

    final void clear() {
        for(int index = 1; index <= this.size; ++index) {
            this.heap[index] = null;
        }

        this.size = 0;
    }

    private void siftDown(int parent) {
        int child;
        while((child = parent << 1) <= this.size && child > 0) {
            if(child < this.size && this.heap[child].compareRank( this.heap[child + 1]) > 0) {
                ++child;
            }

            if(this.heap[parent].compareRank(this.heap[child]) <= 0) {
                break;
            }

            BackgroundTask2 swap = this.heap[child];
            this.heap[child] = this.heap[parent];
            this.heap[parent] = swap;
            parent = child;
        }

    }
}
