/*
 * Converts Arabic and Persian text into presentation-form characters, so it displays joined
 * without a separate shaping step. shapeText splits the input into lines, and shapeWords splits
 * each line into whitespace-separated words. shapeWord maps each char to a fresh ArabicLetter
 * copied from the letterForms table, and joinLetters then walks that list once, recursively. It
 * chooses isolated, initial, medial or final forms from each letter's neighbours, merges lam-alef
 * and lam-lam-heh into ligatures, and drops zero-width non-joiners. The three static tables are
 * filled once and only read afterwards.
 */
package com.galromex.cafelebas;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The Arabic glyph shaper class. Static class for convenience.
 */

public class ArabicShaper {

	/**
	 * characters that are dropped from the shaped output
	 */
	private static final List zeroWidthChars = new ArrayList();

	static {
		// Entries are boxed Integers, so contains with an int code point matches by value; only
		// the zero-width non-joiner is listed.
		zeroWidthChars.add(0x200C); // ZERO_WIDTH_NON_JOINER
	}
	private static final List diacritics = new ArrayList();

	static {
		// Diacritics have no letterForms entry, so they become form-less letters, and joinLetters
		// skips over them when it picks a letter's neighbours.
		diacritics.add(0x064B); // FATHATAN
		diacritics.add(0x064C); // DAMMATAN
		diacritics.add(0x064D); // KASRATAN
		diacritics.add(0x064E); // FATHA
		diacritics.add(0x064F); // DAMMA
		diacritics.add(0x0650); // KASRA
		diacritics.add(0x0651); // SHADDA
		diacritics.add(0x0652); // SUKUN
	}

	/**
	 * Letter variants: isolated, initial, medial, final forms plus joining
	 * type.
	 */
	private static final Map letterForms = new Hashtable();

