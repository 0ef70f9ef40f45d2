/*
 * Reacts to a new selection in the match window's challenge choice by enabling its Apply button
 * and rewriting the challenge description label.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChallengeChoiceListener
    implements ItemListener
{
    private MatchFrame frame;

    ChallengeChoiceListener(MatchFrame matchFrame)
    {
        frame = matchFrame;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        frame.applyButton.setEnabled(true);
        frame.updateChallengeLabel();
    }
}
