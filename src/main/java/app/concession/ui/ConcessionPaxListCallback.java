/*
 * Receives the concession toggle state and the index of the passenger type tapped in the list.
 */
package app.concession.ui;

public interface ConcessionPaxListCallback {
    void onConcessionaryToggled(boolean isChecked);

    void onSelectedIndexChanged(int index);
}