	static {
		// The six-argument constructor leaves displayCode at 0, and joinLetters later sets it on a
		// copy. With joining type 2, a joinable letter that follows this one takes its isolated
		// form.
		letterForms.put(0x0621, new ArabicLetter(0x0621, 0xFE80, 0xFE8B,
				0xFE8C, 0xFE80, 2));// HAMZA
		letterForms.put(0x0622, new ArabicLetter(0x0622, 0xFE81, 0xFE81,
				0xFE82, 0xFE82, 2));// ALEF_MADDA
		letterForms.put(0x0623, new ArabicLetter(0x0623, 0xFE83, 0xFE83,
				0xFE84, 0xFE84, 2));// ALEF_HAMZA_ABOVE
		letterForms.put(0x0624, new ArabicLetter(0x0624, 0xFE85, 0xFE85,
				0xFE86, 0xFE86, 2)); // WAW_HAMZA
		letterForms.put(0x0625, new ArabicLetter(0x0625, 0xFE87, 0xFE87,
				0xFE88, 0xFE88, 2)); // ALEF_HAMZA_BELOW
		letterForms.put(0x0626, new ArabicLetter(0x0626, 0xFE89, 0xFE8B,
				0xFE8C, 0xFE8A, 4)); // YEH_HAMZA
		letterForms.put(0x0627, new ArabicLetter(0x0627, 0xFE8D, 0xFE8D,
				0xFE8E, 0xFE8E, 2)); // ALEF
		letterForms.put(0x0628, new ArabicLetter(0x0628, 0xFE8F, 0xFE91,
				0xFE92, 0xFE90, 4)); // BEH
		letterForms.put(0x0629, new ArabicLetter(0x0629, 0xFE93, 0xFE93,
				0xFE94, 0xFE94, 2)); // TEH_MARBUTA
		letterForms.put(0x062A, new ArabicLetter(0x062A, 0xFE95, 0xFE97,
				0xFE98, 0xFE96, 4)); // TEH
		letterForms.put(0x062B, new ArabicLetter(0x062B, 0xFE99, 0xFE9B,
				0xFE9C, 0xFE9A, 4)); // THEH
		letterForms.put(0x062C, new ArabicLetter(0x062C, 0xFE9D, 0xFE9F,
				0xFEA0, 0xFE9E, 4)); // JEEM
		letterForms.put(0x062D, new ArabicLetter(0x062D, 0xFEA1, 0xFEA3,
				0xFEA4, 0xFEA2, 4)); // HAH
		letterForms.put(0x062E, new ArabicLetter(0x062E, 0xFEA5, 0xFEA7,
				0xFEA8, 0xFEA6, 4)); // KHAH
		letterForms.put(0x062F, new ArabicLetter(0x062F, 0xFEA9, 0xFEA9,
				0xFEAA, 0xFEAA, 2)); // DAL
		letterForms.put(0x0630, new ArabicLetter(0x0630, 0xFEAB, 0xFEAB,
				0xFEAC, 0xFEAC, 2)); // THAL
		letterForms.put(0x0631, new ArabicLetter(0x0631, 0xFEAD, 0xFEAD,
				0xFEAE, 0xFEAE, 2)); // REH
		letterForms.put(0x0632, new ArabicLetter(0x0632, 0xFEAF, 0xFEAF,
				0xFEB0, 0xFEB0, 2)); // ZAIN
		letterForms.put(0x0633, new ArabicLetter(0x0633, 0xFEB1, 0xFEB3,
				0xFEB4, 0xFEB2, 4)); // SEEN
		letterForms.put(0x0634, new ArabicLetter(0x0634, 0xFEB5, 0xFEB7,
				0xFEB8, 0xFEB6, 4)); // SHEEN
		letterForms.put(0x0635, new ArabicLetter(0x0635, 0xFEB9, 0xFEBB,
				0xFEBC, 0xFEBA, 4)); // SAD
		letterForms.put(0x0636, new ArabicLetter(0x0636, 0xFEBD, 0xFEBF,
				0xFEC0, 0xFEBE, 4)); // DAD
		letterForms.put(0x0637, new ArabicLetter(0x0637, 0xFEC1, 0xFEC3,
				0xFEC2, 0xFEC4, 4)); // TAH
		letterForms.put(0x0638, new ArabicLetter(0x0638, 0xFEC5, 0xFEC7,
				0xFEC6, 0xFEC6, 4)); // ZAH
		letterForms.put(0x0639, new ArabicLetter(0x0639, 0xFEC9, 0xFECB,
				0xFECC, 0xFECA, 4)); // AIN
		letterForms.put(0x063A, new ArabicLetter(0x063A, 0xFECD, 0xFECF,
				0xFED0, 0xFECE, 4)); // GHAIN
		// All four forms are the tatweel itself, so it joins on both sides without changing its
		// own glyph.
		letterForms.put(0x0640, new ArabicLetter(0x0640, 0x0640, 0x0640,
				0x0640, 0x0640, 4)); // TATWEEL
		letterForms.put(0x0641, new ArabicLetter(0x0641, 0xFED1, 0xFED3,
				0xFED4, 0xFED2, 4)); // FEH
		letterForms.put(0x0642, new ArabicLetter(0x0642, 0xFED5, 0xFED7,
				0xFED8, 0xFED6, 4)); // QAF
		letterForms.put(0x0643, new ArabicLetter(0x0643, 0xFED9, 0xFEDB,
				0xFEDC, 0xFEDA, 4)); // KAF
		letterForms.put(0x0644, new ArabicLetter(0x0644, 0xFEDD, 0xFEDF, 0xFEE0,
				0xFEDE, 4)); // LAM
		letterForms.put(0x0645, new ArabicLetter(0x0645, 0xFEE1, 0xFEE3, 0xFEE4,
				0xFEE2, 4)); // MEEM
		letterForms.put(0x0646, new ArabicLetter(0x0646, 0xFEE5, 0xFEE7,
				0xFEE8, 0xFEE6, 4)); // NOON
		letterForms.put(0x0647, new ArabicLetter(0x0647, 0xFEE9, 0xFEEB,
				0xFEEC, 0xFEEA, 4)); // HEH
		letterForms.put(0x0648, new ArabicLetter(0x0648, 0xFEED, 0xFEED,
				0xFEEE, 0xFEEE, 2)); // WAW
		letterForms.put(0x0649, new ArabicLetter(0x0649, 0xFEF1, 0xFEF3,
				0xFEF4, 0xFEF2, 4)); // ALEF_MAKSURA
		letterForms.put(0x064A, new ArabicLetter(0x064A, 0xFEF1, 0xFEF3,
				0xFEF4, 0xFEF2, 4)); // YEH

		// Persian letters
		letterForms.put(0x067E, new ArabicLetter(0x067E, 0xFB56, 0xFB58,
				0xFB59, 0xFB57, 4)); // PEH
		letterForms.put(0x0686, new ArabicLetter(0x0686, 0xFB7A, 0xFB7C,
				0xFB7D, 0xFB7B, 4)); // TCHEH
		letterForms.put(0x0698, new ArabicLetter(0x0698, 0xFB8A, 0xFB8B,
				0xFB8B, 0xFB8B, 2)); // JEH
		letterForms.put(0x06A9, new ArabicLetter(0x06A9, 0xFB8E, 0xFB90,
				0xFB91, 0xFB8F, 3)); // KEHEH
		letterForms.put(0x06AF, new ArabicLetter(0x06AF, 0xFB92, 0xFB94,
				0xFB95, 0xFB93, 4)); // GAF
		letterForms.put(0x06CC, new ArabicLetter(0x06CC, 0xFEEF, 0xFEF3,
				0xFEF4, 0xFEF0, 4)); // FARSI_YEH

	}

