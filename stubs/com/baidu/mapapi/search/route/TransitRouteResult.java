// Stand-in for the Baidu search SDK's TransitRouteResult: the stand-in plans driving routes only, so
// no transit result is ever made; the type exists for the listener's signature.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
