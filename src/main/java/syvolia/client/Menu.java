package syvolia.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Each entry's position is its action index in commandAction, so the order of the appends must
 * match the switch cases.
 */
class Menu extends List implements CommandListener {
  	private QuizMain quizMain;
  	private Command exitCommand;
  	private boolean continueOnScreen;
  	private int continuePosition;
  	
	Menu(QuizMain midlet) {
		super("Main menu", List.IMPLICIT);
		quizMain = midlet;
		this.append("New game", null);
		this.append("Highscores", null);
		this.append("Instructions", null);
		this.append("Preferences", null);
		exitCommand = new Command("Exit", Command.EXIT, 1);
		this.addCommand(exitCommand);
		
		continueOnScreen = false;
		this.setCommandListener(this);
	}
	
	/*Event handling for the menu.
	 * If the Command matches the selection command,
	 * we will invoke the corresponding methods (which
	 * one is based on which line user has selected)
	 *  */
	public void commandAction(Command c, Displayable d) {
		if (c == List.SELECT_COMMAND) {
			int index = this.getSelectedIndex();
			// -1 means nothing is selected.
			if (index == -1)
				return;
			System.out.println("case:" + index);
			switch (index) {
			case 0:
				// Clearing first ends the running game, so Continue is removed the next time the
				// menu is shown and play restarts at question one.
				if (quizMain.gameIsRunning()) quizMain.clearGameData();
				quizMain.showNewGame();
				break;
			case 1:
				quizMain.showHighscores();
				break;
			case 2:
				quizMain.showInstructions();
				break;
			case 3:
				quizMain.showPreferences();
				break;
			// Index 4 exists only while Continue game sits after the four fixed entries.
			case 4:
				quizMain.showQuestion();
				break;
			}
		} else if (c == exitCommand)
				quizMain.closeApplication();
	}
	
	/*Method to take care of the continue game option.
	 *Checks whether the game is running or not and carries out appriopriate action*/
	public void addContinue() {
		// The flag keeps Continue from being appended twice; it is removed once the game has
		// ended.
		if (quizMain.gameIsRunning() && !continueOnScreen) {
			continueOnScreen = true;
			continuePosition  = this.append("Continue game", null);
		}
		else if (!quizMain.gameIsRunning() && continueOnScreen && continuePosition != 0) {
			continueOnScreen = false;
			this.delete(continuePosition);
		}
	}
}
