import java.io.DataOutputStream;

/**
 * Drains the queue onto the stream with writeUTF, polling every 30 ms.
 */
final class MessageWriterThread extends Thread {
   private DataOutputStream output;
   private MessageQueue queue;
   // True from the start, so that a line sent before run begins (the LOGIN) is queued, not taken
   // for a failure.
   private volatile boolean running = true;


   public MessageWriterThread(DataOutputStream output) {
      this.queue = new MessageQueue();
      this.output = output;
   }

   /**
    * The message is queued even when false is returned. Before run starts it waits, and after a
    * failure the closed queue drops it.
    */
   public final boolean send(String message) {
      this.queue.push(message);
      return this.running;
   }

   /**
    * Writes out, in order, what is still queued, so that a last command (CLOSE) reaches the server
    * before the socket is closed.
    */
   final synchronized void flush() {
      String message;
      try {
         while(this.running && (message = this.queue.pop()) != null) {
            this.output.writeUTF(message);
         }
      } catch (Exception e) {
      }
   }

   @Override
   public final void run() {
      this.running = true;

      while(this.running) {
         synchronized (this) {
         String message;
         if((message = this.queue.pop()) != null) {
            try {
               this.output.writeUTF(message);
            } catch (Exception e) {
               this.running = false;
               this.queue.close();
            }
         }
         }

         try {
            if(this.running) {
               sleep(30L);
            }
         } catch (Exception e) {
            this.running = false;
            this.queue.close();
         }
      }

   }
}
