/*
 * Keeps a scrollbar from holding keyboard focus: as soon as the Scrollbar it is attached to gains
 * focus, focus passes on to the next component, and losing focus needs no action.
 */
import java.awt.Scrollbar;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public final class FocusTransferListener implements FocusListener {
  //--------------------------------------------------------------------------------------------------
  public FocusTransferListener (ScrollableText owner) {
  }
  //--------------------------------------------------------------------------------------------------
  public final void focusGained (FocusEvent fe) {
    // The cast assumes the listener was added to a Scrollbar, as ScrollableText does.
    Scrollbar bar = (Scrollbar) fe.getSource();
    bar.transferFocus ();
  } 
  //--------------------------------------------------------------------------------------------------
  public final void focusLost (FocusEvent fe) {
  }
  //--------------------------------------------------------------------------------------------------
}
