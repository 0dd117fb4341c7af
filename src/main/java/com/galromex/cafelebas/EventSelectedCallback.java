/*
 * Applies the chosen event, cast to CalendarEvent, to the set screen.
 */
package com.galromex.cafelebas;

class EventSelectedCallback implements ResultCallback {
    @Override
    public void onResult(Object data) {
        AddClothingSetController.setEvent((CalendarEvent)data);
    }
}
