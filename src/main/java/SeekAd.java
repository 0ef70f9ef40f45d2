/*
 * Holds one seek advertisement parsed from a token line and renders it back in three text forms.
 * The constructor reads nine tokens in a fixed order, turning each numeric one into an int through
 * OptionCodes.parseIntOrMinusOne. toString writes the fields back space-separated in the order the
 * constructor reads them. toDisplayString and toSeekString turn the codes into names through
 * OptionCodes. position is kept apart from the parsed data and is only set or dropped by callers.
 */
import java.awt.Point;

//
// Fields are read in this order:
//    rating name category minutes increment variant ratedMode challenge color
//
public final class SeekAd {
    private int rating;
    private int category;
    private int minutes;
    private int increment;
    private int variant;
    private int ratedMode;
    private int color;
    private int challenge;

    private String name;
    private Point position;

    public SeekAd(String spec) {
        Tokenizer tz;

        tz = new Tokenizer(spec);
        rating = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        name = tz.nextToken();
        category = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        minutes = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        increment = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        variant = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        ratedMode = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        challenge = OptionCodes.parseIntOrMinusOne(tz.nextToken());
        color = OptionCodes.parseIntOrMinusOne(tz.nextToken());
    }

    public final int getRating() {
        return rating;
    }

    public final String getName() {
        return name;
    }

    public final int getCategory() {
        return category;
    }

    public final int getMinutes() {
        return minutes;
    }

    public final int getIncrement() {
        return increment;
    }

    public final int getEstimatedTime() {
        // Minutes plus ten per increment unit; for example, 25 minutes with increment 3 gives 25 +
        // 30 = 55.
        return minutes + (increment * 10);
    }

    public final int getVariant() {
        return variant;
    }

    public final int getRatedMode() {
        return ratedMode;
    }

    public final int getColor() {
        return color;
    }

    public final int getChallenge() {
        return challenge;
    }

    public final int getPositionX() {
        // getPositionX and getPositionY read position directly, so setPosition must have run since
        // construction or the last clearPosition; until then position is null.
        return position.x;
    }

    public final int getPositionY() {
        return position.y;
    }

    public final Point getPosition() {
        return position;
    }

    public final void setPosition(int posX, int posY) {
        // A new Point is made on each call, so a Point returned earlier by getPosition does not
        // move with later calls.
        position = new Point(posX, posY);
    }

    public final void clearPosition(Point pt) {
        position = null;
    }

    /**
     * The display form passes variant to ratedText and ratedMode to onOffInverseName. toSeekString
     * instead uses ratedCode and noEscapeName for those two fields and places challenge before the
     * escape setting.
     */
    public final String toDisplayString() {
        return (" * "
                + rating
                + " "
                + name
                + OptionCodes.markerLabel(color)
                + " seeking "
                + OptionCodes.dictionaryName(category)
                + " "
                + minutes
                + " "
                + increment
                + " "
                + OptionCodes.ratedText(variant)
                + " noescape="
                + OptionCodes.onOffInverseName(ratedMode)
                + " challenge="
                + OptionCodes.challengeName(challenge)
                + ". Type \"play "
                + name
                + "\" to respond.");
    }

    final String toSeekString() {
        return (rating
                + " "
                + name
                + OptionCodes.markerLabel(color)
                + " seeks "
                + OptionCodes.dictionaryName(category)
                + " "
                + minutes
                + " "
                + increment
                + " "
                + OptionCodes.ratedCode(variant)
                + " "
                + OptionCodes.challengeName(challenge)
                + " "
                + OptionCodes.noEscapeName(ratedMode));
    }

    @Override
    public final String toString() {
        return (rating
                + " "
                + name
                + " "
                + category
                + " "
                + minutes
                + " "
                + increment
                + " "
                + variant
                + " "
                + ratedMode
                + " "
                + challenge
                + " "
                + color);
    }
}
