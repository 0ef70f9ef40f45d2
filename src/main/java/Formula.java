/**
 * Holds five settings that parse fills from a space-separated text: two bounds in 0..9999, three
 * 0/1 flags and a selection in 0..4.
 */
public final class Formula implements Themed {
    int low;
    int high;
    int flagOne;
    int flagTwo;
    int flagThree;
    int selection;

    /**
     * These defaults match what parse falls back to: the full 0..9999 range, flagOne 1, the other
     * two flags 0, and selection 4.
     */
    public Formula() {
        Formula self;
        self = this;
        this.low = 0;
        self.high = 9999;
        self.flagOne = 1;
        self.flagTwo = 0;
        self.flagThree = 0;
        this.selection = 4;
    }

    // Returns 1 on success, -3 or -4 for an invalid bound, -1 when the lower bound exceeds the upper one.
    public final int parse(String text) {
        Tokenizer t = new Tokenizer(text);

        // Fields are assigned as parsing goes, so a call that fails can still leave low, and later
        // high, changed.
        try {
            // Non-numeric text, or a number beyond the int range, throws here and gives -3.
            this.low = (new Integer(t.nextToken()));
        } catch (Exception ex) {
            return -3;
        }

        if (this.low >= 0 && this.low <= 9999) {
            try {
                this.high = (new Integer(t.nextToken()));
            } catch (Exception ex) {
                return -4;
            }

            if (this.high >= 0 && this.high <= 9999) {
                if (this.low <= this.high) {
                    String flagOneText = t.nextToken();

                    try {
                        this.flagOne = (new Integer(flagOneText));
                    } catch (Exception ex) {
                        // Only "OFF" in any case gives 0; any other non-numeric text gives 1.
                        if (!flagOneText.equalsIgnoreCase("ON") && flagOneText.equalsIgnoreCase("OFF")) {
                            this.flagOne = 0;
                        } else {
                            this.flagOne = 1;
                        }
                    }

                    // A number other than 0 or 1, such as 7, resets to the default 1.
                    if (this.flagOne != 1 && this.flagOne != 0) {
                        this.flagOne = 1;
                    }

                    String flagTwoText = t.nextToken();

                    try {
                        this.flagTwo = (new Integer(flagTwoText));
                    } catch (Exception ex) {
                        // Non-numeric text other than ON gives 0.
                        if (flagTwoText.equalsIgnoreCase("ON")) {
                            this.flagTwo = 1;
                        } else {
                            flagTwoText.equalsIgnoreCase("OFF");
                            this.flagTwo = 0;
                        }
                    }

                    if (this.flagTwo != 1 && this.flagTwo != 0) {
                        this.flagTwo = 0;
                    }

                    String flagThreeText = t.nextToken();

                    try {
                        this.flagThree = (new Integer(flagThreeText));
                    } catch (Exception ex) {
                        if (flagThreeText.equalsIgnoreCase("ON")) {
                            this.flagThree = 1;
                        } else {
                            flagThreeText.equalsIgnoreCase("OFF");
                            this.flagThree = 0;
                        }
                    }

                    if (this.flagThree != 1 && this.flagThree != 0) {
                        this.flagThree = 0;
                    }

                    String selectionText = t.nextToken();

                    try {
                        this.selection = (new Integer(selectionText));
                    } catch (Exception ex) {
                        // A non-numeric or out-of-range selection falls back to 4, the last of the
                        // five choice entries.
                        this.selection = 4;
                    }

                    if (this.selection < 0 || this.selection > 4) {
                        this.selection = 4;
                    }

                    return 1;
                } else {
                    return -1;
                }
            } else {
                return -4;
            }
        } else {
            return -3;
        }
    }
}
