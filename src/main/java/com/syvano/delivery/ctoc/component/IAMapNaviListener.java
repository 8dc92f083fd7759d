/*
 * Callback contract reporting navigation initialization and route calculation success or failure.
 */
package com.syvano.delivery.ctoc.component;

public interface IAMapNaviListener {

    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] ints);

    void onCalculateRouteFailure(int errorInfo);

}
