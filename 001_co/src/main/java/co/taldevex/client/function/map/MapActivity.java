/*
 * Shows an order on a styled map: a planned driving route from the sender through every receiver,
 * and the van's trail or latest position. Both the route points and the status come from intent
 * extras. The route is requested from the route search service, and its result comes back in
 * onGetDrivingRouteResult, where it is drawn. Separately, the trail is fetched from the server by
 * order id and drawn either as one van marker or as a trail overlay. Map view lifecycle calls are
 * forwarded from the activity's own lifecycle methods.
 */
package co.taldevex.client.function.map;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import co.taldevex.Point;
import co.taldevex.RoutePoints;
import co.taldevex.client.R;
import co.taldevex.client.bean.Trail;
import co.taldevex.client.utils.AssetsUtils;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.widget.AutoToolbar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图视图Activity
 */
@SuppressWarnings("ALL")
public class MapActivity extends BaseActivity implements OnGetRoutePlanResultListener {
	
	private MapView mapView;
	private RoutePlanSearch routePlanSearch;
	private BaiduMap map;
	private AutoToolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style asset is copied into the cache directory so its file path can be handed to
		// MapView before the layout holding the map is inflated.
		AssetsUtils.Assets2Sd(this, "map_style.json", getCacheDir().getAbsolutePath() + "/map_style.json");
		MapView.setCustomMapStylePath(getCacheDir().getAbsolutePath() + "/map_style.json");

		setContentView(R.layout.activity_map);
		ImmersionBar.with(this)
	    .statusBarColor(android.R.color.transparent)
	    .init();
		toolbar = (AutoToolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mapView = (MapView) findViewById(R.id.map_view);
		map = mapView.getMap();
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The custom style is switched on only after the map reports that it has loaded.
		map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// 开启个性化地图
				MapView.setMapCustomEnable(true);
			}
		});

		//关闭实时路况图
		map.setTrafficEnabled(false);

		// Any failure in this block, such as a missing extra, bad JSON or a null receive list, is
		// caught here and shows one toast instead of a route.
		try {
			String routePoint = getIntent().getStringExtra("Route");
			String status = getIntent().getStringExtra("status");
			RoutePoints routePoints = jsonToBean(routePoint, RoutePoints.class);


			LatLng start = null;
			LatLng end = null;

			if(routePoints.getReceives().size()>0){
				start = new LatLng(routePoints.getSend().getLatitude(), routePoints.getSend().getLongitude());
				// The last receiver is the destination and is removed from the list, so only the
				// earlier receivers become waypoints; for example, receivers A, B and C give end C
				// and waypoints A and B.
				end = new LatLng(routePoints.getReceives().get(routePoints.getReceives().size() - 1).getLatitude(),
						routePoints.getReceives().get(routePoints.getReceives().size() - 1).getLongitude());
				routePoints.getReceives().remove(routePoints.getReceives().size()-1);

				List<PlanNode> passBy = new ArrayList<>();
				for (Point receive : routePoints.getReceives()) {
					passBy.add(PlanNode.withLocation(new LatLng(receive.getLatitude(), receive.getLongitude())));
				}

				routePlanSearch = RoutePlanSearch.newInstance();

				routePlanSearch.setOnGetRoutePlanResultListener(this);
				// The search result comes back asynchronously through onGetDrivingRouteResult on
				// this activity.
				routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(PlanNode.withLocation(start)).passBy(passBy).to(PlanNode.withLocation(end)));
			}


			// The trail request runs even when there were no receivers, in which case end and
			// finalEnd stay null.
			Map<String, Object> reqMap = new HashMap<>();
			reqMap.put("orderId", routePoints.getOrderId());
			final LatLng finalEnd = end;
			getService().getData("/app/trail/order", reqMap).compose(RxSchedulers.composeMainThread()).subscribe(new BaseObserver<String>() {

				@Override
				public void onError(Throwable e) {
					super.onError(e);
				}

				@Override
				public void onNext(String s) {
					super.onNext(s);
					Trail data = jsonToBean(s,Trail.class);
					// A latest point takes precedence, and only a single rotated van marker is
					// drawn; the trail is drawn only when there is no latest point and at least
					// two trail points.
					if(data.getLatest_point()!=null){
						LatLng center = new LatLng(Double.parseDouble(data.getLatest_point().getLatitude()),Double.parseDouble(data.getLatest_point().getLongitude()));
						MarkerOptions marker = new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_van)).rotate(data.getLatest_point().getRadius()).zIndex(5);
						map.addOverlay(marker);
					}else{
						if(data.getPoints()!=null&&data.getPoints().size()>=2){
							VanTrailOverlay overlay = new VanTrailOverlay(MapActivity.this,map,status);
							map.setOnMarkerClickListener(overlay);
							// The route end is passed so the overlay can show the van's distance
							// to it.
							overlay.setData(data.getPoints(), finalEnd);
							overlay.addToMap();
							overlay.zoomToSpan();
						}
					}
				}
			});

		} catch (Exception e) {
			Toast.makeText(this, "无法获取到相关位置信息", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The route search exists only when a route was requested, so it is destroyed only when it
		// is non-null.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// A null result or any error code ends here with a toast.
		if (drivingRouteResult == null ||
				drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有歧义
			return;
		}
		if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// An empty list of route lines draws nothing.
			if (drivingRouteResult.getRouteLines().size() < 1) {
				Log.d("route result", "结果数<0");
				return;
			}
			//创建DrivingRouteOvelray实例
			DrivingRouteOverlay overlay = new VanRouteOverlay(this, map);
			map.setOnMarkerClickListener(overlay);
			List<DrivingRouteLine> lines = drivingRouteResult.getRouteLines();
			// Only the first route line is drawn.
			DrivingRouteLine route = lines.get(0);

			overlay.setData(route);
			overlay.addToMap();
			overlay.zoomToSpan();
		}


	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}
}
