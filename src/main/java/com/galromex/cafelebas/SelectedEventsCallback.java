/*
 * Receives the events picked in the chooser, stores them in SearchEventsActivity.selectedEvents
 * and writes a one-line localized summary of them into the search screen's regular event field.
 */
package com.galromex.cafelebas;

class SelectedEventsCallback implements ResultCallback {
	final ChooseEventClickListener owner;

	SelectedEventsCallback(ChooseEventClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object result) {
		// Titles are joined with a localized comma and a space, which goes only before the second
		// and later entries.
		String strEvents = "";
		SearchEventsActivity.selectedEvents = (CalendarEvent[]) result;
		for (int i = 0; i < SearchEventsActivity.selectedEvents.length; i++) {
			if (!strEvents.equals(""))
				strEvents += SearchEventsActivity.translator.getLocalizedString(R.string.Comma)
						+ " ";
			strEvents += SearchEventsActivity.selectedEvents[i].getLocalizedTitle();
			// append a description of how the event repeats
			switch (SearchEventsActivity.selectedEvents[i].getIntervalTypeId()) {
			// Types 1 and 2 append the localized interval name in parentheses.
			case 1:
			case 2:
				strEvents += " ("
						+ SearchEventsActivity.translator.getLocalizedStringByName(SearchEventsActivity.selectedEvents[i].getIntervalName())
						+ ")";
				break;
			// Type 3 appends the start date's weekday name, the localized "Of" text and the
			// interval name.
			case 3:
				strEvents += " ("
						+ SearchEventsActivity.translator.reshapeText(DateFormatter
								.getDayOfWeekName(owner.screen,
										SearchEventsActivity.selectedEvents[i].getStartDate()))
						+ SearchEventsActivity.translator.getLocalizedString(R.string.Of)
						+ " ";
				strEvents += SearchEventsActivity.translator.getLocalizedStringByName(SearchEventsActivity.selectedEvents[i]
						.getIntervalName()) + ")";
				break;
			// Type 4 uses the weekday name with the localized plural suffix, then a comma and the
			// interval name.
			case 4:
				strEvents += " ("
						+ SearchEventsActivity.translator.reshapeText(DateFormatter
								.getDayOfWeekName(owner.screen,
										SearchEventsActivity.selectedEvents[i].getStartDate()))
						+ SearchEventsActivity.translator.getLocalizedString(R.string.Plural)
						+ SearchEventsActivity.translator.getLocalizedString(R.string.Comma)
						+ " ";
				strEvents += SearchEventsActivity.translator.getLocalizedStringByName(SearchEventsActivity.selectedEvents[i]
						.getIntervalName()) + ")";
				break;
			// Type 5 looks up a string named "Day" plus the interval; for example, interval 3
			// looks up "Day3", followed by the interval name.
			case 5:
				strEvents += " ("
						+ SearchEventsActivity.translator.getLocalizedStringByName("Day"
								+ SearchEventsActivity.selectedEvents[i].getInterval())
						+ " " + SearchEventsActivity.translator.getLocalizedStringByName(SearchEventsActivity.selectedEvents[i].getIntervalName())
						+ ")";
				break;
			// Type 6 writes the interval as a raw number; for example, 3 gives "(Every 3 Days)" in
			// localized words.
			case 6:
				strEvents += " (" + SearchEventsActivity.translator.getLocalizedString(R.string.Every) + " "
						+ SearchEventsActivity.selectedEvents[i].getInterval()
						+ " " + SearchEventsActivity.translator.getLocalizedString(R.string.Days) + ")";
				break;
			case 7:
				strEvents += " ("
						+ SearchEventsActivity.translator.getLocalizedString(R.string.WorkDays) + ")";
				break;
			// Any other type appends only the title.
			default:
				break;
			}
		}
		owner.screen.regularEventTitleEdit.setText(strEvents);
	}
}
