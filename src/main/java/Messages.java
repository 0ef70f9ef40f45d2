/**
 * The client's texts by number. A text may hold the placeholders {0} to {9}, filled with the
 * arguments in order; a placeholder with no argument is dropped together with the space before
 * it, so "Save {0} {1}" reads "Save" as a menu item. Text in double quotes becomes a link in the
 * console (TextBuffer), and clicking it sends the quoted text as a command.
 */
final class Messages {

    // One English table. No translation is in the tree, so every language code the language
    // dialog offers (0 USA, 1 UK, 2 French, 3 Romanian, 5 Italian, 6 Dutch) and any other code
    // reads this table. Menu items built with one name and matched with another must keep their
    // texts distinct within the menu.
    private static final String[] TEXTS = {
        "Adjourn", // 0: game popup menu
        "Abort",
        "Resign", // also the resign dialog title
        "Alphabetical", // 3-6: rack order, SettingsFrame lists 3, 5, 4, 6 = alphabetic, vowels, value, random
        "By value",
        "Vowels first",
        "Random",
        "Away",
        "Console", // 8-10: tabs and their check items
        "Players",
        "Seek graph", // 10
        "Hide tiles in bag",
        "Hide unseen tiles",
        "Hide score preview",
        "Rematch",
        "Connect",
        "Disconnect", // also the disconnect dialog title
        "File",
        "Save {0} {1}", // menu item (no arguments) and the SAVE echo with game and file
        "Log file...",
        "Sound board", // 20
        "Exit",
        "Game",
        "Game settings",
        "Match",
        "Resume",
        "Unseen tiles",
        "My info",
        "Move list",
        "Join duplicate",
        "Leave duplicate", // 30
        "Observe",
        "View",
        "Variables",
        "Personal",
        "History",
        "Library",
        "Adjourned games",
        "Noplay list",
        "Rack order",
        "Tile texture", // 40
        "Board texture",
        "",
        "Tools",
        "Edit finger",
        "Preferences",
        "Seek filter",
        "Window",
        "Groups",
        "Join group",
        "Chat", // 50
        "Help",
        "Ask for help",
        "Send a command",
        "Web site",
        "FAQ",
        "Please wait: the words are being checked.",
        "About",
        "Duplicate",
        "Duplicate results",
        "Unobserve", // 60
        "Play",
        "Exchange", // also the exchange dialog title
        "Pass",
        "Challenge",
        "Menu",
        "Examiner",
        "Unexamine",
        "Place a word on the board first.",
        "You are not playing a game.",
        "Not possible while you are playing a game.", // 70
        "It is not your turn.",
        "Your time is up: you get one more minute and lose 10 points.",
        "You can kibitz only while observing or playing.",
        "You are not observing a game.",
        "You can whisper only while observing or examining.",
        "Please enter your handle.",
        "Please enter your password.",
        "The connection was closed.",
        "Error while reading a line from the server.",
        "You are not logged in.", // 80
        "A challenge is already in progress.",
        "A rack is empty: you can only pass or challenge.",
        "Please wait for the result of the challenge.",
        "You can save only a game you are examining.",
        "You are not examining a game.",
        "Ambiguous command. Possible: {0}",
        "Unknown command: {0}",
        "Game started: {0}. {1} to move.",
        "{0} asks to abort the game. Type \"ABORT\" to agree.",
        "You have already asked to abort the game.", // 90
        "Please give a player name", // one caller adds the period
        "There is no offer from {0}.",
        "There is no seek from {0}.",
        "You cannot play against yourself.",
        "Your dictionary is {0}, but this game uses {1}. Play anyway?",
        "Checking the words...",
        "{0} asks to adjourn the game. Type \"ADJOURN\" to agree", // the caller adds the period
        "You have already asked to adjourn the game.",
        "The list is empty.",
        "{0} gets one more minute and loses 10 points.", // 100
        "Please type a message.",
        "Unknown dictionary.",
        "Use +name to add a name or -name to remove it.",
        "{0} challenges the last move.",
        "The move of {0} is valid.",
        "The move of {0} is not valid in {1}.",
        "The move is taken back.",
        "The words could not be checked.",
        "There is no move to challenge.",
        "Give the letters you want to exchange.", // 110
        "Fewer than 7 tiles are left in the bag: you cannot exchange.",
        "You do not have these letters.",
        "Use +number to join a channel or -number to leave it.",
        "The channel must be a number.",
        "You are already connected.",
        " (server time)",
        " (local time)",
        "Please give a valid game number.",
        "{0} plays {1}",
        "Examining:", // 120
        "Please give the list: HISTORY, LIBRARY or ADJOURNED.",
        "Best game:{0} vs {1} ({3}). Click {2} to watch.", // {2} is the "observ name" link
        "{0} games in progress ({1})",
        "points",
        "You cannot match yourself.",
        "Match offer from {0}: {1}   {2}   {3}", // {2} {3} are the "ACCEPT name" / "DECLINE name" links
        "You have a message:",
        "Your opponent has no tiles left.",
        "You have no tiles left.",
        "Observing: {0}. {1} to move.", // 130
        "You stopped observing {0}.",
        "{0} tiles in the bag.",
        "Game started: {0}. {1} to move.",
        "You have no opponent to talk to.",
        "",
        "Usage: SET {0} {1}",
        "The minutes must be from 1 to 60.",
        "The increment must be from 0 to 10 seconds.",
        "Games under 3 minutes need an increment.",
        "The finger line must be a number from 1 to 10.", // 140
        "Ambiguous setting. Possible: {0}",
        "Unknown setting: {0}",
        "{0} seeks:",
        "Press Insert or F1 for a tell to the last player who told you something; a line starting with . goes to the last player you told.",
        "tells you:",
        "Please give a name or a channel number.",
        "whispers:",
        "{0} has logged in.",
        "{0} has logged out.",
        "Best player online: {0}", // 150
        "{0} players online",
        "Buddies not online: ",
        "All your buddies are online.",
        "{0} players ({1})",
        "The game is over.",
        "No move was made: the game does not count.",
        "{0} resigns.",
        "{0} wins.",
        "{0} has left the game.",
        "{0} has run out of time.", // 160
        "{0} aborted the game.",
        "{0} adjourned the game.",
        "{0} wins: {1} ran out of time.",
        "{0} wins: {1} resigned.",
        "The game is a draw.",
        "The game has no result.",
        "Do you really want to disconnect?",
        "Yes",
        "No",
        "Do you really want to resign?", // 170
        "Please confirm",
        "Cancel",
        "Select a group to see its information.",
        "No room selected.",
        "No game",
        "Bag: {0}",
        "You left the game: it is adjourned.",
        "You left a noescape game and lose it.",
        "Please give the words to check.",
        "Command", // 180
        "Connecting...",
        "Logging in...",
        "offers you a game:",
        "Select the tiles to exchange.",
        "The registration check failed.",
        "Handle",
        "Password",
        "Save password",
        "Connect",
        "Main server", // 190
        "Backup server",
        "Register",
        "Show seeks for these dictionaries:",
        "Show seeks",
        "OK",
        "The lower limit is above the upper limit.",
        "The lower limit must be a number from {0} to {1}.",
        "The upper limit must be a number from {0} to {1}.",
        "Read messages",
        "Post a message", // 200
        "Vote",
        "Group info",
        "About groups",
        "Up to 10 lines of at most {0} characters each",
        "Creating a group",
        "Group commands",
        "Post",
        "New message for {0}",
        "Finger notes of {0}",
        "Choose a group", // 210
        "Select a group and press Join.",
        "Join",
        "Minutes",
        "Increment (seconds)",
        "Opponent",
        "Dictionary",
        "Challenge",
        "Rated",
        "Apply",
        "TWL: North American English word list", // 220-226: dictionary 0, 1, 3, 2, 4, 6, 5
        "SOWPODS: international English word list",
        "LOC: Romanian word list",
        "ODS: French word list",
        "MULTI: several languages",
        "SWL: Dutch word list",
        "PARO: Italian word list",
        "(single: a wrong challenge costs nothing)",
        "(double: a wrong challenge loses the turn)",
        "OK",
        "Accept offers from players rated", // 230
        "from",
        "to",
        "Refuse unrated players",
        "Refuse noescape games",
        "Examine",
        "Close",
        "Delete",
        "Import",
        "Listen",
        "Insert", // 240
        "Send",
        "Private chat",
        "A window for talking privately with this player opens.",
        "Player:",
        "Tell", // one word: the input choice reads the name after it
        "Server settings",
        "Quiet play",
        "(0 - 3)",
        "Mood",
        "(0 - 3)", // 250
        "Notify",
        "(0 - 3)",
        "Noescape",
        "(leaving a game loses it)",
        "Private",
        "(nobody can observe your games)",
        "Sound",
        "Quotes",
        "Sounds",
        "Animals", // 260
        "Effects",
        "",
        "Icons",
        "Choose an entry and press Insert to add it to your message, ",
        "or Send to send it at once. ",
        "Sounds are written as <name>, icons as (name).",
        "Show",
        "Command:",
        "Type a server command, for example WHO or FINGER name. ",
        "It is sent as if typed in the input line. ", // 270
        "HELP lists all commands.",
        "Send",
        "Type your question. ",
        "Ask sends it to all players, ",
        "Tell helpers sends it to the helpers only.",
        "Ask",
        "Tell helpers",
        "Your server settings were set for your language.",
        "SET CHAT needs a number of 0 or more.",
        "http://www.wordclub.example/", // 280
        "http://www.wordclub.example/register.php",
        "http://www.wordclub.example/faq.html",
        "Not in the dictionary: {0}",
        "Do not ask again",
        "This is a fast game ({0} minutes). Play anyway?",
        "This is a slow game ({0} minutes). Play anyway?",
        "You prefer challenge {0}, but this game uses {1}. Play anyway?",
        "(5-points: a wrong challenge costs 5 points)",
        "(void: invalid words are refused at once)",
        "Display settings", // 290
        "",
        "{0} loses 5 points for a wrong challenge.",
        "(challenged)",
        "Language",
        "Firewall",
        "My profile",
        "http://www.wordclub.example/profile.php?user={0}",
        "Could not connect to the server.\n", // the caller adds no newline
        "fast",
        "normal", // 300
        "slow",
        "normal or slow",
        "any",
        "Formula",
        "Game speed",
        "Only rated games",
        "No definitions are available for {0}.",
        "",
        "",
        "normal", // 310
        "",
        "Hide pictures",
        "Board size",
        "Text size",
        "Tile letter size",
        "http://www.wordclub.example/pictures/submit.php?user={0}&server={1}&lang={2}",
    };

