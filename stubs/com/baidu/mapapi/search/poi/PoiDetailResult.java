// Stand-in for the Baidu search SDK's PoiDetailResult: the stand-in offers no detail search, so
// none is ever made; the type exists for the listener's signature.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
