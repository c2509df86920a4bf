/*
 * A lock-free queue of tasks shared by many producers and consumers, built as a singly linked list
 * in which each Task is itself a node. Producers link a task after the current tail and then
 * advance the tail pointer, and any thread that finds the tail lagging helps move it forward.
 * Consumers advance the head pointer and return the node it moves onto. Once the closed-task
 * marker is the tail, adding fails, and removeFirstIfNotClosed never returns the marker.
 */
package kotlinx.coroutines.scheduling;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.internal.LockFreeMPMCQueue;
import kotlinx.coroutines.internal.LockFreeMPMCQueueNode;

public class GlobalQueue extends LockFreeMPMCQueue<Task> {
   public final boolean add(Task task) {
      Intrinsics.checkParameterIsNotNull(task, "task");

      LockFreeMPMCQueueNode tail;
      LockFreeMPMCQueueNode node;
      while (true) {
         tail = this.getTailValue();
         LockFreeMPMCQueueNode next = (LockFreeMPMCQueueNode) tail.getNextValue();
         if (next != null) {
            // Tail is lagging behind; help move it forward and retry.
            ((LockFreeMPMCQueue) this).tailCas(tail, next);
            continue;
         }

         // A closed queue accepts no more tasks.
         if (tail == TasksKt.getCLOSED_TASK()) {
            return false;
         }

         // The task is used directly as the list node, so no wrapper is allocated.
         node = task;
         // Only one producer can link after a given tail; a producer that loses the race re-reads
         // the tail and tries again.
         if (tail.nextCas(null, node)) {
            break;
         }
      }

      ((LockFreeMPMCQueue) this).tailCas(tail, node);
      return true;
   }

   public Task removeFirstBlockingModeOrNull() {
      while (true) {
         LockFreeMPMCQueueNode head = this.getHeadValue();
         LockFreeMPMCQueueNode next = (LockFreeMPMCQueueNode) head.getNextValue();
         // Returns null when the queue is empty or the first task is not probably-blocking, and
         // leaves that first task in place.
         if (next == null || ((Task) next).getMode() != TaskMode.PROBABLY_BLOCKING) {
            return null;
         }

         // A failed CAS means another consumer took the first task; the loop retries with fresh
         // head and next values.
         if (((LockFreeMPMCQueue) this).headCas(head, next)) {
            return (Task) next;
         }
      }
   }

   public final Task removeFirstIfNotClosed() {
      while (true) {
         LockFreeMPMCQueueNode head = this.getHeadValue();
         LockFreeMPMCQueueNode next = (LockFreeMPMCQueueNode) head.getNextValue();
         // The closed marker is never handed out, so once a consumer reaches it the queue looks
         // empty.
         if (next == null || (Task) next == TasksKt.getCLOSED_TASK()) {
            return null;
         }

         if (((LockFreeMPMCQueue) this).headCas(head, next)) {
            return (Task) next;
         }
      }
   }
}
