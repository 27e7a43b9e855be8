// Stand-in for AMap search's SuggestionCity: the stand-in never suggests other cities.
package com.amap.api.services.core;

public class SuggestionCity {
}