	/**
	 * Shapes each word separately, so joining never crosses whitespace. Every word, including the
	 * last, is followed by one space, and runs of whitespace survive as empty words: "ab  c"
	 * splits into "ab", "" and "c" and comes back as "ab  c " with the words shaped. Tabs become
	 * spaces, and null gives an empty string.
	 */
	private static String shapeWords(String originalWords) {
		String[] words = {};
		if (originalWords != null) {

			words = originalWords.split("\\s");
		}
		StringBuffer buff = new StringBuffer("");

		for (int i = 0; i < words.length; i++) {

			buff.append(shapeWord(words[i]));

			buff.append(" ");
		}

		return buff.toString();
	}

	private static String shapeWord(String word) {
		char[] chars = word.toCharArray();
		List letters = new ArrayList();

		for (int j = 0; j < chars.length; j++) {
			// The char is cast to int so the key boxes to Integer like the table keys; a boxed
			// Character would never match.
			ArabicLetter letterInfo = (ArabicLetter) letterForms.get((int) chars[j]);
			if (letterInfo == null) {
				// An unknown char keeps its own code point as displayCode and has no forms, so it
				// passes through unchanged and the letter after it starts a new run.
				letters.add(new ArabicLetter(chars[j]));
			} else {

				// Copied because joinLetters writes displayCode, which must not alter the shared
				// table entry.
				letters.add(letterInfo.copy());
			}
		}
		joinLetters(0, letters);
		char[] outputChars = new char[letters.size()];
		for (int i = 0; i < letters.size(); i++) {
			ArabicLetter letter = (ArabicLetter) letters.get(i);
			// Letters removed for ligatures or zero-width chars leave no slot, so the output can
			// be shorter than the word.
			outputChars[i] = (char) letter.displayCode;
		}
		return new String(outputChars);
	}