    /**
     * Private so that no instance is ever made; the class is used only through its two static
     * methods.
     */
    private Messages() {
    }

    /**
     * Builds the text numbered idx by copying TEXTS[idx] one character at a time into a new
     * builder, substituting each {n} along the way. The table entry itself is never changed, so
     * later calls with other arguments start again from the same text. For example, get(0, 18)
     * gives "Save" for the menu, while get(0, 18, "g", "f") gives "Save g f". The tests build
     * their expected strings with this same call, so changing a text changes both sides together.
     */
    static String get(int lang, int idx, String... args) {
        // An index below zero or past the last entry gives the empty string instead of throwing,
        // so a wrong number shows nothing rather than failing.
        if (idx < 0 || idx >= TEXTS.length)
            return "";
        // Placeholders are looked for only in this raw entry. Argument values are appended as they
        // are, so a {n} inside an argument is never substituted again.
        String text = TEXTS[idx];
        StringBuilder out = new StringBuilder();
        // The loop's own i++ is not the only step: a consumed placeholder also moves i by hand
        // (see below), so the loop must keep reading text.charAt(i) fresh on each pass.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A placeholder is exactly a brace, one digit and a closing brace, so only {0} to {9}
            // are recognised. The check i + 2 < length keeps charAt(i + 2) in range. Anything else
            // is copied literally, including a lone brace: with "{10}" the third character is '0',
            // not '}', so all four characters are copied.
            if (c == '{' && i + 2 < text.length() && Character.isDigit(text.charAt(i + 1)) && text.charAt(i + 2) == '}') {
                // The digit's offset from '0' is the argument index, 0 to 9, used directly into
                // args.
                int n = text.charAt(i + 1) - '0';
                // When the argument is missing, the placeholder vanishes and at most one space
                // just before it is removed. This happens when fewer arguments were passed, or
                // when args is null. In "Save {0} {1}" with no arguments, "Save " loses its space
                // at {0`, the next space is appended, and {1} removes it again, leaving "Save".
                // The length check covers a placeholder at the very start: "{0} plays {1}" with no
                // arguments gives " plays". Only a space is removed, so a missing {3} in "({3})"
                // leaves "()".
                if (args != null && n < args.length)
                    out.append(args[n]);
                else if (out.length() > 0 && out.charAt(out.length() - 1) == ' ')
                    out.setLength(out.length() - 1);
                // Skips the digit and the closing brace; with the loop's i++ the next character
                // read is the one after '}'.
                i += 2;
            } else {
                // Every other character, double quotes included, is copied unchanged.
                out.append(c);
            }
        }
        // The result is always a new string, even when the entry held no placeholder.
        return out.toString();
    }

    /**
     * Replaces every occurrence of find in s with repl, matched literally and not as a regular
     * expression. Matches are taken left to right without overlap, so replacing "aa" in "aaa" with
     * "b" gives "ba". No placeholder handling is done here.
     */
    static String replace(String s, String find, String repl) {
        return s.replace(find, repl);
    }
}
