/*
 * Stands in for an Activity while sending each Context or Activity call to one of two targets.
 * Calls that do not need a UI (permission checks, files, databases, preferences, resources,
 * broadcasts, receivers and services) go to the application context from the CommonApplication
 * singleton. Window access, the intent, the component, activity starts, multi-window,
 * picture-in-picture, voice interaction and the API 24 storage calls go to the Activity given to
 * setActivity. That field starts null, so setActivity must be called before any method that reads
 * it; setActivity can be called again to point the wrapper at a newer activity.
 */
package libs.common.activities.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import libs.common.application.CommonApplication;
import libs.common.checks.Assert;
import libs.common.logging.Logger;
import libs.common.utils.Validation.ActivityValidator;

/**
 * Wrapper class that will direct most items to the current application context.
 * Use setActivity to provide the Activity that receives the remaining calls.
 * Warning: Any methods within Activity.class that require a UI context or interaction will direct to current Activity instance.
 */
public class ActivityWrapper extends Activity {
    /**
     * Receives the UI-bound calls; replaced whole by each setActivity, so later calls reach the
     * most recently set activity.
     */
    private android.app.Activity wrapped;

    /**
     * Set the current Activity, allows for UI context to be provided to this wrapper.
     * @param target the Activity to map to
     */
    public void setActivity(android.app.Activity target) {
        Assert.isTrue(ActivityValidator.isValid(target), "Please provide a valid activity");

        // Reads target.getClass(), so this line depends on target being non-null.
        Logger.getInstance().log("ActivityWrapper", "Updating activity: " + target.getClass().getSimpleName());

        wrapped = target;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // The service connection is bound through the application context, so it is not tied to
        // whichever activity is wrapped; unbindService below uses the same context, as Android
        // requires for unbinding.
        return getApplicationContext().bindService(service, conn, flags);
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {
        // All check and enforce permission methods go to the application context; they depend on
        // the calling process and the package, not on the activity.
        return getApplicationContext().checkCallingOrSelfPermission(permission);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return getApplicationContext().checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingPermission(String permission) {
        return getApplicationContext().checkCallingPermission(permission);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return getApplicationContext().checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return getApplicationContext().checkPermission(permission, pid, uid);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return getApplicationContext().checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return getApplicationContext().checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public void clearWallpaper() throws IOException {
        getApplicationContext().clearWallpaper();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public Context createDeviceProtectedStorageContext() {
        // The methods marked TargetApi N go to the wrapped activity; the annotation only silences
        // lint, so callers on older devices must check Build.VERSION themselves.
        return wrapped.createDeviceProtectedStorageContext();
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return getApplicationContext().createPackageContext(packageName, flags);
    }

    @Override
    public String[] databaseList() {
        return getApplicationContext().databaseList();
    }

    @Override
    public boolean deleteDatabase(String name) {
        return getApplicationContext().deleteDatabase(name);
    }

    @Override
    public boolean deleteFile(String name) {
        return getApplicationContext().deleteFile(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean deleteSharedPreferences(String name) {
        // Unlike getSharedPreferences, which uses the application context, deletion goes to the
        // wrapped activity.
        return wrapped.deleteSharedPreferences(name);
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        getApplicationContext().enforceCallingOrSelfPermission(permission, message);
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        getApplicationContext().enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        getApplicationContext().enforceCallingPermission(permission, message);
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        getApplicationContext().enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        getApplicationContext().enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        getApplicationContext().enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        getApplicationContext().enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void enterPictureInPictureMode() {
        wrapped.enterPictureInPictureMode();
    }

    @Override
    public String[] fileList() {
        return getApplicationContext().fileList();
    }

    @Override
    public Context getApplicationContext() {
        // Each method routed to the application goes through here, so the CommonApplication
        // instance must exist first; the context is looked up on every call, not cached.
        return CommonApplication.getInstance().getApplicationContext();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return getApplicationContext().getApplicationInfo();
    }

    @Override
    public AssetManager getAssets() {
        return getApplicationContext().getAssets();
    }

    @Override
    public Context getBaseContext() {
        // Returns the wrapped activity's base context, not the application's.
        return wrapped.getBaseContext();
    }

    @Override
    public File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    @Override
    public ClassLoader getClassLoader() {
        return getApplicationContext().getClassLoader();
    }

    @Override
    public ComponentName getComponentName() {
        return wrapped.getComponentName();
    }

    @Override
    public ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public File getDataDir() {
        return wrapped.getDataDir();
    }

    @Override
    public File getDatabasePath(String name) {
        return getApplicationContext().getDatabasePath(name);
    }

    @Override
    public File getDir(String name, int mode) {
        return getApplicationContext().getDir(name, mode);
    }

    @Override
    public File getExternalCacheDir() {
        // External storage directories come from the wrapped activity, while internal files, cache
        // and databases come from the application context.
        return wrapped.getExternalCacheDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return wrapped.getExternalFilesDir(type);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public File[] getExternalFilesDirs(String type) {
        return wrapped.getExternalFilesDirs(type);
    }

    @Override
    public File getFileStreamPath(String name) {
        return getApplicationContext().getFileStreamPath(name);
    }

    @Override
    public File getFilesDir() {
        return getApplicationContext().getFilesDir();
    }

    @Override
    public Intent getIntent() {
        // getLocalClassName and setIntent also work with this intent.
        return wrapped.getIntent();
    }

    @Override
    public String getLocalClassName() {
        // The package comes from the application while the class comes from the wrapped activity's
        // intent, which must carry an explicit component or getComponent() returns null.
        String pkg = getPackageName();
        String cls = getIntent().getComponent().getClassName();
        int packageLen = pkg.length();

        // Example: package "org.demo" (length 8) and class "org.demo.ui.Main" has '.' at index 8,
        // giving "ui.Main"; "org.demos.Main" has 's' there and comes back whole. The length test
        // keeps charAt in range when the class equals the package.
        if (!cls.startsWith(pkg) || cls.length() <= packageLen || cls.charAt(packageLen) != '.') {
            return cls;
        }

        return cls.substring(packageLen + 1);
    }

    @Override
    public Looper getMainLooper() {
        return getApplicationContext().getMainLooper();
    }

    @Override
    public String getPackageCodePath() {
        return getApplicationContext().getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    @Override
    public String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        return getApplicationContext().getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        // Resources and theme come from the application context, so activity-level theme
        // attributes are not seen through this wrapper.
        return getApplicationContext().getResources();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    @Override
    public Object getSystemService(String name) {
        // System services are fetched from the application context, so any service whose behaviour
        // depends on a UI context reflects the application, not the wrapped activity.
        return getApplicationContext().getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        return getApplicationContext().getTheme();
    }

    @Override
    public Drawable getWallpaper() {
        return getApplicationContext().getWallpaper();
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return wrapped.getWallpaperDesiredMinimumHeight();
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {
        return wrapped.getWallpaperDesiredMinimumWidth();
    }

    @Override
    public Window getWindow() {
        // The window comes from the wrapped activity, while getWindowManager below asks the
        // application context for WINDOW_SERVICE; the two have different sources.
        return wrapped.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        getApplicationContext().grantUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isDeviceProtectedStorage() {
        // State queries like this one report on the wrapped activity, so their answers change when
        // setActivity swaps it.
        return wrapped.isDeviceProtectedStorage();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isInMultiWindowMode() {
        return wrapped.isInMultiWindowMode();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isInPictureInPictureMode() {
        return wrapped.isInPictureInPictureMode();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isLocalVoiceInteractionSupported() {
        return wrapped.isLocalVoiceInteractionSupported();
    }

    @Override
    public boolean isRestricted() {
        return getApplicationContext().isRestricted();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        // Moving databases or preferences goes through the wrapped activity, while opening and
        // deleting databases goes through the application context.
        return wrapped.moveDatabaseFrom(sourceContext, name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        return wrapped.moveSharedPreferencesFrom(sourceContext, name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onLocalVoiceInteractionStarted() {
        // These callbacks are forwarded straight to the wrapped activity's handlers; calling them
        // here runs that activity's code, not a framework event.
        wrapped.onLocalVoiceInteractionStarted();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onLocalVoiceInteractionStopped() {
        wrapped.onLocalVoiceInteractionStopped();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        wrapped.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        wrapped.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return getApplicationContext().openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return getApplicationContext().openFileOutput(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return getApplicationContext().openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public Drawable peekWallpaper() {
        return getApplicationContext().peekWallpaper();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Receivers are registered on the application context and unregisterReceiver uses the same
        // context, so a receiver stays registered across activity swaps until it is unregistered
        // here.
        return getApplicationContext().registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return getApplicationContext().registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void removeStickyBroadcast(Intent intent) {
        getApplicationContext().removeStickyBroadcast(intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public DragAndDropPermissions requestDragAndDropPermissions(DragEvent event) {
        return wrapped.requestDragAndDropPermissions(event);
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        getApplicationContext().revokeUriPermission(uri, modeFlags);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Broadcasts, including ordered and sticky ones, are sent from the application context.
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        getApplicationContext().sendBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        getApplicationContext().sendOrderedBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver,
                                     Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        getApplicationContext().sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler,
                initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyBroadcast(Intent intent) {
        getApplicationContext().sendStickyBroadcast(intent);
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver,
                                           Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        getApplicationContext().sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replaces the wrapped activity's intent, which getIntent and getLocalClassName then read.
        wrapped.setIntent(newIntent);
    }

    @Override
    public void setTheme(int resid) {
        // Changes the application context's theme, which getTheme above returns, not the wrapped
        // activity's.
        getApplicationContext().setTheme(resid);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void setVrModeEnabled(boolean enabled, ComponentName requestedComponent) throws PackageManager.NameNotFoundException {
        wrapped.setVrModeEnabled(enabled, requestedComponent);
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        getApplicationContext().setWallpaper(bitmap);
    }

    @Override
    public void setWallpaper(InputStream data) throws IOException {
        getApplicationContext().setWallpaper(data);
    }

    @Override
    public void startActivity(Intent intent) {
        // The flag is added to the caller's Intent object, so it stays on that intent after the
        // call; only this start method adds it, and the other start methods pass the intent
        // unchanged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        wrapped.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Results come back to the wrapped activity's onActivityResult, not to this wrapper.
        wrapped.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(android.app.Activity child, Intent intent, int requestCode) {
        wrapped.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return wrapped.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return getApplicationContext().startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags)
            throws IntentSender.SendIntentException {
        // Intent senders start through the wrapped activity, as activity starts do.
        wrapped.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void startLocalVoiceInteraction(Bundle privateOptions) {
        wrapped.startLocalVoiceInteraction(privateOptions);
    }

    @Override
    public ComponentName startService(Intent service) {
        // Services are started and stopped on the application context, matching bindService and
        // unbindService.
        return getApplicationContext().startService(service);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void stopLocalVoiceInteraction() {
        wrapped.stopLocalVoiceInteraction();
    }

    @Override
    public boolean stopService(Intent name) {
        return getApplicationContext().stopService(name);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        getApplicationContext().unbindService(conn);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        getApplicationContext().unregisterReceiver(receiver);
    }
}
