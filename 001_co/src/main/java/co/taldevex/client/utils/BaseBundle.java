/*
 * Abstract base for a loadable bundle that stores its paths, package name, version strings,
 * provider and service alias names, and a flag through plain accessors. Subclasses must supply the
 * launch intent and stopping. Installing, building and uninstalling report false and
 * buildActionURL returns an empty string unless overridden, while getBundleType throws until a
 * subclass replaces it. Identity rests on the package name alone.
 */
package co.taldevex.client.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

public abstract class BaseBundle {

	private static final String TAG = BaseBundle.class.getName();

	protected String mBundleNativeLibPath;
	protected String[] mBundleProviderName;
	protected String[] mServicesAlias;
	protected String mPackageName;
	protected String mBundleLocalPath;
	protected String mBundleServerPath;
	protected String mBundleVersion;
	protected String mBundleVersionName;
	protected boolean mUseNoPrivateAPI;
	
	/**
	 * The owning application, given at construction and kept for subclasses.
	 */
	protected Application mApplication;

	public BaseBundle(Application app) {
		this.mApplication = app;
	}
	public void setBundleNativeLibPath(String bundleNativeLibPath){
		this.mBundleNativeLibPath = bundleNativeLibPath;
	}
	public String getBundleNativeLibPath(){
		return mBundleNativeLibPath;
	}
	public void setServicesAlias(String[] servicesAlias){
		this.mServicesAlias = servicesAlias;
	}
	public String[] getServicesAlias(){
		return mServicesAlias;
	}
	public void setPackageName(String pn){
		this.mPackageName = pn;
	}
	public String getPackageName(){
		return mPackageName;
	}
	public void setBundleLocalPath(String localPath){
		this.mBundleLocalPath = localPath;
	}
	public String getBundleLocalPath(){
		return mBundleLocalPath;
	}
	public void setBundleServerPath(String serverPath){
		this.mBundleServerPath = serverPath;
	}
	public String getBundleServerPath(){
		return mBundleServerPath;
	}
	public void setBundleVersion(String version){
		this.mBundleVersion = version;
	}
	public String getBundleVersion(){
		return mBundleVersion;
	}
	public void setBundleVersionName(String versionName){
		this.mBundleVersionName = versionName;
	}
	public String getBundleVersionName(){
		return mBundleVersionName;
	}
	public void setUseNoPrivateAPI(boolean flag){
		this.mUseNoPrivateAPI = flag;
	}
	public boolean isUseNoPrivateAPI(){
		return mUseNoPrivateAPI;
	}
	public void setBundleProviderName(String[] name){
		this.mBundleProviderName = name;
	}
	public String[] getBundleProviderName(){
		return mBundleProviderName;
	}
	

	public boolean installBundle(PackageInfo packageInfo){
		return false;
	}
	
	public boolean buildBundle(PackageInfo packageInfo,String nativeLibPath){
		return false;
	}
	
	public abstract Intent getBundleLaunchIntent();

	public String buildActionURL(String serviceAction) {
		return "";
	}

	public int getBundleType() {
		throw new UnsupportedOperationException();
	}

	public abstract boolean stopBundle();

	@Override
	public boolean equals(Object o) {
		// Two bundles are equal when their package names match, whatever their subclass. A bundle
		// with a null package name equals nothing, not even itself.
		if (!(o instanceof BaseBundle)) {
			return false;
		}
		return mPackageName != null ? mPackageName.equals(((BaseBundle) o).mPackageName) : false;
	}

	@Override
	public int hashCode() {
		// Matches equals: the same package name gives the same hash, and -1 stands for a null
		// name.
		return null != mPackageName ? mPackageName.hashCode() : -1;
	}

	public boolean uninstallBundle() {
		return false;
	}

}
