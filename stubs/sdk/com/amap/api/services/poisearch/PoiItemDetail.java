// Stand-in for AMap search's PoiItemDetail: the stand-in never searches details.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
