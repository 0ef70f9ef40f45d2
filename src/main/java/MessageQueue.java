/*
 * Thread-safe first-in, first-out queue of outgoing lines: push adds at the front and pop takes
 * from the back, so the oldest line comes out first. After close, push drops its input and pop
 * returns null.
 */
import java.util.LinkedList;

public final class MessageQueue {
   private LinkedList pending = new LinkedList();


   final synchronized void push(String message) {
      if(this.pending != null) {
         this.pending.addFirst(message);
      }
   }

   final synchronized String pop() {
      return this.pending != null && this.pending.size() > 0?(String)this.pending.removeLast():null;
   }

   final synchronized void close() {
      if(this.pending != null) {
         this.pending.clear();
      }

      this.pending = null;
   }
}
