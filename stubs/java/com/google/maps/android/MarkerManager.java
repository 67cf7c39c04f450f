// Stand-in for maps-utils' MarkerManager (the real one needs a live Google map): the app only
// declares a field of type MarkerManager.Collection, so the types are empty.
package com.google.maps.android;

public class MarkerManager {
    public class Collection {
    }
}
