import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes text to ScrollableText outputs by key. Writes to an unregistered key are dropped.
 */
public final class Navigator implements Themed {
    Hashtable outputs;
    private ChatPictures pictures;
    private SoundPlayer sound;
    private int counter;

    public Navigator(SoundPlayer sound) {
        this.outputs = new Hashtable();
        this.pictures = new ChatPictures();
        // The first nextId call returns "11".
        this.counter = 10;
        this.sound = sound;
    }

    final String nextId() {
        ++this.counter;
        return this.counter + "";
    }

    public final void register(String key, ScrollableText output) {
        // A repeated key replaces the earlier output.
        this.outputs.put(key, output);
    }

    public final ScrollableText lookup(String key) {
        return (ScrollableText)this.outputs.get(key);
    }

    public final void writeStyled(String key, String text, byte color) {
        ScrollableText output = (ScrollableText)this.outputs.get(key);
        if (output != null) {
            output.append(text, color);
        }

    }

    public final void write(String key, String text) {
        ScrollableText output = (ScrollableText)this.outputs.get(key);
        if (output != null) {
            output.append(text);
        }

    }

    public final void writeLists(String key, Vector lines, Vector colors) {
        ScrollableText output = (ScrollableText)this.outputs.get(key);
        if (output != null) {
            output.appendLines(lines, colors);
        }

    }

    public final void writeFormatted(String key, String text) {
        ScrollableText output = (ScrollableText)this.outputs.get(key);
        if (output != null) {
            byte color = output.getDefaultColor();
            this.formatText(output, text, color);
        }

    }

    public final void writeLines(String key, String text, byte ignoredColor) {
        ScrollableText output = (ScrollableText)this.outputs.get(key);
        if (output != null) {
            // The color argument is ignored; these lines always use color 13.
            byte color = 13;
            this.formatText(output, text, color);
        }

    }

    /**
     * Bracket kinds: 0 is plain text; 1 is shown as written and played; 2 is played only; 3 names
     * a chat picture. Shown pieces gather into one line, written at the next known picture or at the
     * end.
     */
    public final void formatText(ScrollableText output, String text, byte color) {
        String pending = "";
        Tokenizer tokenizer = new Tokenizer(text);

        // An empty group ends the text.
        for(String group = tokenizer.nextGroup(); group.length() != 0; group = tokenizer.nextGroup()) {
            String inner = group;
            if (Tokenizer.bracketKind(group) != 0) {
                // Strips the first and last characters, the brackets around the inner name.
                inner = group.substring(1, group.length() - 1);
            } else {
                inner = "";
            }

            switch(Tokenizer.bracketKind(group)) {
                case 0:
                    pending = pending + group;
                    break;
                case 1:
                    pending = pending + group;
                    if (inner.length() != 0) {
                        this.sound.play(inner, false);
                    }
                    break;
                case 2:
                    if (inner.length() != 0) {
                        this.sound.play(inner, false);
                    }
                    break;
                case 3:
                    // A known picture flushes the gathered text as its own line, an empty line if
                    // nothing has gathered, then writes one line per picture line.
                    if (this.pictures.contains(inner)) {
                        output.append(pending + "\n", color);
                        this.writePicture(inner, color, output);
                        pending = "";
                    } else {
                        // An unknown picture name is kept, with its brackets, as ordinary text.
                        pending = pending + group;
                    }
            }
        }

        if (pending.length() != 0) {
            output.append(pending + "\n", color);
        }

    }

    // Appends every picture line until the array runs out; the index overflow ends the loop.
    private void writePicture(String name, byte color, ScrollableText output) {
        String[] lines = this.pictures.entriesFor(name);
        int index = 0;

        // Any exception from append, or a null array, also ends the loop silently.
        try {
            while(true) {
                output.append(lines[index] + "\n", color);
                ++index;
            }
        } catch (Exception ex) {
        }
    }
}
