// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class TravelerName {
    public String firstName;
    public String lastName;
    public boolean isPreferred;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isIsPreferred() {
        return isPreferred;
    }
}
