/*
 * Reacts to a new selection in the match window's dictionary choice by enabling its Apply button
 * and rewriting the dictionary description label.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DictionaryChoiceListener
    implements ItemListener
{
    private MatchFrame frame;

    DictionaryChoiceListener(MatchFrame matchFrame)
    {
        frame = matchFrame;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        frame.applyButton.setEnabled(true);
        frame.updateDictionaryLabel();
    }
}
