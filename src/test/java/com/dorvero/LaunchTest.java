/*
 * Checks the first-run path with the preferences, caches and event bus cleared by the base class:
 * the splash screen must start the home screen, and the home screen must then start the route
 * search screen.
 */
package com.dorvero;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dorvero.prelogin.RouteSearch;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void newUserGoesFromSplashThroughHomeToTheLandingScreen() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Activity home = next(splash, HomeActivity.class);
		Activity landing = next(home, RouteSearch.class);
		assertNotNull(landing.getWindow().getDecorView());
	}
}
