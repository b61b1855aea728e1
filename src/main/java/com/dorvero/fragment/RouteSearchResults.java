/*
 * Declares an empty fragment with no views or behavior of its own.
 */
package com.dorvero.fragment;

import android.app.Fragment;

public class RouteSearchResults extends Fragment {

}
