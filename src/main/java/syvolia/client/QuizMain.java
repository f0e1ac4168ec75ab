package syvolia.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.ToneControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class QuizMain extends MIDlet implements CommandListener {

	/** Display is the MIDP representation of the device's screen */
	private Display display;

	/** TextField where user enters his name */
	TextField tfName;
	
	Form form;
	
	private Form questionForm;
	
	private Form highscoreForm;
	
	private Form scoreForm;
	
	/** Commands for starting the game, showing question,
	 * going to next question and showing highscores */
	private Command cmConnect;
	Command cmMainMenu;
	private Command cmAnswer;
	private Command cmNextQuestion;
	private Command cmHighscores;
	private Command cmSavePreferences;
	
	private Vector questions;
	
	/** StringItem for showing whether user's answer was correct or not */
	private StringItem questionResult;
	
	private int answersIndex;
	
	/** Representation of the question that is currently displayed in the phone's screen */
	private Question currentQuestion;
	
	/** Representation of the selected difficulty and theme*/
	ChoiceGroup difficulty;
	ChoiceGroup theme;
	
	/** Choicegroup is a scrollable list where user selects his answer to a question  */
	private ChoiceGroup answers;
	
	/** Selection whether sounds are on or off */
	private ChoiceGroup sounds;
	
	/** Constants for the type of data being fetched from the server */
	private final int GET_QUESTIONS = 1;
	private final int GET_HIGHSCORES = 2;
	
	/** Counters for the questions */
	private int questionCount;
	private int questionAmount;
	
	/** The given score  */
	int score;
	private int multiplier;
	
	private Menu mainMenu;
	
	/** To communicate highscores correctly we need a 2D-array*/
	private String highscores[][];
	
	String userName;
	
	/** Default value for the server address */
	private final String SERVER_DEFAULT = "http://localhost:8080/footyServer/QuizService";
	
	private TextField tfServerAddress;
	
	private Form preferencesForm;

	/** API for storing persistent data*/
	private RecordStore rs;
	 
	/**
	 * Constructor. Called every time a new instance of this class is created.
	 * Make necessary attribute initializations here.
	 */
	public QuizMain() {
		questionCount = 1;
		score = 0;
		this.multiplier = 1;
		// Ten rows of name and score, filled by prepareHighscores.
		highscores = new String[10][2];
		userName = null;
	}
	/**
	 * This method is called when the application is started.
	 * Create and display the user interface components here.
	 */
	public void startApp() {
		display = Display.getDisplay(this);
		cmMainMenu = new Command("Main menu", Command.EXIT, 1);
		cmConnect = new Command("Start Game", Command.SCREEN, 1);
		/*Show the current form before
		 * it is (re)created
		 * */
		display.setCurrent(form);
		//flush and create Form
		form = new Form("Start a new Game");
		form.setCommandListener(this);
		
		//prepare the store in which the preferences are stored	
		try {
			//create the store
			rs = RecordStore.openRecordStore("FootyDB", true);
			//private mode, writable
			rs.setMode(RecordStore.AUTHMODE_PRIVATE, true);
			//display error if cannot do so
		} catch (Exception e) {
			System.out.println("Record store not functional");	
		}

	//Create main menu and display it on screen	
	mainMenu = new Menu(this); 
	showMainMenu();
	}
	/**
	 * Called when this application is paused.
	 * If necessary you can free scarse resources.
	 * (This might be necessary for the phone to let another application use the display).
	 */
	public void pauseApp() {
	}
	/**
	 * Called when this application is about to be terminated,
	 * for example when the back button is pressed.
	 */
	public void destroyApp(boolean unconditional) {
	}
	/**
	 * This method is called by the phone when the user
	 * selects a command from the command list.
	 *
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == cmConnect) {
			connect(GET_QUESTIONS);
		  	// The difficulty index 0..2 gives a multiplier of 1..3, so a correct answer scores 10,
		  	// 20 or 30 points.
		  	multiplier = difficulty.getSelectedIndex()+1;	
		} else if (c == cmAnswer) {
			answerQuestion();
		} else if (c == cmNextQuestion) {
			//set the form as empty as new questions are received
			questionForm = null;
			// The old form was dropped above so that showQuestion builds a new one for the next
			// question.
			showQuestion();
		} else if (c == cmMainMenu) {
			showMainMenu();
		} else if (c == cmHighscores) {
			showHighscores();
		} else if (c == cmSavePreferences) {
			savePreferences();
		}
	}
	/**
	 * The store is closed before notifyDestroyed; a failure is only logged.
	 */
	public void closeApplication() {
  		try {
  			//closes the record store
  			rs.closeRecordStore();
  		} catch (Exception e) {
  			System.err.println("Recordstore not functional, cannot close it");
  		}
  		//clean up and notify that the midlet is destroyed
  		destroyApp(false);
  		notifyDestroyed();
  	}
	
  	/**
  	 * A game counts as running exactly while a current question is set; clearGameData ends it.
  	 */
  	public boolean gameIsRunning() {	
  		if (currentQuestion != null) {
  			return true;
  		} else {
  			return false;
  		}
  	}
	private void answerQuestion() {
		// Counted up before the next showQuestion, which reads element questionCount-1 of the
		// 0-based vector.
		questionCount++;
		String resultString;
		//get the selected answer from the current question
		Answer an = currentQuestion.getAnswer(answers.getSelectedIndex());
		//suppose the answer is wrong until further notice
		resultString = an.getText() + " is not correct";
		if (an.isCorrect()) {
			//if the answer is correct show proper aknowledgement
			resultString = an.getText() + " is correct!";
			score += 10 * multiplier;
		}
		//show the result to the user
		questionResult.setText("\n\n" + resultString);
		cmNextQuestion = new Command("Next", "Next Question", Command.SCREEN, 1);
		/*Replace the answer command with the next command
		 * and remove the answer list from the form */
		questionForm.removeCommand(cmAnswer);
		questionForm.addCommand(cmNextQuestion);
		// answersIndex is the index of the answer list, so only the choices are removed; the
		// question text and the result stay on screen.
		questionForm.delete(answersIndex);
	}
	
	private void connect(final int type) {
		// Network access runs on its own thread. The loading screen is shown before it starts,
		// so the result screens that this thread sets replace it.
		Thread t = new Thread() {
			public void run() {
				try {
					HttpConnection conn = null;
					OutputStream output = null;
					InputStream input = null;
					String response = "Error has occurred";
					String url = readServerAddress();
					System.out.println("URL" + url);	
					
					try {
						conn = (HttpConnection) Connector.open(url);
						conn.setRequestMethod(HttpConnection.POST);
						conn.setRequestProperty("Content-Type",	"application/x-www-form-urlencoded");
						conn.setRequestProperty("User-Agent",	"Profile/MIDP-2.0 Configuration/CLDC-1.0");
						output = conn.openOutputStream();
						byte data[] = null;
						/*Based on the type of the data set the type of data the
					 	*server receives*/
						switch(type) {
							//if it is a question, pass the filters forth
							case GET_QUESTIONS:
								data = "function=getquestions".getBytes();
								output.write(data);
								data = ("&theme=" + theme.getSelectedIndex()).getBytes();
								output.write(data);
								data = ("&difficulty=" + difficulty.getSelectedIndex()).getBytes();
								output.write(data);
								output.close();
								input = conn.openInputStream();
								response = readServerResponse(conn, input);
								
								//Get the username and set the text field to null
								userName = tfName.getString();
								// The name is read only after the server has answered. showNewGame
								// creates a new field for the next game. An empty name is stored
								// as "Anonymous".
								tfName = null;
								if(userName.equals("")) userName = "Anonymous";
								System.out.println("username: '"+userName+"'");
								break;
							//send the score and user and fetch the highscores
							case GET_HIGHSCORES:
								data = "function=gethighscores".getBytes();
								output.write(data);
								// The score is sent and reset in the same step, and userName is
								// sent once and then cleared. A second highscore fetch therefore
								// submits score 0 with no user.
								data = ("&score=" + score).getBytes();
								score = 0;
								output.write(data);
								if (userName != null) {
									data = ("&user=" + encode(userName)).getBytes();
									userName = null;
									output.write(data);
								}
								output.close();
								input = conn.openInputStream();
								response = readServerResponse(conn, input);
								System.out.println("response highscores: '" + response + "'");
								break;
						} 
					} catch (Exception ex) {
						//show an error message on the form	
						form.append("Error has occurred while connecting to the server. please check for settings and contact support.");
						form.addCommand(cmMainMenu);
						System.out.println("Error:" + ex.getMessage());	
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (output != null) {
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (conn != null) {
							try {
								conn.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						//Handle the received data, unless the connection error is already shown
						if (!"Error has occurred".equals(response)) {
							switch (type) {
								//display the questions if there are some
								case GET_QUESTIONS:
									prepareQuestions(response);
									showQuestion();
									break;
								//display highscore and carry out appropriate actions
								case GET_HIGHSCORES:
									prepareHighscores(response);
									showHighscoreForm();
									break;
							}
						}
					}
				} catch (Exception ex) {
					//show an error message on the form
					form.append("Error has occurred while connecting to the server. please check for settings and contact support.");
					form.addCommand(cmMainMenu);
					System.out.println("Error:" + ex.getMessage());
				}
			}
		};
		showLoadingScreen();
		t.start();
	}
	
	/**Percent-encodes the characters that would split or change a form value*/
	private static String encode(String value) {
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ("%&=+".indexOf(c) >= 0) encoded.append('%').append(Integer.toHexString(c).toUpperCase());
			else encoded.append(c);
		}
		return encoded.toString();
	}
	
	final String readServerResponse(HttpConnection connection, InputStream input) throws IOException {
		
		String inputData;
		// Any status other than 200 returns null.
		if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
			
			//length of the input
			final int length = (int) connection.getLength();
			
			// -1 means the server sent no Content-Length, so bytes are read one at a time until
			// the end of the stream.
			if (length == -1) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				int ch;
				
				while ((ch = input.read()) != -1) {
					outputStream.write(ch);
				}
				//convert the byte stream to String
				inputData = new String(outputStream.toByteArray());
				//close the file stream and return the data
				outputStream.close();
				return inputData;
			}
			
			/*bytes to be read and processed*/
			byte[] data = new byte[length];
			int offset = 0;
			// read may return fewer bytes than requested, so the loop continues until the declared
			// length has arrived or the stream ends.
			while (offset < length) {
				int read = input.read(data, offset, length - offset);
				if (read == -1) break;
				offset += read;
			}
			//convert byte array to string and return it
			inputData = new String(data);
			return inputData;
		}	
		return null;
	}
	
	/**
	 * Method for extracting the data from the recieved question string
	 * @param response 
	 *            Servers output string
	 */
	final void prepareQuestions(String response) {
		// The response is a count, '_', then one row per question, each
		// "text|answer|answer|answer|_". For example, "2_Q1|a|b|c|_Q2|d|e|f|_" gives
		// questionAmount 2 and two questions. A missing '_' or '|' makes indexOf return -1, and
		// substring then throws.
		questionAmount = Integer.parseInt(response.substring(0,
														response.indexOf("_")));
		cmAnswer = new Command("Answer", "Answer question", Command.SCREEN, 1);

		String questiontxt = response.substring(response.indexOf("_") + 1);
		questiontxt = questiontxt.trim();
		System.out.println("questionstxt eli ilman etumerkki\u00E4:" + questiontxt);
		
		Answer[] answers = new Answer[3];
		questions = new Vector();
		
		// Stops once one character or less is left, such as a lone trailing delimiter.
		while (questiontxt.length() > 1) {
			/**Loop through the question text*/
			String row = questiontxt.substring(0, questiontxt.indexOf("_"));
			
			Question question = new Question();
			String temp = row.substring(0, row.indexOf("|"));
			
			/** Set the question*/
			question.setText(temp);
			row = row.substring(row.indexOf("|") + 1);
			int i = 0;
			
			// Every answer must be followed by '|'. The row is consumed one answer at a time until
			// at most one character remains.
			while (row.length() > 1) {
				/** Set the answers */
				Answer answer = new Answer();
				temp = row.substring(0, row.indexOf("|"));
				answer.setText(temp);
				row = row.substring(row.indexOf("|") + 1);
				answers[i] = answer;
				
				//the third answer is the correct one
				if (++i == 3) {
					// Only the third answer of each row is marked correct, so the server must send
					// the right answer last. mixAnswers later changes only the order in which
					// answers are shown.
					answer.setCorrect(true);
				} else {
					answer.setCorrect(false);
				}
			}
			question.setAnswers(answers);
			// A fresh array for each question, so a row with fewer answers never carries over
			// answers from the previous question.
			answers = new Answer[3];
			questions.addElement(question);
			question = null;
			questiontxt = questiontxt.substring(questiontxt.indexOf("_") + 1);
		}
	}
	/**
	 * 
	 * Method for extracting the highscores from the string received from the server.
	 * @param response 
	 * 		  
	 */
	final void prepareHighscores(String response) {
		String row;
		String temp;
		int rowCount = 0;
		System.out.println(response);
		response = response.trim();
		
		// Rows are "name|score|_". For example, "bob|40|_amy|30|_" fills slots 0 and 1. More than
		// ten rows runs past the ten-row table and throws. Slots beyond the new row count keep
		// their earlier values.
		while (response.length() > 1) {
			
			row = response.substring(0, response.indexOf("_"));
	
			//username
			temp = row.substring(0, row.indexOf("|"));
			System.out.println("username:" + temp);
			highscores[rowCount][0] = temp;
			row = row.substring(row.indexOf("|") + 1);
			
			//score
			temp = row.substring(0, row.indexOf("|"));
			System.out.println("score:" + temp);
			highscores[rowCount][1] = temp;
			response = response.substring(response.indexOf("_") + 1);
			rowCount++;
		}
	}
	
	public void showNewGame() {
  		
		// The shared form also serves as the loading and error screen, so it is emptied and the
		// old start command removed before rebuilding.
		form.deleteAll(); 
		form.removeCommand(cmConnect);
		score = 0;
		tfName = new TextField("Your name:", "", 15, TextField.ANY);
		String[] levels = { "easy", "medium", "hard" };
		String[] topics = { "Club competitions", "National competitions","General" ,"All" };
		
		/*ChoiceGroup is just a matter of creating a list
		 * of different options */
		difficulty = new ChoiceGroup("Select a difficulty level", Choice.POPUP, levels, null);
		theme = new ChoiceGroup("Select a topic", Choice.POPUP, topics, null);
		
		//Add first the command(s) and append all the options and text to the form
		form.addCommand(cmMainMenu);
		form.addCommand(cmConnect);
		form.append(tfName);
		form.append(difficulty);
		form.append(theme);
		
		/*events are handled by the class QuizMain,
		 * then the form is shown on screen. */
		form.setCommandListener(this);
		display.setCurrent(form);
  	}
	
	/**Shows the main menu, adding or removing the continue option*/
	public void showMainMenu() {
		/*We first add or remove the continue option*/
		mainMenu.addContinue();
		//and then set the main menu on screen
		Display.getDisplay(this).setCurrent(mainMenu);
	}
	
	public void showQuestion() {
		System.out.println("Question amount:" + questionAmount );
		// questionCount is 1-based. Once it passes questionAmount, the game is cleared and the
		// score is shown. With questionAmount 0 this goes straight to the score.
		if (questionCount <= questionAmount) {
			//Display the next question
			currentQuestion = (Question)questions.elementAt(questionCount-1);	
			// Each call builds a new form and reshuffles the answers, so returning through
			// Continue shows them in a new order.
			questionForm = new Form("Question " + questionCount);
			questionForm.addCommand(cmMainMenu);
			questionForm.addCommand(cmAnswer);
			/*Shuffle the order the answers are displayed in*/
			currentQuestion.mixAnswers();
			//create a list of the answers
			String[] ans_list = { currentQuestion.getAnswer(0).getText(), currentQuestion.getAnswer(1).getText(),
					currentQuestion.getAnswer(2).getText() };
			// EXCLUSIVE keeps one answer selected, so answerQuestion receives an index from 0 to
			// 2.
			answers = new ChoiceGroup("Answers:", Choice.EXCLUSIVE, ans_list, null);
	
			
			//add the question number and text, then the answers
			questionForm.append(new StringItem("Question " + questionCount, currentQuestion.getText()));
					
			answersIndex = questionForm.append(answers);
			//empty item where the result will be shown
			questionResult = new StringItem(null, "");
			questionForm.append(questionResult);
		
			questionForm.setCommandListener(this);
			display.setCurrent(questionForm);
		} else {
			clearGameData();
			showScore();
		}
		
	}
	
	public void clearGameData() {
	
		//no question means no game is running
		currentQuestion = null;
		questionAmount = 0;
		//start again from the first question
		questionCount = 1;
		questionForm = null;
	}
	
	/**Fetch the highscores from the server*/
	public void showHighscores() {
		connect(GET_HIGHSCORES);
	}
	
	final void showHighscoreForm() {

		highscoreForm = new Form("Highscores");
		//Tell the user where he is and give him means to return
		highscoreForm.setCommandListener(this);
		highscoreForm.addCommand(cmMainMenu);
		for (int i = 0; i < highscores.length; i++) {
			//add the scores and names to the form
			StringBuffer entry = new StringBuffer(String.valueOf(highscores[i][0])).append(" ").append(highscores[i][1]);
			// Empty slots of the ten-row table are skipped, so fewer than ten highscores are shown
			// without placeholders.
			if(highscores[i][0] != null && highscores[i][1] != null)
				highscoreForm.append(new StringItem(String.valueOf(i + 1), entry.toString()));
		}
		//finally show the form on screen
		display.setCurrent(highscoreForm);
	}
	
	private void showScore() {
		//create the form where score is to be diplayed
		scoreForm = new Form("Your score");
		scoreForm.setCommandListener(this);
		scoreForm.addCommand(cmMainMenu);
		//next takes the user to the highscores
		cmHighscores = new Command("Next", "Highscores", Command.SCREEN, 1);
		scoreForm.addCommand(cmHighscores);
		// The label is the player name.
		Item scoreItem = new StringItem(userName, String.valueOf(score));
		scoreItem.setLayout(Item.LAYOUT_CENTER);
		
		/*Add the score to the form and then display the form
		 * so as user can know ho well he did*/
		scoreForm.append(scoreItem);
		display.setCurrent(scoreForm);
		
		/*sound state 0 means sounds are on
		 * */
		if (soundState() == 0) { playSuccessSound(); }
	}
		
	/**Instruction is always the same so set them here*/
	public void showInstructions() {
		Form inst = new Form("Game Instructions");
		inst.append(new StringItem(null, "You can start a new game by selecting \"new game\" in the main menu. You can always return to the main menu and still continue an existing game. When starting a game you can choose a difficulty level and a game topic. The difficulty level will have an effect on your score.\n Use the arrow keys to navigate through the questions. Use your confirmation key to select the correct answer and press ok to confirm.\n After the questions have passed thourgh, you will see your score and the highscores "));
		inst.setCommandListener(this);
		inst.addCommand(cmMainMenu);
		//display the form and the text
		display.setCurrent(inst);
	}
	/*Play the sound signal for success*/
	public void playSuccessSound() {
		byte tempo = 30;
		//sound 'C' note
		byte C4 = ToneControl.C4;
		byte C5 = (byte)(C4 + 12);
		byte G5 = (byte)(C4 + 19);
		byte rest = ToneControl.SILENCE;
		
		// The sequence sets VERSION 1 and TEMPO 30, which ToneControl plays as 30 times 4, or 120
		// beats per minute. Note and duration pairs follow: 72 for 12, a rest for 4, 72 for 4,
		// then 79 for 16, in 1/64 notes at the default resolution.
		byte[] mySequence = new byte[] {
		    ToneControl.VERSION, 1, ToneControl.TEMPO,
		    tempo,
		    C5, 12, rest, 4, C5, 4, G5, 16
		};
		try {
			Player p = Manager.createPlayer(Manager.TONE_DEVICE_LOCATOR);
			p.realize();
			ToneControl c = (ToneControl) p.getControl("ToneControl");
			c.setSequence(mySequence);
			//the player is closed once the tone has played
			p.addPlayerListener(new PlayerListener() {
				public void playerUpdate(Player player, String event, Object eventData) {
					if (PlayerListener.END_OF_MEDIA.equals(event)) player.close();
				}
			});
			p.start();
		} catch(IOException ex) {
			System.err.println("Error occurred:" + ex);
		} catch (MediaException ex) {
			System.err.println("Error occurred:" + ex);
		}
	}	
	/**Simple loading screen to reassure the connection is still on*/
	private void showLoadingScreen() {
		/*the form is emptied */
		form.deleteAll();
		// Both commands are removed while loading; the error paths add cmMainMenu back.
		form.removeCommand(cmConnect);
		form.removeCommand(cmMainMenu);
		
		//we proceed by preparing the text and then add it to the form
		Item text = new StringItem("", "loading...please wait");
		text.setLayout(Item.LAYOUT_CENTER);
		form.append(text);
		/*then display it on screen*/
	    display.setCurrent(form);
	}	
		/*Set the form for necessary preferences */
		public void showPreferences() {
		preferencesForm = new Form("Preferences");
		preferencesForm.setCommandListener(this);
		preferencesForm.addCommand(cmMainMenu);
		cmSavePreferences = new Command("Save", Command.SCREEN, 1);
		preferencesForm.addCommand(cmSavePreferences);
		preferencesForm.append(new StringItem(null, "Attention!\nDo not alter the server address unless the program stops working."));
		
		tfServerAddress = new TextField("Server address:", readServerAddress(), 100, TextField.ANY);
		String[] onOff = { "on", "off" };
		sounds = new ChoiceGroup("Sounds ", Choice.POPUP, onOff, null);
		//enable user to select whether sound effects are on or off
		sounds.setSelectedIndex(soundState(), true);
		
		preferencesForm.append(sounds);
		preferencesForm.append(tfServerAddress);
		display.setCurrent(preferencesForm);
	}
			/**when save has been pressed the preferences are written
			 * to the record store
			 */
			public void savePreferences() {
		 	String host = tfServerAddress.getString();
		 	String sound = String.valueOf(sounds.getSelectedIndex());
	
		 	byte[] record_host = host.getBytes();
		 	byte[] record_sound = sound.getBytes();
		 	
		 	//update the records, or add them if they don't exist yet
		 	try {		
		 		// Record 1 holds the server address and record 2 the sound setting. setRecord
		 		// fails when the records do not exist yet, so they are added instead. In a fresh
		 		// store, addRecord assigns IDs 1 and 2 in that order.
		 		rs.setRecord(1, record_host, 0, host.length());
		 		rs.setRecord(2, record_sound, 0, sound.length());
		 	} catch (Exception e) {		
		 		try {
		 		rs.addRecord(record_host, 0, host.length());
		 		rs.addRecord(record_sound, 0, sound.length());
		 		} catch (Exception ex) {
		 			ex.printStackTrace();
		 		}
		 	}	
		 	showMainMenu();
	}
	public String readServerAddress() {
		try {	
			byte[] data = rs.getRecord(1);
			String tempAddress = new String(data); 
			System.out.println("Tempaddress+" + tempAddress);
			// If the stored address matches the default ignoring case, the default spelling is
			// returned.
			if (!tempAddress.equalsIgnoreCase(SERVER_DEFAULT)) {
				return tempAddress;
			} else {
				return SERVER_DEFAULT;
			}
		} catch (Exception ex) {
			// A missing record or an unusable store falls back to the default address.
			return SERVER_DEFAULT;
		}
	}
	/**Return the state of whether sound is on or off*/
	public int soundState() {
		// The stored value is the index into {"on","off"}, so 0 means on and 1 means off. A
		// missing or unparsable record yields 0, which means sound is on.
		try {
			byte[] data = rs.getRecord(2);
			//display the data for debugging
			System.out.println("Soundi debuggi" + new String(data));
			//Change the data to int value if possible and display
			//it on screen for debug
			int soundOn = Integer.parseInt(new String(data)); 
			System.out.println("Sound+" + soundOn);
			return soundOn;
		} catch (Exception ex) {
			//no stored setting, so sound is on
			return 0;
		}
	}
}
