/*
 * Plain data holder for one question: string fields for its text, answer, explanations, choice and
 * related labels, plus an int correctness flag, each exposed through a matching getter and setter
 * with no validation.
 */
package license.questions.model;

public class Question {

    public Question()
    {
        // The chained assignment gives all nine of these string fields the same empty string, so
        // no getter returns null after the no-arg constructor; strComment is set separately below.
        this.strID = this.strOrder = this.strContent = this.strImageName = this.strAnswer = this.strRightExplanation = this.strWrongExplanation = this.strChoice = this.strNotKnow = "";
        // -1 is the no-arg default; any other value only arrives through the full constructor or
        // setIsCorrect.
        this.nIsCorrect = -1;
        this.strComment = "";
    }

    /**
     * Assigns each argument straight to its field with no null checks, so nulls passed here come
     * back as-is from the getters; because ten of the eleven parameters are Strings, swapping two
     * arguments still compiles.
     */
    public Question(String strID, String strOrder, String strContent, String strimageName, String strAnswer, String strRightExplanation, String strWrongExplanation, String strChoice, String strNotKnow, int nIsCorrect, String strComment)
    {
        this.strID = strID;
        this.strOrder = strOrder;
        this.strContent = strContent;
        this.strImageName = strimageName;
        this.strAnswer = strAnswer;
        this.strRightExplanation = strRightExplanation;
        this.strWrongExplanation = strWrongExplanation;
        this.strChoice = strChoice;
        this.strNotKnow = strNotKnow;
        this.nIsCorrect = nIsCorrect;
        this.strComment = strComment;
    }

    public void setID(String strID)
    {
        this.strID = strID;
    }

    public String getID()
    {
        return strID;
    }

    public void setOrder(String strOrder)
    {
        this.strOrder = strOrder;
    }

    /**
     * ID and order are held as text, so numeric comparisons need parsing first; as strings, "10"
     * sorts before "9".
     */
    public String getOrder()
    {
        return strOrder;
    }

    public void setContent(String strContent)
    {
        this.strContent = strContent;
    }

    public String getContent()
    {
        return strContent;
    }

    public void setImageName(String strImageName)
    {
        this.strImageName = strImageName;
    }

    public String getImageName()
    {
        return strImageName;
    }

    public void setAnswer(String strAnswer)
    {
        this.strAnswer = strAnswer;
    }

    public String getAnswer()
    {
        return strAnswer;
    }

    public void setRightExplanation(String strRightExplanation)
    {
        this.strRightExplanation = strRightExplanation;
    }

    public String getRightExplanation()
    {
        return strRightExplanation;
    }

    public void setWrongExplanation(String strWrongExplanation)
    {
        this.strWrongExplanation = strWrongExplanation;
    }

    public String getWrongExplanation()
    {
        return strWrongExplanation;
    }

    public void setChoice(String strChoice)
    {
        this.strChoice = strChoice;
    }

    public String getChoice()
    {
        return strChoice;
    }

    public String getNotKnow()	{ return strNotKnow;	}
    public void setNotKnow(String strNotKnow)	{	this.strNotKnow = strNotKnow;	}

    /**
     * Returns -1 for an object built with the no-arg constructor and never updated.
     */
    public int getIsCorrect()	{ return nIsCorrect;	}
    public void setIsCorrect(int nIsCorrect)	{	this.nIsCorrect = nIsCorrect;	}

    public String getComment()    {    return this.strComment;    }
    public void setComment(String strComment)    {    this.strComment = strComment;    }

    //Question field
    private String strID;
    private String strOrder;
    private String strContent;
    private String strImageName;
    private String strAnswer;
    private String strRightExplanation;
    private String strWrongExplanation;
    private String strChoice;
    private String strNotKnow;
    private int nIsCorrect;
    private String strComment;

}
