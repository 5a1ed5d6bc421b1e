/*
 * Lets a caller fetch the user's stored configuration preferences.
 */
package app.telrotor;

public interface ILocationService {
    public UserConfigPreferences getUserPreferences();
}
