package com.dorvero.model;

/**
 * Element type of NavigationDrawerAdapter.data, which stays empty; no member is used.
 */
public class NavDrawerItem {
}
