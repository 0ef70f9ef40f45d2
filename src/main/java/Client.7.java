    // SET sub-keywords with their handleSetCommand cases; index 18 has no keyword. The index
    // tables end with -1, as PrefixMatcher reads them.
    static final String[] settingNames = {"AWAY", "CHALLENGE", "CHAT", "DICTIONARY", "EMAIL", "FAIRPLAY",
        "FINGER", "FORMULA", "LANGUAGE", "KIBITZ", "MOOD", "NEWS", "NOESCAPE", "NOTIFY", "PRIVATE",
        "QUIETPLAY", "RATED", "SOUND", "TIME"};
    static final byte[] settingIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, -1};
    // Indices of CHALLENGE_NAMES, and of the seven DICTIONARY_NAMES and LANGUAGE_NAMES.
    static final byte[] challengeIndices = {0, 1, 2, 3, -1};
    static final byte[] optionIndices = {0, 1, 2, 3, 4, 5, 6, -1};

     private void handleCommand(String line) {
        String command, option;
        int    optionNum;

        Tokenizer query = new Tokenizer(line);	//  use to read a specific part of a command
        command = query.nextToken();	//  the first token is the command

	// Commands match case-insensitively; an unknown first word is ignored.
	if(command.equalsIgnoreCase("FINGER")) {
	      optionNum = OptionCodes.parseIntOrMinusOne(query.nextToken());
	      
              if (optionNum != -1) {
		 // A number stores the rest of the line in choices at that index, the same 0-based index
		 // SET FINGER sends.
		 this.choices[optionNum] = query.rest().trim();
              }
              else 
		 if (!boardA.getLabel().equals("---")) {
		    // Created once and reused; only the first opening sets the icon and places it at a
		    // quarter of the client size, later calls just reload and raise it.
		    if(fingerWindow == null) {
			fingerWindow = new FingerFrame(this);
			fingerWindow.setIconImage(client.resources.getImage("icon"));

			fingerWindow.loadFingers();

			fingerWindow.setLocation(client.getSize().width / 4,
						 client.getSize().height / 4);
			fingerWindow.setVisible(true);
			    
			fingerWindow.toFront();
		     }

		    else {
			fingerWindow.loadFingers();
			fingerWindow.setVisible(true);
			fingerWindow.toFront();
		     } 

		 } 
	} 

	else if(command.equalsIgnoreCase("FORMULA")) {
	   option = query.rest();
	   
	   // 1 means parsed; any other result resets the formula to a new default.
	   if (formula.parse(option) != 1) 
	       formula = new Formula();
	    
	}

	else if(command.equalsIgnoreCase("CLOSE")) {
	   if(commandQueue.check()) 
	       commandQueue.removeEntry(query.rest().trim());              
          
	   else {
	      // When check() is false: message 185, open enabled, close disabled, then
	      // leaveGame. The SET branch below does the same.
	      this.output.writeStyled("0", 
			       Messages.message(this.language, 185) + "\n", (byte) 1);
              this.client.newItem.setEnabled(true);
              this.client.cancelItem.setEnabled(false);

	      this.leaveGame();
	    }

	    
	}

	else if(command.equalsIgnoreCase("SET")) {
	   if(commandQueue.check()) 
	       commandQueue.setRoot(query.rest().trim());
	    	    
	   else {
              this.output.writeStyled("0", 
			       Messages.message(this.language, 185) + "\n", (byte) 1);
              this.client.newItem.setEnabled(true);
              this.client.cancelItem.setEnabled(false);
	      this.leaveGame();
	    }

	    
	}
     }

       /**
        * Handles one SET line. The first word picks the setting by prefix. The echo is written
        * before any check, so rejected input still shows; accepted values update a field and most
        * reach the server.
        */
       private void handleSetCommand(String option, String argument) {
	       PrefixMatcher matcher;
	       String        setting, recipient;
	       int           num1, num2;

	   Tokenizer query = new Tokenizer(argument);

	  setting = query.nextToken();

	  matcher = new PrefixMatcher(settingNames, settingIndices);

	  switch (matcher.findMatch(setting)) {

	      case 0: 
		  // Only OFF, in any case, clears the away item; any other text, even empty, sets it, and
		  // the raw text is echoed and sent.
		  if((recipient = 
		      query.rest().trim()).equalsIgnoreCase("OFF"))
		      client.awayItem.setState(false);
	     
		 else 
		     client.awayItem.setState(true);

		 this.output.writeStyled(option, "SET AWAY " + recipient + "\n", (byte) 10);                     
		 this.commandSender.sendPair(option, "SET AWAY " + recipient);

		 break;

	      case 1:
		   recipient = query.nextToken(); 
		  
		   switch (num1 = new PrefixMatcher(CHALLENGE_NAMES,
					            challengeIndices).findMatch(recipient)) {
		       case 0:
		       case 1:
		       case 2:
		       case 3:  
			     this.output.writeStyled(option, "SET CHALLENGE "             + 
					     CHALLENGE_NAMES[num1] + "\n", (byte) 10);
			     this.challengeRule     = num1;

		         // sendSetAll takes sixteen value/flag pairs. Flag 1 marks the pair to apply and
		         // -1, 0 leaves a slot unchanged; the challenge rule sits in slot 11.
		         this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, 
					    -1, 0, -1, 0, -1, 0, this.challengeRule, 1, -1, 0, -1, 0, -1, 0, -1, 0);       
			    break;

		       default:  
			   this.output.writeStyled(option, "SET CHALLENGE "             + 
					    recipient + "\n", (byte) 10);
			   this.output.write(option, Messages.message(this.language, 136, "challenge", 
					              "SINGLE, DOUBLE, 5-POINTS, VOID") + "\n");
		    }

		    break;
		   

	       case 2: 
		     recipient = query.nextToken();
		     num1  = OptionCodes.parseIntOrMinusOne(recipient);
		    
		     this.output.writeStyled(option, "SET CHAT " + recipient + "\n", (byte) 10);               

		    // Non-numeric input also parses as -1, so any value below 0 gets message 279; others
		    // go in slot 9.
		    if (num1 < 0) 
			this.output.write(option, Messages.message(this.language, 279) + "\n");
	     

		   else 
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0,
				       -1, 0, num1, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);        
	     
		    break;
		   

	       case 3: 
		      recipient = query.nextToken();
		 
		 switch (num1 = new PrefixMatcher(DICTIONARY_NAMES, optionIndices).findMatch(recipient)) {
		     case 0:
		     case 1:
		     case 2:
		     case 3:
		     case 4:
		     case 5:
		     case 6:
		  
			  this.output.writeStyled(option, "SET DICTIONARY "                 + 
					    DICTIONARY_NAMES[num1] + "\n", (byte) 10);
			  this.definitionId                        = num1;
			  // The left panel switches dictionary before slot 2 is sent.
			  this.client.panelLeft.setSeekSuffix(this.definitionId);
		      
			  this.sendSetAll(-1, 0, -1, 0, this.definitionId, 1, -1, 0, -1, 0, -1, 0, -1, 0, 
					    -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);

			  break;

		      default:  
			  this.output.writeStyled(option, "SET DICTIONARY " + 
					    recipient + "\n", (byte) 10);
			  this.output.write(option, Messages.message(this.language, 102) + "\n");
		  }

		  break;

	      case 4:  
		  recipient = query.nextToken();
	    
		  this.output.writeStyled(option, "SET EMAIL " + recipient + "\n", (byte) 10);
		  this.commandSender.sendPair(option, "SET EMAIL " + recipient);

		 break;
	    

	      case 5:  
		  recipient = query.nextToken();
	     
		  this.output.writeStyled(option, "SET FAIRPLAY " + recipient + "\n", (byte) 10);               
		  this.commandSender.sendPair(option, "SET FAIRPLAY " + recipient);

		 break;
	   
	      case 6:  
		  recipient = query.nextNumber();
		  String choice = query.rest().trim();
	  
		  // No number at all sends a bare SET FINGER and changes no choice.
		  if (recipient.length() == 0) {
		      this.output.writeStyled(option, "SET FINGER" + "\n", (byte) 10);
		      this.commandSender.sendPair(option, "SET FINGER");
		  }

		  else 
		       if ((num1 = OptionCodes.parseIntOrMinusOne(recipient) - 1) >= 0 && num1 < 10) {
			  // The typed number runs 1 to 10 but the stored and sent index is one less, so SET
			  // FINGER 3 text fills choices[2] and sends "SET FINGER 2 text" while the echo keeps
			  // 3.
			  this.choices[num1] = choice;
			  this.output.writeStyled(option, "SET FINGER " + recipient + " " + 
						    choice + "\n", (byte) 10);
			  this.commandSender.sendPair(option, "SET FINGER " + num1 + " " + choice);
		      }

		      else {
			  // Zero or a non-number fails the range test and gets message 140.
			  this.output.writeStyled(option, "SET FINGER " + recipient + " " + 
						    choice + "\n", (byte) 10);
			  this.output.write(option, Messages.message(this.language, 140) + "\n");

		      }

		break;

	       case 7: 
		     recipient = 
			     query.rest().trim();
		 Formula f = new Formula();
		 int result = 
				     f.parse(recipient);
		 
		 this.output.writeStyled(option, "SET FORMULA " + recipient + "\n", (byte) 10);               
		 
		 // Only a result of 1 replaces the formula. -1, -3 and -4 each map to a message, the
		 // latter two with 0 and 9999 as range, and any other failure prints an empty line.
		 if (result != 1) 
		     this.output.write(option, ((result == -1) ? 
					    Messages.message(this.language, 196) : 
					    (result == -3) ?                    
					    Messages.message(this.language, 197, "0", "9999") : 
					    (result == -4) ? Messages.message(this.language, 198, "0", "9999") : "") + "\n");
		else {
		    this.formula = f;
		    // Sent as six fields: low, high, the three flags, then selection.
		    this.commandSender.sendPair(option, "SET FORMULA " + 
		    this.formula.low + " " + this.formula.high + " " + this.formula.flagOne + " " + this.formula.flagTwo + " " + this.formula.flagThree + " " + this.formula.selection);
		}

		break;

		case 8: 
			PrefixMatcher matcher2 = new PrefixMatcher(this.LANGUAGE_NAMES, 
					this.optionIndices);
			recipient = 
					query.nextToken();
			// -1 and -2 are the no-match results; any other index is used as the language.
			if (((num1 = matcher2.findMatch(recipient)) == -1) || (num1 == -2)) {
				this.output.writeStyled(option, "SET LANGUAGE " + recipient + "\n", (byte) 10);
				this.output.write(option, Messages.message(this.language, 136, "language", 
						"english, french, romanian, italian, dutch") + "\n");
			}
			else {
				this.output.writeStyled(option, "SET LANGUAGE " + 
						this.LANGUAGE_NAMES[num1] + "\n", (byte) 10);
				this.language = num1;
				// The language is saved in local settings and also sent in slot 14.
				this.client.settings.set("language", String.valueOf(this.language));
				this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.language, 1, -1, 0);
			}
			break;

		case 9: 
			recipient = query.nextToken();
		this.output.writeStyled(option, "SET KIBITZ " + recipient + "\n", (byte) 10);               
		// Only on or off, in any case, is accepted; anything else gets message 136.
		if ((recipient.equalsIgnoreCase("on")) || (recipient.equalsIgnoreCase("off"))) {
			this.kibitz = recipient.equalsIgnoreCase("off") ? 0 : 1;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.noEscape, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.kibitz, 1);               
		}
		else this.output.write(option, Messages.message(this.language, 136, "ON,OFF") + "\n");               
		break;

		case 10: 
			recipient = query.nextNumber();
		this.output.writeStyled(option, "SET MOOD " + recipient + "\n", (byte) 10);               
		// Accepts 0 to 3; sent in slot 6.
		if ((num1 = OptionCodes.parseIntOrMinusOne(recipient)) <= 3 && num1 >= 0) {
			this.pendingCount = num1;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.pendingCount, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
		}
		else this.output.write(option, Messages.message(this.language, 136, "mood", "1, 2, 3") + "\n");               
		break;

		case 11: 
			recipient = query.rest().trim();
		this.output.writeStyled(option, "SET NEWS " + recipient + "\n", (byte) 10);               
		this.commandSender.sendPair(option, "SET NEWS " + recipient);               
		break;

		case 12: 
			recipient = query.nextToken();
		this.output.writeStyled(option, "SET NOESCAPE " + recipient + "\n", (byte) 10);               
		if ((recipient.equalsIgnoreCase("on")) || (recipient.equalsIgnoreCase("off"))) {
			this.noEscape = recipient.equalsIgnoreCase("off") ? 0 : 1;
			// Noescape uses slot 5.
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.noEscape, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
		}
		else this.output.write(option, Messages.message(this.language, 136, "noescape", "ON, OFF") + "\n");               
		break;

		case 13: 
			recipient = query.nextNumber();
		this.output.writeStyled(option, "SET NOTIFY " + recipient + "\n", (byte) 10);               
		if ((num1 = OptionCodes.parseIntOrMinusOne(recipient)) <= 3 && num1 >= 0) {
			this.notifyLevel = num1;
			// Notify is kept only in local settings; nothing goes to the server.
			this.client.settings.set("NOTIFY", String.valueOf(this.notifyLevel));
		}
		else this.output.write(option, Messages.message(this.language, 136, "notify", "1, 2, 3") + "\n");               
		break;

		case 14: 
			recipient = query.nextToken();
		this.output.writeStyled(option, "SET PRIVATE " + recipient + "\n", (byte) 10);               
		if ((recipient.equalsIgnoreCase("on")) || (recipient.equalsIgnoreCase("off"))) {
			this.displayMode = recipient.equalsIgnoreCase("on") ? 1 : 0;
			// Private uses slot 13.
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.displayMode, 1, -1, 0, -1, 0);               
		}
		else this.output.write(option, Messages.message(this.language, 136, "private", "ON, OFF") + "\n");               
		break;

		case 15: 
			recipient = query.nextNumber();
		this.output.writeStyled(option, "SET QUIETPLAY " + recipient + "\n", (byte) 10);               
		// Accepts 0 to 3; sent in slot 1.
		if ((num1 = OptionCodes.parseIntOrMinusOne(recipient)) <= 3 && num1 >= 0) {
			this.examineLevel = num1;
			this.sendSetAll(-1, 0, this.examineLevel, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
		}
		else this.output.write(option, Messages.message(this.language, 136, "quietplay", "1, 2, 3") + "\n");               
		break;

		case 16: 
			recipient = query.nextToken();
		this.output.writeStyled(option, "SET RATED " + recipient + "\n", (byte) 10);               
		if ((recipient.equalsIgnoreCase("on")) || (recipient.equalsIgnoreCase("off"))) {
			this.rated = recipient.equalsIgnoreCase("on") ? 1 : 0;
			// Rated uses slot 12.
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.rated, 1, -1, 0, -1, 0, -1, 0);               
		}
		else this.output.write(option, Messages.message(this.language, 136, "rated", "ON, OFF") + "\n");               
		break;

		case 17: 
			recipient = query.nextToken();
		this.output.writeStyled(option, "SET SOUND " + recipient + "\n", (byte) 10);               
		if ((recipient.equalsIgnoreCase("on")) || (recipient.equalsIgnoreCase("off"))) {
			this.bagSize = recipient.equalsIgnoreCase("on") ? 1 : 0;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.bagSize, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
			// Sound uses slot 7; the store is switched after sending.
			this.client.store.setSoundMode(this.bagSize);
		}
		else this.output.write(option, Messages.message(this.language, 136, "sound", "ON, OFF") + "\n");               
		break;

		case 19:
			num1 = 
					OptionCodes.parseIntOrMinusOne(query.nextNumber());
			// A missing or non-numeric second value counts as 0.
			if ((num2 = OptionCodes.parseIntOrMinusOne(query.nextNumber())) == -1)
				num2 = 0;
			// When the first value is in range the second must be the bad one, giving message 138;
			// otherwise 137.
			this.output.writeStyled(option, "SET TIME " + num1 + " " + num2 + "\n", (byte) 10);               
			// first value must be in [1,60], second in [0,10]
			if ((num1 <= 60) && (num1 > 0) && (num2 <= 10) && (num2 >= 0)) {
				// Under 3 minutes with no extra seconds is refused with message 139, e.g. SET TIME
				// 2 0 or plain SET TIME 2, while SET TIME 2 5 is accepted.
				if (!(num1 < 3 && num2 == 0)) {
					this.batchSize = num1;
					this.blackClockSeconds = num2;
					// Minutes and seconds go together in slots 3 and 4 of one call.
					this.sendSetAll(-1, 0, -1, 0, -1, 0, this.batchSize, 1, this.blackClockSeconds, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
				} else
					this.output.write(option, Messages.message(this.language, 139) + "\n");               
			} else
				if (!((num1 > 60) || (num1 <= 0)))
					this.output.write(option, Messages.message(this.language, 138) + "\n");               
				else this.output.write(option, Messages.message(this.language, 137) + "\n");               
			break;

		// -2 from the matcher gets message 141 with the matcher's text; any other unmatched result
		// reports the typed word with 142.
		case -2: 
			this.output.writeStyled(option, "SET" + argument + "\n", (byte) 10);
		this.output.write(option, Messages.message(this.language, 141, matcher.toString()) + "\n");               
		break;

		default: this.output.writeStyled(option, "SET" + argument + "\n", (byte) 10);
		this.output.write(option, Messages.message(this.language, 142, setting) + "\n");               
	} 
	}

