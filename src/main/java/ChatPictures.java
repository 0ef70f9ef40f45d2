import java.util.Hashtable;

/**
 * The pictures that can be inserted into chat as (NAME), the names of SoundBoardFrame's icon set.
 * The art is not part of the tree, so every name maps to a one-line placeholder.
 */
public final class ChatPictures {
    /**
     * The names are stored upper case. contains and entriesFor upper-case the lookup to match
     * them.
     */
    private static String[] names = {
        "ANGEL", "BABY", "BART", "BAT", "BEAVIS", "BEAR", "BIGSMILEY", "BILLTHECAT", "BIRDIE", "BIRTHDAY",
        "BOAT", "BULB", "BUNNY", "BUNNYLOVE", "BUTTHEAD", "CAT", "CHAIR", "CHARLIE", "CHARLIEBROWN", "COW",
        "COW1", "DECANTER", "DEER", "DEMONB", "DEMONF", "DOGGY", "DRAGON", "ELMER", "EWES", "FISH", "FLOWER",
        "FLOWER1", "FLOWER2", "GHOST", "GHOST1", "HEART", "HEART1", "HEART2", "HEARTS", "HEARTS1", "HIPPO",
        "HOMER", "HUG", "ILOVEYOU", "JUMP", "JUMP1", "KISS", "KISS1", "KITTEN", "LINUS", "LISA", "LOL",
        "LUCY", "MAGGIE", "MARCIEPEPPER", "MARGE", "MATCH", "MOON", "MUSH", "NYC", "OWL", "PIGPEN", "POOH",
        "PUMPKIN", "RABBIT", "RING", "ROSE", "SCROOGE", "SEAHORSE", "SEENOMORE", "SHRUG", "SKELDANCE",
        "SKELDANCE1", "SKELDANCE2", "SKELHEAD", "SMCRYSTAL", "SMILIE", "SMILIEGIRL", "SMILIEGOOFY",
        "SMILIEHAPPY", "SMILIEKISS", "SMILIEWINK", "SNOOPY", "SNOWMAN", "STORM", "TOES", "VAMPIRE", "WED",
        "WED1", "WITCH", "WIZARD", "WOLF", "WOLFMOON", "WOLFNIGHT"
    };
    /**
     * Maps each name to its lines. It is filled once in the constructor and not changed
     * afterwards.
     */
    private Hashtable pictures = new Hashtable();

    public ChatPictures() {
        for (int i = 0; i < names.length; i++)
            pictures.put(names[i], new String[] {"[" + names[i] + "]"});
    }

    // Names are matched ignoring case.
    public final boolean contains(String name) {
        // A null name throws NullPointerException here and in entriesFor.
        return pictures.containsKey(name.toUpperCase());
    }

    // The lines of the picture, or null for an unknown name.
    public final String[] entriesFor(String name) {
        return (String[]) pictures.get(name.toUpperCase());
    }
}
