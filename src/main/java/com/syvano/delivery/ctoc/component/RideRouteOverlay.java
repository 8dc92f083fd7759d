/*
 * Draws one cycling route plan on an AMap map as a single polyline, with a marker at the start of
 * each step, start and end markers, and optional via-point markers. The constructors only store
 * the map, the path and the converted end points, so nothing appears until addToMap is called.
 * addToMap builds the polyline in the order start point, each step's points, end point, and then
 * hands it to the inherited addPolyLine. Via-point markers are kept in their own list, which lets
 * setThroughPointIconVisibility and removeFromMap reach them, and getLatLngBounds covers the
 * start, end and via points.
 */
package com.syvano.delivery.ctoc.component;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行路线图层类。
 */

public class RideRouteOverlay extends RouteOverlay {
  private RidePath ridePath;
  private PolylineOptions mPolylineOptions;
  /**
   * May be null, because the five-argument constructor passes null; every reader checks for null
   * and for an empty list first.
   */
  private List<LatLonPoint> throughPointList;

  /**
   * Icon shared by all step markers; it is loaded once in initPolylineOptions and reused on later
   * addToMap calls.
   */
  private BitmapDescriptor walkStationDescriptor = null;

  /**
   * 途经点的标记
   */
  private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
  /**
   * 途经点的显示状态
   */
  private boolean throughPointMarkerVisible = true;

  /**
   * 通过此构造函数创建骑行路线图层。
   *
   * @param context 当前activity。
   * @param amap      高德地图对象。
   * @param path    骑行路线规划的一个方案。
   * @param start      起点。
   * @param end        终点。
   * @param throughPointList  途经点
   */
  public RideRouteOverlay(Context context, AMap amap, RidePath path,
                          LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
      super(context);
      this.mAMap = amap;
      this.ridePath = path;
      // The route service gives LatLonPoint, while the map API draws LatLng, so both end points
      // are converted once here into the inherited fields.
      startPoint = AMapUtil.convertToLatLng(start);
      endPoint = AMapUtil.convertToLatLng(end);
      this.throughPointList = throughPointList;

  }

  public RideRouteOverlay(Context context, AMap amap, RidePath path,
                          LatLonPoint start, LatLonPoint end) {
      // With no via points there are no via markers, and the bounds hold only the start and the
      // end.
      this(context, amap, path, start, end, null);
  }


  /**
   * 添加骑行路线到高德地图。
   */
  public void addToMap() {
      // A new PolylineOptions is made on each call, so a second addToMap starts a new line instead
      // of adding to the previous points.
      initPolylineOptions();
      try {
          List<RideStep> rideSetps = ridePath.getSteps();
          mPolylineOptions.add(startPoint);
          for (int i = 0; i < rideSetps.size(); i++) {
              RideStep step = rideSetps.get(i);
              // The step marker sits on the first point of that step's polyline; an empty polyline
              // throws here and ends the build in the catch below.
              addRideStationMarkers(step, AMapUtil.convertToLatLng(step
                      .getPolyline().get(0)));
              addRidePolyLines(step);
          }
          // The end point is added last, so the line runs: start point, every step's points in
          // step order, then end point.
          mPolylineOptions.add(endPoint);
          addStartAndEndMarker();
          addThroughPointMarker();

          showPolyline();
      } catch (Throwable t) {
          // Any Throwable is printed and swallowed. Markers added before the failure stay on the
          // map, and the polyline is not added if the failure came before showPolyline.
          t.printStackTrace();
      }
  }



    @Override
  protected LatLngBounds getLatLngBounds() {
      // The bounds are built only from the start, end and via points; the step polyline points are
      // not included.
      LatLngBounds.Builder b = LatLngBounds.builder();
      b.include(new LatLng(startPoint.latitude, startPoint.longitude));
      b.include(new LatLng(endPoint.latitude,	endPoint.longitude));
      if (throughPointList != null && throughPointList.size() > 0) {
          for (int i = 0; i < throughPointList.size(); i++) {
              b.include(new LatLng(throughPointList.get(i).getLatitude(),
                      throughPointList.get(i).getLongitude()));
          }
      }
      return b.build();
  }

