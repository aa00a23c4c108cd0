/*
 * Declares an empty singleton-scoped class with only a no-argument constructor.
 */
package co.taldevex.mvp;

import javax.inject.Singleton;

@Singleton
public class LocationManager {
    public LocationManager(){
    }
}
