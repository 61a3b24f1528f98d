/*
 * Each method returns an Observable of the header data for one test's prep menu.
 */
package gotit;

import io.reactivex.Observable;

/** The test-prep menus (SAT, ACT), as ServiceLocator hands them out under getStorage(). */
public interface Storage {
    Observable<HeaderData> getSatPrep();

    Observable<HeaderData> getActPrep();
}
