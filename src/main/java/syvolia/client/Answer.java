package syvolia.client;

/**
 * The answer class holds the text of a single answer and whether it is the right one.
 */
public class Answer {

	private String text;
	private boolean correct;
	
	/**Creates an empty answer*/
	public Answer(){}
	
    /**
     * Sets the label for the answer*/
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Returns the label of this answer*/
    public String getText() {
        return text;
    }
    
    /**
     * Sets whether this answer is the right one*/
    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
    
    /**
     * Returns whether this answer is the right one*/
    public boolean isCorrect() {
        return correct;
    }
}
