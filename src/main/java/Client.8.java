import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

    // SFILTER option names: one per OptionsFrame checkbox (OPTION_HEADINGS, the dictionaries), in
    // the bit order of the filter string. The index table ends with -1, as PrefixMatcher reads it.
    static final String[] filterNames = OPTION_HEADINGS;
    static final byte[] filterKeys = {0, 1, 2, 3, 4, 5, 6, -1};

    // Each setting is sent as a value followed by a flag; the value is applied only when its flag is 1.
    private void loadSettings(String text) {
        Tokenizer tokens = new Tokenizer(text);
        MoveLog log = boardA;
        Client self = this;
        log.setLabel(userName);
        try {
            // The first value-and-flag pair is read and discarded.
            tokens.nextToken();
            Object unused = null;
            new Integer(tokens.nextToken()).intValue();
            String examineValue = tokens.nextToken();
            int examineFlag;
            // Each value token is read before its flag, so it is consumed even when the flag is 0.
            // The read order must track the server's field order exactly. One field out of step
            // would shift every later pair.
            if ((examineFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                examineLevel = new Integer(examineValue);
            }
            String definitionValue = tokens.nextToken();
            int definitionFlag;
            if ((definitionFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                definitionId = new Integer(definitionValue);
                this.client.panelLeft.setSeekSuffix(definitionId);
            }
            String batchValue = tokens.nextToken();
            int batchFlag;
            if ((batchFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                batchSize = new Integer(batchValue);
            }
            String blackClockValue = tokens.nextToken();
            int blackClockFlag;
            if ((blackClockFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                blackClockSeconds = new Integer(blackClockValue);
            }
            String noEscapeValue = tokens.nextToken();
            int noEscapeFlag;
            if ((noEscapeFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                noEscape = new Integer(noEscapeValue);
            }
            String rowLimitValue = tokens.nextToken();
            int rowLimitFlag;
            if ((rowLimitFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                pendingCount = new Integer(rowLimitValue);
            }
            String bagValue = tokens.nextToken();
            int bagFlag;
            if ((bagFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                bagSize = new Integer(bagValue);
                this.client.store.setSoundMode(bagSize);
            }
            // This pair is skipped. Its tokens are still read to keep the later pairs aligned.
            tokens.nextToken();
            new Integer(tokens.nextToken()).intValue();
            String notifyValue = tokens.nextToken();
            int notifyFlag;
            if ((notifyFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                int notifyNumber = new Integer(notifyValue);
                Client owner = this;
                // A notify number of -1 leaves the choice list untouched.
                if (notifyNumber != -1) {
                    try {
                        int selectedIndex = owner.client.choice.getSelectedIndex();
                        // The list holds at most three items. An earlier third entry is replaced
                        // instead of adding a fourth, and the previous selection is restored
                        // afterwards.
                        if (owner.client.choice.getItemCount() == 3) {
                            owner.client.choice.remove(2);
                        }
                        owner.client.choice.add(new StringBuilder(" # ").append(notifyNumber).toString());
                        owner.client.choice.select(selectedIndex);
                    } catch (Exception e) {}
                }
            }
            // This pair is skipped as well. Reading it keeps the challenge pair in place.
            tokens.nextToken();
            new Integer(tokens.nextToken()).intValue();
            String challengeValue = tokens.nextToken();
            int challengeFlag;
            if ((challengeFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                challengeRule = new Integer(challengeValue);
            }
            String ratedValue = tokens.nextToken();
            int ratedFlag;
            if ((ratedFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                rated = new Integer(ratedValue);
            }
            String counterValue0 = tokens.nextToken();
            int counterFlag0;
            if ((counterFlag0 = new Integer(tokens.nextToken()).intValue()) == 1) {
                // The first counter value goes into counters[1] and the second into counters[0].
                // Slots 2 to 6 follow their own order. Keep this crossover if the field order is
                // changed.
                int counterNumber = new Integer(counterValue0);
                int index = 1;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                // The count shown is the slot chosen by definitionId, not the one just written.
                // definitionId is parsed earlier in the same message, so a new value takes effect
                // here. A definitionId outside 0..6 throws, and the outer catch then drops every
                // setting after this one.
                log2.setMoveNumber(counters[key]);
            }
            String counterValue1 = tokens.nextToken();
            int counterFlag1;
            if ((counterFlag1 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue1);
                int index = 0;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                log2.setMoveNumber(counters[key]);
            }
            String counterValue2 = tokens.nextToken();
            int counterFlag2;
            if ((counterFlag2 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue2);
                int index = 2;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                log2.setMoveNumber(counters[key]);
            }
            String counterValue3 = tokens.nextToken();
            int counterFlag3;
            if ((counterFlag3 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue3);
                int index = 3;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                log2.setMoveNumber(counters[key]);
            }
            String counterValue4 = tokens.nextToken();
            int counterFlag4;
            if ((counterFlag4 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue4);
                int index = 4;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                log2.setMoveNumber(counters[key]);
            }
            String displayValue = tokens.nextToken();
            int displayFlag;
            if ((displayFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                displayMode = new Integer(displayValue);
            }
            String languageValue = tokens.nextToken();
            int languageFlag;
            if ((languageFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                // With autoSetup set, the language sent by the server is ignored. The settings
                // store is still rewritten with the current language.
                if (!autoSetup) {
                    language = new Integer(languageValue);
                }
                this.client.settings.set("language", new StringBuilder().append(language).toString());
            }
            String counterValue5 = tokens.nextToken();
            int counterFlag5;
            if ((counterFlag5 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue5);
                int index = 5;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                log2.setMoveNumber(counters[key]);
            }
            String counterValue6 = tokens.nextToken();
            int counterFlag6;
            if ((counterFlag6 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue6);
                int index = 6;
                int value = counterNumber;
                Client owner = this;
                counters[index] = value;
                MoveLog log2 = boardA;
                int key = definitionId;
                Client holder = this;
                log2.setMoveNumber(counters[key]);
            }
            String kibitzValue = tokens.nextToken();
            int kibitzFlag;
            if ((kibitzFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                kibitz = new Integer(kibitzValue);
            }
        } catch (Exception e) {}
        updateLabels();
    }

    private void sendSetAll(int value1, int value2, int value3, int value4, int value5, int value6, int value7,
            int value8, int value9, int value10, int value11, int value12, int value13, int value14, int value15,
            int value16, int value17, int value18, int value19, int value20, int value21, int value22, int value23,
            int value24, int value25, int value26, int value27, int value28, int value29, int value30, int value31,
            int value32) {
        // Parameters value1, value2, value17, value18, value21 and value22 are never sent. Their
        // positions always carry a fixed "-1 0" value-and-flag pair, so the server never applies
        // them. The field order must match what the server expects, and the line holds 32 fields
        // in all.
        commandSender.sendCommand(new StringBuilder("SETALL ").append(-1).append(" 0").append(" ").append(value3).append(" ")
                .append(value4).append(" ").append(value5).append(" ").append(value6).append(" ").append(value7)
                .append(" ").append(value8).append(" ").append(value9).append(" ").append(value10).append(" ")
                .append(value11).append(" ").append(value12).append(" ").append(value13).append(" ")
                .append(value14).append(" ").append(value15).append(" ").append(value16).append(" -1")
                .append(" 0").append(" ").append(value19).append(" ").append(value20).append(" -1").append(" 0")
                .append(" ").append(value23).append(" ").append(value24).append(" ").append(value25).append("  ")
                .append(value26).append(" ").append(value27).append(" ").append(value28).append(" ")
                .append(value29).append(" ").append(value30).append(" ").append(value31).append(" ")
                .append(value32).toString());
    }

    final void setFilter(String key, String argument) {
        String arg = argument.trim();
        String filter = "";
        if (arg.length() != 0) {
            if (arg.charAt(0) == '+') {
                int matchIndex;
                // Only matches 0 to 6 are accepted as filter names. Any other result echoes the
                // command and prints message 102 without sending anything.
                switch (matchIndex = new PrefixMatcher(filterNames, filterKeys).findMatch(arg.substring(arg.indexOf('+') + 1).trim())) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        filter = new StringBuilder("+").append(filterNames[matchIndex]).toString();
                        break;
                    default:
                        output.writeStyled(key, new StringBuilder("SFILTER ").append(arg).append("\n").toString(), (byte) 10);
                        output.write(key, Messages.get(language, 102) + "\n");
                        return;
                }
            } else if (arg.charAt(0) == '-') {
                int matchIndex;
                switch (matchIndex = new PrefixMatcher(filterNames, filterKeys).findMatch(arg.substring(arg.indexOf('-') + 1).trim())) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        filter = new StringBuilder("-").append(filterNames[matchIndex]).toString();
                        break;
                    default:
                        output.writeStyled(key, new StringBuilder("SFILTER ").append(arg).append("\n").toString(), (byte) 10);
                        output.write(key, Messages.get(language, 102) + "\n");
                        return;
                }
            } else {
                // Only the plain form is remembered in filterText. The + and - forms are sent but
                // not stored.
                filter = OptionCodes.formatCheckboxStates(OptionCodes.parseCheckboxStates(arg));
                filterText = filter;
            }
        }
        // An empty argument still sends SFILTER with an empty filter.
        output.writeStyled(key, new StringBuilder("SFILTER ").append(filter).append("\n").toString(), (byte) 10);
        commandSender.sendPair(key, new StringBuilder("SFILTER ").append(filter).toString());
    }

    private void loadSoughtList(String text) {
        // The sought table is rebuilt from scratch on every load.
        aliases = new Hashtable<>();
        Tokenizer tokens = new Tokenizer(text);
        // Each ad takes nine tokens. The loop stops at the first ad with an empty name.
        for (SeekAd ad = new SeekAd(tokens.nextTokens(9)); ad.getName().length() != 0; ad = new SeekAd(tokens.nextTokens(9))) {
            // Keys are upper-cased, so ads whose names differ only in case overwrite each other,
            // and the last one wins.
            aliases.put(ad.getName().toUpperCase(), ad);
        }
        client.infoPanel.setPoints(aliases);
    }

    private void showSought(String key) {
        output.writeStyled(key, "SOUGHT\n", (byte) 10);
        String list = "";
        int count = 0;
        // Ads come out in Hashtable order, not in the order they were received. The table must
        // have been loaded at least once before this is called.
        Enumeration enumeration = aliases.elements();
        while (enumeration.hasMoreElements()) {
            list = list + ((SeekAd) enumeration.nextElement()).toDisplayString() + "\n";
            count++;
        }
        output.write(key, Messages.get(language, 143, new StringBuilder().append(count).toString()) + "\n" + list);
    }

    private void showIncoming(String text) {
        Tokenizer tokens;
        String from = (tokens = new Tokenizer(text)).nextToken();
        String code = tokens.nextToken();
        String message = tokens.rest().trim();
        output.writeStyled("0", new StringBuilder("--> ").append(from).append(OptionCodes.markerLabelByName(code)).append(" ").append(message)
                .append("\n").toString(), (byte) 7);
    }

    private void shout(String key, String argument) {
        String message = argument.trim();
        output.writeStyled(key, new StringBuilder("SHOUT ").append(message).append("\n").toString(), (byte) 10);
        // The echo happens first, so an empty shout is still echoed before being refused.
        if (message.length() == 0) {
            output.write(key, Messages.get(language, 101) + "\n");
            return;
        }
        commandSender.sendPair(key, new StringBuilder("SHOUT ").append(message).toString());
    }

    private void shuffle(String key, String argument) {
        int choice = OptionCodes.parseIntOrMinusOne(argument.trim());
        output.writeStyled(key, new StringBuilder("SHUFFLE ").append(argument.trim()).append("\n").toString(), (byte) 10);
        SortStrategy shuffleOrder = client.shuffleOrder;
        int shuffleChoice = choice;
        // Only choices 1 to 4 are applied. Anything else prints the four options instead.
        if ((choice != 1 && shuffleChoice != 2 && shuffleChoice != 3 && shuffleChoice != 4 ? 0 : 1) == 0) {
            output.write(key, new StringBuilder("1 - ").append(Messages.get(language, 3)).append("\n").toString());
            output.write(key, new StringBuilder("2 - ").append(Messages.get(language, 4)).append("\n").toString());
            output.write(key, new StringBuilder("3 - ").append(Messages.get(language, 5)).append("\n").toString());
            output.write(key, new StringBuilder("4 - ").append(Messages.get(language, 6)).append("\n").toString());
            return;
        }
        setSortMode(choice);
    }

    private void shutdown() {
        output.writeStyled("0", "SHUTDOWN\n", (byte) 10);
        commandSender.sendCommand("SHUTDOWN");
    }

    private void tellWindow(String text) {
        client.store.play("tell", false);
        Tokenizer tokens;
        String from = (tokens = new Tokenizer(text)).nextToken();
        String code = tokens.nextToken();
        String message = tokens.rest().trim();
        ChatWindow2 window;
        // Window keys are upper-cased names. A visible chat window for the sender takes the
        // message, with no alert and no reordering of names.
        if ((window = (ChatWindow2) openWindows.get(from.toUpperCase())) != null && window.isVisible()) {
            output.formatText(window.getChatArea(), from + OptionCodes.markerLabelByName(code) + " " + Messages.get(language, 145) + " " + message,
                    (byte) 13);
            return;
        }
        output.writeLines("0", from + OptionCodes.markerLabelByName(code) + " " + Messages.get(language, 145) + " " + message, (byte) 13);
        // The hint message appears only when the sender is neither in the name list nor the name
        // held by blackMoves.
        if (indexOfHistory(from) == -1 && !from.equalsIgnoreCase(blackMoves.getLabel())) {
            output.write("0", Messages.get(language, 144) + "\n");
        }
        addToHistory(from);
    }

    private void tell(String key, String argument) {
        int numeric = 0;
        Tokenizer tokens;
        String target = (tokens = new Tokenizer(argument)).nextToken();
        String message = tokens.rest().trim();
        // The command is echoed before validation, so rejected tells are echoed too.
        output.writeStyled(key, new StringBuilder("TELL ").append(target).append(" ").append(message).append("\n").toString(),
                (byte) 10);
        try {
            new Integer(target).intValue();
            numeric = 1;
        } catch (Exception e) {}
        if (target.length() == 0) {
            output.write(key, Messages.get(language, 146) + "\n");
            return;
        }
        if (message.length() == 0) {
            output.write(key, Messages.get(language, 101) + "\n");
            return;
        }
        // The target is recorded only after both checks pass.
        tellTarget = target;
        commandSender.sendPair(key, new StringBuilder("TELL ").append(target).append(" ").append(message).toString());
        // A target that parses as an integer is sent without being moved to the front of the name
        // list.
        if (numeric == 0) {
            addToHistory(target);
        }
    }

    private void uncensor(String text) {
        String name = new Tokenizer(text).nextToken();
        output.writeStyled("0", new StringBuilder("UNCENSOR ").append(name).append("\n").toString(), (byte) 10);
        commandSender.sendCommand(new StringBuilder("UNCENSOR ").append(name).toString());
    }

    private void unexamine() {
        int zero = 0;
        Client self = this;
        // The state is reset to 0 before the view changes and before the server is told.
        state = zero;
        output.writeStyled("0", "UNEXAMINE\n", (byte) 10);
        client.showModeZero();
        updateStatusPanel();
        commandSender.sendCommand("UNEXAMINE");
    }

    private void unmatch(String text) {
        String name = new Tokenizer(text).nextToken();
        output.writeStyled("0", new StringBuilder("UNMATCH ").append(name).append("\n").toString(), (byte) 10);
        commandSender.sendCommand(new StringBuilder("UNMATCH ").append(name).toString());
    }

    private void unrelay(String key, String argument) {
        output.writeStyled(key, new StringBuilder("UNRELAYED ").append(argument.trim()).append("\n").toString(), (byte) 10);
        commandSender.sendPair(key, new StringBuilder("UNRELAYED ").append(argument.trim()).toString());
    }

    private void unseek() {
        output.writeStyled("0", "UNSEEK\n", (byte) 10);
        commandSender.sendCommand("UNSEEK");
    }

    private void uptime(String key) {
        output.writeStyled(key, "UPTIME\n", (byte) 10);
        commandSender.sendPair(key, "UPTIME");
    }

    private void echo(String key, String argument) {
        output.write(key, Tokenizer.trimLeading(argument) + "\n");
    }

    private void vars(String key, String argument) {
        String name;
        // An empty argument asks about the current user's own name.
        if ((name = argument.trim()).length() == 0) {
            Client self = this;
            name = userName;
        }
        output.writeStyled(key, new StringBuilder("VARS ").append(name).append("\n").toString(), (byte) 10);
        commandSender.sendPair(key, new StringBuilder("VARS ").append(name).toString());
    }

    private void showAway(String text) {
        Tokenizer tokens;
        String from = (tokens = new Tokenizer(text)).nextToken();
        String code = tokens.nextToken();
        String message = tokens.rest().trim();
        output.writeStyled("0", from + OptionCodes.markerLabelByName(code) + " " + Messages.get(language, 147) + " " + message + "\n", (byte) 7);
    }

    private void whisper(String argument) {
        String message = argument.trim();
        output.writeStyled("0", new StringBuilder("WHISPER ").append(message).append("\n").toString(), (byte) 10);
        if (message.length() == 0) {
            output.write("0", Messages.get(language, 101) + "\n");
            return;
        }
        commandSender.sendCommand(new StringBuilder("WHISPER ").append(message).toString());
    }

    private void handleWatch(String key, String text) {
        Tokenizer tokens;
        String sub = (tokens = new Tokenizer(text)).nextToken();
        String rest = tokens.rest();
        WordList2 list = new WordList2(rest);
        // LIST only renders the received list into the view for this key. It leaves the stored
        // watch list alone.
        if (sub.equalsIgnoreCase("LIST")) {
            String restText = rest;
            String restKey = key;
            Client self = this;
            ScrollableText view = output.lookup(restKey);
            WordList sorted;
            (sorted = new WordList()).setSortOptions(0, 1, WordList.NUMERIC, WordList.ASCENDING);
            Tokenizer listTokens;
            String listName = (listTokens = new Tokenizer(restText)).nextToken();
            sorted.addWrappedLines(listTokens.rest(), 5);
            int lineLength = 0;
            int columns = view.getColumns();
            Vector texts = new Vector<>();
            Vector styles = new Vector<>();
            texts.addElement(Messages.get(self.language, 154, new StringBuilder().append(sorted.size()).toString(),
                    new StringBuilder().append(listName).toString()) + "\n");
            styles.addElement(new Byte(view.getDefaultColor()));
            for (int i = 0; i < sorted.size(); i++) {
                Tokenizer entry;
                String entryName = (entry = new Tokenizer((String) sorted.elementAt(i))).nextToken();
                // The name is right-aligned in four characters. For example, "7" gets three
                // leading spaces, while a name of four or more characters gets no padding.
                String line = Tokenizer.padRight("", 4 - entryName.length()) + entryName + " " + entry.nextToken();
                String status;
                // A status of "a" is not shown.
                if ((status = entry.nextToken()).equalsIgnoreCase("a")) {
                    status = "";
                }
                int code = OptionCodes.parseIntOrMinusOne(entry.nextToken());
                String statusText;
                if ((statusText = OptionCodes.markerLabel(code) + status).length() != 0) {
                    line = line + " " + statusText;
                }
                int number = 0;
                byte style = 12;
                try {
                    number = new Integer(entry.nextToken());
                } catch (Exception e) {}
                // Style 12 is kept when the code is 1. Otherwise the style comes from headingStyle, and
                // an unreadable number falls back to headingStyle(0).
                if (code != 1) {
                    style = self.headingStyle(number);
                }
                // Wrapping checks the unpadded line, but each item then advances lineLength by its
                // padded width of at least 18. Example: with 80 columns and four 18-wide items,
                // lineLength is 72. A fifth item of 8 or more characters gives 72+8 >= 80, so a
                // newline comes first.
                if (lineLength + line.length() >= columns) {
                    texts.addElement("\n");
                    // The inserted newline takes the style of the item that follows it.
                    styles.addElement(new Byte(style));
                    lineLength = 0;
                }
                String padded = Tokenizer.padRight(line, 17) + " ";
                lineLength += padded.length();
                texts.addElement(padded);
                styles.addElement(new Byte(style));
            }
            texts.addElement("\n");
            styles.addElement(new Byte(view.getDefaultColor()));
            self.output.writeLists(restKey, texts, styles);
        } else if (sub.equalsIgnoreCase("SET")) {
            defaultEntry = new WordList();
            defaultEntry.setSortOptions(0, 1, WordList.NUMERIC, WordList.ASCENDING);
            // SET replaces the whole stored watch list.
            defaultEntry.addWordRows(rest, 5);
        } else if (sub.equalsIgnoreCase("LOGIN")) {
            // notifyLevel 1 or 3 prints a line, 2 or 3 plays a sound, and 3 does both.
            // Level 0 does neither.
            if (notifyLevel == 1 || notifyLevel == 3) {
                output.writeStyled("0", Messages.get(language, 148, (String) list.elementAt(1)) + "\n", (byte) 13);
            }
            // The name is the second word of the message. Removing it before inserting keeps each
            // name in the list at most once, kept in sorted position.
            defaultEntry.removeByKey((String) list.elementAt(1));
            defaultEntry.insertSorted((Object) rest);
            if (notifyLevel == 2 || notifyLevel == 3) {
                this.client.store.play("notifyin", false);
            }
        } else if (sub.equalsIgnoreCase("MOVE")) {
            defaultEntry.removeByKey((String) list.elementAt(1));
            defaultEntry.insertSorted((Object) rest);
        } else if (sub.equalsIgnoreCase("CLOSE")) {
            if (notifyLevel == 1 || notifyLevel == 3) {
                output.writeStyled("0", Messages.get(language, 149, (String) list.elementAt(1)) + "\n", (byte) 13);
            }
            defaultEntry.removeByKey((String) list.elementAt(1));
            if (notifyLevel == 2 || notifyLevel == 3) {
                this.client.store.play("notifyout", false);
            }
        } else if (sub.equalsIgnoreCase("BEST")) {
            output.writeStyled("0", Messages.get(language, 150, (String) list.elementAt(1)) + "\n", (byte) 7);
        }
        // The watch panel is redrawn after every subcommand, including LIST and unrecognised ones.
        showWatchList();
    }

    private void showWatchList() {
        int lineLength = 0;
        int columns = this.client.panelMiddle.getColumns();
        Vector texts = new Vector<>();
        Vector styles = new Vector<>();
        texts.addElement(Messages.get(language, 151, new StringBuilder().append(defaultEntry.size()).toString()) + "\n");
        styles.addElement(new Byte(this.client.panelLeft.getDefaultColor()));
        for (int i = 0; i < defaultEntry.size(); i++) {
            Tokenizer entry;
            String entryName = (entry = new Tokenizer((String) defaultEntry.elementAt(i))).nextToken();
            String line = Tokenizer.padRight("", 4 - entryName.length()) + entryName + " " + entry.nextToken();
            String status;
            if ((status = entry.nextToken()).equalsIgnoreCase("a")) {
                status = "";
            }
            int code = OptionCodes.parseIntOrMinusOne(entry.nextToken());
            String statusText;
            if ((statusText = OptionCodes.markerLabel(code) + status).length() != 0) {
                line = line + " " + statusText;
            }
            int number = 0;
            byte style = 12;
            try {
                number = new Integer(entry.nextToken());
            } catch (Exception e) {}
            if (code != 1) {
                style = headingStyle(number);
            }
            // The same wrap rule as the LIST view, measured against panelMiddle's width.
            if (lineLength + line.length() >= columns) {
                texts.addElement("\n");
                styles.addElement(new Byte(style));
                lineLength = 0;
            }
            String padded = Tokenizer.padRight(line, 17) + " ";
            lineLength += padded.length();
            texts.addElement(padded);
            styles.addElement(new Byte(style));
        }
        texts.addElement("\n");
        styles.addElement(new Byte(this.client.panelLeft.getDefaultColor()));
        texts.addElement("____________________________________________________\n");
        styles.addElement(new Byte(this.client.panelLeft.getDefaultColor()));
        String names = "";
        WordList2 list = new WordList2(latestNote);
        // Names from latestNote that are not in the watch list are collected after the rule line.
        // Message 153 is shown instead when none remain.
        for (int i = 0; i < list.size(); i++) {
            if (!defaultEntry.containsKey((String) list.elementAt(i))) {
                names = names + (String) list.elementAt(i) + " ";
            }
        }
        String text;
        if (names.length() == 0) {
            text = Messages.get(language, 153);
        } else {
            text = Messages.get(language, 152) + names;
        }
        texts.addElement(text);
        styles.addElement(new Byte((byte) 12));
        this.client.panelMiddle.setLines(texts, styles);
    }
