package com.velvizo.world;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Floor messages. A message is composed from a template and one dictionary word, optionally joined
 * to a second such clause by a conjunction. A composed message is kept as its id ("c:" followed by
 * the chosen indices), which {@link #resolve} turns back into text; any other id names a fixed
 * guide message in {@link #CATALOG}.
 */
public final class FloorMessages {

    private FloorMessages() {
    }

    /** Fixed guide messages, looked up by id. */
    public static final Map<String, String> CATALOG = new LinkedHashMap<>();

    static {
        CATALOG.put("hands", "Scroll to cycle right hand\nShift + Scroll for left hand");
        CATALOG.put("quickslot", "Alt + Scroll to cycle quick items\nPress V to use the chosen one");
        CATALOG.put("jump", "Press C while running to leap");
    }

    /**
     * Each '#' becomes the chosen word, every occurrence of it, so "#, O #" repeats the word and
     * "..." drops it. Ids store positions in this array, so inserting or reordering entries
     * changes the text of messages already written.
     */
    public static final String[] TEMPLATES = {
        "# ahead", "Be wary of #", "Try #", "Need #", "Imminent #...", "Weakness: #",
        "Amazing # ahead", "No # ahead", "# required ahead", "Praise the #!",
        "Let there be #", "Ahh, #...", "Could this be a #?", "If only I had a #...",
        "Beware of #", "Huh. It's a #...", "#!", "#?", "#...", "Time for #",
        "Likely #", "First off, #", "Seek #", "Still no #...", "Why is it always #?",
        "Didn't expect #...", "Visions of #...", "#, O #", "Hurrah for #!",
        "Behold, #!", "Weeping # ahead", "Keep moving, therefore #",
        "Good luck with #", "Everything is #", "#", "...", "Gorgeous # ahead",
        "I want to go #...", "Long way to #..."
    };

    /**
     * Ids and WORD_GROUP_STARTS both depend on these positions. "hole" occurs twice;
     * composeByText's indexOf always picks the earlier one.
     */
    public static final String[] WORDS = {
        "enemy", "monster", "creeper", "skeleton", "zombie", "spider", "wither", "warden",
        "boss", "sentinel", "beast", "friend", "stranger", "liar", "villager",
        "chest", "treasure", "trap", "door", "key", "lever", "bonfire",
        "message", "weapon", "sword", "shield", "ring", "Estus", "souls",
        "ore", "diamond", "hidden path", "secret", "shortcut", "hole",
        "cliff", "bridge", "cave", "tower", "village", "fortress",
        "portal", "abyss", "fire", "water", "lava", "poison",
        "darkness", "light", "gravity", "jumping", "rolling", "sprinting",
        "resting", "leaping", "sneaking", "blocking", "parrying", "fleeing",
        "mining", "ambush", "left", "right", "up", "down",
        "ahead", "back", "below", "above", "death", "safety",
        "danger", "despair", "hope", "victory", "defeat", "happiness",
        "sorrow", "greed", "courage", "patience",
        "tree", "view", "home", "flowers", "silence", "sadness",
        "cow", "sheep", "chicken", "pig", "horse", "wolf",
        "cat", "bee", "tongue", "hole", "riding", "arrows",
        "swimming", "hugging", "sand", "flying"
    };

    /** Category headers over {@link #WORDS}, for navigating the selection screen. */
    public static final String[] WORD_GROUP_NAMES = {
        "Enemies", "Objects", "Places", "Elements", "Actions", "Directions", "Concepts", "Other"
    };
    /**
     * Index in WORDS where the group of the same position in WORD_GROUP_NAMES begins; a group runs
     * to the next start or the end of WORDS. Both arrays must stay the same length.
     */
    public static final int[] WORD_GROUP_STARTS = {0, 15, 31, 43, 50, 61, 69, 81};

    /** The joining phrases that let two messages read as one thought. */
    public static final String[] CONJUNCTIONS = {
        "and then", "therefore", "in short", "or", "only", "by the way", "all the more", "but"
    };

    /** The id for a template and word given as text, or null when either is not in the dictionary. */
    public static String composeByText(String template, String word) {
        int t = Arrays.asList(TEMPLATES).indexOf(template);
        int w = Arrays.asList(WORDS).indexOf(word);
        return t >= 0 && w >= 0 ? compose(t, w, -1, 0, 0) : null;
    }

    /** The id of a message chosen from the dictionary. Same choice, same id. */
    public static String compose(int template1, int word1, int conjunction, int template2, int word2) {
        String id = "c:" + template1 + ":" + word1;
        // A negative conjunction gives the one-clause form: compose(2, 5, -1, 0, 0) is "c:2:5",
        // and compose(2, 5, 1, 0, 3) is "c:2:5:1:0:3".
        return conjunction < 0 ? id : id + ":" + conjunction + ":" + template2 + ":" + word2;
    }

    /**
     * Text for an id. A malformed "c:" id (too few parts, non-numbers, out-of-range indices) reads
     * as faded rather than throwing; id must not be null.
     */
    public static String resolve(String id) {
        if (id.startsWith("c:")) {
            try {
                String[] p = id.split(":");
                String text = clause(p[1], p[2]);
                // Only a full six-part id gets the second clause; four or five parts read as one
                // clause.
                if (p.length >= 6) {
                    text += "\n" + CONJUNCTIONS[Integer.parseInt(p[3])] + " " + clause(p[4], p[5]);
                }
                return text;
            } catch (RuntimeException ignored) {
                return "...the words have faded";
            }
        }
        return CATALOG.getOrDefault(id, "...the words have faded");
    }

    private static String clause(String t, String w) {
        return TEMPLATES[Integer.parseInt(t)].replace("#", WORDS[Integer.parseInt(w)]);
    }

    /**
     * Three gibberish lines built from the letters of the id and its text. Deterministic in the id,
     * so the same message scrambles the same way every time.
     */
    public static String[] runes(String id) {
        // The id's own letters are included, so there are always some ("c" or fallback text), and
        // the doubling loop ends.
        String resolved = id + resolve(id);
        String letters = resolved.replaceAll("[^A-Za-z]", "");
        // Doubling to at least 48 letters keeps the last substring, ending at most at 45 + 3 = 48,
        // in range.
        while (letters.length() < 48) {
            letters = letters + letters;
        }
        // Two seed bits per line vary the length: 13–16, 16–19 and 9–12 letters.
        int seed = Math.abs(resolved.hashCode());
        return new String[] {
            letters.substring(0, 13 + seed % 4),
            letters.substring(15, 31 + (seed >> 3) % 4),
            letters.substring(36, 45 + (seed >> 6) % 4)
        };
    }
}