	/**
	 * Recurses once per position and shapes curr against the nearest non-diacritic letters before
	 * and after it, so the stack depth grows with word length. After a removal it recurses at the
	 * same index, because the following letter has shifted into it.
	 */
	private static void joinLetters(int currentPos, List charArray) {
		if (charArray != null && charArray.size() != 0) {

			if (currentPos == 0) { // start of word
				// Leading zero-width non-joiners are removed and position 0 is tried again.
				if (zeroWidthChars.contains(((ArabicLetter) charArray
						.get(currentPos)).codePoint)) {
					charArray.remove(currentPos);
					joinLetters(currentPos, charArray);
				} else {
					if (((ArabicLetter) charArray.get(currentPos)).hasForms) {
						((ArabicLetter) charArray.get(currentPos)).displayCode = ((ArabicLetter) charArray
								.get(currentPos)).isolatedForm;
					}
					joinLetters(++currentPos, charArray);
				}
			} else {
				if (currentPos < charArray.size()) {
					ArabicLetter prev = (ArabicLetter) charArray
							.get(currentPos - 1);

					int i = currentPos - 1;
					while (i >= 0 && diacritics.contains(prev.codePoint)) {
						prev = (ArabicLetter) charArray.get(i);
						i--;
					}

					ArabicLetter curr = (ArabicLetter) charArray
							.get(currentPos);
					i = currentPos;
					while (i < charArray.size()
							&& diacritics.contains(curr.codePoint)) {
						curr = (ArabicLetter) charArray.get(i);
						i++;
					}

					// The next letter may be null
					i = currentPos + 1;
					ArabicLetter next;

					// next is null for the last letter, which rules out the lam-lam-heh case.
					if (currentPos + 1 < charArray.size()) {
						next = (ArabicLetter) charArray.get(i);
					} else {
						next = null;
					}

					while (next != null && i < charArray.size()
							&& diacritics.contains(next.codePoint)) {
						next = (ArabicLetter) charArray.get(i);
						i++;
					}

					if (zeroWidthChars.contains(curr.codePoint)) {
						charArray.remove(currentPos);
						joinLetters(currentPos, charArray);
					} else if (curr.isAlefVariant() && prev.isLam()) {
						// For a lam followed by an alef variant, the lam becomes one form-less
						// ligature letter, chosen by whether the lam showed its initial or
						// isolated form. The alef is then removed by identity, since ArabicLetter
						// does not override equals.
						charArray
								.set(currentPos - 1, prev.toLigature(curr.codePoint));
						charArray.remove(curr);
						joinLetters(currentPos, charArray);
					} else if (next != null && prev.isLam()
							&& prev.hasInitialOrIsolated()
							&& curr.isLam() && next.isHeh()) {

						// create LAMLAMHEH ligature
						charArray.set(currentPos - 1, new ArabicLetter(
								0xFDF2));
						// Lam, lam, heh collapse into one ligature in the first lam's slot, and
						// next and curr are removed by identity.
						charArray.remove(next);
						charArray.remove(curr);
						joinLetters(currentPos, charArray);

					} else if (!curr.hasForms) {
						// A letter without forms keeps its displayCode and leaves prev unchanged.
						joinLetters(++currentPos, charArray);
					} else if (!prev.hasForms) {
						// prev cannot join, so curr starts a new run in isolated form.
						curr.displayCode = curr.isolatedForm;
						joinLetters(++currentPos, charArray);
					} else {
						// Worked case BEH BEH BEH: position 0 is isolated. At 1, prev advances to
						// initial and curr becomes final. At 2, prev advances from final to medial
						// and curr becomes final, so the word reads initial, medial, final.
						prev.advanceForm();
						curr.displayCode = prev.isRightJoiningOnly() ? curr.isolatedForm
								: curr.finalForm;
						joinLetters(++currentPos, charArray);
					}

				}
			}
		}
	}

	/**
	 * Rejoins the lines with newlines, and each line keeps the trailing space that shapeWords
	 * adds. split drops trailing empty lines, and null returns null.
	 */
	public static String shapeText(String source) {

		if (source != null) {
			StringBuffer toReturn = new StringBuffer();
			String[] lines = source.split("\n");

			for (int i = 0; i < lines.length; i++) {
				if (i > 0) {
					toReturn.append("\n");
				}
				toReturn.append(shapeWords(lines[i]));
			}
			return toReturn.toString();
		}
		return null;
	}
}
