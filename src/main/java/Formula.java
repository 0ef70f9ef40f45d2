/**
 * Holds five settings that parse fills from a space-separated text: two bounds in 0..9999, three
 * 0/1 flags and a speed in 0..4.
 */
public final class Formula implements Themed {
    int minRating;
    int maxRating;
    int acceptUnrated;
    int ratedOnly;
    int refuseNoescape;
    int speed;

    /**
     * These defaults match what parse falls back to: the full 0..9999 range, acceptUnrated 1, the other
     * two flags 0, and speed 4.
     */
    public Formula() {
        this.minRating = 0;
        this.maxRating = 9999;
        this.acceptUnrated = 1;
        this.ratedOnly = 0;
        this.refuseNoescape = 0;
        this.speed = 4;
    }

    // Returns 1 on success, -3 or -4 for an invalid bound, -1 when the lower bound exceeds the upper one.
    public final int parse(String text) {
        Tokenizer t = new Tokenizer(text);

        // Fields are assigned as parsing goes, so a call that fails can still leave minRating, and later
        // maxRating, changed.
        try {
            // Non-numeric text, or a number beyond the int range, throws here and gives -3.
            this.minRating = (new Integer(t.nextToken()));
        } catch (Exception ex) {
            return -3;
        }

        if (this.minRating >= 0 && this.minRating <= 9999) {
            try {
                this.maxRating = (new Integer(t.nextToken()));
            } catch (Exception ex) {
                return -4;
            }

            if (this.maxRating >= 0 && this.maxRating <= 9999) {
                if (this.minRating <= this.maxRating) {
                    String acceptUnratedText = t.nextToken();

                    try {
                        this.acceptUnrated = (new Integer(acceptUnratedText));
                    } catch (Exception ex) {
                        // Only "OFF" in any case gives 0; any other non-numeric text gives 1.
                        if (!acceptUnratedText.equalsIgnoreCase("ON") && acceptUnratedText.equalsIgnoreCase("OFF")) {
                            this.acceptUnrated = 0;
                        } else {
                            this.acceptUnrated = 1;
                        }
                    }

                    // A number other than 0 or 1, such as 7, resets to the default 1.
                    if (this.acceptUnrated != 1 && this.acceptUnrated != 0) {
                        this.acceptUnrated = 1;
                    }

                    String ratedOnlyText = t.nextToken();

                    try {
                        this.ratedOnly = (new Integer(ratedOnlyText));
                    } catch (Exception ex) {
                        // Non-numeric text other than ON gives 0.
                        if (ratedOnlyText.equalsIgnoreCase("ON")) {
                            this.ratedOnly = 1;
                        } else {
                            this.ratedOnly = 0;
                        }
                    }

                    if (this.ratedOnly != 1 && this.ratedOnly != 0) {
                        this.ratedOnly = 0;
                    }

                    String refuseNoescapeText = t.nextToken();

                    try {
                        this.refuseNoescape = (new Integer(refuseNoescapeText));
                    } catch (Exception ex) {
                        if (refuseNoescapeText.equalsIgnoreCase("ON")) {
                            this.refuseNoescape = 1;
                        } else {
                            this.refuseNoescape = 0;
                        }
                    }

                    if (this.refuseNoescape != 1 && this.refuseNoescape != 0) {
                        this.refuseNoescape = 0;
                    }

                    String speedText = t.nextToken();

                    try {
                        this.speed = (new Integer(speedText));
                    } catch (Exception ex) {
                        // A non-numeric or out-of-range speed falls back to 4, the last of the
                        // five choice entries.
                        this.speed = 4;
                    }

                    if (this.speed < 0 || this.speed > 4) {
                        this.speed = 4;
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
