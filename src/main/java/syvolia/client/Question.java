package syvolia.client;

import java.util.Random;

/**
 * The question class contains varibles to hold information of a single question.
 * Provides default methods and methods to read data.
 */
public class Question {

	private String text;
	private Answer[] answers;
	
	/**Creates an empty question*/
	public Question(){}
	
	/**Adds a question with just a label*/
    public Question(final String text) {
        this.text = text;
    }
    /**Returns the answer at the given index*/
    public Answer getAnswer(int i) {
        // Valid indices are 0 to 2; this throws if setAnswers has not been called.
        return answers[i];
    }

    /**Adds the given answers to the question.*/
    public void setAnswers(final Answer[] answers) {
		// Always three slots: more than three answers throws, and fewer leave the remaining slots
		// null.
		this.answers = new Answer[3];
        for (int i = 0; i < answers.length; i++) {
            this.answers[i] = answers[i];
        }
    }
    /**
     * Sets the label for the question*/
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Returns the label of this question*/
    public String getText() {
        return text;
    }
    
    /**
     * Randomized order of answers to be displayed to the user*/
    public void mixAnswers() {
		if(answers != null){
			Random ran = new Random();
			int random;
			// Each slot is swapped with a random slot among the first three, so this expects
			// exactly three answers.
			for(int i = 0; i < answers.length;i++){
				random = ran.nextInt(3);
				Answer temp = answers[i];
				answers[i] = answers[random];
				answers[random] = temp;
			}
		}
	}
}
