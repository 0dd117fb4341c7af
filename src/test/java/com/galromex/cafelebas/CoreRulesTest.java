/*
 * Checks the app-wide rules that sit under the screens: how text is reshaped for the stored mode,
 * how the Settings row is created, read and written, how dates format in the Gregorian and Solar
 * calendars, and how the bundled data file is copied. Each test starts from coldStart, which gives
 * a fresh data file and statics. Settings calls change the JVM default locale, so it is saved
 * before each test and restored after it. Whole Settings rows are compared through SETTINGS, one
 * string per row.
 */
package com.galromex.cafelebas;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import static com.galromex.cafelebas.AppTestSupport.*;
import static org.junit.Assert.*;

/** The rules under every screen that the area tests do not reach: shaping, dates, the data file, the settings row. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	/**
	 * Joins the five columns with commas so a whole row compares as one string, for example
	 * 3,fa,Solar,fonts/nazli.ttf,16; the only parameter is the UserID.
	 */
	static final String SETTINGS = "SELECT ReshapeMode||','||Language||','||CalendarType||','||FontName||','||FontSize FROM Settings WHERE UserID=?";
	private Locale locale;

	@Before
	public void freshData() throws Exception {
		// Read before coldStart so that restoreLocale puts back the locale that held before any
		// settings code ran.
		locale = Locale.getDefault();
		coldStart();
	}

	/** AppSettings.getLanguage sets the JVM's default locale. */
	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	// The mode is read on every call: 2 reversed, 3 shaped, 4 shaped then reversed, any other unchanged.
	// Shaped "سلام": initial seen, the final lam-alef ligature, isolated meem, and the space ArabicShaper puts after each word.
	@Test
	public void reshapeTextFollowsTheStoredMode() {
		// AppStrings is initialized once. Changing the mode inside the loop still takes effect
		// because reshapeText reads it on each call.
		AppStrings strings = AppStrings.initialize(app());
		// Each pair is a mode and its expected output. Mode 4 is mode 3's output reversed, which
		// is why the trailing space moves to the front. Modes 1 and 0 stand for the other values.
		String[][] modes = { { "2", "مالس" }, { "3", "\uFEB3\uFEFC\uFEE1 " }, { "4", " \uFEE1\uFEFC\uFEB3" }, { "1", "سلام" }, { "0", "سلام" } };
		for (String[] mode : modes) {
			AppSettings.getInstance().setReshapeMode(Integer.parseInt(mode[0]));
			assertEquals("mode " + mode[0], mode[1], strings.reshapeText("سلام"));
		}
	}

	// First use makes the row from the resources (mode 3); a stored row is read back; a new mode is written to the
	// user's row and the pre-login row 0, not to other users'.
	@Test
	public void settingsRowIsMadeReadAndTheModeWritten() {
		AppSettings settings = AppSettings.initialize(app());
		// Row 0 is the pre-login row; on first use its values come from the resources.
		assertEquals(List.of("3,fa,Solar,fonts/nazli.ttf,16"), strings(SETTINGS, 0));
		assertEquals(3, settings.getReshapeMode());
		assertEquals("fa", settings.getLanguage());
		assertEquals("Solar", settings.getCalendarType());
		assertNotNull(settings.getTypeface());

		// User 6 is a control row: after user 5's mode changes, it must still hold mode 1.
		AssetDatabase.execute(app(), "INSERT INTO Settings VALUES (5, 2, 'en', 'Gregorian', 'fonts/nazli.ttf', 12), (6, 1, 'fa', 'Solar', 'fonts/nazli.ttf', 16)");
		UserSession.userId = 5;
		// Setting userId alone changes nothing; applyLocale rereads the row of the current user,
		// and only then do the getters report user 5's values.
		settings.applyLocale();
		assertEquals(2, settings.getReshapeMode());
		assertEquals("en", settings.getLanguage());
		assertEquals("Gregorian", settings.getCalendarType());

		// Only the mode column changes: language, calendar, font and size keep their stored values
		// in both rows written.
		settings.setReshapeMode(4);
		assertEquals(4, settings.getReshapeMode());
		assertEquals("Gregorian", settings.getCalendarType());
		assertEquals(List.of("4,en,Gregorian,fonts/nazli.ttf,12"), strings(SETTINGS, 5));
		assertEquals(List.of("4,fa,Solar,fonts/nazli.ttf,16"), strings(SETTINGS, 0));
		assertEquals(List.of("1,fa,Solar,fonts/nazli.ttf,16"), strings(SETTINGS, 6));
	}

	// 2025-03-20, a Thursday, is 30 Esfand 1403 (the last day of a leap solar year); 2014-03-21 is 1 Farvardin 1393.
	@Test
	public void datesInBothCalendarTypes() {
		// The row is inserted before AppStrings.initialize, so the first read already gets English
		// and Gregorian.
		AssetDatabase.execute(app(), "INSERT INTO Settings VALUES (0, 1, 'en', 'Gregorian', 'fonts/nazli.ttf', 16)");
		AppStrings.initialize(app());
		// Times with single-digit minutes show that formatTime does not pad; 23:30 shows that a
		// late hour does not move the date.
		DateTime thursday = new DateTime(2025, 3, 20, 9, 5), nowruz = new DateTime(2014, 3, 21, 23, 30);
		assertEquals("Thursday 2025/3/20", DateFormatter.formatDate(app(), thursday));
		assertEquals("2014/3/21", DateFormatter.formatNumericDate(app(), nowruz));
		assertEquals(20, DateFormatter.getDayOfMonthForCalendar(app(), thursday));
		assertEquals("Friday", DateFormatter.getDayOfWeekName(app(), nowruz));
		assertEquals("9:5", DateFormatter.formatTime(thursday));

		// The update covers every row. applyLocale makes the cached settings pick up the new
		// calendar before the next format calls.
		AssetDatabase.execute(app(), "UPDATE Settings SET CalendarType='Solar'");
		AppSettings.getInstance().applyLocale();
		assertEquals("پنجشنبه 1403/12/30", DateFormatter.formatDate(app(), thursday));
		assertEquals("1393/1/1", DateFormatter.formatNumericDate(app(), nowruz));
		assertEquals(30, DateFormatter.getDayOfMonthForCalendar(app(), thursday));
		assertEquals("جمعه", DateFormatter.getDayOfWeekName(app(), nowruz));
	}

	// First use copies assets/data.sdb (folder too) under external storage; queries run on its seed;
	// an existing copy is kept.
	@Test
	public void dataFileIsCopiedOnFirstUseAndKept() throws Exception {
		// The copy's folder and every file in it are removed, so copyDatabaseFromAssets also has
		// to create the folder.
		File db = new File(AssetDatabase.getDatabasePath());
		for (File f : db.getParentFile().listFiles())
			f.delete();
		// Deleting a directory only succeeds once it is empty, which the loop above ensures.
		assertTrue(db.getParentFile().delete());
		assertFalse(AssetDatabase.databaseExists());
		AssetDatabase.copyDatabaseFromAssets(app());
		try (InputStream asset = app().getAssets().open("data.sdb")) {
			// A byte-for-byte match with the asset shows a plain copy.
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(db.toPath()));
		}
		assertEquals(List.of("TagSpring", "TagSummer", "TagAutumn", "TagWinter"), strings("SELECT Title FROM Tag WHERE ParentTagID=? ORDER BY ID", 8));

		AssetDatabase.execute(app(), "INSERT INTO Tag (Title, ParentTagID) VALUES ('TagMine', 8)");
		// A second copy call with the file present must not overwrite it; the row added just
		// before is still found afterwards.
		AssetDatabase.copyDatabaseFromAssets(app());
		assertEquals("TagMine", one("SELECT Title FROM Tag WHERE ParentTagID=? ORDER BY ID DESC", 8));
	}
}
