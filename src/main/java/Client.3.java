import java.util.Hashtable;
import java.util.Vector;


    /**
     * This parses one typed line into a command word and its arguments. It then checks the command
     * against the current level and either handles it here or hands it to a helper. Output goes to
     * windowId, or to window "0" for game commands.
     */
    public final synchronized void dispatchCommand(String windowId, String line) {
        Tokenizer tokenizer;
        String cmd = (tokenizer = new Tokenizer(line)).nextToken();
        String args = tokenizer.rest();
        if (cmd.charAt(0) == '.') {
            // A line starting with '.' is rewritten as a TELL to tellTarget. The text after the
            // first dot is joined straight onto args with no separator added. With tellTarget
            // "bob", ".hi" becomes the args "bob hi" plus whatever args already held.
            args = this.tellTarget + " " + cmd.substring(cmd.indexOf('.') + 1)
                    + args;
            cmd = "TELL";
        }
        // The matcher is rebuilt on every call. That way it always uses the current contents of
        // commandNames, commandIndices and commandFilter.
        commandMap = new PrefixMatcher(commandNames, commandIndices,
                commandFilter);
        // Only at level 1 does every command get through. At other levels, only the command that
        // matches index 22 passes, plus index 27 at level 0. Anything else gets message 80 in
        // window "0" and is not parsed further.
        if (getClockMode() == 1
                || commandMap.findMatch(cmd) == 22
                || (getClockMode() == 0 && commandMap
                        .findMatch(cmd) == 27)) {
            // This checks the arguments, not the command word. So a line whose arguments begin
            // with AWAY, such as "SET AWAY ON", leaves the away state for that command to handle.
            // Any other accepted line first runs "AWAY OFF" through handleSetCommand while
            // awayItem is checked.
            if (!args.trim().toUpperCase().startsWith("AWAY")
                    && this.client.awayItem.getState()) {
                handleSetCommand(windowId, "AWAY OFF");
            }
            // The result -2 gets its own message, which includes the matcher's text. Every other
            // value without a case, including -1, falls to default and echoes the line with
            // message 87.
            switch (commandMap.findMatch(cmd)) {
            default:
                this.output.writeStyled(windowId, line + "\n", (byte) 10);
                this.output.write(windowId, Messages.format(this.language, 87, cmd)
                        + "\n");
                break;
            case -2:
                this.output.writeStyled(windowId, line + "\n", (byte) 10);
                this.output.write(windowId, Messages.format(this.language, 86,
                        commandMap.toString())
                        + "\n");
                break;
            case 0:
                // Game commands write their echo and errors to window "0", whatever windowId the
                // line came from.
                if (getState() == 3) {
                    String suffix = "";
                    this.output.writeStyled("0", "ABORT\n", (byte) 10);
                    // connected is set as soon as ABORT is sent. While it stays true, a repeated
                    // ABORT only shows message 90 and sends nothing.
                    if (this.connected) {
                        this.output.write("0", Messages.format(
                                this.language, 90)
                                + "\n");
                    } else {
                        // The suffix is "SET" only when abortFlagged is set. Otherwise the line
                        // goes out as "ABORT " with a trailing space.
                        if (this.abortFlagged)
                            suffix += "SET";
                        this.connected = true;
                        this.commandSender.sendCommand("ABORT " + suffix);
                    }
                } else {
                    this.output.write("0", Messages.format(this.language, 69)
                            + "\n");
                }
                break;
            case 1:
                // ACCEPT, and the other commands that start play, observing or examining, are
                // allowed only when getState() is below 3. Otherwise they show message 70.
                if (getState() < 3) {
                    String name = new Tokenizer(args).nextToken();
                    this.output.writeStyled("0", "ACCEPT " + name + "\n",
                            (byte) 10);
                    if (name.length() == 0) {
                        this.output.write("0", Messages.format(this.language,
                                91)
                                + "\n");
                    } else if (this.acceptances.containsKey(name
                            .toUpperCase())) {
                        // Before accepting, the client leaves any game it is observing or
                        // examining, through a nested dispatch. Java monitors are reentrant, so
                        // the synchronized call does not block. The nested line still goes through
                        // the level gate and the away check.
                        if (this.getState() == 1)
                            this.dispatchCommand("0", "UNOBSERVE");
                        else if (this.getState() == 2)
                            this.dispatchCommand("0", "UNEXAMINE");
                        // The order here matters. startGame runs first, so the ACCEPT line below
                        // sends the fields and boards as they stand after it. The entry is removed
                        // before sending, so the same name cannot be accepted twice.
                        this
                                .startGame(
                                        (SeekAd) this.acceptances.get(name
                                                .toUpperCase()), "");
                        this.acceptances.remove(name.toUpperCase());
                        // The ACCEPT line has eleven space-separated parts after the name. They
                        // are the seven int fields in this order, then the two boards' toString
                        // text.
                        this.commandSender.sendCommand("ACCEPT "
                                + name
                                + " "
                                + this.dictionaryIndex
                                + " "
                                + this.colCount
                                + " "
                                + this.bTime
                                + " "
                                + this.flagsA
                                + " "
                                + this.noEscape2
                                + " "
                                + this.challenge
                                + " "
                                + this.itemCount
                                + " "
                                + this.boardA.board.toString()
                                + " "
                                + this.blackMoves.board.toString());
                    } else {
                        this.output.write("0",
                                Messages.format(this.language, 92, name)
                                        + "\n");
                    }
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 2: {
                String suffix = "";
                this.output.writeStyled("0", "ADJOURN\n", (byte) 10);
                // This guard works like the one in ABORT, using active and active2. active blocks
                // a second ADJOURN, and active2 adds the "SET" suffix.
                if (this.active) {
                    this.output.write("0", Messages.format(this.language,
                            98)
                            + "\n");
                } else {
                    if (this.active2)
                        suffix += "SET";
                    this.active = true;
                    this.commandSender.sendCommand("ADJOURN " + suffix);
                }
                break;
            }
            case 3: {
                String name;
                // An empty name falls back to getUserName().
                if ((name = new Tokenizer(args).nextToken()).length() == 0) {
                    name = getUserName();
                }
                this.output.writeStyled(windowId, "ADJOURNED " + name + "\n",
                        (byte) 10);
                this.commandSender.sendPair(windowId, "ADJOURNED " + name);
                break;
            }
            case 4: {
                Tokenizer words3 = new Tokenizer(args);
                String first = words3.nextToken();
                String second = words3.nextToken();
                String third = words3.nextToken();
                this.output.writeStyled(windowId,
                        "ADJUDICATE " + args.trim() + "\n", (byte) 10);
                // Only the first three tokens are sent, and any extra words are dropped. The echo
                // above still shows the full trimmed argument text.
                this.commandSender.sendCommand("ADJUDICATE "
                        + first + " " + second + " " + third);
                break;
            }
            case 7: {
                String game = new Tokenizer(args).nextToken();
                this.output.writeStyled(windowId,
                        "ALLOBSERVERS " + game + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "ALLOBSERVERS "
                        + game);
                break;
            }
            case 9: {
                String question = args.trim();
                this.output.writeStyled(windowId, "ASK " + question + "\n",
                        (byte) 10);
                // An empty question is refused with message 101 and nothing is sent.
                if (question.length() == 0) {
                    this.output.write(windowId, Messages.format(
                            this.language, 101)
                            + "\n");
                } else {
                    this.commandSender.sendPair(windowId, "ASK " + question);
                }
                break;
            }
            case 10: {
                Tokenizer assessTokens = new Tokenizer(args);
                String name = assessTokens.nextToken();
                String number = assessTokens.nextNumber();
                this.output.writeStyled(windowId, "ASSESS " + name
                        + " " + number + "\n", (byte) 10);
                // A name is required. The number comes from nextNumber and is sent as given.
                if (name.length() == 0) {
                    this.output.write(windowId, Messages.format(
                            this.language, 91)
                            + "\n");
                } else {
                    this.commandSender.sendPair(windowId, "ASSESS "
                            + name + " " + number);
                }
                break;
            }
            case 11: {
                String word = "";
                String typed = args.trim();
                int match = new PrefixMatcher(words, wordIndices)
                        .findMatch(typed);
                // An empty argument sends "BEST" with an empty word. A non-empty argument must
                // prefix-match an entry in words, and the full entry is sent rather than what was
                // typed. Both -1 and -2 are refused with message 102.
                if (typed.length() != 0) {
                    if (match == -1 || match == -2) {
                        this.output.writeStyled(windowId,
                                "BEST " + typed + "\n", (byte) 10);
                        this.output.write(windowId, Messages.format(
                                this.language, 102)
                                + "\n");
                        break;
                    }
                    word = words[match];
                }
                this.output.writeStyled(windowId, "BEST "
                        + word + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "BEST " + word);
                break;
            }
            case 12: {
                String text = args.trim();
                this.output.writeStyled(windowId, "BROADCAST " + text + "\n",
                        (byte) 10);
                // lastError is placed ahead of the broadcast text in the outgoing line.
                this.commandSender.sendPair(windowId, "BROADCAST "
                        + this.lastError + " " + text);
                break;
            }
            case 13: {
                String action = args.trim();
                String name = "";
                this.output.writeStyled(windowId, "BUDDIES " + action + "\n",
                        (byte) 10);
                if (action.length() != 0) {
                    // This uses the same sign rule as CHANNEL, but the name is not checked. "+bob"
                    // sends "BUDDIES LOGIN bob". Any other non-empty text is refused with message
                    // 103, and empty text sends empty fields.
                    if (action.charAt(0) == '+') {
                        name = action.substring(action.indexOf('+') + 1);
                        action = "LOGIN";
                    } else if (action.charAt(0) == '-') {
                        name = action.substring(action.indexOf('-') + 1);
                        action = "CLOSE";
                    } else {
                        this.output.write(windowId,
                                Messages.format(this.language, 103)
                                        + "\n");
                        break;
                    }
                }
                this.commandSender.sendPair(windowId, "BUDDIES "
                        + action + " " + name);
                break;
            }
            case 14:
                // The echo shows the trimmed arguments, but the command sends args untrimmed.
                this.output.writeStyled(windowId, "CENSOR "
                        + args.trim() + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "CENSOR "
                        + args);
                break;
            case 15:
                if (getState() == 3) {
                    if (moveSide == 1) {
                        if (!isAwaitingResult()) {
                            String s = challengeText;
                            // Both suffix flags are cleared before the text is checked. This
                            // happens even when the challenge is then rejected with message 109.
                            this.active2 = false;
                            abortFlagged = false;
                            // A challenge is refused when there is no stored challenge text, or
                            // when challenge is 3. In that case nothing is sent and the clock
                            // keeps running.
                            if (s == null || s.length() == 0
                                    || this.challenge == 3) {
                                this.output.writeStyled(
                                        "0",
                                        "CHALLENGE\n",
                                        (byte) 10);
                                this.output
                                        .write(
                                                "0",
                                                Messages.format(
                                                        this.language,
                                                        109)
                                                + "\n");
                            } else {
                                // Once the challenge goes ahead, challengeState is stopped and the
                                // challenge controls are enabled before the command is sent. The
                                // line carries dictionaryIndex ahead of the text.
                                this.challengeState.stop();
                                this.setAwaitingResult(true);
                                this.output.writeStyled("0", "CHALLENGE " + s
                                        + "\n", (byte) 10);
                                this.commandSender.sendCommand("CHALLENGE "
                                        + this.dictionaryIndex + " " + s);
                            }
                        } else {
                            this.output.write("0", Messages.format(this.language,
                                    81)
                                    + "\n");
                        }
                    } else {
                        this.output.write("0", Messages
                                .format(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.output.write("0", Messages
                            .format(this.language, 69)
                            + "\n");
                }
                break;
            case 16:
                if (getState() == 3) {
                    if (moveSide == 1) {
                        // The checks run in a fixed order. A pending offer (82) is reported before
                        // a pending challenge (83), and either is reported before the banList
                        // check (56).
                        if (hasClock()) {
                            this.output.write("0", Messages.format(this.language,
                                    82)
                                    + "\n");
                        } else if (isAwaitingResult()) {
                            this.output.write("0", Messages.format(this.language,
                                    83)
                                    + "\n");
                        } else if (!this.banList.isEnabled()) {
                            sendChange(args);
                        } else {
                            this.output.write("0", Messages.format(
                                    this.language, 56)
                                    + "\n");
                        }
                    } else {
                        this.output.write("0", Messages
                                .format(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.output.write("0", Messages
                            .format(this.language, 69)
                            + "\n");
                }
                break;
            case 17: {
                String action = args.trim();
                String channel = "";
                this.output.writeStyled(windowId,
                        "CHANNEL " + action + "\n",
                        (byte) 10);
                if (action.length() != 0) {
                    // A leading '+' becomes LOGIN and a leading '-' becomes CLOSE, for the text
                    // after the sign. For example, "+50" sends "CHANNEL LOGIN 50". An empty
                    // argument sends "CHANNEL" with an empty action and channel.
                    if (action.charAt(0) == '+') {
                        channel = action
                                .substring(action.indexOf('+') + 1);
                        action = "LOGIN";
                    } else if (action.charAt(0) == '-') {
                        channel = action
                                .substring(action.indexOf('-') + 1);
                        action = "CLOSE";
                    } else {
                        this.output.write(windowId,
                                Messages.format(this.language,
                                        113)
                                        + "\n");
                        break;
                    }
                    // The channel must parse as an integer after trimming, or message 114 is
                    // shown. The untrimmed text is what gets sent, so "+ 50" passes and sends
                    // "CHANNEL LOGIN  50".
                    try {
                        new Integer(channel.trim()).intValue();
                    } catch (Exception exception) {
                        this.output.write(windowId,
                                Messages.format(this.language,
                                        114)
                                        + "\n");
                        break;
                    }
                }
                this.commandSender.sendPair(windowId, "CHANNEL "
                        + action + " " + channel);
                break;
            }
            case 19:
                // CHECK is refused only while in state 3 with challenge other than 3. In every
                // other state it goes through.
                if (getState() == 3 && this.challenge != 3) {
                    this.output.write(windowId, Messages.format(this.language, 70)
                            + "\n");
                } else {
                    sendCheck(windowId, args);
                }
                break;
            case 18: {
                String channel;
                // With no channel, a new ChatFrame is created on every call and nothing keeps
                // track of it. It is placed at a quarter of the client size, so an 800x600 client
                // puts it at (200,150).
                if ((channel = new Tokenizer(args).nextToken()).length() == 0) {
                    this.buffer = new ChatFrame(this);
                    this.buffer.setIconImage(this.client.resources.getImage("icon"));
                    this.buffer.setLocation(this.client
                            .getSize().width >> 2,
                            this.client.getSize().height >> 2);
                    this.buffer.setVisible(true);
                    this.buffer.toFront();
                } else {
                    ChatWindow2 chatWindow;
                    // Chat windows are keyed by the trimmed, upper-cased channel. "abc" and " ABC
                    // " therefore reopen the same window instead of making a second one.
                    if ((chatWindow = (ChatWindow2) this.openWindows
                            .get(channel.trim().toUpperCase())) != null) {
                        chatWindow.setVisible(true);
                        chatWindow.toFront();
                    } else {
                        // addChannel gets the channel as typed, untrimmed. The window title and
                        // the map key use the trimmed form.
                        this.client.tileInfo.requestPicture(channel);
                        String areaId = this.output.nextId();
                        chatWindow = new ChatWindow2(channel
                                .trim(), this, areaId);
                        chatWindow.setIconImage(this.client.resources
                                .getImage("icon"));
                        chatWindow
                                .setBounds(
                                        OptionCodes
                                                .parseIntOrMinusOne(this.client.settings
                                                        .get("chatX")),
                                        OptionCodes
                                                .parseIntOrMinusOne(this.client.settings
                                                        .get("chatY")),
                                        OptionCodes
                                                .parseIntOrMinusOne(this.client.settings
                                                        .get("chatDX")),
                                        OptionCodes
                                                .parseIntOrMinusOne(this.client.settings
                                                        .get("chatDY")));
                        chatWindow.setVisible(true);
                        chatWindow.toFront();
                        // The window is stored before its area is registered with output under the
                        // new id. The area id comes from output.nextId, so each window gets its
                        // own.
                        this.openWindows.put(channel.trim()
                                .toUpperCase(), chatWindow);
                        this.output
                                .register(areaId, chatWindow
                                        .getChatArea());
                    }
                }
                break;
            }
            case 20: {
                closeHiddenWindows();
                ScrollableText area;
                // Only an area registered under windowId is cleared. The banner and report below
                // are written to that id either way.
                if ((area = (ScrollableText) this.output.outputs.get(windowId)) != null) {
                    area.setText("");
                }
                this.output.write(windowId, "   ____           ____          ____ \n");
                this.output.write(windowId, "  /  _/          / __/         / __/ \n");
                this.output.write(windowId, " _/ /           _\\ \\          / /_   \n");
                this.output.write(windowId, "/___/NTERNET   /___/CRABBLE  /___/LUB\n");
                this.output.write(windowId, "\n");
                this.output.write(windowId, "os.name = "
                        + System.getProperty("os.name") + "\n");
                this.output.write(windowId, "java.version = "
                        + System.getProperty("java.version") + "\n");
                this.output.write(windowId, "java.vendor = "
                        + System.getProperty("java.vendor") + "\n");
                this.output.write(windowId, "java.home = "
                        + System.getProperty("java.home") + "\n");
                this.output.write(windowId, "user.home = "
                        + System.getProperty("user.home") + "\n");
                this.output.write(windowId,
                        "version = " + OptionCodes.productName(1872)
                                + "\n");
                // The input history is cleared along with the screen, and historyIndex goes back
                // to 0 so it stays consistent with the empty vector.
                this.history2.removeAllElements();
                this.historyIndex = 0;
                // Finalization and gc run before memory is read, so the figures reflect memory
                // after a collection attempt. gc is only a request to the JVM.
                Runtime runtime;
                (runtime = Runtime.getRuntime()).runFinalization();
                runtime.gc();
                this.output
                        .write(windowId, "free memory="
                        + runtime.freeMemory()
                        + " total memory="
                        + runtime
                                .totalMemory() + "\n");
                break;
            }
            case 22:
                // Index 22 passes the level gate at every level. Session info is shown only at
                // level 2, and any other level gets message 115.
                if (getClockMode() == 2) {
                    this.showLoginDialog();
                } else {
                    this.output.write(windowId, Messages
                            .format(this.language, 115)
                            + "\n");
                }
                break;
            case 23:
                this.output.writeStyled(windowId, "DATE\n",
                        (byte) 10);
                this.commandSender.sendPair(windowId, "DATE");
                break;
            case 24: {
                String name = new Tokenizer(args).nextToken();
                this.output.writeStyled("0", "DECLINE "
                        + name + "\n", (byte) 10);
                if (name.length() == 0) {
                    this.output.write("0", Messages.format(
                            this.language, 91)
                            + "\n");
                } else if (this.acceptances
                        .containsKey(name.toUpperCase())) {
                    // The entry is removed locally before DECLINE is sent. A name not found among
                    // the upper-cased keys gets message 92 and nothing is sent.
                    this.acceptances.remove(name.toUpperCase());
                    this.commandSender.sendCommand("DECLINE "
                            + name);
                } else {
                    this.output.write("0",
                            Messages.format(this.language, 92, name)
                                    + "\n");
                }
                break;
            }
            case 25: {
                String word = new Tokenizer(args).nextToken()
                        .toLowerCase();
                this.output.writeStyled(windowId,
                        "DEFINITION " + args.trim() + "\n", (byte) 10);
                String urlTemplate;
                // The cache key is the string form of definitionId. A template found there opens a
                // browser locally, and the server is only asked when no template is found. The
                // word is always lower-cased.
                if ((urlTemplate = (String) this.cache
                        .get("" + this.definitionId)) != null)
                    Settings.openBrowser(Messages.format(urlTemplate, "xxx",
                            word));
                else {
                    this.commandSender.sendPair(windowId,
                            "DEFINITION " + this.definitionId + " "
                                    + word);
                }
                break;
            }
            case 26: {
                String number = new Tokenizer(args)
                        .nextNumber();
                int index = -1;
                // If the number does not parse, index stays -1 and falls into the error branch
                // just like a negative value. The original text, not index, is what gets sent.
                try {
                    index = new Integer(number).intValue();
                } catch (Exception exception) {
                }
                this.output.writeStyled(windowId,
                        "DELETE " + number + "\n", (byte) 10);
                if (index < 0) {
                    this.output.write(windowId, Messages.format(
                            this.language, 118)
                            + "\n");
                } else {
                    this.commandSender.sendPair(windowId,
                            "DELETE " + number);
                }
                break;
            }
            case 27:
                // Index 27 is the other command allowed through the gate at level 0.
                confirmDisconnect();
                break;
            case 28: {
                String word = "";
                String typed = args.trim();
                // This follows the same rule as BEST. An empty argument sends an empty word, and
                // typed text is replaced by the matching entry in words.
                int match = new PrefixMatcher(words, wordIndices)
                        .findMatch(typed);
                if (typed.length() != 0) {
                    if (match == -1 || match == -2) {
                        this.output.writeStyled(windowId,
                                "DBEST " + typed + "\n", (byte) 10);
                        this.output.write(windowId, Messages.format(
                                this.language, 102)
                                + "\n");
                        break;
                    }
                    word = words[match];
                }
                this.output.writeStyled(windowId, "DBEST "
                        + word + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "DBEST " + word);
                break;
            }
            case 29: {
                String name;
                // An empty name falls back to getUserName(). Here the whole trimmed argument is
                // used, not just the first token.
                if ((name = args.trim()).length() == 0) {
                    name = getUserName();
                }
                this.output.writeStyled(windowId,
                        "DFINGER " + name + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "DFINGER "
                        + name);
                break;
            }
            case 30:
                if (getState() < 3) {
                    handleDjoin(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 31:
                if (getState() == 4) {
                    handleDleave(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 69)
                            + "\n");
                }
                break;
            case 32:
                sendDlist(windowId, args);
                break;
            case 33:
                handleDmove(args);
                break;
            case 34:
                sendDuelResult(windowId, args);
                break;
            case 36:
                sendEcho(args);
                break;
            case 37:
                if (getState() < 3) {
                    examine(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 38:
                sendFinger(windowId, args);
                break;
            case 39:
                sendGames(windowId, args);
                break;
            case 40:
                sendGameClearMessages(windowId, args);
                break;
            case 41:
                sendGameEdit(windowId, args);
                break;
            case 42:
                sendGameInfo(windowId, args);
                break;
            case 43:
                sendGameJoin(windowId, args);
                break;
            case 44:
                sendGameLeave(windowId, args);
                break;
            case 45:
                sendGameList(windowId, args);
                break;
            case 46:
                sendGameMessages(windowId, args);
                break;
            case 48:
                sendGamePost(windowId, args);
                break;
            case 49:
                this.output.writeStyled(windowId, "GROUPS\n",
                        (byte) 10);
                this.commandSender.sendPair(windowId, "GROUPS");
                break;
            case 50:
                if (getState() < 3) {
                    sendGameSeek(windowId, args);
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 51:
                sendGameVote(windowId, args);
                break;
            case 52:
                sendHelp(windowId, args);
                break;
            case 53:
                sendHistory(windowId, args);
                break;
            case 54:
                sendImport(windowId, args);
                break;
            case 55:
                // Kibitz is allowed only in states 1 and 3. State 1 is the one unobserveGame
                // requires.
                if (getState() != 1 && getState() != 3) {
                    this.output.write("0", Messages.format(this.language, 73)
                            + "\n");
                } else {
                    sendKibitz(args);
                }
                break;
            case 56:
                sendLagStats(windowId);
                break;
            case 57:
                // In state 4, LIST is handled the same way as the mode-list command at index 32.
                if (getState() != 4) {
                    sendList(windowId);
                } else {
                    sendDlist(windowId, args);
                }
                break;
            case 58:
                sendLibrary(windowId, args);
                break;
            case 60:
                if (getState() < 3) {
                    sendMatch(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 61:
                sendMessage(windowId, args);
                break;
            case 62:
                sendMore(windowId);
                break;
            case 66:
                handleNotify(windowId, args);
                break;
            case 65:
                handleNorelay(windowId, args);
                break;
            case 64:
                handleNoplay(windowId, args);
                break;
            case 63:
                if (getState() == 3) {
                    if (moveSide == 1) {
                        if (hasClock()) {
                            this.output.write("0", Messages.format(this.language,
                                    82)
                                    + "\n");
                        } else if (this.challenge == 3) {
                            if (!this.banList.isEnabled()) {
                                handlePremove(args);
                            } else {
                                this.output.write("0", Messages.format(
                                        this.language, 56)
                                        + "\n");
                            }
                        } else if (!isAwaitingResult()) {
                            handleShuffleMove(args);
                        } else {
                            this.output.write("0", Messages.format(this.language,
                                    83)
                                    + "\n");
                        }
                    } else {
                        this.output.write("0", Messages
                                .format(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.output.write("0", Messages
                            .format(this.language, 69)
                            + "\n");
                }
                break;
            case 67:
                if (getState() < 3) {
                    observeGame(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 68:
            case 69:
                // Indices 68 and 69 share one path. They pass a null message once the side,
                // challenge and banList checks succeed.
                if (getState() == 3) {
                    if (moveSide == 1) {
                        if (!isAwaitingResult()) {
                            if (!this.banList.isEnabled()) {
                                handlePassMessage(null);
                            } else {
                                this.output.write("0", Messages.format(
                                        this.language, 56)
                                        + "\n");
                            }
                        } else {
                            this.output.write("0", Messages.format(this.language,
                                    83)
                                    + "\n");
                        }
                    } else {
                        this.output.write("0", Messages
                                .format(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.output.write("0", Messages
                            .format(this.language, 69)
                            + "\n");
                }
                break;
            case 70:
                sendPending(windowId);
                break;
            case 72:
                handlePing(windowId, args);
                break;
            case 71:
                handlePersonal(windowId, args);
                break;
            case 73:
                if (getState() < 3) {
                    playMove(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 74:
                sendPool(windowId);
                break;
            case 77:
                rematch();
                break;
            case 76:
                handleRelay(windowId, args);
                break;
            case 78:
                sendReport(windowId, args);
                break;
            case 79:
                handleReserve(windowId, args);
                break;
            case 80:
                if (getState() == 3) {
                    confirmResign();
                } else {
                    this.output.write("0", Messages
                            .format(this.language, 69)
                            + "\n");
                }
                break;
            case 81:
                resume();
                break;
            case 82:
                if (getState() == 2) {
                    writeLog();
                } else {
                    this.output.write("0", Messages.format(this.language, 84)
                            + "\n");
                }
                break;
            case 83:
                sayToPlayer(windowId, args);
                break;
            case 89:
                showSought(windowId);
                break;
            case 84:
                if (getState() < 3) {
                    seekGame();
                } else {
                    this.output.write("0", Messages.format(this.language, 70)
                            + "\n");
                }
                break;
            case 85:
                handleSetCommand(windowId, args);
                break;
            case 87:
                setFilter(windowId, args);
                break;
            case 88:
                shout(windowId, args);
                break;
            case 91:
                shutdown();
                break;
            case 90:
                shuffle(windowId, args);
                break;
            case 92:
                tell(windowId, args);
                break;
            case 93:
                uncensor(args);
                break;
            case 96:
                if (getState() == 1) {
                    unobserveGame();
                } else {
                    this.output.write("0", Messages.format(this.language, 74)
                            + "\n");
                }
                break;
            case 95:
                unmatch(args);
                break;
            case 94:
                if (getState() == 2) {
                    unexamine();
                } else {
                    this.output.write("0", Messages.format(this.language, 85)
                            + "\n");
                }
                break;
            case 97:
                unrelay(windowId, args);
                break;
            case 98:
                unseek();
                break;
            case 99:
                uptime(windowId);
                break;
            case 100:
                vars(windowId, args);
                break;
            case 101:
                // Whisper is allowed only in states 1 and 2.
                if (getState() == 1 || getState() == 2) {
                    whisper(args);
                } else {
                    this.output.write("0", Messages.format(this.language, 75)
                            + "\n");
                }
                break;
            case 102:
                sendWhoCommand(windowId, args);
            }
        } else {
            this.output.writeStyled("0", Messages.format(this.language, 80) + "\n",
                    (byte) 1);
        }
    }

    /**
     * The words BEST and DBEST accept: the dictionary names, matched by prefix. PrefixMatcher
     * needs byte indices ending with -1, so DICTIONARY_CODES (int) cannot be used here.
     */
    static final String words[] = DICTIONARY_NAMES;
    static final byte wordIndices[] = { 0, 1, 2, 3, 4, 5, 6, -1 };
