/*
 * Interface for the bot state machine: it turns a menu pick or an empty request into chat rows.
 */
package gotit;

import java.util.List;

import io.reactivex.Observable;

public interface OcrBotContract {
    Observable<List<OcrItem>> processInput(MenuSelection selection);

    Observable<List<OcrItem>> loadEmptyMessages(EmptyRequest request);
}
