package com.galromex.cafelebas;

/**
 * Class representing an individual Arabic Letter. Keeps track of which letter
 * form (isolated, initial, medial, final) of a letter should be displayed
 * contextually during rendering of a string containing that letter.
 */
public class ArabicLetter implements Cloneable {

	public static int ALEF_MADDA=0x0622,ALEF_HAMZA_ABOVE=0x0623,ALEF_HAMZA_BELOW=0x0625,ALEF=0x0627,LAM=0x0644;
	
	int codePoint; // the Unicode codepoint
	int displayCode; // the codepoint of the variant of the letter to display

	int isolatedForm; // isolated
	int initialForm; // initial
	int medialForm; // medial
	int finalForm; // final
	/**
	 * Only 2 is tested; any other value joins on both sides.
	 */
	int joiningType; // 2 = right joining only
	boolean hasForms = false; // has different contextual forms

	public ArabicLetter(int codePoint) {
		this.codePoint = codePoint;
		this.displayCode = codePoint;
		this.hasForms = false;
	}

	public ArabicLetter(int codePoint, int isolatedForm, int initialForm,
			int medialForm, int finalForm, int joiningType) {
		this.codePoint = codePoint;
		this.isolatedForm = isolatedForm;
		this.initialForm = initialForm;
		this.medialForm = medialForm;
		this.finalForm = finalForm;
		this.joiningType = joiningType;
		this.hasForms = true;
	}

	/**
	 * For the four alef variants, returns a new unshaped ligature letter, choosing one of two
	 * codes by whether this lam is initial or isolated. Any other code point returns this
	 * unchanged.
	 */
	public ArabicLetter toLigature(int nextCodepoint) {
		ArabicLetter toReturn = this;
		boolean initialOrIsolated=this.hasInitialOrIsolated();
		//next tells us the letter type.
		
		if(nextCodepoint==ALEF_MADDA){
			int ligatureCodepoint=(initialOrIsolated) ? 0xFEF5 : 0xFEF6; 
			return new ArabicLetter(ligatureCodepoint);
		}else if(nextCodepoint==ALEF_HAMZA_BELOW){
			int ligatureCodepoint=(initialOrIsolated) ? 0xFEF9 : 0xFEFA; 
			return new ArabicLetter(ligatureCodepoint);
		}
		
		else if(nextCodepoint==ALEF_HAMZA_ABOVE){
			int ligatureCodepoint=(initialOrIsolated) ? 0xFEF7 : 0xFEF8; 
			return new ArabicLetter(ligatureCodepoint);
		}
		
		else if(nextCodepoint==ALEF){
			int ligatureCodepoint=(initialOrIsolated) ? 0xFEFB : 0xFEFC; 
			return new ArabicLetter(ligatureCodepoint);
		}
		return toReturn;
	}
	public boolean isHeh(){
		return this.codePoint==0x0647;
	}
	
	public boolean hasInitialOrIsolated(){
		return this.displayCode==initialForm || this.displayCode==isolatedForm;
	}
	
	public boolean isRightJoiningOnly(){
		return this.joiningType==2;
	}
	
	/**
	 * Called on the previous letter when the next one joins it. Alef-type entries repeat their
	 * isolated code as initial and their final code as medial, so advancing them leaves the glyph
	 * unchanged.
	 */
	public void advanceForm() {
		if (displayCode == 0) { // nothing has been set before
			displayCode = isolatedForm;
		}

		else if (displayCode == isolatedForm) {
			displayCode = initialForm;
		} else if (displayCode == finalForm) {
			displayCode = medialForm;
		}
		// initial and medial are already the next valid forms.
	}

	public boolean isLam() {
		return codePoint==LAM;
	}

	public boolean isAlefVariant() {
		return codePoint==ALEF || codePoint==ALEF_HAMZA_BELOW || codePoint==ALEF_HAMZA_ABOVE || codePoint == ALEF_MADDA;
	}

	/**
	 * The copy starts with displayCode 0, so shaping never writes into the table entries.
	 */
	public ArabicLetter copy(){
		return new ArabicLetter(codePoint, isolatedForm, initialForm, medialForm,
			finalForm, joiningType);
	}
	
	public Object clone() {
		return this.copy();
	}

	public String toString() {
		return "" + (char) displayCode;
	}
}