  /**
   * 添加途经点marker。
   */
  private void addThroughPointMarker() {
      if (throughPointList != null && throughPointList.size() > 0) {
          for (int i = 0; i < throughPointList.size(); i++) {
              LatLonPoint latlonPoint = throughPointList.get(i);
              // Null entries are skipped, so throughPointMarkerList can end up shorter than
              // throughPointList.
              if (latlonPoint != null) {
                  // Each marker takes the current visibility flag, so a
                  // setThroughPointIconVisibility call made before addToMap still applies.
                  throughPointMarkerList
                          .add(mAMap.addMarker((new MarkerOptions())
                                  .position(
                                          new LatLng(latlonPoint.getLatitude(),
                                                  latlonPoint.getLongitude()))
                                  .visible(this.throughPointMarkerVisible)
                                  .icon(getThroughPointBitDes())
                                  .title("途经点")));
              }
          }
      }
  }
    private BitmapDescriptor  getThroughPointBitDes() {
      // Makes a new descriptor on each call, one for each via-point marker.
      return BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_hud_sou11);
  }

  /**
   * 设置途经点图标是否显示。
   *
   * @param visible 设置途经点图标显示true，不显示false。
   */
  public void setThroughPointIconVisibility(boolean visible) {
      try {
          // The flag is stored first so that markers created later pick it up; markers that
          // already exist are updated in the loop.
          this.throughPointMarkerVisible = visible;
          if (throughPointMarkerList != null
                  && throughPointMarkerList.size() > 0) {
              for (int i = 0; i < throughPointMarkerList.size(); i++) {
                  throughPointMarkerList.get(i).setVisible(visible);
              }
          }
      } catch (Throwable e) {
          e.printStackTrace();
      }
  }

  /**
   * 去掉RideRouteOverlay上所有的Marker。
   */
  @Override
  public void removeFromMap() {
      try {
          // Via-point markers are held only in this class's list, so they are removed here, after
          // the inherited removal.
          super.removeFromMap();
          if (throughPointMarkerList != null
                  && throughPointMarkerList.size() > 0) {
              for (int i = 0; i < throughPointMarkerList.size(); i++) {
                  throughPointMarkerList.get(i).remove();
              }
              // Clearing the list means a second removeFromMap finds nothing to remove, and a
              // later addToMap starts from an empty list.
              throughPointMarkerList.clear();
          }
      } catch (Throwable t) {
          t.printStackTrace();
      }
  }

  /**
   * 添加骑行每段的路线
   */
  private void addRidePolyLines(RideStep rideSegement) {
      // Appends every point of the step after the points already added, in the order the step
      // lists them.
      mPolylineOptions.addAll(AMapUtil.convertArrList(rideSegement
              .getPolyline()));
  }

  /**
   * 给每段骑行step添加marker。
   */
  private void addRideStationMarkers(RideStep rideSegement,
                                     LatLng latLng) {
      // The title puts the action and the road on two lines, and the snippet is the step
      // instruction. The anchor centres the icon on the point, and visibility is read from
      // nodeIconVisible only when the marker is created.
      addStationMarker(new MarkerOptions()
              .position(latLng)
              .title(
                      "方向:" + rideSegement.getAction() + "\n"
                              + "道路:" + rideSegement.getRoad())
              .snippet(rideSegement.getInstruction()).visible(nodeIconVisible)
              .anchor(0.5f, 0.5f).icon(walkStationDescriptor));
  }

  private void initPolylineOptions() {
      if (walkStationDescriptor == null) {
          walkStationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_hud_road_right);
      }
      mPolylineOptions = null;
      mPolylineOptions = new PolylineOptions();
      // Colour and width come from the inherited getters each time the options are rebuilt.
      mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
  }

  private void showPolyline() {
      addPolyLine(mPolylineOptions);
  }
}
